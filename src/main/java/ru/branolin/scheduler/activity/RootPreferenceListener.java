/*
 * Vetoes turning the root preference on when the device shows no root, telling the user in a
 * snackbar on the settings view; turning it off is always accepted.
 */
package ru.branolin.scheduler.activity;

import android.preference.Preference;
import android.view.View;

import ru.branolin.scheduler.R;
import ru.branolin.scheduler.StringResources;

final class RootPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    RootPreferenceListener(SettingsFragment fragment){
        this.fragment=fragment;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean changed = true;
        if((boolean)newValue==true) {
            if (!MainActivity.isRooted()) {
                MainActivity act = MainActivity.getInstance();
                View view = fragment.getView();
                act.runOnUiThread(new ShowSnackbarRunnable(act,view,StringResources.getString(R.string.didNotFindRoot)));
                // Returning false makes the preference keep its old value.
                changed = false;
            }
        }
        return changed;
    }
}
