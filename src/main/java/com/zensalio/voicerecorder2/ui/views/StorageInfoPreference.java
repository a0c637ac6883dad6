/*
 * Shows a preference row with the recording data rate, free space, an estimate of remaining
 * recording hours, used space and a bar sized to the used fraction. setPath reads free and total
 * bytes for a path, refreshFreeSpace replaces only the free figure, and setDataRate replaces the
 * rate. Each of these setters redraws only after onBindView has found the views; otherwise the
 * values wait for the next bind. Every text refresh ends by resizing the usage bar.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.storage.StorageUtils;
import com.zensalio.voicerecorder2.util.AppUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class StorageInfoPreference extends Preference {
    private TextView dataRateText, remainingSizeText, remainingDurationText, usageText;
    private String path;
    private float dataRate;
    private long freeBytes, totalBytes, usedBytes;
    private View fullStorageBar, usedStorageBar;

    public StorageInfoPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_storage_info);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        dataRateText = (TextView) view.findViewById(R.id.dataRate);
        remainingSizeText = (TextView) view.findViewById(R.id.remainingSize);
        remainingDurationText = (TextView) view.findViewById(R.id.remainingDuration);
        usageText = (TextView) view.findViewById(R.id.usage);
        usedStorageBar = view.findViewById(R.id.usedStorage);
        fullStorageBar = view.findViewById(R.id.fullStorage);
        updateTexts();
    }

    private void updateUsedBar() {
        // With no total size known, the bar is left unchanged, which avoids dividing by zero.
        if (totalBytes == 0) return;
        // Posted so fullStorageBar has been laid out and getWidth returns its real width.
        fullStorageBar.post(new Runnable() {
            @Override
            public void run() {
                int maxWidth = fullStorageBar.getWidth();
                // The width is proportional but never below 8 dp; for example, 30 GB used of 120
                // GB on a 400 px bar gives 100 px.
                int positionRelative = (int) Math.max(AppUtils.dpToPx(8), (usedBytes * maxWidth / totalBytes));
                ViewGroup.LayoutParams params = usedStorageBar.getLayoutParams();
                params.width = positionRelative;
                usedStorageBar.setLayoutParams(params);
            }
        });

    }

    private void updateTexts() {
        String dataRateStr = "";
        // Below 1000 the rate is shown as whole KB/min; otherwise it is divided by 1000 with up to
        // two decimals, so 1500 shows as "1.5 MB/min".
        if (dataRate < 1000) {
            dataRateStr = String.format(Locale.getDefault(), "%d KB/min", (int) dataRate);
        } else {
            DecimalFormat df = new DecimalFormat("###.##");
            String num = df.format(dataRate / 1000);
            dataRateStr = String.format(Locale.getDefault(), "%s MB/min", num);
        }
        String remainingSizeStr = "Free: " + StorageUtils.formatSize(freeBytes);
        String usedSizeStr = StorageUtils.formatSize(usedBytes);
        // The float division means a zero data rate yields Infinity, or NaN when free space is
        // also zero, instead of throwing.
        float durationHours = (float) (freeBytes / dataRate / 60);
        dataRateText.setText(dataRateStr);
        remainingSizeText.setText(remainingSizeStr);
        remainingDurationText.setText(String.format("~ %s hours", new DecimalFormat("###.##").format(durationHours), " hours"));
        usageText.setText(String.format("Used: %s", usedSizeStr));
        updateUsedBar();
    }

    public void setDataRate(float dataRate) {
        this.dataRate = dataRate;
        if (dataRateText != null) {
            updateTexts();
        }
    }

    public StorageInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_storage_info);
    }

    public void refreshFreeSpace(long freeSpace) {
        freeBytes = freeSpace;
        // The used figure is derived from the total captured by the last setPath call.
        usedBytes = totalBytes - freeBytes;
        if (usageText != null) {
            updateTexts();
        }
    }

    public void setPath(String path) {
        this.path = path;
        // Free and total sizes are read once here; later free-space changes come only through
        // refreshFreeSpace.
        freeBytes = StorageUtils.getFreeSpace(this.path);
        totalBytes = StorageUtils.getTotalSpace(this.path);
        usedBytes = totalBytes - freeBytes;
        if (usageText != null) {
            updateTexts();
        }
    }
}
