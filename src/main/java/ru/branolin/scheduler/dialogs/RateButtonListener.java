/*
 * Button handler for the rating prompt. Each button stores a value in the app settings'
 * starts-before-rate counter and closes the dialog. Rate and No set the counter to -1. Remind
 * Later sets it to 3. RateDialog.show counts it down.
 */
package ru.branolin.scheduler.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ru.branolin.scheduler.activity.MainActivity;

final class RateButtonListener implements DialogButtonListener {
    final RateDialog dialog;
    final Context context;

    RateButtonListener(final RateDialog dialog, final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onPositiveClick() {
        try {
            // The counter is stored before the store is opened, so the prompt stays off even if
            // the launch fails.
            MainActivity.getInstance().getAppSettings().setStartsBeforeRate(-1);
            // Opens the store page for this package. The package lookup is why
            // NameNotFoundException is caught; a device with no store app gives
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).packageName)));
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    @Override
    public final void onNeutralClick() {
        // With 3, the prompt appears on the third later show call: 3 becomes 2, then 1, then 0,
        // which shows it.
        MainActivity.getInstance().getAppSettings().setStartsBeforeRate(3);
        dialog.dismiss();
    }

    @Override
    public final void onNegativeClick() {
        MainActivity.getInstance().getAppSettings().setStartsBeforeRate(-1);
        dialog.dismiss();
    }
}
