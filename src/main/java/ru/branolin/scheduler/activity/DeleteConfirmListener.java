/*
 * Runs when the delete action on the confirmation snackbar is tapped.
 */
package ru.branolin.scheduler.activity;

import android.view.View;

import ru.branolin.scheduler.JobManager;
import ru.branolin.scheduler.job.JobRecord;

final class DeleteConfirmListener implements View.OnClickListener {
    final JobActionsListener listener;
    final JobRecord job;

    DeleteConfirmListener(JobActionsListener listener,JobRecord job){
        this.listener=listener;
        this.job=job;
    }

    /**
     * Scheduling is cancelled before the stored job is deleted, then the card is removed from the
     * list by id; an id not in the list leaves the list unchanged.
     */
    public final void onClick(View view) {
        JobManager.getInstance(MainActivity.getInstance()).cancelJob(job);
        JobManager.getInstance(MainActivity.getInstance()).deleteJob(job);
        final JobAdapter adapter=(JobAdapter)listener.adapter.recyclerView.getAdapter();
        adapter.removeJob(job.getJobId());
    }
}
