/*
 * Hosts the settings screen by applying the app theme, inflating a layout and placing a new
 * SettingsFragment in its container. The up button is routed to back navigation. Activity results
 * for request codes 1 and 2 are passed to that fragment, so settingsFragment must be set by
 * onCreate before any such result arrives.
 */
package com.zensalio.voicerecorder2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;

import com.zensalio.voicerecorder2.utils.ThemeHelper;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SettingsActivity extends ActionBarActivity{

    private SettingsFragment settingsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so that the layout inflates with it.
        super.onCreate(savedInstanceState);

        // Apply theme
        ThemeHelper.applyTheme(this);

        // Inflate content view
        setContentView(R.layout.activity_settings);

        // Enable up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create settings fragment
        settingsFragment = new SettingsFragment();

        // Insert into view
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_fragment, settingsFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow acts like the back key, handled by the superclass.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2: RESULT_OK tells the fragment that its pending error has been resolved.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Log.i("tag", "Error resolution success.");
                settingsFragment.onErrorResolved();
            } else {
                int errorCode = requestCode;
                GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0).show();
            }
        } else if (requestCode == 1) {
            // Request code 1: the fragment's checkbox mirrors the outcome. It is checked only for
            // RESULT_OK, and cancel or any other result leaves it unchecked.
            if (resultCode == RESULT_OK) {
                settingsFragment.checkBox.setChecked(true);
            } else {
                settingsFragment.checkBox.setChecked(false);
            }
        } else {
            // Any other request code is left to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
