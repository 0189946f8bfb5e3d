package ru.branolin.scheduler.activity;

import android.widget.Toast;

/**
 * Shows a toast through the application context. The literal 1 is Toast.LENGTH_LONG.
 */
final class ShowToastRunnable implements Runnable {
    final MainActivity activity;
    final String text;

    ShowToastRunnable(MainActivity activity, String text) {
        this.activity=activity;
        this.text=text;
    }


    public final void run() {
        Toast.makeText(activity.getApplicationContext(), text, 1).show();
    }
}
