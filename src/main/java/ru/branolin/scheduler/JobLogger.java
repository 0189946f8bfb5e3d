/*
 * Appends timestamped lines to a jobs.log file under the external storage directory, through one
 * lazily created shared instance. The constructor fixes the path from the app name string and uses
 * the main activity's settings when it has them, otherwise it builds its own. Each log call checks
 * the scheduler_enable_logging preference, which defaults to false. Only when it is true does the
 * call open the file in append mode, write one CRLF-terminated line and close it.
 */
package ru.branolin.scheduler;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.branolin.scheduler.activity.MainActivity;

public final class JobLogger {
    private static JobLogger instance;
    private FileWriter writer;
    private File logFile;
    private SimpleDateFormat dateFormat;
    private Context context;
    private final String logPath;
    private SchedulerSettings settings;

    private JobLogger(Context context) {
        this.dateFormat = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
        this.context = context;
        logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                StringResources.getString(R.string.app_name) + "/log/jobs.log";
        if(MainActivity.getInstance() != null){
            if(MainActivity.getInstance().getAppSettings() != null)
                settings = MainActivity.getInstance().getAppSettings();
            else settings  = new SchedulerSettings(context);
        } else {
            settings  = new SchedulerSettings(context);
        }
    }

    public static JobLogger getInstance(Context context) {
        // Not synchronized, and the context passed on the first call is the one kept.
        if (instance == null) instance = new JobLogger(context);
        return instance;
    }

    public synchronized void log(String text) {
        if(settings.preferences.getBoolean("scheduler_enable_logging",false)){
            try {
                logFile = new File(logPath);
                // createNewFile does not create missing folders, so the log folder must already
                // exist; otherwise the IOException is caught below and the entry is dropped.
                if (!logFile.exists()) logFile.createNewFile();

                writer = new FileWriter(logFile, true);
                writer.write(dateFormat.format(new Date(System.currentTimeMillis())) + ": " + text);
                writer.write("\r\n");
                writer.flush();
                writer.close();
                logFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (writer != null) writer.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }
}
