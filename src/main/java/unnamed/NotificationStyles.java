/*
 * Creates the notification style that wraps custom content views in the standard system
 * decoration.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyles {
    public static Notification.Style decoratedCustomViewStyle() {
        return new Notification.DecoratedCustomViewStyle();
    }
}
