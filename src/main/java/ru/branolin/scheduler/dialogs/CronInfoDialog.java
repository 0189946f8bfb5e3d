package ru.branolin.scheduler.dialogs;

import android.content.Context;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;

/**
 * Dialog that describes special symbols that can be used in an expression.
 *
 * @see ru.branolin.scheduler.dialogs.CommandInfoDialog
 */
public final class CronInfoDialog extends MessageDialog {
    /**
     * Same shape as CommandInfoDialog but shows the cron expression help text; the values only
     * reach the views when the dialog is created.
     */
    public CronInfoDialog(final Context context) {
        super(context);

        // set dialog title
        setTitle(StringResources.getString(R.string.information));

        // set dialog content as text
        setMessage(StringResources.getString(R.string.cronExpressionInfo));

        setPositiveText(StringResources.getString(R.string.okBtn));
    }
}
