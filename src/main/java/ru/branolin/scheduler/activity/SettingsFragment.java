/*
 * Loads the preference screen from XML and gives the root switch, the view-log item and the about
 * item one listener each, passing the fragment to every listener.
 */
package ru.branolin.scheduler.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import ru.branolin.scheduler.R;

/**
 * Shows the preferences and hands the root, view-log and about items their listeners.
 */
public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Each key must exist in the XML, or findPreference returns null and this line throws.
        findPreference("allow_root").setOnPreferenceChangeListener(new RootPreferenceListener(this));
        findPreference("view_log").setOnPreferenceClickListener(new ViewLogClickListener(this));
        findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
    }
}
