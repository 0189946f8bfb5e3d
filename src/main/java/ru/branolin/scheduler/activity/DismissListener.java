/*
 * Base listener for the help dialogs of the add-job screen: all three buttons are final no-ops,
 * and the activity is only stored.
 */
package ru.branolin.scheduler.activity;

import ru.branolin.scheduler.dialogs.DialogButtonListener;

/**
 * Buttons of an information dialog on the add-job screen: the dialog closes itself after each
 * click, so nothing else is done.
 */
class DismissListener implements DialogButtonListener {
    final AddJobActivity activity;

    DismissListener(AddJobActivity activity) {
        this.activity = activity;
    }

    public final void onPositiveClick() {
    }

    public final void onNeutralClick() {
    }

    public final void onNegativeClick() {
    }
}
