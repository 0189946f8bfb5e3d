package ru.branolin.scheduler.dialogs;

import android.content.Context;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;

/**
 * Dialog that describes special fields in command edit.
 * @see ru.branolin.scheduler.dialogs.CronInfoDialog
 */
public final class CommandInfoDialog extends MessageDialog {

    /**
     * Fixed help dialog with a title, an HTML message from string resources and a single OK
     * button; all values are stored here and turned into views when the dialog is created.
     */
    public CommandInfoDialog(final Context context) {
        super(context);

        // set dialog title
        setTitle(StringResources.getString(R.string.information));

        // set dialog content as text
        setMessage(StringResources.getString(R.string.commandInfo));

        setPositiveText(StringResources.getString(R.string.okBtn));
    }
}
