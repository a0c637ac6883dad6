/*
 * Checks that a bundled drawable can be loaded. When it cannot, it replaces the calling screen
 * with a screen built entirely in code, which logs an analytics event and offers a button that
 * opens the app's Play Store listing. The screen needs no layout or drawable resources, only the
 * colorPrimary color, so it can still appear when drawables fail to load.
 */
package com.zensalio.voicerecorder2.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.zensalio.voicerecorder2.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DrawablesValidatorActivity extends Activity {

    // Opens this screen instead of the caller when the app's drawables are missing
    public static boolean isDrawableValid(Activity parent) {
        // Only a missing resource is caught; a successful load returns true and leaves the caller
        // running.
        try {
            ContextCompat.getDrawable(parent, R.drawable.pixel);
            return true;
        } catch (Resources.NotFoundException e) {
            // The caller is finished before this screen starts, so back cannot return to it. A
            // caller that gets false should stop its own setup, since it is already finishing.
            parent.finish();
            parent.startActivity(new Intent(parent, DrawablesValidatorActivity.class));
            return false;
        }
    }

    private LinearLayout.LayoutParams createLayoutParams(int width, int height, int weight, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.weight = weight;
        params.gravity = gravity;
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("app_corrupted", null);

        // Converts 1 dp to pixels and truncates. Larger sizes multiply the truncated value, so at
        // density 2.625 px1dp is 2 and px16dp is 32.
        int px1dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int px8dp = 8 * px1dp;
        int px16dp = 16 * px1dp;
        int px36dp = 36 * px1dp;
        int px80dp = 80 * px1dp;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(px80dp, px16dp, px80dp, px16dp);

        Space topSpacer = new Space(this);

        TextView textView = new TextView(this);
        textView.setPadding(0, px16dp, 0, px16dp);
        textView.setTextSize(22);
        textView.setGravity(Gravity.START);
        textView.setTextColor(Color.rgb(33, 33, 33));
        textView.setText("Re-install app");

        TextView infoView = new TextView(this);
        infoView.setPadding(0, px8dp, 0, px36dp);
        infoView.setTextColor(Color.rgb(33, 33, 33));
        infoView.setTextSize(16);
        infoView.setText("This copy of app is corrupted and can't be launched.\n\nPlease, install original version from Google Play");

        AppCompatButton button = new AppCompatButton(this);
        button.setPadding(px16dp, px8dp, px16dp, px8dp);
        ViewCompat.setBackgroundTintList(button, ContextCompat.getColorStateList(this, R.color.colorPrimary));
        button.setText("Continue");
        button.setTextColor(Color.WHITE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds the listing URL from the running package name. The catch shows a
                    // short toast when no activity can handle the view intent or the start fails.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception exception) {
                    Toast.makeText(getApplicationContext(), "Can't open Google Play", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Space bottomSpacer = new Space(this);

        // Both spacers carry weight 1 and draw nothing, so they split the leftover height equally
        // and keep the text and button centered vertically. Here -1 is MATCH_PARENT, -2 is
        // WRAP_CONTENT, and gravity -1 means no gravity.
        layout.addView(topSpacer, createLayoutParams(0, 0, 1, -1));
        layout.addView(textView, createLayoutParams(-1, -2, 0, -1));
        layout.addView(infoView, createLayoutParams(-1, -2, 0, -1));
        layout.addView(button, createLayoutParams(-1, -2, 0, -1));
        layout.addView(bottomSpacer, createLayoutParams(-1, -2, 1, -1));

        setContentView(layout);
    }
}
