/*
 * Wraps an input connection tied to a TextView so that surrounding-text deletions go through
 * DeleteSupport first, acting on the view's editable text. A deletion falls through to the wrapped
 * connection only when DeleteSupport reports it did not handle it. The constructor also lets
 * EmojiManager adjust the EditorInfo when EmojiManager is configured.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final DeleteSupport deleteHelper;
    public final TextView textView;

    public EmojiInputConnection(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        super(inputConnection, false);
        this.deleteHelper = new DeleteSupport(20);
        this.textView = textView;
        if (EmojiManager.isConfigured()) {
            EmojiManager.get().updateEditorInfo(editorInfo);
        }
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        Editable editableText = this.textView.getEditableText();
        // The final argument tells DeleteSupport that the counts are UTF-16 chars here and code
        // points in the method below. Because of short-circuiting, the wrapped connection is
        // called only when the helper returns false.
        return DeleteSupport.handleDelete(this, editableText, i, i2, false) || super.deleteSurroundingText(i, i2);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        Editable editableText = this.textView.getEditableText();
        return DeleteSupport.handleDelete(this, editableText, i, i2, true) || super.deleteSurroundingTextInCodePoints(i, i2);
    }
}
