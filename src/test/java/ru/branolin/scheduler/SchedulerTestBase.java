/*
 * Base class for the Robolectric tests. It rebuilds the app's static state by reflection before
 * every test and constructs StringResources with the new application. Subclasses store jobs
 * directly through JobManager and write preferences into the default preferences file. They start
 * MainActivity with its main looper drained, then read alarms and snackbars back through
 * Robolectric's shadows.
 */
package ru.branolin.scheduler;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

import ru.branolin.scheduler.activity.MainActivity;
import ru.branolin.scheduler.job.JobRecord;
import ru.branolin.scheduler.job.JobType;
import ru.branolin.scheduler.service.MainService;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Shared setup: each test starts as a fresh process would, with the app's singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchedulerTestBase {
    /**
     * Set again before every test from Robolectric's current application. Subclasses use it for
     * preferences, services and the shadow queues.
     */
    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a single test in a reused class loader. These are set back to what
        // a newly started process holds, so nothing built in an earlier test is seen.
        setStatic(JobManager.class, "instance", null);
        setStatic(JobLogger.class, "instance", null);
        setStatic(MainActivity.class, "instance", null);
        setStatic(MainActivity.class, "firstRun", true);
        setStatic(MainService.class, "instance", null);
        new StringResources(app);
    }

    /**
     * Writes a static field, making it accessible first so that private fields work. The null
     * target is what Field.set takes for a static field. A misspelt name throws
     * NoSuchFieldException and fails the setup.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected MainActivity startMain() {
        // setup() runs create, start, post-create and resume, then makes the activity visible.
        // Idling the main looper afterwards runs the work the activity posted during startup
        // before the test looks at it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainLooper();
        return activity;
    }

    protected static Menu toolbarMenu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Inserts the job through the real JobManager and reads it back by the returned id, so the
     * caller gets the record as stored, with its job id set. Every job made here is a command-line
     * job.
     */
    protected JobRecord storeJob(String name, String cron, String command, boolean enabled) {
        JobRecord job = new JobRecord();
        job.setName(name);
        job.setCronExpression(cron);
        job.setCommand(command);
        job.setType(JobType.CMDLINE);
        job.setEnabled(enabled);
        long id = JobManager.getInstance(app).insertJob(job);
        return JobManager.getInstance(app).findJob(String.valueOf(id));
    }

    /** Stores a setting as the app's settings screen would. */
    protected void setPreference(String key, boolean value) {
        // The package name plus _preferences is the file PreferenceManager uses for default
        // preferences, and mode 0 is MODE_PRIVATE. commit writes synchronously, so the value is in
        // place before the next step.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean(key, value).commit();
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The snackbar shown in this view tree, or null. */
    protected static Snackbar.SnackbarLayout findSnackbar(View view) {
        // Searches depth first, and the first SnackbarLayout in child order wins. A leaf that is
        // not a SnackbarLayout gives null.
        if (view instanceof Snackbar.SnackbarLayout) {
            return (Snackbar.SnackbarLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Snackbar.SnackbarLayout found = findSnackbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
