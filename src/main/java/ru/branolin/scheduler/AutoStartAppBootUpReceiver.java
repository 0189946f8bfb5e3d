/*
 * Handles every broadcast it receives by starting MainService with the "restart_jobs" extra set to
 * true, and leaves the service to act on that flag.
 */
package ru.branolin.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.branolin.scheduler.service.MainService;

public class AutoStartAppBootUpReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      Intent intentService = new Intent(context, MainService.class);
      intentService.putExtra("restart_jobs", true);
      context.startService(intentService);
   }
}
