/*
 * Filter for the chooser's directory listing that keeps only subdirectories the app can read,
 * which become navigable rows.
 */
package ru.branolin.scheduler.dialogs;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter that accepts only readable directories.
 */
final class DirectoryFilter implements FileFilter {
    final FileChooserDialog chooser;

    DirectoryFilter(final FileChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public final boolean accept(final File f) {

        return f.isDirectory() && f.canRead();
    }
}
