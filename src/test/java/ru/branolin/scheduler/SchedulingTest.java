/*
 * Drives scheduling end to end. Jobs are stored, then the scheduler switch or the boot broadcast
 * sets their alarms. Alarm intents are handed to MainService by hand, and the job thread writes
 * jobs.log, which the tests poll. Several tests run real shell commands on the host and sleep, so
 * they depend on a POSIX shell and on timing.
 */
package ru.branolin.scheduler;

import android.app.AlarmManager;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.branolin.scheduler.activity.MainActivity;
import ru.branolin.scheduler.command.JobExecutor;
import ru.branolin.scheduler.job.JobRecord;
import ru.branolin.scheduler.service.MainService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SchedulingTest extends SchedulerTestBase {

    /**
     * The switch is a custom action view inside the schedulerSwitch menu item, so it is reached
     * through getActionView rather than through the item itself.
     */
    private static SwitchCompat schedulerSwitch(MainActivity main) {
        return (SwitchCompat) toolbarMenu(main).findItem(R.id.schedulerSwitch).getActionView().findViewById(R.id.enableSchedulerSwitch);
    }

    private static String jobId(ScheduledAlarm alarm) {
        // Reads the JOB_ID extra of the intent saved in the alarm's PendingIntent, which ties each
        // alarm to a stored job.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("JOB_ID");
    }

    /** Waits for the job's thread to write the wanted number of lines to the log. */
    private static String waitForLog(int lines) throws Exception {
        File log = new File(SchedulerSettings.logDir, "jobs.log");
        String text = "";
        // Splitting on CRLF with limit -1 keeps the empty piece after the last line end. For
        // example, "a\r\nb\r\n" gives 3 pieces, which ends a wait for 2 lines. The loop gives up
        // after 200 polls of 50 ms, about 10 s, and returns whatever text exists so that the
        // caller's assertion message shows it.
        for (int i = 0; i < 200 && text.split("\r\n", -1).length <= lines; i++) {
            Thread.sleep(50);
            // A missing file reads as empty text, so the loop keeps waiting until the job creates
            // the file.
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        return text;
    }

    @Test
    public void schedulerSwitchSchedulesOnlyEnabledJobsAndCancelsThemAll() {
        JobRecord enabled = storeJob("on", "0 0 3 * * ?", "ls", true);
        storeJob("off", "0 0 4 * * ?", "ls", false);
        MainActivity main = startMain();

        // Checking the switch must both store the setting and schedule alarms, and only the
        // enabled job gets an alarm.
        schedulerSwitch(main).setChecked(true);
        assertTrue(new SchedulerSettings(app).isSchedulerEnabled());
        assertEquals(1, alarms().getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(enabled.getJobId(), jobId(alarm));
        // A wakeup alarm with a future wall-clock trigger shows that the next run is given as an
        // absolute time.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        schedulerSwitch(main).setChecked(false);
        assertFalse(new SchedulerSettings(app).isSchedulerEnabled());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void alarmRunsTheJobLogsItAndSchedulesTheNextRun() throws Exception {
        setPreference("scheduler_enabled", true);
        setPreference("scheduler_enable_logging", true);
        JobRecord job = storeJob("echo", "0 0/5 * * * ?", "echo scheduled-output", true);
        // The flags are set on the record that storeJob read back, then saved with updateJob, so
        // the job scheduled at start carries them.
        job.setUseRoot(true);
        job.setAddToLog(true);
        job.setSaveOutputToLog(true);
        JobManager.getInstance(app).updateJob(job);
        startMain();

        // The test does not wait for the alarm. It takes the intent saved in the alarm's
        // PendingIntent and delivers that intent to MainService itself.
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainService.class.getName(), fired.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 is the order the system uses
        // for a started service.
        Robolectric.buildService(MainService.class, fired).create().startCommand(0, 1);

        // Two lines are awaited: the start line and the done line.
        String log = waitForLog(2);
        assertTrue(log, log.contains("Starting job: JobDBObject{id='" + job.getJobId() + "'"));
        // root is not allowed in the settings, so the command ran as the app user
        assertTrue(log, log.contains("Job " + job.getJobId() + " done, output: scheduled-output"));
        // The count stays at one after the run, so scheduling the next run did not add a second
        // alarm beside the first.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void aCommandThatCannotRunLeavesTheErrorLine() throws Exception {
        setPreference("scheduler_enable_logging", true);
        JobRecord job = storeJob("bad", "0 0 3 * * ?", "no-such-command-here", true);
        startMain();

        // runJob is called directly, so no alarm or service is involved. The named command does
        // not exist, so the process cannot start.
        JobManager.getInstance(app).runJob(job);

        String log = waitForLog(1);
        assertTrue(log, log.contains("Job " + job.getJobId() + " failed to run: no-such-command-here"));
    }

    @Test
    public void aCommandNamingAScriptFileRunsItWithSh() throws Exception {
        setPreference("scheduler_enable_logging", true);
        File script = new File(app.getFilesDir(), "job.sh");
        // far more on stderr than a pipe holds
        Files.write(script.toPath(), "head -c 200000 /dev/zero >&2\necho from-script $((6 * 7))\n".getBytes(StandardCharsets.UTF_8));
        JobRecord job = storeJob("script", "0 0 3 * * ?", script.getPath(), true);
        job.setAddToLog(true);
        job.setSaveOutputToLog(true);
        startMain();

        JobManager.getInstance(app).runJob(job);

        String log = waitForLog(2);
        assertTrue(log, log.contains("done, output: from-script 42"));
    }

    @Test
    public void aCommandPastItsTimeoutIsStoppedAndLogged() throws Exception {
        setPreference("scheduler_enable_logging", true);
        File late = new File(app.getFilesDir(), "late");
        File script = new File(app.getFilesDir(), "slow.sh");
        // The script sleeps 2 s before creating the marker file, so the marker exists afterwards
        // only if the process outlived the timeout.
        Files.write(script.toPath(), ("sleep 2\ntouch " + late.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
        JobRecord job = storeJob("slow", "0 0 3 * * ?", script.getPath(), true);
        startMain();
        JobExecutor executor = new JobExecutor(app, job);
        // timeoutSeconds is private, so reflection lowers it to 1 s, below the script's 2 s sleep.
        Field timeout = JobExecutor.class.getDeclaredField("timeoutSeconds");
        timeout.setAccessible(true);
        timeout.setLong(executor, 1);

        // run is called directly on the test thread instead of through runJob.
        executor.run();

        assertTrue(waitForLog(1).contains("Job " + job.getJobId() + " timed out: " + script.getPath()));
        // Waiting 2.5 s covers the script's whole 2 s sleep, so a shell that had not been stopped
        // would have created the marker by now.
        Thread.sleep(2500);
        assertFalse(late.exists());
    }

    @Test
    public void nothingIsLoggedWhileLoggingIsOff() throws Exception {
        JobRecord job = storeJob("quiet", "0 0 3 * * ?", "no-such-command-here", true);
        job.setAddToLog(true);
        startMain();

        JobManager.getInstance(app).runJob(job);
        // A fixed one-second wait is used because, with logging off, there is no file to poll for.
        Thread.sleep(1000);

        // scheduler_enable_logging is never set here. Even a failing job with addToLog set must
        // not create jobs.log.
        assertFalse(new File(SchedulerSettings.logDir, "jobs.log").exists());
    }

    @Test
    public void bootRestoresEnabledJobsOnlyWhileTheSchedulerIsOn() {
        storeJob("on", "0 0 3 * * ?", "ls", true);
        storeJob("off", "0 0 4 * * ?", "ls", false);

        // Idling the main looper lets the app's handler of the boot broadcast run and start
        // MainService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertTrue(start.getBooleanExtra("restart_jobs", false));
        // With scheduler_enabled unset, the restart adds no alarms, even though one job is
        // enabled.
        Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
        assertEquals(0, alarms().getScheduledAlarms().size());

        setPreference("scheduler_enabled", true);
        // After the setting is stored, a second start on a new service instance, with start id 2,
        // schedules only the enabled job.
        Robolectric.buildService(MainService.class, start).create().startCommand(0, 2);
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void removingTheTaskSetsAOneShotRestartAlarm() {
        MainService service = Robolectric.buildService(MainService.class).create().get();
        // onTaskRemoved is the call Android makes when the user removes the app's task.
        service.onTaskRemoved(new Intent());

        ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // ELAPSED_REALTIME counts from boot and does not wake the device, unlike the RTC_WAKEUP
        // alarms set for jobs.
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(MainService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
