package ru.branolin.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.branolin.scheduler.command.JobExecutor;
import ru.branolin.scheduler.job.JobDao;
import ru.branolin.scheduler.job.JobRecord;
import ru.branolin.scheduler.job.JobType;
import ru.branolin.scheduler.service.MainService;

/**
 * JobManager
 *
 * Manages the stored jobs and schedules them with the alarm service to run in MainService
 */
public final class JobManager extends JobDao {
    /**
     * Created on first request; the first Context passed is kept in a static field for as long as
     * the class stays loaded.
     */
    private static JobManager instance;
    private Context context;
    private JobManager(Context context){
        super(context);
        this.context = context;
    }
    public static JobManager getInstance(Context context){
        if(instance == null) instance = new JobManager(context);
        return instance;
    }
    /**
     * scheduleJobs
     *
     * schedules a given job list
     *
     * @param jobs list of Jobs
     */
    private void scheduleJobs(List<JobRecord> jobs) {
        for(JobRecord job : jobs)
            scheduleJob(job);
    }
    /**
     * scheduleEnabledJobs
     *
     * schedules all enabled jobs
     */
    public void scheduleEnabledJobs() {
        // Disabled jobs are only skipped here; any alarms they already have are not cancelled.
        List<JobRecord> jobs = listJobs();
        List<JobRecord> enabledJobs = new ArrayList<>();
        for(JobRecord job : jobs)
            if(job.isEnabled())
                enabledJobs.add(job);
        scheduleJobs(enabledJobs);
    }
    /**
     * scheduleJob
     * <p/>
     * schedules one job with the alarm service at its next cron time
     *
     * @param requested job record to be scheduled
     */
    public void scheduleJob(JobRecord requested) {
        String cronExpression = requested.getCronExpression();
        CronExpression cron = null;
        try {
            cron = new CronExpression(cronExpression);
            Date dateForSchedule = cron.getNextValidTimeAfter(new Date(System.currentTimeMillis()));
            // A null result means the expression has no later time. Nothing is scheduled, and an
            // earlier alarm for this job is left in place.
            if(dateForSchedule == null) return;
            //creating and scheduling it if needed
            Intent intent = new Intent(context, MainService.class);
            intent.putExtra("JOB_ID", requested.getJobId());
            // The request code is the job id, so each job gets its own PendingIntent; extras do
            // not distinguish PendingIntents. cancelJob and cancelAllJobs must build it the same
            // way to match.
            PendingIntent pintent = PendingIntent.getService(context, Integer.valueOf(requested.getJobId()), intent, 0);
            AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first ensures only one pending alarm per job.
            manager.cancel(pintent);
            // One-shot wall-clock alarm that wakes the device; it does not repeat by itself.
            manager.set(AlarmManager.RTC_WAKEUP, dateForSchedule.getTime(), pintent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * cancelAllJobs
     <p/>
     * cancels all jobs
     */
    public void cancelAllJobs() {
        // Only jobs still in storage are cancelled.
        List<JobRecord> jobs = listJobs();
        Intent intent ;
        PendingIntent pintent;
        AlarmManager manager;
        for(JobRecord job : jobs){
            intent = new Intent(context, MainService.class);
            intent.putExtra("JOB_ID", job.getJobId());
            pintent = PendingIntent.getService(context, Integer.valueOf(job.getJobId()), intent, 0);
            manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pintent);
        }
    }
    /**
     * cancelJob
     <p/>
     * cancels job specified (by id) in params
     *
     * @param requested Job to be unscheduled
     */
    public void cancelJob(JobRecord requested) {
        Intent intent = new Intent(context, MainService.class);
        intent.putExtra("JOB_ID", requested.getJobId());
        PendingIntent pintent = PendingIntent.getService(context, Integer.valueOf(requested.getJobId()), intent, 0);
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pintent);
    }
    /**
     * getAppTag
     *
     * returns application tag
     *
     */
    public final String getAppTag() {
        String tag = StringResources.getString(R.string.name).toLowerCase();
        try {
            // If getMaxId throws, the tag is just the lowercased name.
            tag = tag + String.valueOf(getMaxId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
    /*
    /runJob
    Logs the job start if requested and executes command line jobs
     */
    public final void runJob(JobRecord record) {
        // The logger also checks the global logging setting, so both must be on for a line to be
        // written.
        if(record.isAddToLog())
            JobLogger.getInstance(context).log(context.getResources().getString(R.string.startingJob) + ": " + record.toString());
        // Only command-line jobs are executed; other types are ignored here.
        if (record.getType() == JobType.CMDLINE) {
            JobExecutor jobExecutor = new JobExecutor(context, record);
            jobExecutor.start();
        }
    }
}
