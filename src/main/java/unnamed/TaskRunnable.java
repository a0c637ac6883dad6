/*
 * Bundles many small deferred jobs into one Runnable. The kind set at construction picks the
 * branch of run() and the type the payload is cast to, so a mismatched pair throws
 * ClassCastException. The jobs include running and releasing a resource, detaching a view,
 * applying batched keyboard commands, and flushing marked values to an event sink. Others post
 * frame callbacks and report WebView start-up. The rest are ads SDK tasks: scheduling a runner,
 * attaching a spacer view, and registering app-op and network watchers. Kind 16, and any kind with
 * no case, calls a() on an ads runner payload.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.webkit.WebViewCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.tiktok.appevents.DeeplinkCallbackWrapper;
import com.tiktok.appevents.TTAppEventLogger;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {
    /**
     * Stored untyped; each branch of run() casts it to the type its kind expects.
     */
    public final Object payload;
    public final int kind;

    public TaskRunnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final Releasable2 releasable2 = (Releasable2) this.payload;
                // The finally block releases the resource even when execute throws; the exception
                // still propagates.
                try {
                    releasable2.execute();
                } finally {
                    releasable2.release();
                }
                break;
            }
            case 1: {
                final ViewParent parent = ((ViewHolderRef) this.payload).view.getParent();
                // A view with no parent, or whose parent is not a ViewGroup, is left alone.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(((ViewHolderRef) this.payload).view);
                    break;
                }
                break;
            }
            case 2: {
                TTAppEventLogger.g((DeeplinkCallbackWrapper) this.payload);
                break;
            }
            case 3: {
                ((Runnable) this.payload).run();
                break;
            }
            case 4: {
                ((TextInputLayout) this.payload).e.requestLayout();
                break;
            }
            case 5: {
                final InputFocusRequest inputFocusRequest = (InputFocusRequest) this.payload;
                final InputMethodBinding binding = inputFocusRequest.binding;
                inputFocusRequest.pendingCallback = null;
                final InputFocusState commands = inputFocusRequest.focusState;
                final View hostView = inputFocusRequest.view;
                // When another text editor in the window holds focus instead of the host view, the
                // queued commands are discarded without being applied.
                if (!hostView.isFocused()) {
                    View focused = hostView.getRootView().findFocus();
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.clear();
                        return;
                    }
                }
                Boolean shouldShow = null;
                Boolean startInput = null;
                final Object[] items = commands.items;
                // Folds the queue in order, so later commands override earlier ones. Ordinal 0
                // sets both flags TRUE and ordinal 1 sets both FALSE. Ordinals 2 and 3 change only
                // shouldShow, and they are ignored once a stop has been seen. For example, [1,
                // ShowKeyboard] ends with show=false and start=false, so the keyboard is hidden
                // and input is restarted.
                for (int i = 0, count = commands.size; i < count; ++i) {
                    final FocusAction action = (FocusAction) items[i];
                    final int ordinal = action.ordinal();
                    if (ordinal == 0) {
                        shouldShow = Boolean.TRUE;
                        startInput = Boolean.TRUE;
                    } else if (ordinal == 1) {
                        shouldShow = Boolean.FALSE;
                        startInput = Boolean.FALSE;
                    } else if (ordinal == 2 || ordinal == 3) {
                        if (!Checks.isEqual(startInput, Boolean.FALSE)) {
                            shouldShow = action == FocusAction.ShowKeyboard;
                        }
                    } else {
                        // An unknown ordinal returns here without clearing the queue or touching
                        // the keyboard.
                        ErrorReporter.unexpectedBranch();
                        return;
                    }
                }
                commands.clear();
                // Input is restarted before showing when starting, but after hiding when stopping,
                // as the two checks around the show/hide call arrange.
                if (Checks.isEqual(startInput, Boolean.TRUE)) {
                    ((InputMethodManager) ((LazyValue) binding.imeManager).getValue()).restartInput((View) binding.hostView);
                }
                if (shouldShow != null) {
                    if (shouldShow) {
                        ((SoftKeyboardController) ((SoftKeyboardHolder) binding.keyboard).controller).show();
                    } else {
                        ((SoftKeyboardController) ((SoftKeyboardHolder) binding.keyboard).controller).hide();
                    }
                }
                if (Checks.isEqual(startInput, Boolean.FALSE)) {
                    ((InputMethodManager) ((LazyValue) binding.imeManager).getValue()).restartInput((View) binding.hostView);
                }
                break;
            }
            case 6: {
                final SafeCallbackHolder safeCallbackHolder = (SafeCallbackHolder) this.payload;
                String value = null;
                boolean marked;
                // Reading the mark and clearing it happen under one lock, so the value is written
                // at most once per mark. A marked "abc" gives writeString(key, "abc"), and a
                // second run finds no mark and writes nothing. The sink write itself happens
                // outside the lock.
                synchronized ((AtomicMarkableReference<String>) safeCallbackHolder.pendingValue) {
                    marked = ((AtomicMarkableReference) safeCallbackHolder.pendingValue).isMarked();
                    if (marked) {
                        final String current = ((AtomicMarkableReference<String>) safeCallbackHolder.pendingValue).getReference();
                        value = current;
                        ((AtomicMarkableReference<String>) safeCallbackHolder.pendingValue).set(current, false);
                    }
                }
                if (marked) {
                    ((EventSink) safeCallbackHolder.sink).writeString((String) safeCallbackHolder.key, value);
                    break;
                }
                break;
            }
            case 7: {
                final CallbackState callbackState = (CallbackState) this.payload;
                ((AtomicReference) callbackState.pending).set(null);
                Map<Object, Object> map = null;
                synchronized (callbackState) {
                    if (((AtomicMarkableReference) callbackState.mapRef).isMarked()) {
                        final MapHolder mapHolder = (MapHolder) ((AtomicMarkableReference<Object>) callbackState.mapRef).getReference();
                        synchronized (mapHolder) {
                            // Copied under the map holder's own lock and wrapped as unmodifiable,
                            // so the sink receives a snapshot that later edits of the entries
                            // cannot change.
                            map = Collections.unmodifiableMap(new HashMap<Object, Object>(mapHolder.entries));
                        }
                        ((AtomicMarkableReference) callbackState.mapRef).set(((AtomicMarkableReference<Object>) callbackState.mapRef).getReference(), false);
                    }
                }
                if (map != null) {
                    final SafeCallbackHolder owner = (SafeCallbackHolder) callbackState.holder;
                    ((EventSink) owner.sink).writeMap((String) owner.key, map, callbackState.flag);
                    break;
                }
                break;
            }
            case 8: {
                final FrameCallback frameCallback = (FrameCallback) this.payload;
                // Hands the frame callback itself to its choreographer's postVsyncCallback.
                frameCallback.choreographer.postVsyncCallback(frameCallback);
                break;
            }
            case 9: {
                final WebViewCompat.WebViewStartUpCallback callback = (WebViewCompat.WebViewStartUpCallback) this.payload;
                Uri uri = WebViewCompat.a;
                // Reports success to the callback straight away, with a StartUpResult built from
                // 6.
                callback.onSuccess(new StartUpResult(6));
                break;
            }
            case 10: {
                final SnackbarQueue snackbarQueue = (SnackbarQueue) this.payload;
                ((TaskExecutor) snackbarQueue.executor).post(new DelayedLayoutTask(snackbarQueue, 6));
                break;
            }
            case 11: {
                final ads_mobile_sdk.ju2 request = (ads_mobile_sdk.ju2) this.payload;
                // With a positive e the runner is scheduled through runner.e with e as the delay,
                // wrapped in a kind-16 TaskRunnable that falls to the default branch and calls
                // runner.a(). A zero or negative e calls a() at once.
                final ads_mobile_sdk.rw3 runner = (ads_mobile_sdk.rw3) request.a.get();
                final long e = request.e;
                if (e > 0L) {
                    runner.e.a(new TaskRunnable(runner, 16), e);
                    break;
                }
                runner.a();
                break;
            }
            case 12: {
                final ads_mobile_sdk.p32 adViewHolder = (ads_mobile_sdk.p32) this.payload;
                synchronized (adViewHolder) {
                    // Runs only while the flag d is unset and b is non-null. The spacer view is
                    // created once with MATCH_PARENT width and zero height (-1, 0). It is added to
                    // b only when its current parent is not already b, so repeated runs do not add
                    // it twice.
                    if (!adViewHolder.d.get() && adViewHolder.b != null) {
                        final Context context = adViewHolder.b.getContext();
                        if (context != null) {
                            if (adViewHolder.e == null) {
                                (adViewHolder.e = new View(context)).setLayoutParams(
                                        new FrameLayout.LayoutParams(-1, 0));
                            }
                            if (!Checks.isEqual(adViewHolder.b, (adViewHolder.e != null) ? adViewHolder.e.getParent() : null)) {
                                if (adViewHolder.b != null) {
                                    adViewHolder.b.addView(adViewHolder.e);
                                }
                            }
                        }
                    }
                    // This break leaves the whole switch from inside the synchronized block, which
                    // releases the lock.
                    break;
                }
            }
            case 13: {
                ((HttpURLConnection) this.payload).disconnect();
                break;
            }
            case 14: {
                final ads_mobile_sdk.qy3 opsWatcher = (ads_mobile_sdk.qy3) this.payload;
                final ads_mobile_sdk.py3 listener = new ads_mobile_sdk.py3(opsWatcher);
                try {
                    // A null service makes getClass() throw NullPointerException; that and any
                    // failure to start watching is caught and ignored, so the watcher is simply
                    // not registered.
                    final Object systemService = opsWatcher.b.getSystemService("appops");
                    systemService.getClass();
                    ((AppOpsManager) systemService).startWatchingActive(ads_mobile_sdk.qy3.h, opsWatcher.c, listener);
                } catch (final Throwable t) {
                }
                break;
            }
            case 15: {
                final ads_mobile_sdk.ra2 networkWatcher = (ads_mobile_sdk.ra2) this.payload;
                // Wraps the watcher in a kind-2 NetworkCallbackAdapter, which is the object
                // registered below.
                final NetworkCallbackAdapter networkCallbackAdapter = new NetworkCallbackAdapter(networkWatcher, 2);
                try {
                    final Object systemService2 = networkWatcher.a.getSystemService("connectivity");
                    systemService2.getClass();
                    ((ConnectivityManager) systemService2).registerDefaultNetworkCallback(networkCallbackAdapter);
                } catch (final Throwable t2) {
                }
                break;
            }
            default: {
                ((ads_mobile_sdk.rw3) this.payload).a();
                break;
            }
        }
    }
}
