package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * One collector serves several flows; kind picks the branch, and each branch casts obj to the type
 * that flow emits.
 */
public final class MainActivityCollector implements tg2 {
    public final int kind;
    public final MainActivity activity;

    @Override // unnamed.tg2
    public final Object emit(Object obj, l51 continuation) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                ((Boolean) obj).getClass();
                RecordingSession recordingSession = mainActivity.drawerNavigationManager;
                if (recordingSession == null) {
                    Checks.L("drawerNavigationManager");
                    throw null;
                }
                gq3 scope = AnimationSpecs.D(mainActivity);
                pv1 pending = (pv1) recordingSession.pendingAction;
                // Nothing is launched when no action is pending.
                if (pending != null) {
                    ArrayFactory.v(scope, null, null, new SuspendBlockLambda(pending, null, 29), 3);
                }
                return bi7.a;
            case 1:
                ListPageState switchState = (ListPageState) obj;
                // NOT_INITIALIZED is never forwarded, so the back handler only switches between
                // real states.
                if (switchState != ListPageState.NOT_INITIALIZED) {
                    mainActivity.getDrawerBackHandler().switchState(switchState);
                }
                return bi7.a;
            case 2:
                List list = (List) obj;
                boolean hasFolders = !mainActivity.getViewModel().getFolders().isEmpty();
                DrawerBackHandler drawerBackHandler = mainActivity.getDrawerBackHandler();
                int size = list.size();
                // Size 0 ends action mode, 1 shows rename, 2 or more shows merge; move is shown
                // only when folders exist.
                boolean hasSelection = size > 0;
                boolean singleSelected = size == 1;
                boolean multipleSelected = size >= 2;
                if (hasSelection) {
                    // Action mode starts once; later emissions reuse it and only refresh the title
                    // and menu items.
                    if (drawerBackHandler.actionMode == null && 0 == 0) {
                        drawerBackHandler.actionMode = drawerBackHandler.activity.startActionMode(drawerBackHandler.backCallback);
                    }
                    ActionMode actionMode = drawerBackHandler.actionMode;
                    // Each getClass() call throws if startActionMode returned null.
                    actionMode.getClass();
                    actionMode.setTitle(String.valueOf(size));
                    ActionMode actionMode2 = drawerBackHandler.actionMode;
                    actionMode2.getClass();
                    actionMode2.getMenu().findItem(R.id.rename).setVisible(singleSelected);
                    ActionMode actionMode3 = drawerBackHandler.actionMode;
                    actionMode3.getClass();
                    actionMode3.getMenu().findItem(R.id.action_merge).setVisible(multipleSelected);
                    ActionMode actionMode4 = drawerBackHandler.actionMode;
                    actionMode4.getClass();
                    actionMode4.getMenu().findItem(R.id.action_move_item).setVisible(hasFolders).getClass();
                } else {
                    drawerBackHandler.finishActionMode();
                }
                return bi7.a;
            case 3:
                SnackbarMessage message = (SnackbarMessage) obj;
                SnackbarQueue snackbarQueue = mainActivity.getViewModel().snackbars;
                MainBinding binding = mainActivity.binding;
                if (binding == null) {
                    Checks.L("binding");
                    throw null;
                }
                View view = (CoordinatorLayout) binding.coordinatorLayout;
                snackbarQueue.getClass();
                // A null message shows nothing, and the branch still returns normally.
                if (message != null) {
                    String str = message.text;
                    // Text precedence is explicit text, then the plural resource when pluralId is
                    // not -1, then messageId. quantityCount is both the plural selector and the
                    // format argument.
                    if (str == null) {
                        if (message.pluralId != -1) {
                            str = mainActivity.getResources().getQuantityString(message.pluralId, message.quantityCount, Integer.valueOf(message.quantityCount));
                        } else {
                            str = mainActivity.getString(message.messageId);
                        }
                        str.getClass();
                    }
                    int[] styleAttrs = ij6.B;
                    View view2 = view;
                    ViewGroup viewGroup = null;
                    // Walk up to a CoordinatorLayout, or the content frame, keeping the last FrameLayout as fallback
                    while (true) {
                        if (view2 instanceof CoordinatorLayout) {
                            viewGroup = (ViewGroup) view2;
                            break;
                        }
                        if (view2 instanceof FrameLayout) {
                            viewGroup = (ViewGroup) view2;
                            if (view2.getId() == android.R.id.content) {
                                break;
                            }
                        }
                        ViewParent parent = view2.getParent();
                        view2 = parent instanceof View ? (View) parent : null;
                        // At the root without a CoordinatorLayout, the last FrameLayout seen is
                        // used, or null if there was none.
                        if (view2 == null) {
                            break;
                        }
                    }
                    // With no host view, emit returns null rather than the usual bi7.a.
                    if (viewGroup == null) {
                        Logger2.i("No suitable parent found from the given view. Please provide a valid view.");
                        return null;
                    } else {
                        Context context = viewGroup.getContext();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        TypedArray array = context.obtainStyledAttributes(ij6.B);
                        // The mtrl layout is used only when both attributes resolve; if either is
                        // -1, the design layout is used.
                        int resourceId = array.getResourceId(0, -1);
                        int resourceId1 = array.getResourceId(1, -1);
                        // Recycled right after reading, since only the two ids are needed.
                        array.recycle();
                        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) inflater.inflate(resourceId != -1
                                && resourceId1 != -1 ? fm5.mtrl_layout_snackbar_include
                                : fm5.design_layout_snackbar_include, viewGroup, false);
                        ij6 snackbar = new ij6(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
                        ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText(str);
                        SnackbarCallback callback = new SnackbarCallback(snackbarQueue, message);
                        // The callback list is created lazily on the first callback.
                        if (snackbar.r == null) {
                            snackbar.r = new ArrayList();
                        }
                        snackbar.r.add(callback);
                        SnackbarQueue s = SnackbarQueue.s();
                        // Below API 29 the timeout passed on is always 0.
                        int timeout = Build.VERSION.SDK_INT >= 29 ? hj6.b(snackbar.A) : 0;
                        m80 token = snackbar.t;
                        Object lock = s.b;
                        // The current and next entries are read and replaced only while holding
                        // this lock.
                        synchronized (lock) {
                            boolean handled = false;
                            // When s.x(token) holds, the current entry is reused: its timeout is
                            // replaced and its queued Handler messages are removed before s.D.
                            if (s.x(token)) {
                                yj6 current = (yj6) s.d;
                                current.b = timeout;
                                ((Handler) s.c).removeCallbacksAndMessages(current);
                                s.D((yj6) s.d);
                            } else {
                                yj6 next = (yj6) s.e;
                                // If the same token is already waiting as next, only its timeout
                                // is refreshed instead of adding a second entry.
                                if (next != null && next.a.get() == token) {
                                    ((yj6) s.e).b = timeout;
                                } else {
                                    s.e = new yj6(timeout, token);
                                }
                                yj6 current = (yj6) s.d;
                                if (current != null && s.o(current, 4)) {
                                    handled = true;
                                }
                                // The current entry is cleared and s.E runs unless s.o(current, 4)
                                // returned true; with no current entry, this always runs.
                                if (!handled) {
                                    s.d = null;
                                    s.E();
                                }
                            }
                        }
                    }
                }
                return bi7.a;
            default:
                SideEffect sideEffect = (SideEffect) obj;
                if (sideEffect instanceof SaveTranscript) {
                    boolean running = MainActivity.isRunning;
                    ArrayFactory.v(AnimationSpecs.D(mainActivity), null, null, new SuspendTaskLambda(mainActivity, null, 13), 3);
                } else if (sideEffect instanceof TriggerRateDialog) {
                    ResourceHolder resourceHolder = mainActivity.appRater;
                    if (resourceHolder == null) {
                        Checks.L("appRater");
                        throw null;
                    }
                    resourceHolder.showRateDialog(((TriggerRateDialog) sideEffect).rateTrigger);
                } else if (sideEffect instanceof ShowNativeAdEffect) {
                    ads_mobile_sdk.mo1 nativeAd = (ads_mobile_sdk.mo1) ((ShowNativeAdEffect) sideEffect).adSlot.nativeAd;
                    // Nothing is shown when the slot holds no ad.
                    if (nativeAd != null) {
                        nativeAd.b.a(mainActivity);
                    }
                } else if (sideEffect instanceof ShowFavoritesFeedback) {
                    boolean running = MainActivity.isRunning;
                    MilestoneDialog dialog = new MilestoneDialog();
                    dialog.show(mainActivity.getSupportFragmentManager(), dialog.getTag());
                    FirebaseAnalytics firebaseAnalytics = mainActivity.firebaseAnalytics;
                    // The event is logged only when analytics is set; the dialog shows either way.
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.a(null, "recording_milestone_10");
                    }
                } else {
                    // Any other side effect calls ErrorReporter.y and returns null instead of
                    // bi7.a.
                    ErrorReporter.y();
                    return null;
                }
                return bi7.a;
        }
    }

    public MainActivityCollector(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }
}
