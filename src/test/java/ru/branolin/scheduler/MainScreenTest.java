/*
 * Checks the main screen after a first start. Two stored jobs, one enabled and one not, must
 * appear as two cards in the order they were stored, each with its name, cron text and enabled
 * box. The toolbar must hold an unchecked scheduler switch and a Settings item, and the add button
 * must have an icon. The log and tmp folders must exist, and MainService must have been started.
 */
package ru.branolin.scheduler;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

import ru.branolin.scheduler.activity.MainActivity;
import ru.branolin.scheduler.service.MainService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends SchedulerTestBase {
    @Test
    public void startShowsToolbarCardsAndAddButtonAndStartsTheService() {
        // Jobs are stored before the activity starts, so the list is built from a database that
        // already holds both of them. The second job is disabled so that both checkbox states get
        // checked.
        storeJob("backup", "0 0 3 * * ?", "tar czf /tmp/b.tgz /data", true);
        storeJob("ping", "0 0/5 * * * ?", "ping -c 1 localhost", false);

        MainActivity activity = startMain();

        Menu menu = toolbarMenu(activity);
        SwitchCompat schedulerSwitch = (SwitchCompat) menu.findItem(R.id.schedulerSwitch).getActionView().findViewById(R.id.enableSchedulerSwitch);
        // No scheduler setting is stored before start, so the switch is expected to be off.
        assertFalse(schedulerSwitch.isChecked());
        assertEquals("Settings", menu.findItem(R.id.settings).getTitle().toString());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.scrollingView);
        // The list is laid out at a fixed 720x1280 size so that its cards exist as child views
        // before they are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("backup", ((TextView) first.findViewById(R.id.cardName)).getText().toString());
        assertEquals("0 0 3 * * ?", ((TextView) first.findViewById(R.id.cronExpression)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.jobCheckBox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.jobCheckBox)).isChecked());

        FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        assertNotNull(fab.getDrawable());

        assertTrue(new File(SchedulerSettings.logDir).isDirectory());
        assertTrue(new File(SchedulerSettings.tmpDir).isDirectory());
        // The first service start recorded by the shadowed application must name MainService.
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
