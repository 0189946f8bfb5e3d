/*
 * Saves a job's enabled flag when its card checkbox changes and, only while the scheduler is on,
 * schedules or cancels that job to match.
 */
package ru.branolin.scheduler.activity;

import android.widget.CompoundButton;

import ru.branolin.scheduler.JobManager;
import ru.branolin.scheduler.job.JobRecord;

final class JobCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JobAdapter adapter;

    JobCheckListener(JobAdapter adapter){
        this.adapter=adapter;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final JobRecord job = (JobRecord)buttonView.getTag();
        // The tagged record is the same object held in the adapter's list, so setting the flag
        // here also changes what later binds show.
        job.setEnabled(isChecked);
        JobManager.getInstance(MainActivity.getInstance()).updateJob(job);
        if(MainActivity.getInstance().getAppSettings().isSchedulerEnabled()){
            if(isChecked)
                JobManager.getInstance(MainActivity.getInstance()).scheduleJob(job);
            else
                JobManager.getInstance(MainActivity.getInstance()).cancelJob(job);
        }
    }
}
