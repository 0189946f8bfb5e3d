/*
 * Adds nothing to DismissListener and serves as the command help dialog's listener.
 */
package ru.branolin.scheduler.activity;

/**
 * Buttons of the command help dialog.
 */
final class ConsoleInfoListener extends DismissListener {
    ConsoleInfoListener(AddJobActivity activity) {
        super(activity);
    }
}
