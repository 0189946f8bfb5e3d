/*
 * Default JobActionListener for JobInfoDialog, so Edit and Delete do nothing until setJobListener
 * installs another listener.
 */
package ru.branolin.scheduler.dialogs;

import ru.branolin.scheduler.job.JobRecord;

/**
 * No operation listener - just does nothing.
 */
final class NoOpJobListener implements JobActionListener {
    final JobInfoDialog dialog;

    NoOpJobListener(final JobInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDelete(final JobRecord job) {}

    @Override
    public final void onEdit(final JobRecord job) {}
}
