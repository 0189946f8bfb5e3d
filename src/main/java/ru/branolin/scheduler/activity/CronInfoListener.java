/*
 * Adds nothing to DismissListener and serves as the cron help dialog's listener.
 */
package ru.branolin.scheduler.activity;

/**
 * Buttons of the cron expression help dialog.
 */
final class CronInfoListener extends DismissListener {
    CronInfoListener(AddJobActivity activity) {
        super(activity);
    }
}
