/*
 * Receives the file picked in a file selection dialog and writes its absolute path into the
 * command field of AddJobActivity.
 */
package ru.branolin.scheduler.activity;

import java.io.File;

import ru.branolin.scheduler.dialogs.FileSelectionListener;

final class AddJobFileListener implements FileSelectionListener{
    final AddJobActivity activity;

    AddJobFileListener(AddJobActivity activity){
        this.activity=activity;
    }

    public final void onFileSelected(File file){
        activity.cmdText.setText(file.getAbsolutePath());
    }
}
