/*
 * Wraps the app's default SharedPreferences for the scheduler switches and the rate-prompt start
 * counter, and sets static storage paths. The static path fields stay null until a
 * SchedulerSettings has been constructed, and each construction recomputes them for all instances.
 * Setters commit at once through one editor kept for the object's life.
 */
package ru.branolin.scheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

public final class SchedulerSettings
{
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public static String externalDir;
    public static String appDir;
    public static String tmpDir;
    public static String logDir;

    /**
     * Uses commit(), so the defaults are written synchronously before the constructor returns.
     */
    public SchedulerSettings(Context context)
    {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.preferences.edit();
        // Write back current values so that every key exists with its default
        this.editor.putBoolean("scheduler_enabled", this.preferences.getBoolean("scheduler_enabled", false));
        this.editor.putBoolean("scheduler_enable_logging", this.preferences.getBoolean("scheduler_enable_logging", false));
        this.editor.putBoolean("allow_root", this.preferences.getBoolean("allow_root", false));
        this.editor.putInt("count_starts_before_rate", this.preferences.getInt("count_starts_before_rate", 3));
        this.editor.commit();
        // Paths nest under external storage: appDir is named after the app_name string, with
        // tmpDir and logDir as its tmp and log subfolders.
        externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        appDir = externalDir + "/" + StringResources.getString(R.string.app_name);
        tmpDir = appDir + "/tmp";
        logDir = appDir + "/log";
    }

    public final void setStartsBeforeRate(int count)
    {
        this.editor.putInt("count_starts_before_rate", count);
        this.editor.commit();
    }

    public final void setSchedulerEnabled(boolean enabled)
    {
        this.editor.putBoolean("scheduler_enabled", enabled);
        this.editor.commit();
    }

    public final boolean isSchedulerEnabled()
    {
        return this.preferences.getBoolean("scheduler_enabled", false);
    }

    public final boolean isAllowRoot()
    {
        return this.preferences.getBoolean("allow_root", false);
    }

    public final int getStartsBeforeRate()
    {
        // Falls back to 3, the same default the constructor writes.
        return this.preferences.getInt("count_starts_before_rate", 3);
    }
}
