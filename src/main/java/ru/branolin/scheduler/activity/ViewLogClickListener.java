/*
 * Opens LogViewerActivity on the jobs.log file inside the app's log directory when the preference
 * is clicked, returning true to mark the click handled.
 */
package ru.branolin.scheduler.activity;

import android.preference.Preference;

import ru.branolin.scheduler.SchedulerSettings;

final class ViewLogClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ViewLogClickListener(SettingsFragment fragment){
        this.fragment=fragment;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LogViewerActivity.launch(MainActivity.getInstance(), SchedulerSettings.logDir + "/jobs.log");
        return true;
    }
}
