/*
 * Empties the log shown in LogViewerActivity by deleting the file, creating an empty one in its
 * place and reloading the viewer.
 */
package ru.branolin.scheduler.activity;

import android.view.View;

import java.io.File;
import java.io.IOException;

final class ClearLogClickListener implements View.OnClickListener {
    final LogViewerActivity activity;

    ClearLogClickListener(LogViewerActivity activity){
        this.activity=activity;
    }

    public final void onClick(View v) {
        File log = new File(activity.logFileName);
        // A missing file is left alone; if recreating it throws, the trace is printed and the
        // viewer is not reloaded.
        if (log.exists()) {
            log.delete();
            try {
                log.createNewFile();
                activity.loadLog(activity.logFileName);
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
