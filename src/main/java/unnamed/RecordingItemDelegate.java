package unnamed;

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

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.EqualizerAnimationView;
import com.zensalio.voicerecorder2.ui.views.HeartView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Binds a Record into a recording list row. Clicks, long clicks and menu taps are passed to the
 * fragment given here.
 */
public final class RecordingItemDelegate extends AdapterDelegateBase {
    public final RecordingsFragment callbacks;

    public RecordingItemDelegate(RecordingsFragment recordingsFragment) {
        callbacks = recordingsFragment;
    }

    @Override
    public final void bindViewHolder(Object item, androidx.recyclerview.widget.l holder) {
        // item must be a Record and holder a RecordingViewHolder. Anything else throws
        // ClassCastException.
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
        // Colors are resolved on every bind from the row's own context, so they follow that
        // context's theme.
        int tertiaryColor = context.getColor(GetColorUtils.resolveColorRes(R.attr.colorTertiary, context));
        int onSurfaceColor = context.getColor(GetColorUtils.resolveColorRes(R.attr.colorOnSurface, context));

        // Set favourite view
        HeartView heartView = (HeartView) b.heart;
        heartView.setState(record.favourite);

        // Set title
        int color = record.nameColorIndex;
        // Match type 2 highlights inside the displayed name. matchRange indexes into
        // toDisplayName(fileName), not the raw file name, and must fit inside it or setSpan
        // throws.
        if (record.matchType == 2) {
            // Highlight the matched part of the name
            SpannableString spannableString = new SpannableString(FilesKt.toDisplayName(record.fileName));
            spannableString.setSpan(new ForegroundColorSpan(tertiaryColor),
                    ((Number) record.matchRange.first).intValue(), ((Number) record.matchRange.second).intValue(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
        } else {
            // Set title to record name
            String title = FilesKt.toDisplayName(record.fileName);
            nameView.setText(title);
            itemRecordingView.setContentDescription(title);
        }

        int type = record.matchType;
        // Types 3 and 4 replace the subtitle with the matched text. Type 4 takes it from the tag
        // match. Type 3 takes it from the transcription match and adds a time prefix.
        if (type == 3 || type == 4) {
            String rawText;
            if (type == 4) {
                rawText = record.tagMatch.text;
            } else {
                rawText = record.transcriptionMatch.text;
            }
            String prefix = "";
            if (record.matchType == 3) {
                // The prefix is the transcription offset as mm:ss. For example, 125 s gives "02:05
                // - ". Minutes are not capped at 60, so 3725 s gives "62:05 - ".
                prefix = String.format("%02d:%02d - ", Arrays.copyOf(new Object[]{(int) record.transcriptionMatch.seconds / 60, (int) record.transcriptionMatch.seconds % 60}, 2));
            }
            // Italic time prefix, then highlight the matched part of the text
            SpannableString spannableString = new SpannableString(prefix + rawText);
            // For type 4 the prefix is empty, so this italic span covers nothing.
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // matchRange is relative to the raw text, so it is shifted by the prefix length. For
            // example, range 3..7 after the 8-character "02:05 - " becomes 11..15.
            spannableString.setSpan(new ForegroundColorSpan(tertiaryColor),
                    ((Number) record.matchRange.first).intValue() + prefix.length(), ((Number) record.matchRange.second).intValue() + prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only this branch sets visibility. The other branches leave details as the layout or
            // an earlier bind left it.
            details.setVisibility(View.VISIBLE);
            details.setText(spannableString);

        } else if (record.isCallRecording() && !record.getContactName().equals("Unknown") && record.getContactName().length() > 0) {
            // Show the contact name next to the details
            FormatUtils.setFormattedText(new Object[]{record.getSubtitle(), record.getContactName()}, 2, "%s • %s", details);
        } else {
            // Show the details only
            details.setText(record.getSubtitle());
        }

        // Set the icon color
        int _colorPrimary = GetColorUtils.resolveColor(com.bytedance.R.attr.colorPrimary, ColorUtils.themedContext(color, context));

        // The icon background is a rectangle with 3 dp corners, filled with the primary color of
        // the theme picked by nameColorIndex.
        RoundedDrawable roundedDrawable = new RoundedDrawable();
        roundedDrawable.setCornerSize(GetColorUtils.dpToPx(3.0F));
        roundedDrawable.setFillColor(ColorStateList.valueOf(_colorPrimary));
        Paint.Style style = Paint.Style.FILL;
        roundedDrawable.applyFillStyle();
        circleBox.setBackground(roundedDrawable);

        // Show/hide equalizerView instead of circleBox if recording is playing
        circleBox.setVisibility(record.playing ? View.INVISIBLE : View.VISIBLE);
        // While playing, circleBox goes INVISIBLE so it keeps its space and the row does not
        // shift. The equalizer is GONE when not playing.
        equalizerView.setVisibility(record.playing ? View.VISIBLE : View.GONE);
        if (record.playing)
            equalizerView.setColor(_colorPrimary);

        // Highlight the title while playing
        nameView.setTextColor(record.playing ? _colorPrimary : onSurfaceColor);
        ImageView hasBookmarksView = (ImageView) b.hasBookmarks;
        ArrayList bookmarks = record.bookmarks;
        // A null or empty bookmark list hides the marker but keeps its space.
        hasBookmarksView.setVisibility((bookmarks != null && bookmarks.size() > 0) ? View.VISIBLE : View.INVISIBLE);

        // duration is milliseconds held as a string. A non-numeric or empty value makes parseLong
        // throw NumberFormatException.
        long durationMillis = Long.parseLong(record.duration);
        if (durationMillis > 0) {
            // Whole minutes and seconds, truncated. For example, 125999 ms shows "02:05". Minutes
            // are not capped, so 3725000 ms shows "62:05". Zero or negative shows "-/-".
            FormatUtils.setFormattedText(new Object[]{(durationMillis / 1000) / 60,
                            (durationMillis / 1000) % 60}, 2, "%02d:%02d", time);
        } else {
            time.setText("-/-");
        }

        itemRecordingView.setActivated(record.selected);

        ImageView verticalMenu = (ImageView) b.verticalMenu;

        // Listeners are replaced on every bind, so a recycled row never acts on the record it
        // showed before.
        heartView.setListener(new HeartViewListener(5, holder1, record));
        itemRecordingView.setOnClickListener(new RecordingClickListener(holder1, record, 0));
        verticalMenu.setOnClickListener(new RecordingClickListener(holder1, record, 1));
        itemRecordingView.setOnLongClickListener(new RecordingLongClickListener(holder1, record, 0));
    }

    @Override
    public final androidx.recyclerview.widget.l createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recording_item, parent, false);
        // Each required child is looked up in turn. i keeps the id of the last lookup, so the
        // failure message names the first missing view.
        int i = R.id.circleBox;
        ImageView circleBox = (ImageView) ViewFinder.findChildViewById(i, view);
        if (circleBox != null) {
            i = R.id.details;
            TextView details = (TextView) ViewFinder.findChildViewById(i, view);
            if (details != null) {
                i = R.id.equalizer;
                EqualizerAnimationView equalizer = (EqualizerAnimationView) ViewFinder.findChildViewById(i, view);
                if (equalizer != null) {
                    i = R.id.has_bookmarks;
                    ImageView hasBookmarks = (ImageView) ViewFinder.findChildViewById(i, view);
                    if (hasBookmarks != null) {
                        i = R.id.heart;
                        HeartView heartView = (HeartView) ViewFinder.findChildViewById(i, view);
                        if (heartView != null) {
                            // The inflated root itself must be a ConstraintLayout.
                            ConstraintLayout itemRecordingView = (ConstraintLayout) view;
                            i = R.id.name;
                            TextView name = (TextView) ViewFinder.findChildViewById(i, view);
                            if (name != null) {
                                i = R.id.recording_header;
                                // recording_header and rightSide are only checked for presence.
                                // They are not handed to the binding.
                                FrameLayout recRecording = (FrameLayout) ViewFinder.findChildViewById(i, view);
                                if (recRecording != null) {
                                    i = R.id.rightSide;
                                    LinearLayout rightSide = (LinearLayout) ViewFinder.findChildViewById(i, view);
                                    if (rightSide != null) {
                                        i = com.bytedance.R.id.time;
                                        TextView time = (TextView) ViewFinder.findChildViewById(i, view);
                                        if (time != null) {
                                            i = R.id.vertical_menu;
                                            ImageView verticalMenu = (ImageView) ViewFinder.findChildViewById(i, view);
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
        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }
}
