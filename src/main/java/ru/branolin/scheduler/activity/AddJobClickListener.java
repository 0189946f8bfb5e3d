/*
 * Opens AddJobActivity when the add button is tapped, using request code 1, which
 * MainActivity.onActivityResult treats as a newly added job.
 */
package ru.branolin.scheduler.activity;

import android.content.Intent;
import android.view.View;

final class AddJobClickListener implements View.OnClickListener {

    final MainActivity activity;

    AddJobClickListener(MainActivity activity) {
        this.activity=activity;
    }

    public final void onClick(View view) {
        Intent i = new Intent(activity, AddJobActivity.class);
        activity.startActivityForResult(i, 1);
    }
}
