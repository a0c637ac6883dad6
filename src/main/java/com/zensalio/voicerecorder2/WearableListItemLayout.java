/*
 * A Wear list row that resolves two colors from resources when it is built, then keeps its circle
 * image and time label once inflation finishes, and receives the list's center-proximity
 * callbacks.
 */
package com.zensalio.voicerecorder2;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WearableListItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    private ImageView circleView;
    private TextView timeText;
    private final float dimmedAlpha = 0.4f;
    private final int grayColor, blueColor;

    public WearableListItemLayout(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grayColor = getResources().getColor(R.color.wl_gray);
        blueColor = getResources().getColor(R.color.wl_blue);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only after inflation completes, so both fields stay null until this runs.
        circleView = (ImageView) findViewById(R.id.circle);
        timeText = (TextView) findViewById(R.id.time_text);
    }

    @Override
    public void onCenterPosition(boolean animate) {
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
    }
}
