/*
 * Hosts SettingsFragment as the whole content of an AppCompat-styled preference screen with an up
 * button that returns to the parent activity.
 */
package ru.branolin.scheduler.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

public class SettingsActivity extends CompatPreferenceActivity{

    /**
     * Returning false rejects every fragment name passed to this activity by intent; the settings
     * fragment is added directly in onCreate instead.
     */
    protected boolean isValidFragment(String fragmentName){
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getCompatActionBar();
        // The support action bar can be null, so the up button is enabled only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();


    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public boolean onIsMultiPane() {
        // Masks screenLayout down to its size class and compares it with XLARGE, so only
        // extra-large screens use two panes; a LARGE value of 3, for example, is below XLARGE's 4.
        return (getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

}
