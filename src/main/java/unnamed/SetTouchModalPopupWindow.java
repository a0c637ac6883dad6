/*
 * Popup menu window that forwards item click and hover events to an optional listener. The popup
 * views it creates report hover events back to this window. When the class loads, it uses
 * reflection to look up PopupWindow's setTouchModal method, but only on API level 28 and below.
 * The cached Method is null on newer levels or when the lookup fails.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class SetTouchModalPopupWindow extends DropDownPopup implements MenuItemHoverCallback {
    public ConsentContext listener;
    /**
     * May be null, so any caller must check before invoking it.
     */
    public static final Method setTouchModalMethod;

    static {
        Method declaredMethod = null;
        try {
            // Only looked up on API 28 and below.
            if (Build.VERSION.SDK_INT <= 28) {
                declaredMethod = PopupWindow.class.getDeclaredMethod("setTouchModal", new Class[]{Boolean.TYPE});
            }
        } catch (NoSuchMethodException e) {
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
        setTouchModalMethod = declaredMethod;
    }

    @Override
    public final void onItemClick(MenuModel menu, MenuItem item) {
        // With no listener set, clicks are silently dropped.
        if (this.listener != null) {
            this.listener.onItemClick(menu, item);
        }

    }

    @Override
    public final void onItemHover(MenuModel menu, MenuEntry item) {
        // With no listener set, hover events are silently dropped.
        if (this.listener != null) {
            this.listener.onItemHover(menu, item);
        }

    }

    @Override
    public final PopupListView createPopup(Context context, boolean hoverListener) {
        MenuListView menuPopup = new MenuListView(context, hoverListener);
        // Registering this window as the hover listener sends the view's hover events through
        // onItemHover to the listener.
        menuPopup.setHoverListener(this);
        return menuPopup;
    }

    public SetTouchModalPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

}
