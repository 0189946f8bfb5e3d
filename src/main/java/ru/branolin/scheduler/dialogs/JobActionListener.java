package ru.branolin.scheduler.dialogs;

import ru.branolin.scheduler.job.JobRecord;

/**
 * This interface allows to process all possible actions that user can do with
 * a job record.
 */
public interface JobActionListener {
    /**
     * Called when user chooses to edit a job record
     *
     * @param jobData job data to be edited
     */
    void onEdit(JobRecord jobData);

    /**
     * Called when user chooses to delete a job record
     *
     * @param jobData job data to be deleted
     */
    void onDelete(JobRecord jobData);
}
