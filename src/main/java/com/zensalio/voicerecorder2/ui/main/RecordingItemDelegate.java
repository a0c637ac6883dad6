/*
 * Binds Record objects to rows of a RecyclerView list of recordings, and inflates those rows.
 * createViewHolder inflates the row layout, checks that each required child view exists, and
 * bundles the views into an ItemRecordingBinding. A RecordingViewHolder holds that binding
 * together with the fragment that receives callbacks. bindViewHolder then reads a record's name,
 * match range, colour, playing, selected, favourite and bookmark state and its duration, and
 * writes each of them into the binding. Every visual property is set on each bind, so a recycled
 * row never keeps values from the record it showed before.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.EqualizerAnimationView;
import com.zensalio.voicerecorder2.ui.views.HeartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import ui.FileUtils;

public final class RecordingItemDelegate extends AdapterDelegateBase {
    /**
     * This fragment is handed to every view holder this delegate creates.
     */
    public final RecordingsFragment callbacks;

    public RecordingItemDelegate(RecordingsFragment recordingsFragment) {
        callbacks = recordingsFragment;
    }

    @Override
    public final void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        // The adapter must pass a Record and a holder made by createViewHolder; any other type
        // fails here with ClassCastException.
        Record record = (Record) item;
        RecordingViewHolder holder1 = (RecordingViewHolder) holder;
        ItemRecordingBinding b = holder1.binding;
        ConstraintLayout itemRecordingView = (ConstraintLayout) b.root;
        TextView time = (TextView) b.time;
        EqualizerAnimationView equalizerView = (EqualizerAnimationView) b.equalizer;
        ImageView circleBox = (ImageView) b.circleBox;
        TextView nameView = (TextView) b.name;
        TextView details = (TextView) b.details;
        Context context = itemRecordingView.getContext();
        // Both colours fall back to 0 when the theme lacks the attribute. The highlight colour is
        // the theme's colorSecondary.
        int tertiaryColor = MaterialColors.getColor(context, com.google.android.material.R.attr.colorSecondary, 0);
        int onSurfaceColor = MaterialColors.getColor(context, com.google.android.material.R.attr.colorOnSurface, 0);

        // Set favourite view
        HeartView heartView = (HeartView) b.heart;
        heartView.setState(record.isFavourite());

        // Set title
        int color = record.color;
        // Match type 2 colours the characters from matchRange's first index (inclusive) to its
        // second (exclusive), so both indices must lie within the display name or setSpan throws.
        // For the display name "Meeting" and a range of 0 to 4, "Meet" is coloured.
        if (record.matchType == 2) {
            // Highlight the matched part of the name
            SpannableString spannableString = new SpannableString(FileUtils.getDisplayName(record.getFileName()));
            spannableString.setSpan(new ForegroundColorSpan(tertiaryColor),
                    record.matchRange.getFirst(), record.matchRange.getSecond(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
            // The content description gets the plain text, so accessibility services read the name
            // without the span.
            itemRecordingView.setContentDescription(spannableString.toString());
        } else {
            // Set title to record name
            String title = FileUtils.getDisplayName(record.getFileName());
            nameView.setText(title);
            itemRecordingView.setContentDescription(title);
        }

        // Tag, transcription and contact matches (match types 3 and 4, call recordings) have no
        // data in this build; the details line shows the subtitle.
        details.setText(record.getSubtitle());

        // Set the icon color
        int _colorPrimary = color != -1 ? color : MaterialColors.getColor(context, com.google.android.material.R.attr.colorPrimary, 0);

        // The icon background is a rectangle with 3 dp corners, filled with the colour of the
        // record's category, or the theme's primary colour.
        MaterialShapeDrawable roundedDrawable = new MaterialShapeDrawable(ShapeAppearanceModel.builder()
                .setAllCornerSizes(3.0F * context.getResources().getDisplayMetrics().density).build());
        // The corner size above is converted from dp to pixels, for example 6 px on a screen with
        // density 2.0.
        roundedDrawable.setFillColor(ColorStateList.valueOf(_colorPrimary));
        roundedDrawable.setPaintStyle(Paint.Style.FILL);
        circleBox.setBackground(roundedDrawable);

        // Show/hide equalizerView instead of circleBox if recording is playing
        circleBox.setVisibility(record.playing ? View.INVISIBLE : View.VISIBLE);
        equalizerView.setVisibility(record.playing ? View.VISIBLE : View.GONE);
        if (record.playing)
            equalizerView.setColor(_colorPrimary);

        // Highlight the title while playing
        nameView.setTextColor(record.playing ? _colorPrimary : onSurfaceColor);
        ImageView hasBookmarksView = (ImageView) b.hasBookmarks;
        ArrayList bookmarks = record.bookmarks;
        // INVISIBLE rather than GONE keeps rows with and without bookmarks laid out alike; a null
        // list counts as no bookmarks.
        hasBookmarksView.setVisibility((bookmarks != null && bookmarks.size() > 0) ? View.VISIBLE : View.INVISIBLE);

        // The duration string must parse as a long, or NumberFormatException is thrown. 125000
        // gives 125 seconds, shown as "02:05". Minutes are not folded into hours, so 6000000 shows
        // as "100:00", and zero or a negative value shows "-/-".
        long durationMillis = Long.parseLong(record.getDuration());
        if (durationMillis > 0) {
            time.setText(String.format(Locale.getDefault(), "%02d:%02d", (durationMillis / 1000) / 60,
                    (durationMillis / 1000) % 60));
        } else {
            time.setText("-/-");
        }

        // The activated state follows the record's selection and is set on every bind because rows
        // are recycled.
        itemRecordingView.setActivated(record.selected);

        ImageView verticalMenu = (ImageView) b.verticalMenu;

        // New listeners are made on every bind, so each one captures the record now shown and
        // replaces those left from the row's earlier record. The row tap and the menu tap share
        // one listener class, told apart by the last argument, 0 or 1.
        heartView.setListener(new HeartViewListener(5, holder1, record));
        itemRecordingView.setOnClickListener(new RecordingClickListener(holder1, record, 0));
        verticalMenu.setOnClickListener(new RecordingClickListener(holder1, record, 1));
        itemRecordingView.setOnLongClickListener(new RecordingLongClickListener(holder1, record, 0));
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The row is inflated without being attached, because RecyclerView adds it itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recording_item, parent, false);
        // i always holds the ID last looked up, so when a lookup returns null the exception below
        // names that first missing view.
        int i = R.id.circleBox;
        ImageView circleBox = (ImageView) view.findViewById(i);
        if (circleBox != null) {
            i = R.id.details;
            TextView details = (TextView) view.findViewById(i);
            if (details != null) {
                i = R.id.equalizer;
                EqualizerAnimationView equalizer = (EqualizerAnimationView) view.findViewById(i);
                if (equalizer != null) {
                    i = R.id.has_bookmarks;
                    ImageView hasBookmarks = (ImageView) view.findViewById(i);
                    if (hasBookmarks != null) {
                        i = R.id.heart;
                        HeartView heartView = (HeartView) view.findViewById(i);
                        if (heartView != null) {
                            // The inflated root is the row itself and must be a ConstraintLayout.
                            ConstraintLayout itemRecordingView = (ConstraintLayout) view;
                            i = R.id.name;
                            TextView name = (TextView) view.findViewById(i);
                            if (name != null) {
                                i = R.id.recording_header;
                                FrameLayout recRecording = (FrameLayout) view.findViewById(i);
                                if (recRecording != null) {
                                    i = R.id.rightSide;
                                    LinearLayout rightSide = (LinearLayout) view.findViewById(i);
                                    if (rightSide != null) {
                                        i = R.id.time;
                                        TextView time = (TextView) view.findViewById(i);
                                        if (time != null) {
                                            i = R.id.vertical_menu;
                                            ImageView verticalMenu = (ImageView) view.findViewById(i);
                                            if (verticalMenu != null) {
                                                return new RecordingViewHolder(new ItemRecordingBinding(itemRecordingView, circleBox, details, equalizer, hasBookmarks, heartView, name, time, verticalMenu, 5), callbacks);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a required child is absent. For example, a layout with no
        // R.id.time view fails with a message naming that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
