/*
 * Shows the free and used space of a directory as two labels and a bar whose filled part is
 * proportional to the used space. setPath asks StorageUtils for the available and total bytes,
 * takes used as their difference and refreshes the views if they are bound. A bind looks up the
 * views and refreshes them from the stored values.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.media.StorageUtils;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;

/**
 * Displays remaining storage size in the selected directory
 */
public class StorageInfoPreference extends Preference {
    /**
     * All are zero until setPath runs; while total is zero the bar width is left unchanged.
     */
    private long freeBytes = 0;
    private long usedBytes = 0;
    private long totalBytes = 0;
    private String path;

    private TextView remainingText;
    private TextView usageText;
    private View usedBar;
    private View fullBar;

    public StorageInfoPreference(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_storage_info);
    }

    private void updateBarWidth() {
        // Guards the division by totalBytes below.
        if (totalBytes == 0) return;
        // Posting defers the measurement until fullBar has been laid out and has a width.
        fullBar.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth = fullBar.getWidth();
                // The used share of the full width, at least 8 dp; for example, 30 of 120 bytes on
                // a 400 px bar gives 100 px, with the product formed as a long before dividing.
                int usedBarMinWidth = (int) Math.max(Utils.dpToPx(8.0F), usedBytes * parentWidth / totalBytes);
                ViewGroup.LayoutParams params = usedBar.getLayoutParams();
                params.width = usedBarMinWidth;
                usedBar.setLayoutParams(params);
            }
        });
    }

    private void updateTexts() {
        String remaining = Utils.formatSize(freeBytes);
        String used = Utils.formatSize(usedBytes);
        remainingText.setText(remaining);
        usageText.setText(used);
        updateBarWidth();
    }

    public void setPath(String dirPath) {
        path = dirPath;
        freeBytes = StorageUtils.getAvailableBytes(dirPath);
        totalBytes = StorageUtils.getTotalBytes(path);
        // For example, 64 GB total with 16 GB free gives 48 GB used.
        usedBytes = totalBytes - freeBytes;
        // The views exist only after a bind, and onBindViewHolder refreshes them at that point.
        if (usageText != null) {
            updateTexts();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        remainingText = (TextView) holder.findViewById(R.id.remainingSize);
        usageText = (TextView) holder.findViewById(R.id.usage);
        usedBar = holder.findViewById(R.id.usedStorage);
        fullBar = holder.findViewById(R.id.fullStorage);
        updateTexts();
    }

    public StorageInfoPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_storage_info);
    }
}
