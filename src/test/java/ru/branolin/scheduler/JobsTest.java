/*
 * Drives the job screens end to end under Robolectric: the main list, the add and edit forms, the
 * detail, help and file-chooser dialogs, storage through JobManager, and alarms. Jobs are seeded
 * with the base class's storeJob and read back through JobManager. A form is opened by clicking on
 * the main screen, taking the recorded start-for-result request and building that activity by
 * hand, and its result goes back through receiveResult. List assertions come only after
 * laidOutList, because the RecyclerView creates its cards during layout.
 */
package ru.branolin.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.branolin.scheduler.activity.AddJobActivity;
import ru.branolin.scheduler.activity.EditJobActivity;
import ru.branolin.scheduler.activity.MainActivity;
import ru.branolin.scheduler.job.JobDatabaseHelper;
import ru.branolin.scheduler.job.JobRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class JobsTest extends SchedulerTestBase {

    private AddJobActivity openAddJob(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        // Robolectric records started activities instead of launching them, so the request is
        // checked for the add form and request code 1, then built with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddJobActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);
        return Robolectric.buildActivity(AddJobActivity.class, request.intent).setup().get();
    }

    private static void fill(Activity form, String name, String cron, String command) {
        ((TextView) form.findViewById(R.id.cronName)).setText(name);
        ((TextView) form.findViewById(R.id.cronExpressionTxt)).setText(cron);
        ((TextView) form.findViewById(R.id.cmdTxt)).setText(command);
    }

    private static RecyclerView laidOutList(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.scrollingView);
        // Without an item animator, changes and removals show up in the children at once rather
        // than after an animation.
        list.setItemAnimator(null);
        // An exact 720 by 1280 measure and layout make the list create views for the visible
        // items, which getChildAt then returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private static String cardName(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.cardName)).getText().toString();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString();
    }

    private Dialog openJobInfo(MainActivity main, int index) {
        laidOutList(main).getChildAt(index).performClick();
        // The click is expected to open a dialog, and the latest dialog shown is taken as the
        // job's detail dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addStoresTheJobAndShowsItsCard() {
        MainActivity main = startMain();
        AddJobActivity form = openAddJob(main);
        fill(form, "", "0 0/5 * * * ?", "echo hi");
        shadowOf(form).clickMenuItem(R.id.add);

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent data = shadowOf(form).getResultIntent();
        JobRecord stored = JobManager.getInstance(app).findJob(data.getStringExtra("id"));
        assertEquals("echo hi", stored.getCommand());
        // A new job starts disabled.
        assertFalse(stored.isEnabled());
        // an empty name takes the app tag: the name label and the highest id so far
        assertEquals("name0", stored.getName());

        // Delivers the form's result to the main screen as the answer to its pending request,
        // which is expected to add the card.
        shadowOf(main).receiveResult(new Intent(main, AddJobActivity.class), Activity.RESULT_OK, data);
        RecyclerView list = laidOutList(main);
        assertEquals(1, list.getChildCount());
        assertEquals("name0", cardName(list, 0));
    }

    @Test
    public void addRefusesAnIdenticalJob() {
        storeJob("same", "0 0 * * * ?", "ls", false);
        MainActivity main = startMain();
        AddJobActivity form = openAddJob(main);
        fill(form, "same", "0 0 * * * ?", "ls");
        shadowOf(form).clickMenuItem(R.id.add);

        // The same name, expression and command as a stored job make the form cancel, and nothing
        // new is stored.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertEquals(1, JobManager.getInstance(app).listJobs().size());
    }

    @Test
    public void addShowsEachInputError() {
        MainActivity main = startMain();
        AddJobActivity form = openAddJob(main);
        TextInputLayout cronLayout = (TextInputLayout) form.findViewById(R.id.inputLayoutCronExpression);
        TextInputLayout cmdLayout = (TextInputLayout) form.findViewById(R.id.inputLayoutCMDTxt);

        // Each case refills all three fields, so only one field is bad at a time.
        fill(form, "a", "", "ls");
        shadowOf(form).clickMenuItem(R.id.add);
        assertEquals("Enter a cron expression", cronLayout.getError().toString());

        // Hour 25 is outside 0 to 23, so parsing fails and the error starts with a fixed prefix.
        fill(form, "a", "0 0 25 * * ?", "ls");
        shadowOf(form).clickMenuItem(R.id.add);
        assertTrue(cronLayout.getError().toString().startsWith("Bad cron expression: "));

        fill(form, "a", "0 0 1 * * ?", "");
        shadowOf(form).clickMenuItem(R.id.add);
        assertEquals("Enter a command", cmdLayout.getError().toString());

        // After three failed attempts the form is still open and nothing has been stored.
        assertFalse(form.isFinishing());
        assertEquals(0, JobManager.getInstance(app).listJobs().size());
    }

    @Test
    public void checkButtonDescribesTheExpressionOrItsParseError() {
        AddJobActivity form = openAddJob(startMain());
        fill(form, "", "0 30 2 * * ?", "");
        form.findViewById(R.id.checkCronExpressionBtn).performClick();
        String description = dialogText(ShadowDialog.getLatestDialog());
        // The description is passed as the assertion message, so a failure prints the whole
        // summary.
        assertTrue(description, description.contains("minutes: 30") && description.contains("hours: 2"));

        // Minute 61 fails to parse, and the dialog shows the parser's message instead of a
        // summary.
        fill(form, "", "0 61 * * * ?", "");
        form.findViewById(R.id.checkCronExpressionBtn).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Minute and Second values must be between 0 and 59"));
    }

    @Test
    public void helpButtonsShowTheirTexts() {
        AddJobActivity form = openAddJob(startMain());
        form.findViewById(R.id.infoCronExpressionBtn).performClick();
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("seconds minutes hours day-of-month month day-of-week"));
        form.findViewById(R.id.infoConsoleCMDBtn).performClick();
        // Each button opens its own dialog, so getLatestDialog returns the one just clicked.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("runs with sh"));
    }

    @Test
    public void fileChooserListsFoldersThenFilesAndFillsTheCommand() throws Exception {
        File dir = new File(app.getFilesDir(), "scripts");
        // The entries are created out of name order, so the assertion below shows that the chooser
        // sorts them itself.
        new File(dir, "zdir").mkdirs();
        new File(dir, "adir").mkdirs();
        new File(dir, "b.sh").createNewFile();
        new File(dir, "a.sh").createNewFile();
        AddJobActivity form = openAddJob(startMain());
        // The command already names b.sh, so the chooser is expected to open in that file's
        // folder.
        fill(form, "", "", new File(dir, "b.sh").getPath());

        form.findViewById(R.id.chooseFileBtn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView files = (ListView) chooser.findViewById(R.id.chooseFileList);
        List<String> names = new ArrayList<>();
        // Rows are built through the adapter's getView, so the names are read without laying out
        // the list.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            names.add(((TextView) files.getAdapter().getView(i, null, files).findViewById(R.id.textView)).getText().toString());
        }
        // The parent entry comes first, then the folders, then the files, each group sorted by
        // name.
        assertEquals("[.., adir, zdir, a.sh, b.sh]", names.toString());

        chooser.findViewById(R.id.positiveBtn).performClick();
        // The preset command does not count as a choice: the positive button only shows a toast
        // and leaves the dialog open.
        assertEquals("Choose a file first", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());

        // Position 3 is a.sh, after the parent entry and the two folders.
        files.performItemClick(null, 3, 3);
        assertEquals(new File(dir, "a.sh").getAbsolutePath(), ((TextView) form.findViewById(R.id.cmdTxt)).getText().toString());
        chooser.findViewById(R.id.positiveBtn).performClick();
        assertFalse(chooser.isShowing());
    }

    @Test
    public void tappingACardShowsTheJobDetails() {
        JobRecord job = storeJob("nightly", "0 0 3 * * ?", "sh /sdcard/n.sh", false);
        storeJob("past", "0 0 0 1 1 ? 2020", "ls", false);
        MainActivity main = startMain();

        // Card 0 is expected to be the first stored job.
        String details = dialogText(openJobInfo(main, 0));
        assertTrue(details, details.contains("ID: " + job.getJobId()));
        assertTrue(details.contains("Name: nightly"));
        // Only the time of day of the next run is checked, because its date depends on when the
        // test runs.
        assertTrue(details.contains("Next run: 03:00:00"));
        assertTrue(details.contains("Command: sh /sdcard/n.sh"));
        assertTrue(details.contains("Expression summary: { seconds: 0"));

        // The second card's expression has no fire time after now, so its dialog reports that
        // instead of a next run.
        assertTrue(dialogText(openJobInfo(main, 1)).contains("This job never starts again."));
    }

    @Test
    public void editUpdatesTheRowTheCardAndTheAlarm() {
        JobRecord job = storeJob("old", "0 0 3 * * ?", "ls", true);
        MainActivity main = startMain();
        // The neutral button of the detail dialog starts the edit form for a result.
        openJobInfo(main, 0).findViewById(R.id.neutralBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditJobActivity.class.getName(), request.intent.getComponent().getClassName());

        EditJobActivity form = Robolectric.buildActivity(EditJobActivity.class, request.intent).setup().get();
        // The edit form opens filled with the stored job's values.
        assertEquals("old", ((TextView) form.findViewById(R.id.cronName)).getText().toString());
        fill(form, "new", "0 15 4 * * ?", "ls -l");
        shadowOf(form).clickMenuItem(R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        JobRecord stored = JobManager.getInstance(app).findJob(job.getJobId());
        assertEquals("new", stored.getName());
        assertEquals("0 15 4 * * ?", stored.getCronExpression());
        // Editing keeps the enabled flag the job was stored with.
        assertTrue(stored.isEnabled());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Runs the main looper's pending tasks so the list update takes effect before the card is
        // read.
        idleMainLooper();
        assertEquals("new", cardName(laidOutList(main), 0));
        // the scheduler is off
        assertEquals(0, alarms().getScheduledAlarms().size());
        main.getAppSettings().setSchedulerEnabled(true);
        // The same result, delivered again with the scheduler on, now sets the job's alarm.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void storageClosesEveryCursorItOpens() {
        storeJob("j", "0 0 3 * * ?", "ls", false);
        JobManager.getInstance(app).listJobs();
        JobManager.getInstance(app).getMaxId();
        // the database itself stays open for the app's life
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Close-guard errors name the kind of object left open, so only cursor leaks fail the
            // test.
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void schemaUpgradeRecreatesTheJobTable() {
        storeJob("j", "0 0 3 * * ?", "ls", false);
        JobDatabaseHelper helper = new JobDatabaseHelper(app);
        // Upgrading from version 1 to 2 drops the stored job, so the list comes back empty.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, JobManager.getInstance(app).listJobs().size());
    }

    @Test
    public void deleteAsksInASnackbarThenRemovesRowCardAndAlarm() {
        JobRecord job = storeJob("doomed", "0 0 3 * * ?", "ls", true);
        storeJob("kept", "0 0 4 * * ?", "ls", false);
        // The scheduler setting is on before start, so the one enabled job has its alarm from the
        // beginning.
        setPreference("scheduler_enabled", true);
        MainActivity main = startMain();
        assertEquals(1, alarms().getScheduledAlarms().size());

        openJobInfo(main, 0).findViewById(R.id.negativeBtn).performClick();
        // The negative button only asks; the job stays stored until the snackbar's action is
        // clicked.
        assertNotNull(JobManager.getInstance(app).findJob(job.getJobId()));
        // The snackbar is shown through the main looper, so pending tasks run before it is looked
        // up.
        idleMainLooper();
        Snackbar.SnackbarLayout snackbar = findSnackbar(main.getWindow().getDecorView());
        snackbar.findViewById(android.support.design.R.id.snackbar_action).performClick();

        assertNull(JobManager.getInstance(app).findJob(job.getJobId()));
        assertEquals(0, alarms().getScheduledAlarms().size());
        RecyclerView list = laidOutList(main);
        assertEquals(1, list.getChildCount());
        // Only the kept job's card remains.
        assertEquals("kept", cardName(list, 0));
    }

    @Test
    public void cardCheckBoxSavesTheFlagAndSetsTheAlarmOnlyWhileTheSchedulerIsOn() {
        JobRecord job = storeJob("j", "0 0 3 * * ?", "ls", false);
        MainActivity main = startMain();
        CheckBox box = (CheckBox) laidOutList(main).getChildAt(0).findViewById(R.id.jobCheckBox);

        // The first click enables the job, but with the scheduler off no alarm is set.
        box.performClick();
        assertTrue(JobManager.getInstance(app).findJob(job.getJobId()).isEnabled());
        assertEquals(0, alarms().getScheduledAlarms().size());

        main.getAppSettings().setSchedulerEnabled(true);
        // With the scheduler on, the next three clicks give disabled, then enabled with an alarm,
        // then disabled without one.
        box.performClick();
        assertFalse(JobManager.getInstance(app).findJob(job.getJobId()).isEnabled());
        box.performClick();
        assertEquals(1, alarms().getScheduledAlarms().size());
        box.performClick();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
