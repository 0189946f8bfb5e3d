package ru.branolin.scheduler.dialogs;

import ru.branolin.scheduler.job.JobRecord;

/**
 * Maps Edit (neutral) and Delete (negative) to the dialog's jobListener, read at each click.
 */
final class JobButtonListener implements DialogButtonListener {
    final JobInfoDialog dialog;
    final JobRecord job;

    JobButtonListener(final JobInfoDialog dialog, final JobRecord job) {
        this.dialog = dialog;
        this.job = job;
    }

    @Override
    public final void onPositiveClick() {}

    @Override
    public final void onNeutralClick() {
        dialog.jobListener.onEdit(job);
    }

    @Override
    public final void onNegativeClick() {
        dialog.jobListener.onDelete(job);
    }
}
