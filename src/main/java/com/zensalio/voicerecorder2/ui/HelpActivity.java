/*
 * Shows the bundled help HTML in a WebView, with the app's asset folder as base URL so relative
 * references in the page resolve to assets; if reading the resource fails, the page shows "Error".
 */
package com.zensalio.voicerecorder2.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;

import java.io.InputStream;

public class HelpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyDialogTheme(this, true);
        setContentView(R.layout.activity_help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.action_help));
        WebView wv = (WebView) findViewById(R.id.about_text);
        String html;
        try (InputStream inputStream =  getResources().openRawResource(R.raw.help)) {
            // The whole resource is taken in one read into a buffer sized by available().
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            html = new String(buffer);
        } catch (Exception e) {
            html = "Error";
        }
        wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-16", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
