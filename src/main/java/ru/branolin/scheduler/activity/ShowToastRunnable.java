/*
 * MainActivity.showToast posts this through runOnUiThread, which lets code on any thread show a
 * message to the user.
 */
package ru.branolin.scheduler.activity;

import android.widget.Toast;

/**
 * Shows a long toast through the application context.
 */
final class ShowToastRunnable implements Runnable {
    final MainActivity activity;
    final String text;

    ShowToastRunnable(MainActivity activity, String text) {
        this.activity=activity;
        this.text=text;
    }


    public final void run() {
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
