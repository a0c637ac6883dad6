/*
 * Contract for a popup list control: showing state and dismissal, size and offsets, and the
 * adapter, title, background and selected position it exposes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {

    boolean isShowing();

    int getWidth();

    void setHeight(int value);

    void dismiss();

    CharSequence getTitle();

    Drawable getBackground();

    void setTitle(CharSequence title);

    void setHorizontalOffset(int offset);

    void setVerticalOffset(int offset);

    void setContentSize(int width, int height);

    int getSelectedPosition();

    void setAdapter(ListAdapter listAdapter);

    void setBackground(Drawable drawable);
}
