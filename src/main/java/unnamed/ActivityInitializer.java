/*
 * Builds one of five activity helpers, with the kind given at construction choosing which. Kind 0
 * reports the activity fully drawn. Kind 1 returns a deferred component. Kind 2 registers a new
 * navigation handler with the activity's navigation dispatcher. Kind 3 builds a view model factory
 * from the application, the activity and the intent extras. Any other kind returns a back-press
 * dispatcher.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class ActivityInitializer implements Action2 {
    public final int kind;
    public final HostActivity activity;

    public ActivityInitializer(HostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.activity.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1:
                return HostActivity.createDeferredComponent(this.activity);
            case 2: {
                NavigationHandler callback = new NavigationHandler();
                this.activity.getNavigationEventDispatcher().addHandler(callback);
                return callback;
            }
            case 3: {
                HostActivity context = this.activity;
                // When the activity has no intent, null is passed as the extras bundle.
                return new StateViewModelFactory(context.getApplication(), context, context.getIntent() != null ? context.getIntent().getExtras() : null);
            }
            default: {
                HostActivity activity = this.activity;
                BackPressDispatcher holder = new BackPressDispatcher(new ActivityTask(activity, 0));
                // Below API 33 the holder is returned with no observer attached. From API 33 on,
                // the observer registration runs only on the main looper. A call from any other
                // thread posts a DispatchRunnable to the main looper instead of adding the
                // observer directly.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(18, activity, holder));
                    } else {
                        activity.getLifecycle().addObserver(new BackInvokerObserver(0, holder, activity));
                    }
                }
                return holder;
            }
        }
    }
}
