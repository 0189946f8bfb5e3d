/*
 * Stores the toolbar switch state as the scheduler setting, then schedules every enabled job when
 * it is turned on or cancels all jobs when it is turned off.
 */
package ru.branolin.scheduler.activity;

import android.widget.CompoundButton;

import ru.branolin.scheduler.JobManager;

final class SchedulerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    SchedulerSwitchListener(MainActivity activity){
        this.activity=activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.appSettings.setSchedulerEnabled(isChecked);
        if (isChecked) {
            JobManager.getInstance(activity).scheduleEnabledJobs();
        } else {
            JobManager.getInstance(activity).cancelAllJobs();
        }
    }
}
