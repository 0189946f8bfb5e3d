package ru.branolin.scheduler.dialogs;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.branolin.scheduler.CronExpression;
import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.job.JobRecord;
import ru.branolin.scheduler.job.JobType;

/**
 * This is dialog that informs user about job when it is clicked in the list.
 */

public final class JobInfoDialog extends MessageDialog {
    /**
     * By default Edit and Delete do nothing until setJobListener is called.
     */
    JobActionListener jobListener = new NoOpJobListener(this);

    /**
     * Constructor that associates displayed job to dialog object and sets all
     * necessary text.
     *
     * @param context context to use in the dialog
     * @param jobData job data to be displayed
     */
    public JobInfoDialog(final Context context, final JobRecord jobData) throws ParseException {
        super(context);
        setTitle(context.getResources().getString(R.string.jobInformation));
        // Time first, then date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
        StringBuilder message = new StringBuilder();

        message.append("<b>ID:</b> " + jobData.getJobId() + "<br>");
        // put job name
        message.append("<b>" + StringResources.getString(R.string.name) + ":</b> " +
                jobData.getName() + "<br>");

        // get next launch date
        final Date nextExecute = new CronExpression(jobData.getCronExpression())
                .getNextFireDate(new Date(System.currentTimeMillis()));

        // Null means the expression never fires again. A notice then replaces the current and
        // next-fire lines.
        if (nextExecute != null) {
            // if date is set
            // put current date
            message.append("<b>" +
                    context.getResources().getString(R.string.now) + ":</b> " +
                    dateFormat.format(new Date(System.currentTimeMillis())) + "<br>");
            // put next fire date
            message.append("<b>" +
                    context.getResources().getString(R.string.nextFire) + ":</b> " +
                    dateFormat.format(nextExecute) + "<br>");
        } else
            // if date is not set
            message.append(context.getResources().getString(R.string.jobNeverStarts));

        // put command if it is set for a command line job
        if (!jobData.getCommand().equals("") &&
                jobData.getType() == JobType.CMDLINE)
            message.append("<b>" +
                    context.getResources().getString(R.string.command) + ":</b> "
                    + jobData.getCommand() + "<br>");

        // put expression summary
        // remove trailing character of the summary

        final String expressionSummary =
                new CronExpression(jobData.getCronExpression()).getSummary();

        // Drops the summary's last character and turns newlines into breaks. Example: "a\nb\n"
        // becomes "a<br>b".
        message.append("<b>" + context.getResources().getString(
                R.string.expressionSummary) + ":</b> { " + expressionSummary.substring(0,
                expressionSummary.length() - 1).replace("\n", "<br>") + " }");

        setMessage(message.toString());
        setPositiveText(StringResources.getString(R.string.okBtn));
        setNegativeText(StringResources.getString(R.string.deleteBtn));
        setNeutralText(StringResources.getString(R.string.editBtn));

        // OK only closes. Delete and Edit pass this job to jobListener, and auto-dismiss then closes
        // the dialog.
        listener = new JobButtonListener(this, jobData);
    }

    /**
     * Sets action listener for job info dialog.
     */
    public final void setJobListener(final JobActionListener listener) {
        // jobListener is read at click time, so it can be set any time before a click.
        this.jobListener = listener;
    }
}
