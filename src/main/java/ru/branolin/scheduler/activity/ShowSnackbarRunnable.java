/*
 * Shows a long snackbar with the given text on the given view; RootPreferenceListener posts it
 * through runOnUiThread so the snackbar is built on the UI thread.
 */
package ru.branolin.scheduler.activity;

import android.support.design.widget.Snackbar;
import android.view.View;

import ru.branolin.scheduler.R;

final class ShowSnackbarRunnable implements Runnable {
    final MainActivity activity;
    final View view;
    final String text;

    ShowSnackbarRunnable(MainActivity activity,View view,String text) {
        this.activity=activity;
        this.view=view;
        this.text=text;
    }

    public final void run() {
        Snackbar.make(this.view, this.text, Snackbar.LENGTH_LONG)
                .setActionTextColor(MainActivity.getInstance().getResources().getColor(R.color.red)).show();
    }
}
