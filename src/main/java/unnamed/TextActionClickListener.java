/*
 * Menu click listener with two behaviours selected by kind. Kind 0 passes the MenuEntry value to
 * the MenuHandler's onClick. Any other kind wraps the TextClassification's intent in a
 * PendingIntent for the Context and hands it to LyricsLookupUtils.send. Both branches report the
 * click as handled.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.view.MenuItem;
import android.view.textclassifier.TextClassification;

public final class TextActionClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final Object payload;
    public final Object item;

    public TextActionClickListener(int kind, Object payload, Object item) {
        this.kind = kind;
        this.payload = payload;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.kind;
        Object obj = this.item;
        Object obj2 = this.payload;
        switch (i) {
            case 0:
                MenuHandler handler = (MenuHandler) obj2;
                MenuEntry entry = (MenuEntry) obj;
                handler.onClick.invoke(entry.value);
                return true;
            default:
                Context context = (Context) obj2;
                TextClassification classification = (TextClassification) obj;
                String text = classification.getText();
                // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
                PendingIntent intent = PendingIntent.getActivity(context, text != null ? text.hashCode() : 0, classification.getIntent(), 201326592);
                LyricsLookupUtils.send(intent);
                return true;
        }
    }
}
