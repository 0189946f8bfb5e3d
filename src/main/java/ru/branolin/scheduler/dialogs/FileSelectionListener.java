package ru.branolin.scheduler.dialogs;

import java.io.File;

/**
 * Listener to be called when user selected file in the file chooser
 */
public interface FileSelectionListener {
    /**
     * Gets a file, never a directory. One file may arrive twice: once on click and again on Add.
     */
    void onFileSelected(File file);
}
