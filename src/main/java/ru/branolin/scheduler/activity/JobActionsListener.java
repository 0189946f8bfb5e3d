/*
 * Answers the delete and edit choices made in a job's info dialog: delete asks for confirmation in
 * a snackbar anchored to the clicked card, and edit opens EditJobActivity.
 */
package ru.branolin.scheduler.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.dialogs.JobActionListener;
import ru.branolin.scheduler.job.JobRecord;

final class JobActionsListener implements JobActionListener {
    final JobAdapter adapter;
    final View view;

    JobActionsListener(JobAdapter adapter,View view){
        this.adapter=adapter;
        this.view=view;
    }

    public final void onDelete(JobRecord job) {
        View.OnClickListener listener=new DeleteConfirmListener(this,job);
        // Nothing is deleted unless the red delete action is tapped while the long snackbar is
        // visible; DeleteConfirmListener then does the work.
        Snackbar.make(view, StringResources.getString(R.string.areYouSure), Snackbar.LENGTH_LONG)
                .setAction(StringResources.getString(R.string.deleteBtn), listener)
                .setActionTextColor(MainActivity.getInstance().getResources().getColor(R.color.red)).show();
    }

    public final void onEdit(JobRecord job) {
        Intent i = new Intent(MainActivity.getInstance(), EditJobActivity.class);
        // Request code 2 and the "id" extra are what MainActivity.onActivityResult reads to
        // reschedule the job and refresh its card.
        i.putExtra("id", job.getJobId());
        MainActivity.getInstance().startActivityForResult(i, 2);
    }
}
