package ru.branolin.scheduler.dialogs;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter that accepts readable files, optionally only those ending with the
 * chooser's extension.
 */
final class ExtensionFileFilter implements FileFilter {
    final FileChooserDialog chooser;

    ExtensionFileFilter(final FileChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public final boolean accept(final File f) {
        if (f.isDirectory() || !f.canRead()) {
            return false;
        }
        // All files are not directories here!
        if (chooser.extensionFilter == null) {
            // no filter
            return true;
        }
        // filter on extensions
        return f.getName().toLowerCase().endsWith(chooser.extensionFilter);
    }
}
