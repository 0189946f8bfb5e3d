/*
 * Android service that runs and reschedules jobs on request and keeps itself alive. onCreate
 * stores the instance in a static field, so getInstance returns null until the service is first
 * created; it also sets up StringResources when no MainActivity exists. onStartCommand runs and
 * reschedules the job named by a JOB_ID extra, and schedules all enabled jobs when a restart_jobs
 * flag is set and the scheduler is on. Returning START_STICKY asks the system to recreate the
 * service after it is killed, and onTaskRemoved sets an alarm to start it again.
 */
package ru.branolin.scheduler.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import ru.branolin.scheduler.JobManager;
import ru.branolin.scheduler.SchedulerSettings;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.activity.MainActivity;
import ru.branolin.scheduler.job.JobRecord;

public class MainService extends Service {	
	private static MainService instance;
	int startCount = 0;
	
	public static MainService getInstance() {
        return instance;
    }

    /**
     * Uses the activity's settings while MainActivity exists, otherwise builds a new
     * SchedulerSettings from this service on every call.
     */
    public final SchedulerSettings getSchedulerState() {
    	if (MainActivity.getInstance() == null)
    		return new SchedulerSettings(this);
    	else
    		return MainActivity.getInstance().getAppSettings();
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    @Override
    public void onCreate() {
    	instance = this;
    	
    	if (MainActivity.getInstance() == null)
    		new StringResources(this);
    	    	  	
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	startCount++;    	
    		
    	if (intent != null) { 
        	//Запускаем задание немедленно
	    	if (intent.getStringExtra("JOB_ID") != null) {
	    		JobRecord job = JobManager.getInstance(this).findJob(intent.getStringExtra("JOB_ID"));
	    		
	    		// When no job matches the id, the intent's JOB_ID is ignored.
	    		if (job != null) {
					JobManager.getInstance(this).runJob(job);
					JobManager.getInstance(this).scheduleJob(job);
				}
	    	}
	    	
	    	//Восстановление заданий
	    	if (intent.getBooleanExtra("restart_jobs", false)) {
	    		if (getSchedulerState().isSchedulerEnabled())
	    			JobManager.getInstance(this).scheduleEnabledJobs();
	    	}
        }
    	
    	return START_STICKY;
    }

    //Поддержание сервиса в активном состоянии
  	@Override
  	public void onTaskRemoved(Intent rootIntent) {    		
  		Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
  		restartServiceIntent.setPackage(getPackageName());
  		// FLAG_ONE_SHOT lets this pending intent fire only once.
  		PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
  		AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
  		// ELAPSED_REALTIME counts from boot and does not wake a sleeping device; the alarm fires
  		// about 1000 ms from now.
  		alarmService.set(
  				AlarmManager.ELAPSED_REALTIME,
  				SystemClock.elapsedRealtime() + 1000,
  				restartServicePendingIntent);    		
  	}
}
