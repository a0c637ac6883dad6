/*
 * Zero-argument action chosen by type: 0 sets the bar icon appearance of a view's activity window,
 * 1 runs a callback, 2 emits Unit to a host's event sink, 3 closes a Closer, and any other type
 * passes the inverted flag to a function. Types 1 to 3 act only when enabled is true, and the two
 * constructors differ only in parameter order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class DeferredCallable implements Action2 {
	public final int type;
	public final boolean enabled;
	public final Object target;

	public DeferredCallable(Object obj, boolean z, int i) {
		this.type = i;
		this.target = obj;
		this.enabled = z;
	}

	@Override
	public final Object invoke() {
		int i = this.type;
		Unit unit = Unit.INSTANCE;
		boolean z = this.enabled;
		Object obj2 = this.target;
		WindowInsetsControllerImpl controller;
		switch (i) {
			case 0:
				View view = (View) obj2;
				Context context = view.getContext();
				Activity activity;
				// A view whose context is not directly an Activity is left untouched.
				if (context instanceof Activity) {
					activity = (Activity) context;
				} else {
					activity = null;
				}
				if (activity != null) {
					Window window = activity.getWindow();
					if (window != null) {
						MultiRoleHelper helper = new MultiRoleHelper(view);
						int apiVersion = Build.VERSION.SDK_INT;
						// The controller class depends on SDK level: 35 and up, 30 to 34, 26 to
						// 29, and below 26 each get their own implementation.
						if (apiVersion >= 35) {
							controller = new Api30WindowInsetsController(window, helper);
						} else if (apiVersion >= 30) {
							controller = new Api26WindowInsetsController(window, helper);
						} else if (apiVersion >= 26) {
							controller = new Api23WindowInsetsController(window, helper);
						} else {
							controller = new BaseWindowInsetsController(window, helper);
						}
						// Light bars are requested when enabled is false, e.g. enabled true calls
						// setLightStatusBars(false) and setLightNavigationBars(false).
						boolean darkIcons = !z;
						controller.setLightStatusBars(darkIcons);
						controller.setLightNavigationBars(darkIcons);
					}
				}
				return unit;
			case 1:
				Action2 callback = (Action2) obj2;
				if (z) {
					callback.invoke();
				}
				return unit;
			case 2:
				EventHost host = (EventHost) obj2;
				if (z) {
					EventSink sink = host.getEventSink();
					if (sink != null) {
						((MutableEventFlow) sink).emit(unit);
					}
				}
				return unit;
			case 3:
				Closer closer = (Closer) obj2;
				if (z) {
					Closer.close(closer);
				}
				return unit;
			default:
				Function function = (Function) obj2;
				boolean inverted = !z;
				function.invoke(inverted);
				return unit;
		}
	}

	public DeferredCallable(boolean z, Object obj, int i) {
		this.type = i;
		this.enabled = z;
		this.target = obj;
	}
}
