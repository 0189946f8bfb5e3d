/*
 * Exercises the settings screen reached from the main toolbar: the logging and allow-root
 * switches, the about dialog, the log viewer with its clear action, and the rate prompt shown on a
 * later start. openSettings follows the intent that the Settings item starts, builds
 * SettingsActivity from it and returns its preference fragment. tap then clicks a preference's row
 * in that fragment's list, so the app's own click handlers run.
 */
package ru.branolin.scheduler;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.design.widget.Snackbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import ru.branolin.scheduler.activity.LogViewerActivity;
import ru.branolin.scheduler.activity.MainActivity;
import ru.branolin.scheduler.activity.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SettingsTest extends SchedulerTestBase {

    private PreferenceFragment openSettings(MainActivity main) {
        // performIdentifierAction runs the same handler as a tap on the Settings item. Robolectric
        // only records the started activity, so the activity is built here from the recorded
        // intent.
        toolbarMenu(main).performIdentifierAction(R.id.settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idleMainLooper();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference with this key in the settings list. */
    private static void tap(PreferenceFragment fragment, String key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference object, because the adapter's items
            // are the preferences themselves. Clicking the matching position goes through the same
            // path as a touch, and idling lets any posted work finish.
            if (fragment.findPreference(key) == list.getAdapter().getItem(i)) {
                list.performItemClick(null, i, i);
                idleMainLooper();
                return;
            }
        }
        // A key missing from the list fails the test instead of silently doing nothing.
        throw new AssertionError("no preference " + key);
    }

    private static File logFile() {
        return new File(SchedulerSettings.logDir, "jobs.log");
    }

    @Test
    public void loggingSwitchTurnsTheLogOn() {
        MainActivity main = startMain();
        PreferenceFragment fragment = openSettings(main);
        tap(fragment, "scheduler_enable_logging");
        // Both the switch's checked state and the log call show that the tap took effect. The file
        // exists straight after log returns, with no waiting.
        assertTrue(((SwitchPreference) fragment.findPreference("scheduler_enable_logging")).isChecked());

        JobLogger.getInstance(app).log("hello");
        assertTrue(logFile().exists());
    }

    @Test
    public void allowRootIsRefusedWithASnackbarWhenNoRootIsFoundAndAlwaysTurnsOff() {
        PreferenceFragment fragment = openSettings(startMain());
        // The test expects no root on the test machine, so the request is refused and the switch
        // turns back off.
        tap(fragment, "allow_root");

        assertFalse(((SwitchPreference) fragment.findPreference("allow_root")).isChecked());
        assertFalse(new SchedulerSettings(app).isAllowRoot());
        // The snackbar is searched for from the settings window's decor view, since it is attached
        // somewhere in that tree.
        Snackbar.SnackbarLayout snackbar = findSnackbar(fragment.getActivity().getWindow().getDecorView());
        assertEquals("Root was not found on this device", ((TextView) snackbar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // turning it off is always taken
        ((SwitchPreference) fragment.findPreference("allow_root")).setChecked(true);
        // The switch was forced on, so this tap asks to turn root off, which must be accepted.
        tap(fragment, "allow_root");
        assertFalse(((SwitchPreference) fragment.findPreference("allow_root")).isChecked());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        tap(openSettings(startMain()), "about");
        Dialog about = ShadowDialog.getLatestDialog();
        // Only the start of the text is checked, so the dialog may add more text after the name
        // and version.
        assertTrue(((TextView) about.findViewById(R.id.dialogContent)).getText().toString().startsWith("Scheduler 1.0"));
    }

    @Test
    public void viewLogWithoutALogFileShowsAToast() {
        MainActivity main = startMain();
        tap(openSettings(main), "view_log");
        // A second idle runs work posted by the tap's handler, such as showing the toast.
        idleMainLooper();
        assertEquals("The log file does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logViewerShowsTheLogAndClearsItAfterTheSnackbar() throws Exception {
        MainActivity main = startMain();
        try (FileWriter writer = new FileWriter(logFile())) {
            // The file is written with CRLF line ends, and the viewer must show them as plain \n.
            writer.write("first line\r\nsecond line\r\n");
        }
        tap(openSettings(main), "view_log");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LogViewerActivity.class.getName(), intent.getComponent().getClassName());

        LogViewerActivity viewer = Robolectric.buildActivity(LogViewerActivity.class, intent).setup().get();
        EditText text = (EditText) viewer.findViewById(R.id.logText);
        assertEquals("first line\nsecond line\n", text.getText().toString());

        shadowOf(viewer).clickMenuItem(R.id.clearLog);
        idleMainLooper();
        // 25 bytes is the two lines with their CRLF ends (10+2+11+2). The clear item therefore
        // leaves the file untouched until the snackbar's action is pressed.
        assertEquals(25, logFile().length());
        findSnackbar(viewer.getWindow().getDecorView()).findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(0, logFile().length());
        assertEquals("", text.getText().toString());
    }

    /**
     * Calls the base setup again to act as a new process. Shared preferences are not cleared, so
     * the start count carries over between restarts.
     */
    private MainActivity restart() throws Exception {
        freshProcess();
        return startMain();
    }

    @Test
    public void ratePromptShowsOnTheThirdStartAndEachButtonSetsTheCount() throws Exception {
        restart();
        restart();
        // After two starts no dialog has been shown. The third start shows the prompt.
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity main = restart();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.neutralBtn).performClick();
        // Neutral stores 3, while negative and positive each store -1.
        assertEquals(3, main.getAppSettings().getStartsBeforeRate());

        prompt.findViewById(R.id.negativeBtn).performClick();
        assertEquals(-1, main.getAppSettings().getStartsBeforeRate());

        // The count is reset to 0 first so that the positive button's effect shows as a change to
        // -1.
        main.getAppSettings().setStartsBeforeRate(0);
        prompt.findViewById(R.id.positiveBtn).performClick();
        assertEquals(-1, main.getAppSettings().getStartsBeforeRate());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=ru.branolin.scheduler"), store.getData());

        // a device with no store app
        main.getAppSettings().setStartsBeforeRate(1);
        // The same dialog object is shown again instead of restarting the app.
        prompt.show();
        assertTrue(prompt.isShowing());
        // With checkActivities(true), starting an activity that nothing handles throws, as it
        // would on a device with no store app. The prompt must still close.
        shadowOf(app).checkActivities(true);
        prompt.findViewById(R.id.positiveBtn).performClick();
        assertFalse(prompt.isShowing());
    }
}
