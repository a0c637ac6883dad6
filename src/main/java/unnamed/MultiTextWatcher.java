/*
 * TextWatcher whose mode selects one of four reactions to edits, and each mode casts target to a
 * different type. Mode 0 enables a CategoryActivity save action, mode 1 writes the new name into
 * an AudioEditFragment's editor state, mode 2 toggles a SaveActivity button, and any other mode
 * updates a SearchView and filters a RecordingsModel's records. Only onTextChanged does real work;
 * the before and after callbacks at most reject null input.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.CategoryActivity;
import com.zensalio.voicerecorder2.ui.SaveActivity;
import com.google.android.material.button.MaterialButton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MultiTextWatcher implements TextWatcher {

    public final int mode;
    public final Object target;

    public MultiTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void afterChangedHook(Editable editable) {
    }

    private final void afterChangedAlt(Editable editable) {
    }

    private final void beforeChangedHook(int a, int b, int c, CharSequence text) {
    }

    private final void textChangedHook(int a, int b, int c, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // getClass on a null argument throws NullPointerException, so modes 0 and 2 reject null
        // here; other modes do nothing.
        switch (this.mode) {
            case 0:
                editable.getClass();
                break;
            case 1:
                break;
            case 2:
                editable.getClass();
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (this.mode) {
            case 0:
                text.getClass();
                break;
            case 1:
                break;
            case 2:
                text.getClass();
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0: {
                text.getClass();
                ((CategoryActivity) obj).findViewById(R.id.action_save).setEnabled(text.length() > 2);
                break;
            }
            case 1: {
                AudioEditFragment fragment = (AudioEditFragment) obj;
                String str = "";
                String newName;
                // A null text counts as an empty name.
                if (text != null && (newName = text.toString()) != null) {
                    str = newName;
                }

                EditorState current = (EditorState) fragment.getViewModel().uiState.getValue();
                String oldName;
                // Any state that is not a FormatState reads as an empty name, and such a state is
                // never replaced below.
                if (current instanceof FormatState) {
                    oldName = ((FormatState) current).name;
                } else {
                    oldName = "";
                }

                // Skipping equal names avoids pushing an identical state on every callback.
                if (!Checks.areEqual(oldName, str)) {
                    MutableState2 stateFlow = fragment.getViewModel().uiState;
                    // The state is read again instead of reusing current, and it is replaced only
                    // when it is a FormatState.
                    EditorState current2 = (EditorState) stateFlow.getValue();
                    if (current2 instanceof FormatState) {
                        FormatState updated = (FormatState) current2;

                        Object newState = FormatState.copy(updated, str, 0, 0, null, 14);

                        stateFlow.updateState(null, newState);
                    }
                }
                break;
            }
            case 2: {
                SaveActivity activity = (SaveActivity) obj;
                text.getClass();
                // Same two-character threshold as mode 0.
                boolean enable = text.length() > 2;

                SaveBinding binding = activity.binding;
                // If throwUninitialized returns, throw null still ends the branch with a
                // NullPointerException, so the button is never touched without a binding.
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((MaterialButton) binding.actionButton).setAlpha(enable ? 1.0f : 0.5f);

                SaveBinding b = activity.binding;
                if (b == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((MaterialButton) b.actionButton).setEnabled(enable);
                break;
            }
            default: {
                SearchView view = (SearchView) obj;

                // Stores p.getText() in a0 and tests that value, not the callback's text, for
                // emptiness.
                boolean isEmpty = TextUtils.isEmpty(view.a0 = view.p.getText());
                view.v(!isEmpty);

                // 8 is View.GONE and 0 is View.VISIBLE: w is shown and u hidden only when V is
                // true, O is false and the text is empty.
                int visible = 8;
                if (view.V && !view.O && isEmpty) {
                    view.u.setVisibility(8);
                    visible = 0;
                }
                view.w.setVisibility(visible);

                view.r();
                view.u();

                // W is set to the text at the end of every path, so the listener runs only when
                // the text differs from the text of the previous call.
                if (view.K != null && !TextUtils.equals(text, view.W)) {
                    QueryTextListener listener = view.K;
                    String query = text.toString();

                    ViewAdapterHolder vah = (ViewAdapterHolder) listener;
                    RecordingsFragment fragment = (RecordingsFragment) vah.delegate;

                    RecordingsModel model = fragment.model;
                    if (model == null) {
                        Checks.throwUninitialized("model");
                        throw null;
                    }

                    query.getClass();

                    MutableState2 stateFlow = model.state;
                    int len = query.length();
                    List baseRecords = model.baseRecords;
                    List<Record> results;

                    // With no saved base list an empty query has nothing to restore, so only W is
                    // updated.
                    if (len == 0) {
                        if (baseRecords == null) {
                            view.W = text.toString();
                            break;
                        }

                        // Clearing the query restores the unfiltered list
                        results = new ArrayList<>(baseRecords);
                        Iterator<Record> iterator = results.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().matchType = 1;
                        }

                        // Compare-and-set retry: the copy is rebuilt from the latest value until
                        // no other writer has changed the state in between.
                        while (true) {
                            Object value = stateFlow.getValue();
                            Object copy = RecordingsState.copyWith(
                                    (RecordingsState) value,
                                    results,
                                    ""
                            );

                            if (stateFlow.compareAndSet(value, copy)) {
                                break;
                            }
                        }

                        // Dropping the snapshot makes the next non-empty query take a fresh one;
                        // the code then falls through to the loop below, which writes the same
                        // list again with the empty query.
                        model.baseRecords = null;

                    } else {

                        // The first non-empty query snapshots the visible records, and later
                        // queries search that snapshot, so typing "ab" after "a" searches the full
                        // list rather than the results for "a".
                        if (baseRecords == null) {
                            RecordingsState current = (RecordingsState) stateFlow.getValue();
                            baseRecords = current.visibleRecords;
                        }

                        model.baseRecords = baseRecords;

                        results = RecordSearch.search(baseRecords, query);
                    }

                    while (true) {
                        Object value = stateFlow.getValue();
                        Object copy = RecordingsState.copyWith(
                                (RecordingsState) value,
                                results,
                                query
                        );

                        if (stateFlow.compareAndSet(value, copy)) {
                            break;
                        }
                    }
                }

                view.W = text.toString();
                break;
            }
        }
    }
}
