/*
 * Handles the file chooser's buttons. Add passes the selected file to the chooser's
 * selectionListener and closes the chooser, or shows a toast if nothing is selected. Cancel only
 * closes it. The chooser disables auto-dismiss, so these methods close it themselves.
 */
package ru.branolin.scheduler.dialogs;

import android.widget.Toast;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;

final class ChooserButtonListener implements DialogButtonListener {
    final FileChooserDialog chooser;

    ChooserButtonListener(final FileChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public final void onPositiveClick() {
        if (chooser.selectedFile != null) {
            // selectionListener is read without a null check, so it must be set before Add is
            // pressed.
            chooser.selectionListener.onFileSelected(chooser.selectedFile);
            chooser.dismiss();
        } else Toast.makeText(chooser.getContext(),
                StringResources.getString(
                        R.string.youNeedToSelectFolderOrFile), Toast.LENGTH_LONG).show();
    }
    @Override
    public final void onNeutralClick() {}

    @Override
    public final void onNegativeClick() {
        chooser.dismiss();
    }
}
