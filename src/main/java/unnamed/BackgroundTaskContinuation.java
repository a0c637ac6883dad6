/*
 * Provides one coroutine body class that runs one of twelve unrelated jobs, chosen by taskId, on
 * the object stored in taskInput. invoke builds a fresh copy through create, which keeps taskId
 * and taskInput but takes the new completion, and then calls invokeSuspend with Unit. Each call
 * therefore starts the chosen job anew. invokeSuspend lets ResultChecks.throwOnFailure rethrow a
 * failed resume result, runs the job straight through, and returns its value, mostly Unit. The
 * jobs load an app open ad, run a scheduled action, log constraint changes, show a logged-out
 * drive state, open or close a file stream, prepare playback, request an in-app review, publish
 * timer seconds, create a text classifier session, return a snapshot, and configure the app at
 * start-up.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.VoiceRecorder;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class BackgroundTaskContinuation extends SuspendLambda implements Function2 {

    /**
     * Selects the job. The values 0 to 10 pick their own case; any other value runs the start-up
     * job, which create always rebuilds with id 11.
     */
    public final int taskId;
    /**
     * Every job reads only this input, and its type must match what the case casts it to, or the
     * cast throws ClassCastException.
     */
    public final Object taskInput;

    /**
     * The arity of 2 matches the two-argument invoke below.
     */
    public BackgroundTaskContinuation(Object taskInput, Continuation2 continuation, int taskId) {
        super(2, continuation);
        this.taskId = taskId;
        this.taskInput = taskInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Holds the job's result, which is returned after the switch.
            Object invoke;
            switch (this.taskId) {
                case 0: {
                    // Load an app open ad
                    ResultChecks.throwOnFailure(obj);
                    AppOpenAdManager adManager = (AppOpenAdManager) this.taskInput;
                    LinkedHashSet firstSet = new LinkedHashSet<>();
                    LinkedHashMap firstMap = new LinkedHashMap<>();
                    Bundle extras = new Bundle();
                    HashSet secondSet = new HashSet<>();
                    HashSet thirdSet = new HashSet<>();
                    LinkedHashMap secondMap = new LinkedHashMap<>();
                    // The request carries a fixed ad unit ID, empty sets and maps, an empty
                    // Bundle, and two null fields.
                    AdRequestParams request = new AdRequestParams("ca-app-pub-0000000000000000/0000000000", firstSet, null, firstMap, extras,
                            secondSet, thirdSet, secondMap, null);
                    AdLoadHandler handler = new AdLoadHandler(adManager, 12);
                    ads_mobile_sdk.sk.d.getClass();
                    AdsRuntime.INSTANCE.getClass();
                    // The loader and component both come from the object that zz0.a() returns. The
                    // lines below wire the request and the APP_OPEN format into factories whose
                    // final product, a zx2, goes to that loader with the handler as a
                    // SuspendBlock.
                    ads_mobile_sdk.cm1 loader = (ads_mobile_sdk.cm1) ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).q3
                            .get();
                    ads_mobile_sdk.vf0 component = ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).c;
                    ads_mobile_sdk.j53 format = ads_mobile_sdk.j53.APP_OPEN;
                    // The same Boolean.FALSE is wrapped twice: once for pd1 and once for bq.
                    Boolean no = Boolean.FALSE;
                    ads_mobile_sdk.vh1 emptyFactory = EmptyFactory.INSTANCE;
                    ads_mobile_sdk.e63 e63Factory = new ads_mobile_sdk.e63((DependencyProvider) emptyFactory,
                            (DependencyProvider) emptyFactory, (InstanceSource) emptyFactory, 3);
                    ads_mobile_sdk.do0 cachedE63 = new ads_mobile_sdk.do0(e63Factory);
                    DependencyProvider w0Provider = component.w0;
                    ads_mobile_sdk.kz kzFactory = new ads_mobile_sdk.kz(w0Provider, 5);
                    ads_mobile_sdk.do0 cachedKz = new ads_mobile_sdk.do0(kzFactory);
                    ads_mobile_sdk.vh1 formatFactory = ads_mobile_sdk.vh1.a(format);
                    ads_mobile_sdk.vh1 falseFactory = ads_mobile_sdk.vh1.a(no);
                    ads_mobile_sdk.vh1 requestFactory = ads_mobile_sdk.vh1.a(request);
                    ads_mobile_sdk.md0 md0Factory = new ads_mobile_sdk.md0(requestFactory);
                    ads_mobile_sdk.vh1 falseFactory2 = ads_mobile_sdk.vh1.a(no);
                    ads_mobile_sdk.ol0 p0Provider = component.P0;
                    DependencyProvider hProvider = component.h;
                    DependencyProvider tProvider = component.t;
                    ads_mobile_sdk.pd1 pd1Factory = new ads_mobile_sdk.pd1(p0Provider, formatFactory, md0Factory, cachedKz,
                            falseFactory2, hProvider, tProvider, emptyFactory);
                    ads_mobile_sdk.do0 cachedPd1 = new ads_mobile_sdk.do0(pd1Factory);
                    ads_mobile_sdk.vh1 requestFactory2 = ads_mobile_sdk.vh1.a(request);
                    AdFactory moduleFactory = AdFactories.DEFAULT;
                    ads_mobile_sdk.do0 cachedModule = new ads_mobile_sdk.do0(moduleFactory);
                    ads_mobile_sdk.ol0 uProvider = component.u;
                    ads_mobile_sdk.fz fzFactory = new ads_mobile_sdk.fz(uProvider, cachedModule, 5);
                    ads_mobile_sdk.do0 cachedFz = new ads_mobile_sdk.do0(fzFactory);
                    DependencyProvider c4Provider = component.c4;
                    DependencyProvider tProvider2 = component.t;
                    DependencyProvider gProvider = component.G;
                    DependencyProvider dProvider = component.d;
                    ads_mobile_sdk.bf0 k1Provider = component.k1;
                    DependencyProvider e0Provider = component.e0;
                    ads_mobile_sdk.bq bqFactory = new ads_mobile_sdk.bq(c4Provider, uProvider, cachedE63, tProvider2,
                            gProvider, cachedKz, formatFactory, dProvider, falseFactory, cachedPd1, requestFactory2,
                            k1Provider, cachedFz, e0Provider, 1);
                    ads_mobile_sdk.zx2 adLoader = (ads_mobile_sdk.zx2) new ads_mobile_sdk.do0(bqFactory).get();
                    loader.a((SuspendBlock) new ads_mobile_sdk.nk(adLoader, handler, null, 0));
                    invoke = Unit.INSTANCE;
                    break;
                }
                case 1:
                    ResultChecks.throwOnFailure(obj);
                    ((ScheduledAction) this.taskInput).run();
                    invoke = Unit.INSTANCE;
                    break;
                case 2: {
                    ResultChecks.throwOnFailure(obj);
                    WorkSpecEntry spec = (WorkSpecEntry) taskInput;
                    String tag = ConstraintsLog.TAG;
                    // String.valueOf makes a null spec log as "null" instead of throwing.
                    WorkLogger.get().log(tag, "Constraints changed for ".concat(String.valueOf(spec)));

                    invoke = Unit.INSTANCE;
                    break;
                }
                case 3: {
                    ResultChecks.throwOnFailure(obj);
                    // Both casts rely on the holder containing a MainActivity and a DriveAdapter.
                    MainActivity mainActivity = (MainActivity) ((DriveStatusHolder) taskInput).activity;
                    DriveAdapter driveAdapter = (DriveAdapter) ((DriveStatusHolder) taskInput).adapter;
                    String drive_funkci_str = mainActivity.getString(R.string.not_logged_in);
                    String drive_action_str = mainActivity.getString(R.string.open_settings);

                    // Clearing the account and setting the not-logged-in message and open-settings
                    // label puts the drive row into its logged-out state.
                    driveAdapter.account = null;
                    driveAdapter.message = drive_funkci_str;
                    driveAdapter.actionLabel = drive_action_str;
                    // Only position 0 is redrawn, so the drive status row must be first in the
                    // adapter.
                    driveAdapter.notifyItemChanged(0);
                    invoke = Unit.INSTANCE;
                    break;
                }
                case 4:
                    ResultChecks.throwOnFailure(obj);
                    // Opening throws FileNotFoundException for a missing or unreadable file, and
                    // sneakyThrow passes it on unchanged. The returned stream is the caller's to
                    // close, as case 5 does for a stream held in a Ref.
                    invoke = new FileInputStream((File) this.taskInput);
                    break;
                case 5:
                    ResultChecks.throwOnFailure(obj);
                    ((FileInputStream) ((Ref) this.taskInput).element).close();
                    invoke = Unit.INSTANCE;
                    break;
                case 6: {
                    // The fields are read before the failure check, unlike the other cases, but
                    // nothing uses them before it.
                    PlaybackViewModel viewModel = (PlaybackViewModel) this.taskInput;
                    MutableState2 mState = viewModel.mutablePlaybackState;
                    Record record = viewModel.record;
                    MediaPlayer mediaPlayer = viewModel.mediaPlayer;
                    ResultChecks.throwOnFailure(obj);
                    try {
                        // The listeners are set before setDataSource, so errors and completion
                        // from this player reach the view model.
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        mediaPlayer.setOnErrorListener(viewModel);
                        mediaPlayer.setOnCompletionListener(viewModel);
                        mediaPlayer.setDataSource(record.path);
                        // prepare() loads synchronously, so this job blocks its thread until the
                        // file is ready or fails.
                        mediaPlayer.prepare();
                        int duration = mediaPlayer.getDuration();
                        // The timeline starts with the full duration in milliseconds and an empty
                        // list.
                        viewModel.controller = new PlaybackTimeline(duration, new ArrayList());

                        String filePath = record.path;
                        String start = EditorWaveFormSurface.formatTime(0);
                        String end = EditorWaveFormSurface.formatTime(duration);
                        // Playback starts at position 0 with the range 0 to duration. For example,
                        // a 65000 ms file gets the labels formatTime(0) and formatTime(65000).
                        PlaybackReady state = new PlaybackReady(false, duration, filePath, 0, duration, start, end, 1.0f);

                        mState.updateState(null, state);

                    } catch (Exception ex1) {
                        PlaybackFailed sState = new PlaybackFailed();
                        mState.updateState(null, sState);
                        mediaPlayer.release();
                    }

                    invoke = Unit.INSTANCE;
                    break;
                }
                case 7: {
                    ResultChecks.throwOnFailure(obj);
                    Object[] args = new Object[1];
                    BannerViewModel viewModel = (BannerViewModel) this.taskInput;
                    // The review manager must be the Play Core review implementation, whose client
                    // holds the package name and service connector.
                    ReviewServiceClient client = ((com.google.android.play.core.review.b) viewModel.reviewManager).a;
                    args[0] = client.packageName;
                    PlayCoreLogger logger = ReviewServiceClient.LOGGER;
                    logger.info("requestInAppReview (%s)", args);
                    ServiceConnector connector = client.connector;
                    Task task2;
                    // With a null connector, the task fails at once and no request is posted.
                    if (connector == null) {
                        Object[] objArr = new Object[0];
                        // Level 6 is Log.ERROR, so the line is written only when error logging for
                        // that tag is enabled.
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version", objArr));
                        }
                        Locale locale = Locale.getDefault();
                        Integer code = -1;
                        HashMap errorNames = ReviewErrors.NAMES;
                        Integer key = -1;
                        // Code -1 is looked up in the error tables. With no entry, the message is
                        // just "Review Error(-1): "; otherwise the error name and a documentation
                        // reference follow.
                        String message = String.format(locale, "Review Error(%d): %s", code,
                                !errorNames.containsKey(key) ? ""
                                : Strings.concat((String) errorNames.get(key),
                                " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                                (String) ReviewErrors.ANCHORS.get(key), ")"));
                        task2 = Tasks.forException(new ReviewApiException(new Status(-1, message)));
                    } else {
                        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                        ReviewRequest reviewRequest = new ReviewRequest(client, taskCompletionSource, taskCompletionSource);
                        ServiceTask serviceTask = new ServiceTask(connector, taskCompletionSource, taskCompletionSource, reviewRequest);
                        // The request runs on the connector's handler, which completes
                        // taskCompletionSource, and its task is used here.
                        connector.getHandler().post(serviceTask);
                        task2 = taskCompletionSource.getTask();
                    }
                    task2.getClass();
                    // Both paths share this listener, so success and the immediate failure reach
                    // the view model the same way.
                    task2.addOnCompleteListener(new TaskCompleteListener(viewModel, 2));
                    invoke = Unit.INSTANCE;
                    break;
                }
                case 8: {
                    ResultChecks.throwOnFailure(obj);
                    TimerViewModel timerViewModel = (TimerViewModel) this.taskInput;
                    MutableState2 mutableState2 = timerViewModel.state;
                    // Seconds are truncated, so 2999 ms of elapsed time gives 2.
                    TimerState state = new TimerState(0, (int) (timerViewModel.elapsedMillis / 1000));
                    mutableState2.getClass();
                    mutableState2.updateState(null, state);
                    invoke = Unit.INSTANCE;
                    break;
                }
                case 9: {
                    ResultChecks.throwOnFailure(obj);
                    TextClassifierHolder classifierHolder = (TextClassifierHolder) this.taskInput;
                    Context context = classifierHolder.context;
                    TextClassificationManager textClassificationManager = (TextClassificationManager) context.getSystemService(TextClassificationManager.class);

                    // Ordinal 0 maps to "edittext" and 1 to "textview". Any other kind is reported
                    // as unreachable, and the job returns null without creating a session.
                    int ordinal = classifierHolder.widgetKind.ordinal();
                    String widgetType;
                    if (ordinal == 0) {
                        widgetType = "edittext";
                    } else {
                        if (ordinal != 1) {
                            ErrorReporter.unreachable();
                            return null;
                        }
                        widgetType = "textview";
                    }

                    TextClassificationCompat.prepare();
                    // The classification context carries this app's package name and the widget
                    // type chosen above.
                    invoke = textClassificationManager.createTextClassificationSession(TextClassificationCompat.contextBuilder(context.getPackageName(), widgetType).build());
                    // The session is stored on the holder and also returned as the job's result.
                    classifierHolder.classifier = (TextClassifier) invoke;
                    break;
                }
                case 10:
                    ResultChecks.throwOnFailure(obj);
                    // This returns the captured snapshot as is, not the snapshot passed to invoke.
                    invoke = (StateSnapshot) this.taskInput;
                    break;
                default: {
                    ResultChecks.throwOnFailure(obj);

                    VoiceRecorder voiceRecorder = (VoiceRecorder) this.taskInput;
                    boolean debug = VoiceRecorder.debugMode;

                    // Any exception during remote config set-up is only printed, so start-up goes
                    // on to the billing and monitoring steps below.
                    try {
                        RemoteConfig instance = RemoteConfig.getInstance();
                        ConfigSettings settingsBuilder = new ConfigSettings();
                        settingsBuilder.minimumFetchInterval = 40000L;
                        // The second ConfigSettings receives the copied interval and is the one
                        // passed on.
                        ConfigSettings settings = new ConfigSettings();
                        settings.minimumFetchInterval = settingsBuilder.minimumFetchInterval;
                        // The settings are applied on the config instance's own executor, so this
                        // line does not wait for them.
                        Tasks.call(instance.executor, new IndexedCallable(3, instance, settings));
                        instance.initialize();

                        // These flags are read before fetchAndActivate starts, so they hold the
                        // values active at this moment, not freshly fetched ones.
                        VoiceRecorder.isNbu = instance.getBoolean("isNBU");
                        VoiceRecorder.isFirstTier = instance.getBoolean("isFirstTier");
                        // The completion handler receives the config instance and the application,
                        // for when fetch and activation finish.
                        Task activate = instance.fetchAndActivate().addOnCompleteListener(new TaskCompletionHandler(2, instance, voiceRecorder));
                        activate.getClass();

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                    PremiumStatus premiumStatus = PremiumStatus.companion.getInstance((VoiceRecorder) this.taskInput);
                    DefaultScheduler scheduler = AppDispatchers.DEFAULT;
                    // Premium status is refreshed on the IO scope, and this job does not wait for
                    // it.
                    ArrayFactory.launch(Scopes.scopeOf(IoScheduler.INSTANCE), null, null, new PremiumRefreshTask(premiumStatus, null), 3);

                    VoiceRecorder voiceRecorder2 = (VoiceRecorder) this.taskInput;
                    // This replaces any earlier static billing manager with a new one for this
                    // application.
                    SubscriptionBillingManager.instance = new SubscriptionBillingManager(voiceRecorder2);

                    MonitoringService monitoringService = (MonitoringService) ComponentRegistry.getInstance().get(MonitoringService.class);

                    JobKey jobKey = JobKey.DEFAULT;
                    boolean value;
                    // Monitoring is enabled exactly when the container reports itself enabled.
                    if (monitoringService.container.isEnabled()) {
                        value = true;
                    } else {
                        value = false;
                    }

                    // checkNotNull throws if JobKey.DEFAULT is null.
                    Preconditions.checkNotNull(jobKey);
                    // The provider is fetched from the container on every run of this job.
                    monitoringService.provider = (ProviderHandle) monitoringService.container.get(ConfigComponent.class);
                    monitoringService.settings.enabled = value;
                    invoke = Unit.INSTANCE;
                    break;
                }
            }
            return invoke;
        } catch (Throwable thrown) {
            // Rethrows any exception from a job unchanged, including checked ones such as those
            // from opening or closing a file.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because T is erased, so the original throwable is thrown as is.
        // The method never returns; its return type only lets callers write throw.
        throw (T) thrown;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // Rebuilds the job with the same input and the given completion, and the cast checks that
        // taskInput still has the type its case expects.
        switch (taskId) {
            case 0:
                return new BackgroundTaskContinuation((AppOpenAdManager) taskInput, completion, 0);
            case 1:
                return new BackgroundTaskContinuation((ScheduledAction) taskInput, completion, 1);
            case 2:
                return new BackgroundTaskContinuation((WorkSpecEntry) taskInput, completion, 2);
            case 3:
                return new BackgroundTaskContinuation((DriveStatusHolder) taskInput, completion, 3);
            case 4:
                return new BackgroundTaskContinuation((File) taskInput, completion, 4);
            case 5:
                return new BackgroundTaskContinuation((Ref) taskInput, completion, 5);
            case 6:
                return new BackgroundTaskContinuation((PlaybackViewModel) taskInput, completion, 6);
            case 7:
                return new BackgroundTaskContinuation((BannerViewModel) taskInput, completion, 7);
            case 8:
                return new BackgroundTaskContinuation((TimerViewModel) taskInput, completion, 8);
            case 9:
                return new BackgroundTaskContinuation((TextClassifierHolder) taskInput, completion, 9);
            case 10:
                return new BackgroundTaskContinuation((StateSnapshot) taskInput, completion, 10);
            default:
                return new BackgroundTaskContinuation((VoiceRecorder) taskInput, completion, 11);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1's only use is the cast in each case. Cases 2, 8 and 10 expect a ConstraintsState, an
        // EventEmitter and a StateSnapshot, and the rest expect a CoroutineScope; the bodies work
        // on taskInput instead.
        switch (taskId) {
            case 0:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((BackgroundTaskContinuation) this.create((ConstraintsState) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((BackgroundTaskContinuation) this.create((EventEmitter) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((BackgroundTaskContinuation) this.create((StateSnapshot) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((BackgroundTaskContinuation) this.create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }
}
