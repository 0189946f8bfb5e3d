/*
 * Rating prompt whose show only displays the dialog when the saved starts-before-rate counter
 * counts down to zero.
 */
package ru.branolin.scheduler.dialogs;

import android.content.Context;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.activity.MainActivity;

public final class RateDialog extends MessageDialog {
    public RateDialog(final Context context) {
        super(context);
        setTitle(StringResources.getString(R.string.rateDialogTitle));
        setPositiveText(StringResources.getString(R.string.rateDialogRate));
        setNegativeText(StringResources.getString(R.string.rateDialogNo));
        setNeutralText(StringResources.getString(R.string.rateDialogRemindLater));
        setMessage(StringResources.getString(R.string.rateDialogMsg));
        listener = new RateButtonListener(this, context);
    }

    @Override
    public final void show() {
        // Each call with a positive counter decrements and saves it, so 1 becomes 0 and the dialog
        // shows. A counter of 0 or -1 stays unchanged and nothing is shown.
        int startsBeforeRate = MainActivity.getInstance().getAppSettings().getStartsBeforeRate();
        if (startsBeforeRate > 0) {
            MainActivity.getInstance().getAppSettings().setStartsBeforeRate(--startsBeforeRate);
            if (startsBeforeRate == 0) {
                super.show();
            }
        }
    }

}
