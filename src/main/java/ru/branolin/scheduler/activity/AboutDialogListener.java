/*
 * Receives the about dialog's button clicks and holds the given AboutClickListener; none of the
 * buttons does anything itself.
 */
package ru.branolin.scheduler.activity;

import ru.branolin.scheduler.dialogs.DialogButtonListener;

/**
 * Buttons of the about dialog, which closes itself after each click.
 */
final class AboutDialogListener implements DialogButtonListener {
    final AboutClickListener listener;

    AboutDialogListener(AboutClickListener listener) {
        this.listener = listener;
    }

    public final void onPositiveClick() {
    }

    public final void onNeutralClick() {
    }

    public final void onNegativeClick() {
    }
}
