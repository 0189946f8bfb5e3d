/*
 * Handles a click on the About preference by opening a MessageDialog with the about text, an OK
 * button and an AboutDialogListener built from this listener, then reports the click as handled.
 */
package ru.branolin.scheduler.activity;

import android.preference.Preference;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;
import ru.branolin.scheduler.util.AppUtils;
import ru.branolin.scheduler.dialogs.MessageDialog;

final class AboutClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    AboutClickListener(SettingsFragment fragment){
        this.fragment=fragment;
    }

    public final boolean onPreferenceClick(Preference preference) {
        MessageDialog dialog = new MessageDialog(fragment.getActivity());
        // The aboutTxt format gets one argument: the app name, a space, then the version name, so
        // a name "X" at version "2.0" yields "X 2.0".
        dialog.setMessage(String.format(StringResources.getString(R.string.aboutTxt), StringResources.getString(R.string.app_name) + " " + AppUtils.getVersionName(fragment.getActivity())));
        dialog.setPositiveText(StringResources.getString(R.string.okBtn));
        dialog.setTitle(StringResources.getString(R.string.about));

        dialog.setListener(new AboutDialogListener(this));
        dialog.show();
        return true;
    }
}
