/*
 * Edits the rich-text note and title attached to one recording. Both are loaded from
 * RecordRepository on create and written back on every pause, with the body stored as HTML. The
 * record's path, uuid and display name arrive as intent extras, and the path is the key for both
 * loading and saving. The formatting buttons share one click listener that acts on the current
 * selection. Selection changes reported by the RichEditText drive refreshFormatState, which shows
 * the format bar and highlights the active styles. Deleting writes an empty note and sets a flag,
 * so the save that runs in onPause does not write the note back.
 */
package com.zensalio.voicerecorder2.ui;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.RichEditText;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

import data.Notes;
import app.prefs.RecordRepository;
import app.dialogs.AlertDialogBuilder;
import app.ui.SpanEditor;

public class NoteActivity extends AppCompatActivity implements RichEditText.SelectionListener {
    private AppCompatEditText titleEditText;
    private RichEditText noteEditText;
    private Record record = null;
    /**
     * Helper that answers whether a range carries a style or span class and strips spans from a
     * range.
     */
    private SpanEditor spanEditor = new SpanEditor();
    private String recordName = "";
    /**
     * Set only by deleteNote; once true, saveNote returns without writing, so a deleted note is
     * not restored by the pause that follows finish().
     */
    private boolean deleted = false;
    /**
     * Value read from the repository in loadNote; null when nothing is stored for the record path.
     */
    private Notes.NoteInfo loadedNote;
    /**
     * One listener for all five format buttons; it switches on the clicked view's id and always
     * works on the live selection of the note field.
     */
    private View.OnClickListener formatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int start = noteEditText.getSelectionStart();
            int end = noteEditText.getSelectionEnd();
            // A bare caret has nothing to format, so the method returns before the button state is
            // refreshed.
            if (start == end)
                return;
            switch (v.getId()) {
                case R.id.bold_button:
                    toggleStyle(Typeface.BOLD, start, end);
                    break;
                case R.id.italic_button:
                    toggleStyle(Typeface.ITALIC, start, end);
                    break;
                case R.id.underline_button:
                    toggleSpan(new UnderlineSpan(), start, end);
                    break;
                case R.id.strike_button:
                    toggleSpan(new StrikethroughSpan(), start, end);
                    break;
                case R.id.font_button:
                    // The size currently in the selection is looked up, with 16 (the first entry
                    // of fontSizes) passed along, and setFontSize then advances it one step.
                    int fontSize = spanEditor.findFontSize(noteEditText.getEditableText(), start, end, 16);
                    setFontSize(fontSize, start, end);
                    break;
            }
            // Re-highlights the buttons so they match the spans just added or removed.
            refreshFormatState(start, end);
        }
    };
    /**
     * Font sizes in dp that the font button cycles through, in this order.
     */
    int[] fontSizes = {16, 20, 24, 28};

    // Switches the selection to the next size in fontSizes, wrapping around to the first.
    private void setFontSize(int fontSize, int start, int end) {
        // Finds the index of the current size and moves one step, wrapping: 24 is index 2 and
        // becomes 28; 28 is index 3, steps to 4 and wraps to 0, giving 16. A size not in the
        // table, such as 18, leaves the index at 0 and gives 20.
        int newIndex = 0;
        for (int i=0; i<fontSizes.length; i++) {
            if (fontSizes[i] == fontSize)
                newIndex = i;
        }
        newIndex = newIndex + 1;
        if (newIndex >= fontSizes.length) {
            newIndex = 0;
        }
        // Size spans already in the range are removed first so the new size is not stacked on an
        // older one.
        spanEditor.removeSpans(noteEditText.getEditableText(), start, end, AbsoluteSizeSpan.class);
        // true makes the size dp-based; EXCLUSIVE_INCLUSIVE lets text typed at the end of the
        // range take the same size.
        noteEditText.getEditableText().setSpan(new AbsoluteSizeSpan(fontSizes[newIndex], true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void deleteNote() {
        // The flag must be set before finish(), because finishing triggers onPause and saveNote
        // would otherwise write the current text back.
        deleted = true;
        RecordRepository.Companion.getInstance(this)
                .updateRecordMetadata(record.getFilePath(), "", null);
        finish();
        FirebaseAnalytics.getInstance(this).logEvent("delete_note", null);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int button) {
        deleteNote();
    }

    /**
     * The body is parsed with Html.fromHtml because saveNote stores it through Html.toHtml. The
     * title falls back to the recording name when there is no stored note or its title is null.
     */
    private void loadNote() {
        loadedNote = RecordRepository.Companion.getInstance(this).getRecordingInfo(record.getFilePath());
        if (loadedNote != null) {
            noteEditText.setText(Html.fromHtml(loadedNote.note));
        }
        if (loadedNote != null && loadedNote.title != null) {
            titleEditText.setText(loadedNote.title);
        } else {
            titleEditText.setText(recordName);
        }
    }

    /**
     * Adds a StyleSpan when spanEditor reports the style absent from the range, and otherwise asks
     * it to remove that style, so repeated clicks toggle.
     */
    private void toggleStyle(int style, int start, int end) {
        if (!spanEditor.hasStyle(noteEditText.getEditableText(), start, end, style)) {
            noteEditText.getEditableText().setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spanEditor.removeStyle(noteEditText.getEditableText(), start, end, style);
        }
    }

    /**
     * Presence and removal are checked by the span's class, so the passed instance is only used
     * when it is being added.
     */
    private void toggleSpan(Object span, int start, int end) {
        if (!spanEditor.hasSpan(noteEditText.getEditableText(), start, end, span.getClass())) {
            noteEditText.getEditableText().setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spanEditor.removeSpans(noteEditText.getEditableText(), start, end, span.getClass());
        }
    }

    /**
     * Runs from onPause, so the note is stored every time the screen leaves the foreground,
     * including when it closes.
     */
    private void saveNote() {
        if (deleted) {
            return;
        }
        Editable editable = noteEditText.getText();
        String html = Html.toHtml(editable);

        RecordRepository.Companion.getInstance(this)
                .updateRecordMetadata(record.getFilePath(), html, titleEditText.getText().toString());
        Bundle bundle = new Bundle();
        // The analytics length is the plain-text character count, not the length of the HTML.
        bundle.putInt("length", editable != null ? editable.toString().length() : 0);
        FirebaseAnalytics.getInstance(this).logEvent("save_note", bundle);
    }

    private void showDeleteDialog() {
        // Cancel just dismisses; only the positive button reaches deleteNote through
        // onDeleteConfirmed.
        AlertDialogBuilder builder = AlertDialogBuilder.createDestructive(this, R.string.delete_allert, -1);
        builder.setNegativeLabelRes(android.R.string.cancel);
        builder.setPositiveButtonText(getString(R.string.delete), (DialogInterface dialog, int which) -> onDeleteConfirmed(dialog, which));
        builder.show();
    }

    private void refreshFormatState(int start, int end) {
        // The format bar is shown only for a real range; a caret or a negative end hides it,
        // though the button highlights are still recomputed.
        boolean hasSelection = end > 0 && start >= 0 && end != start;
        findViewById(R.id.actionContainer).setVisibility(hasSelection ? View.VISIBLE : View.GONE);
        boolean isBold = spanEditor.hasStyle(noteEditText.getEditableText(), start, end, Typeface.BOLD);
        boolean isItalic = spanEditor.hasStyle(noteEditText.getEditableText(), start, end, Typeface.ITALIC);
        boolean isUnderline = spanEditor.hasSpan(noteEditText.getEditableText(), start, end, UnderlineSpan.class);
        boolean isStrikthrough = spanEditor.hasSpan(noteEditText.getEditableText(), start, end, StrikethroughSpan.class);
        setButtonActive((TextView) findViewById(R.id.bold_button), isBold);
        setButtonActive((TextView) findViewById(R.id.italic_button), isItalic);
        setButtonActive((TextView) findViewById(R.id.underline_button), isUnderline);
        setButtonActive((TextView) findViewById(R.id.strike_button), isStrikthrough);
    }

    private void setButtonActive(TextView button, boolean active) {
        // Active buttons get the orange background and text; inactive ones go back to transparent
        // and the theme's colorOnBackground.
        button.setBackgroundResource(active ? R.color.circleOrangeAlphaColor : android.R.color.transparent);
        button.setTextColor(ContextCompat.getColor(this, active ? R.color.circleOrangeColor : Utils.getThemeResourceId(this, R.attr.colorOnBackground)));
    }

    /**
     * Selection callback from RichEditText, registered in onCreate, keeps the format bar in step
     * with the cursor.
     */
    @Override
    public void onRangeChanged(int selStart, int selEnd) {
        refreshFormatState(selStart, selEnd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.applyDialogTheme(this, false);
        setContentView(R.layout.activity_note);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        // The Record built from these extras supplies the path that loadNote, saveNote and
        // deleteNote all use as the repository key.
        String recordPath = getIntent().getExtras().getString("_RECORD_PATH");
        String recordUuid = getIntent().getExtras().getString("_RECORD_UUID");
        recordName = getIntent().getExtras().getString("_RECORD_NAME");
        record = new Record(recordPath, recordUuid);

        titleEditText = (AppCompatEditText) findViewById(R.id.title);
        noteEditText = (RichEditText) findViewById(R.id.note);
        noteEditText.setSelectionListener(this);

        findViewById(R.id.font_button).setOnClickListener(formatClickListener);
        findViewById(R.id.bold_button).setOnClickListener(formatClickListener);
        findViewById(R.id.italic_button).setOnClickListener(formatClickListener);
        findViewById(R.id.underline_button).setOnClickListener(formatClickListener);
        findViewById(R.id.strike_button).setOnClickListener(formatClickListener);
        // Must follow the view lookups because it writes into both edit fields.
        loadNote();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.note_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up acts as back; the resulting pause saves the note.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.delete:
                showDeleteDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveNote();
    }
}
