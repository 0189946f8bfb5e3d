/*
 * Main screen listing jobs as cards, with an add button and a toolbar switch that turns the whole
 * scheduler on or off. On the first creation in a process it makes the app directories, starts
 * MainService if it is not running, schedules the enabled jobs and shows a RateDialog. Other
 * classes reach the live activity and its settings through the static getInstance, and the add and
 * edit screens report back through onActivityResult by job id.
 */
package ru.branolin.scheduler.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import java.io.File;
import java.util.List;

import root.util.check.RootChecker;
import ru.branolin.scheduler.JobManager;
import ru.branolin.scheduler.R;
import ru.branolin.scheduler.SchedulerSettings;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.job.JobRecord;
import ru.branolin.scheduler.util.AppUtils;
import ru.branolin.scheduler.dialogs.RateDialog;
import ru.branolin.scheduler.service.MainService;

public class MainActivity extends AppCompatActivity {
    private RecyclerView jobList;
    private SwitchCompat schedulerSwitch;
    SchedulerSettings appSettings;
    /**
     * Set in onCreate to the most recently created activity and never cleared; it is null until
     * the first onCreate, so every caller of getInstance depends on the activity having been
     * created.
     */
    private static MainActivity instance = null;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * checkRoot runs only when RootChecker.hasSu is true; otherwise the device counts as not
     * rooted.
     */
    public static boolean isRooted(){
        boolean result = false;
        if(RootChecker.hasSu()){
            result = RootChecker.checkRoot();
        }
        return result;
    }

    /**
     * Static, so it outlives activity recreation such as a rotation: the start-up work in onCreate
     * runs once per process.
     */
    private static boolean firstRun = true;

    /**
     * Starts MainService only if none of up to 100 running services reported by ActivityManager
     * has its class name, compared ignoring case.
     */
    private void startServiceIfNeeded() {
        boolean startService = true;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
        for (int i = 0; i < services.size(); i++) {
            if (MainService.class.getName().equalsIgnoreCase(services.get(i).service.getClassName())) {
                startService = false;
                break;
            }
        }
        if (startService) {

            Intent startIntent = new Intent(this, MainService.class);
            startService(startIntent);
        }
    }


    /**
     * Callable from any thread, since the toast is posted to the UI thread.
     */
    public final void showToast(String text) {
        runOnUiThread(new ShowToastRunnable(this, text));
    }

    public final SchedulerSettings getAppSettings() {
        return appSettings;
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data Intent are ignored; both handled cases carry the job id in the "id"
        // extra.
        if (data != null) {
            // a new job was added
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("id");
                JobAdapter adapter = ((JobAdapter) jobList.getAdapter());
                JobRecord job = JobManager.getInstance(instance).findJob(id);
                if (job != null)
                    adapter.jobs.add(job);
                int position = adapter.jobs.indexOf(job);
                if (position != -1) {
                    adapter.notifyItemInserted(position);
                }
            }
            // an existing job was edited
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                String id = data.getStringExtra("id");
                JobRecord job = JobManager.getInstance(this).findJob(id);
                // Assumes the id still resolves to a job. Only an enabled job is rescheduled, and
                // only while the scheduler is on.
                if (job.isEnabled() && appSettings.isSchedulerEnabled()) {
                    JobManager.getInstance(this).scheduleJob(job);
                }
                JobAdapter adapter = (JobAdapter) jobList.getAdapter();
                adapter.updateJob(id);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The new instance is not kept; only constructing it with the application context matters
        // here.
        new StringResources(this.getApplicationContext());
        appSettings = new SchedulerSettings(this.getApplicationContext());


        if (firstRun) {
            (new File(SchedulerSettings.appDir)).mkdirs();
            (new File(SchedulerSettings.logDir)).mkdirs();
            (new File(SchedulerSettings.tmpDir)).mkdirs();
            startServiceIfNeeded();
            if (appSettings.isSchedulerEnabled()) {
                JobManager.getInstance(this).scheduleEnabledJobs();
            }
            RateDialog rd = new RateDialog(this);
            rd.show();
            firstRun = false;
        }

        setContentView(R.layout.main_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        jobList = (RecyclerView) findViewById(R.id.scrollingView);
        // Cards get 10dp above and below and 16dp on each side; the constructor takes bottom, top,
        // left, right in that order.
        jobList.addItemDecoration(new CardSpacingDecoration((int) AppUtils.dpToPx(10, this.getApplicationContext()), (int) AppUtils.dpToPx(10, this.getApplicationContext()), (int) AppUtils.dpToPx(16, this.getApplicationContext()), (int) AppUtils.dpToPx(16, this.getApplicationContext())));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        jobList.setLayoutManager(mLayoutManager);
        // The adapter works on this list directly, so onActivityResult and JobAdapter change it in
        // place.
        List<JobRecord> jobs = JobManager.getInstance(this.getApplicationContext()).listJobs();
        JobAdapter jobAdapter = new JobAdapter(jobs, jobList);
        jobList.setAdapter(jobAdapter);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The add button grows from zero to full size over 600 ms with an overshoot, and the fill
        // flags keep it at full size once the animation ends.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1);
        scale.setFillBefore(true);
        scale.setFillAfter(true);
        scale.setFillEnabled(true);
        scale.setDuration(600);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        scale.setInterpolator(interpolator);
        fab.startAnimation(scale);
        fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_white_48dp));
        fab.setOnClickListener(new AddJobClickListener(this));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_scrolling, menu);
        menu.findItem(R.id.schedulerSwitch).setActionView(R.layout.main_switch);
        View actionView = menu.findItem(R.id.schedulerSwitch).getActionView();
        schedulerSwitch = (SwitchCompat) actionView.findViewById(R.id.enableSchedulerSwitch);
        // The switch is set before its listener is attached, so showing the saved state does not
        // re-run scheduling.
        schedulerSwitch.setChecked(appSettings.isSchedulerEnabled());
        schedulerSwitch.setOnCheckedChangeListener(new SchedulerSwitchListener(this));
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.settings) {
            Intent settingsActivity = new Intent(this, SettingsActivity.class);
            startActivity(settingsActivity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
