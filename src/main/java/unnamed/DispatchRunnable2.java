/*
 * Runs one of 29 unrelated deferred tasks, chosen by an integer kind. Each task receives up to
 * three Object arguments, and each branch casts them to the types it expects. Callers build an
 * instance with the general four-argument constructor, or with the session-specific one that fixes
 * kind 15, and then hand it to an executor, a handler or a future listener. The branches cover
 * action modes, audio track release, work scheduling, crash-report keys, fragment transitions,
 * media event forwarding, emoji font loading, Cronet request callbacks, media session commands,
 * future chaining and WebView start-up. The start-work default branch creates another instance of
 * kind 23, which reports back to the processor once that work finishes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpConfig;
import androidx.work.impl.WorkDatabase;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.common.util.BiConsumer;
import com.google.common.util.concurrent.ListenableFuture;
import com.tiktok.appevents.TTAppEventLogger;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.net.CronetException;
import org.chromium.net.UrlResponseInfo;
import org.json.JSONObject;

public final class DispatchRunnable2 implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 27 have their own cases, and any other value takes
     * the start-work default branch.
     */
    public final int kind;
    /**
     * The meaning of target, second and third depends on kind. An object of the wrong type fails
     * only when run() casts it, with a ClassCastException.
     */
    public final Object second;
    public final Object third;
    public final Object target;

    // Kind 15: sends a custom command through the given handle.
    public DispatchRunnable2(SessionOwner ignored, RecorderHandle handle,
                             String mediaId, Bundle extras) {
        // 0xf is 15, so run() takes the custom-command branch. The session owner argument is not
        // kept.
        this.kind = 0xf;
        this.target = handle;
        this.second = mediaId;
        this.third = extras;
    }

    /**
     * Kind 11: builds the emoji font configuration from the initializer's context, gives the
     * background executor to the font loader, and starts loading with a subscriber built from the
     * result holder and the executor. A missing configuration throws, and that error and any other
     * failure are reported to the result holder. The executor is then shut down.
     */
    private final void runInitEmojiCompatTask() {
        DeletedFilesRecovery initializer = (DeletedFilesRecovery) this.target;
        MediaHelpers emojiResult = (MediaHelpers) this.second;
        ThreadPoolExecutor bgExecutor = (ThreadPoolExecutor) this.third;
        try {
            FontConfig loaderRequest = BlockingUtils.createFontConfig(initializer.context);
            if (loaderRequest == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontMetadataLoader fontProvider = (FontMetadataLoader) (MetadataLoader) loaderRequest.loader;
            // The executor is assigned while holding the provider's lock, and before load is
            // called.
            synchronized (fontProvider.lock) {
                fontProvider.executor = bgExecutor;
            }
            ((MetadataLoader) loaderRequest.loader).load(new ExecutorShutdownSubscriber(emojiResult, bgExecutor));
        } catch (Throwable error) {
            emojiResult.onFailure(error);
            bgExecutor.shutdown();
        }
    }

    /**
     * Kind 23: runs once a work future has completed. Its Boolean result becomes the reschedule
     * flag, which stays true if the wait was interrupted or the work failed with an
     * ExecutionException.
     */
    private final void notifyExecuted() {
        WorkProcessor processor = (WorkProcessor) this.target;
        WorkFuture workFuture = (WorkFuture) this.second;
        WorkRunner runner = (WorkRunner) this.third;
        boolean reschedule = true;
        try {
            reschedule = (Boolean) workFuture.future.get();
        } catch (InterruptedException | ExecutionException e) {
            // keep the default of rescheduling
        }
        synchronized (processor.lock) {
            WorkId id = WorkSpecs.generationalIdOf(runner.spec);
            String workSpecId = id.workSpecId;
            // The runner is removed only if the map still holds this exact runner, so a newer
            // runner registered under the same spec id stays in place.
            if (processor.getWorkRunner(workSpecId) == runner) {
                processor.removeWorkRunner(workSpecId);
            }
            TrackHolder.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + workSpecId
                    + " executed; reschedule = " + reschedule);
            ArrayList listeners = processor.executionListeners;
            int size = listeners.size();
            int i = 0;
            // Each execution listener is called in list order, with the generational id and the
            // flag, while the processor lock is still held.
            while (i < size) {
                Object listener = listeners.get(i);
                i++;
                ((ExecutionListener) listener).onExecuted(id, reschedule);
            }
        }
    }

    @Override
    public final void run() {
        SessionCommand item = null;
        switch (this.kind) {
            case 0:
                // Kind 0: starts a floating action mode (type 1) on the view with a wrapped
                // callback. If the view returns null and no mode starts, the helper is closed.
                ActionModeHost actionModeHelper = (ActionModeHost) this.target;
                FloatingModeCallback callback = (FloatingModeCallback) this.second;
                ModeCloser callbackHelper = (ModeCloser) this.third;
                actionModeHelper.actionMode = actionModeHelper.view.startActionMode(new ActionModeCallbackWrapper(callback), 1);
                if (actionModeHelper.actionMode == null) {
                    callbackHelper.close();
                    return;
                }
                return;
            case 1:
                // Kind 1: flushes and releases the audio track. The finally block runs even if
                // release throws: it posts the release listener to the handler's thread only while
                // that thread is alive, and it decrements the shared pending-release count.
                AudioTrack track = (AudioTrack) this.target;
                Handler handler = (Handler) this.second;
                ReleaseListener callback2 = (ReleaseListener) this.third;
                try {
                    track.flush();
                    track.release();
                    return;
                } finally {
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new ListenerRunnable(callback2, 11));
                    }
                    synchronized (AudioOutput.releaseLock) {
                        AudioOutput.pendingReleaseCount--;
                        // The release that brings the count to zero shuts down the shared release
                        // executor and sets the field to null.
                        if (AudioOutput.pendingReleaseCount == 0) {
                            ExecutorService executor = AudioOutput.releaseExecutor;
                            executor.getClass();
                            executor.shutdown();
                            AudioOutput.releaseExecutor = null;
                        }
                    }
                }
            case 2:
                AuthActivity.a((AuthActivity) this.target, (Intent) this.second,
                        (String) this.third);
                return;
            case 3:
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                String str = (String) this.second;
                WorkController workController = (WorkController) this.third;
                // Kind 3: runs a blocking database query built from the string, then cancels work
                // through the controller for every id the query returns.
                WorkSpecQueries specQueries = workDatabase.x();
                // These getClass() calls throw NullPointerException early for a null query object
                // or a null string.
                specQueries.getClass();
                str.getClass();
                Iterator it = ((List) FileNames.performBlocking(specQueries.database, true, false, new QueryBlock(str, 20))).iterator();
                while (it.hasNext()) {
                    FileNames.cancelWork(workController, (String) it.next());
                }
                return;
            case 4:
                ((BiConsumer) this.target).accept((String) this.second, (ResultPayload) this.third);
                return;
            case 5:
                // Kind 5: the second field holds the session and the third holds the listener. A
                // kind-21 DispatchRunnable for the connection and listener is passed to postOrRun
                // along with the session's application handler.
                PendingConnection connection = (PendingConnection) this.target;
                ConnectionListener listener = (ConnectionListener) this.third;
                StringConstants.postOrRun(((SessionCore) this.second).applicationHandler, new DispatchRunnable(21, connection, listener));
                return;
            case 6:
                CrashReporter reporter = (CrashReporter) this.target;
                String key = (String) this.second;
                String value = (String) this.third;
                CrashController crashController = reporter.controller;
                // Kind 6: stores a custom crash key. An IllegalArgumentException is rethrown only
                // for a debuggable app; otherwise it is logged and the key is skipped.
                try {
                    ((KeyValueStore) crashController.metadata.customKeys).put(key, value);
                } catch (IllegalArgumentException e) {
                    Context context = crashController.context;
                    // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. A null context counts as not
                    // debuggable.
                    boolean isDebuggable = context != null && (context.getApplicationInfo().flags & 2) != 0;
                    if (isDebuggable) throw e;
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                }
                return;
            case 7:
                ViewGroup viewGroup = (ViewGroup) this.target;
                View addedView = (View) this.second;
                androidx.fragment.app.c transition = (androidx.fragment.app.c) this.third;
                // Kind 7: the view group's transition on the added view is ended before the call
                // on the transition object.
                viewGroup.endViewTransition(addedView);
                transition.c.a.c(transition);
                return;
            case 8:
                androidx.fragment.app.e0 transaction = (androidx.fragment.app.e0) this.target;
                androidx.fragment.app.e0 targetTransaction = (androidx.fragment.app.e0) this.second;
                androidx.fragment.app.g directiveInfo = (androidx.fragment.app.g) this.third;
                // Kind 8: for a pop directive, the target transaction's fragment manager is asked
                // for its enter transition callback; otherwise the source transaction's manager is
                // asked. The returned value is not used.
                androidx.fragment.app.n fragmentManager = transaction.c;
                androidx.fragment.app.n targetFragmentManager = targetTransaction.c;
                boolean isPop = directiveInfo.o;
                TransitionImpl callback3 = TransitionSupport.platformImpl;
                fragmentManager.getClass();
                targetFragmentManager.getClass();
                if (isPop) {
                    targetFragmentManager.getEnterTransitionCallback();
                } else {
                    fragmentManager.getEnterTransitionCallback();
                }
                return;
            case 9:
                ((MediaEventListener) this.second).onError(((EventDispatcher) this.target).level,
                        ((EventDispatcher) this.target).target, (Exception) this.third);
                return;
            case 10:
                ((MediaEventListener) this.second).onMediaData(((EventDispatcher) this.target).level,
                        ((EventDispatcher) this.target).target, (LoadData) this.third);
                return;
            case 11:
                runInitEmojiCompatTask();
                return;
            case 12:
                UploadSinkBase uploadSink = (UploadSinkBase) this.target;
                String str5 = (String) this.second;
                UploadCallback listener2 = (UploadCallback) this.third;
                // Kind 12: runs the upload callback inside a trace section named after the given
                // string. An exception from the callback is passed to the request as an upload
                // error instead of propagating.
                ScopedTrace.begin("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor " + str5 + " running callback");
                try {
                    RequestUploadSink requestSink = (RequestUploadSink) uploadSink;
                    FallbackUrlRequest request = requestSink.request;
                    try {
                        listener2.runCallback();
                    } catch (Throwable e2) {
                        request.onUploadError(new CallbackFailure("Exception received from UploadDataProvider", e2));
                    }
                } catch (Throwable e) {
                    try {
                        Trace.endSection();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                    throw e;
                }
                Trace.endSection();
                return;
            case 13:
                FallbackUrlRequest request2 = (FallbackUrlRequest) this.target;
                RedirectInfo channelLike = (RedirectInfo) this.third;
                String str6 = (String) this.second;
                // Kind 13: resolves the redirect location against the current URL. For example,
                // "next" resolved against the path "/a/b" gives "/a/next". The result is stored as
                // the pending redirect and added to the URL chain, and then changeState is called
                // with 2, 3 and a kind-21 RedirectTask.
                URI uri = URI.create(request2.currentUrl);
                request2.pendingRedirectUrl = uri.resolve(str6).toString();
                request2.urlChain.add(request2.pendingRedirectUrl);
                request2.changeState(2, 3, new RedirectTask(21, request2, channelLike));
                return;
            case 14:
                CallbackBridge bridge = (CallbackBridge) this.target;
                UrlResponseInfo info = (UrlResponseInfo) this.second;
                CronetException exception = (CronetException) this.third;
                FallbackUrlRequest request3 = bridge.request;
                try {
                    // Kind 14: delivers onFailed to the user callback. An Exception from that
                    // callback is reported rather than propagated, so the response is still closed
                    // and the engine's active request count is still decremented.
                    bridge.callback.onFailed(request3, info, exception);
                } catch (Exception e3) {
                    FallbackUrlRequest.reportCallbackError(request3, "onFailed", e3);
                }
                bridge.closeResponse();
                request3.engine.activeRequestCount.decrementAndGet();
                return;
            case 15:
                RecorderHandle recorderHandle = (RecorderHandle) this.target;
                String mediaId = (String) this.second;
                Bundle extras = (Bundle) this.third;
                // Kind 15: searches a connected controller's commands for a custom command
                // (command code 0) whose action equals mediaId. A disconnected controller uses
                // CommandSet.EMPTY, so no command is found.
                recorderHandle.verifyThread();
                ControllerImpl mediaBrowser = recorderHandle.impl;
                CommandSet items = mediaBrowser.isConnected() ? mediaBrowser.getCommands() : CommandSet.EMPTY;
                Iterator iter = items.commands.entryIterator();
                while (iter.hasNext()) {
                    SessionCommand current = (SessionCommand) iter.next();
                    if ((current.commandCode == 0) && current.customAction.equals(mediaId)) {
                        item = current;
                        break;
                    }
                }
                // The command is sent if the controller lists it or if ActionFilter.isKnownAction
                // accepts the id. When the controller is disconnected, the future is already
                // complete with SessionResult -100.
                if ((item != null) || ActionFilter.isKnownAction(mediaId)) {
                    SessionCommand newItem = new SessionCommand(mediaId, extras);
                    recorderHandle.verifyThread();
                    InlineExecutor executor = InlineExecutor.INSTANCE;
                    ListenableFuture addResult = mediaBrowser.isConnected()
                            ? mediaBrowser.sendCustomCommand(newItem, extras)
                            : FutureHelpers.immediateFuture(new SessionResult(-100));
                    LoggingCallback callback4 = new LoggingCallback(mediaId, 10);
                    // The logging callback is attached through a TaskRunnable3 listener that runs
                    // on InlineExecutor.INSTANCE.
                    addResult.addListener(new TaskRunnable3(0, addResult, callback4), executor);
                }
                return;
            case 16:
                // Kind 16: replaces the tracker's queue with a frozen copy of the periods. When
                // the list is non-empty, its first period becomes the playing period and the given
                // period becomes the reading period.
                MediaPeriodKey readingPeriod = (MediaPeriodKey) this.third;
                AnalyticsCollector callback5 = ((PlayerListenerBridge) this.target).analytics;
                QueueSnapshot items2 = (QueueSnapshot) this.second;
                PeriodList periods = items2.getPeriods();
                PeriodQueueTracker builder = callback5.periodQueueTracker;
                PlayerHandle param = callback5.player;
                param.getClass();
                builder.getClass();
                builder.queue = FrozenList.copyOf(periods);
                if (!periods.isEmpty()) {
                    builder.playingPeriod = (MediaPeriodKey) periods.get(0);
                    // The null check on the reading period happens only when the list is
                    // non-empty; with an empty list a null reading period is allowed.
                    readingPeriod.getClass();
                    builder.readingPeriod = readingPeriod;
                }
                // A current period is derived only when none is set yet, and the timelines are
                // then refreshed from the player.
                if (((MediaPeriodKey) builder.currentPeriod) == null) {
                    builder.currentPeriod = PeriodQueueTracker.findCurrentPeriod(param, (FrozenList) builder.queue,
                            (MediaPeriodKey) builder.playingPeriod, (Period2) builder.period);
                }
                builder.updateTimelines(param.getTimeline());
                return;
            case 17:
                // Kind 17: removes the player listener if one is set. compareAndSet on the shared
                // flag lets only the first caller release the controller and stub. After that, the
                // latch is counted down.
                SessionCore session17 = (SessionCore) this.target;
                AtomicBoolean stopCalled = (AtomicBoolean) this.second;
                CountDownLatch latch = (CountDownLatch) this.third;
                PlayerListener listener3 = session17.playerListener;
                if (listener3 != null) {
                    session17.playerWrapper.removeListener(listener3);
                }
                if (stopCalled.compareAndSet(false, true)) {
                    session17.controller.release();
                    session17.stub.release();
                }
                latch.countDown();
                return;
            case 18:
                MediaButtonHandler buttonHandler = (MediaButtonHandler) this.target;
                ControllerInfo item2 = (ControllerInfo) this.second;
                KeyEvent event = (KeyEvent) this.third;
                // Kind 18: a known controller has its key event handled by the session directly.
                // Any other controller gets a kind-8 ControllerTask dispatched to its callback. In
                // both cases the pending runnable is cleared afterwards.
                SessionCore session = (SessionCore) buttonHandler.session;
                if (session.isKnownController(item2)) {
                    session.handleMediaButton(event, false, false);
                } else {
                    PlaybackController controller = session.controller;
                    MediaPlayerCallback item3 = item2.callback;
                    item3.getClass();
                    controller.getClass();
                    controller.dispatchToController(1, new ControllerTask(controller, 8), item3, true);
                }
                buttonHandler.pendingRunnable = null;
                return;
            case 19:
                SessionCore session19 = (SessionCore) this.target;
                SessionListener listener4 = (SessionListener) this.third;
                // Kind 19: does nothing once the session is released. Otherwise it prepares the
                // session if needed, then dispatches through PlayerActions with the listener.
                if (!session19.isReleased()) {
                    session19.prepareIfNeeded();
                    PlayerActions.dispatch(session19.playerWrapper, listener4);
                }
                return;
            case 20:
                // Kinds 20 to 22 forward a load event, an error, or media data to the analytics
                // collector. Each unpacks the Integer and the period key from the pair.
                ForwardingEventListener forwarder = (ForwardingEventListener) this.target;
                Pair pair = (Pair) this.second;
                MediaLoadInfo callback6 = (MediaLoadInfo) this.third;
                ((AnalyticsCollector) forwarder.source.eventListener).onEvent((Integer) pair.first, (MediaPeriodKey) pair.second, callback6);
                return;
            case 21:
                ForwardingEventListener forwarder2 = (ForwardingEventListener) this.target;
                Pair pair2 = (Pair) this.second;
                Exception error = (Exception) this.third;
                ((AnalyticsCollector) forwarder2.source.eventListener).onError((Integer) pair2.first, (MediaPeriodKey) pair2.second, error);
                return;
            case 22:
                ForwardingEventListener forwarder3 = (ForwardingEventListener) this.target;
                Pair pair3 = (Pair) this.second;
                LoadData result = (LoadData) this.third;
                ((AnalyticsCollector) forwarder3.source.eventListener).onMediaData((Integer) pair3.first, (MediaPeriodKey) pair3.second, result);
                return;
            case 23:
                notifyExecuted();
                return;
            case 24:
                TTAppEventLogger.f((String) this.target, (JSONObject) this.second,
                        (JSONObject) this.third);
                return;
            case 25:
                // Kind 25: chains futures once the input future is done. A cancellation cancels
                // the output. An ExecutionException passes on its cause, or the exception itself
                // if there is no cause. A RuntimeException or Error is passed on as is.
                ListenableFuture future = (ListenableFuture) this.target;
                BaseFuture complete = (ChainedFuture) this.second;
                FutureTransform extractor = (FutureTransform) this.third;
                Object extracted;
                try {
                    extracted = FutureHelpers.getDone(future);
                } catch (CancellationException exception2) {
                    complete.cancel(false);
                    return;
                } catch (ExecutionException exception3) {
                    Throwable cause = exception3.getCause();
                    if (cause == null) cause = exception3;
                    complete.setException(cause);
                    return;
                } catch (RuntimeException | Error exception4) {
                    complete.setException(exception4);
                    return;
                }
                try {
                    // Otherwise the future returned by the transform is set into the output. A
                    // transform that throws fails the output instead.
                    complete.setFuture(extractor.apply(extracted));
                } catch (Throwable exception5) {
                    complete.setException(exception5);
                }
                return;
            case 26:
                BaseFuture deferred = (ChainedFuture) this.target;
                IndexedRunnable task = (IndexedRunnable) this.second;
                SessionResult successResult = (SessionResult) this.third;
                // Kind 26: runs the task and completes the deferred future with the success
                // result, unless the future was already cancelled. A throw from the task fails the
                // deferred future.
                try {
                    if (!deferred.isCancelled()) {
                        task.run();
                        deferred.set(successResult);
                    }
                    return;
                } catch (Throwable error2) {
                    deferred.setException(error2);
                    return;
                }
            case 27:
                // Kind 27: uses WebView's asynchronous start-up when that feature is supported.
                // Otherwise it fetches the default user agent if the config asks for UI-thread
                // start-up tasks, then posts the start-up notifier to the main looper so the
                // callback runs on the main thread.
                WebViewStartUpConfig config = (WebViewStartUpConfig) this.target;
                WebViewCompat.WebViewStartUpCallback callback7 =
                        (WebViewCompat.WebViewStartUpCallback) this.second;
                Context ctx = (Context) this.third;
                Uri unusedUri = WebViewCompat.a;
                ThemeFileUtils.getWebViewClassLoader();
                StartUpFeature compat = StartUpFeature.ASYNC_STARTUP;
                if (compat.isSupported()) {
                    StartUpCallbackAdapter result2 = new StartUpCallbackAdapter(callback7, 4);
                    WebViewProviderGlue.INSTANCE.startUpWebView(config, result2);
                    return;
                }
                if (config.shouldRunUiThreadStartUpTasks()) {
                    WebSettings.getDefaultUserAgent(ctx.getApplicationContext());
                }
                Looper looper = Looper.getMainLooper();
                Handler handler2 = new Handler(looper);
                StartUpNotifier notice = new StartUpNotifier(callback7, 9);
                handler2.post(notice);
                return;
            default:
                // Default kind: starts work for a start token. The spec lookup also fills tags. A
                // missing spec hands the id to a kind-12 IndexedRunnable on the serial executor.
                StartWorkTask startTask = (StartWorkTask) this.target;
                StartStopToken workStartRequest = (StartStopToken) this.second;
                WorkProcessor processor = (WorkProcessor) startTask.processor;
                WorkId id = workStartRequest.id;
                String workSpecId = id.workSpecId;
                ArrayList tags = new ArrayList<>();
                WorkSpecRecord spec = (WorkSpecRecord) processor.workDatabase.o(new SpecLookup(1, processor, tags, workSpecId));
                if (spec == null) {
                    TrackHolder.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + id);
                    processor.taskExecutor.serialExecutor.execute(new IndexedRunnable(12, processor, id));
                } else {
                    synchronized (processor.lock) {
                        boolean enqueued = false;
                        // Java monitors are reentrant, so this inner synchronized on the same lock
                        // does not block.
                        synchronized (processor.lock) {
                            if (processor.getWorkRunner(workSpecId) != null) {
                                enqueued = true;
                            }
                        }
                        if (enqueued) {
                            Set runs = (Set) processor.workRuns.get(workSpecId);
                            // A runner already exists for this spec. A token of the same
                            // generation (for example 2 and 2) joins the existing run set; a
                            // different generation is handed off like a missing spec.
                            if (((StartStopToken) runs.iterator().next()).id.generation == id.generation) {
                                runs.add(workStartRequest);
                                TrackHolder.get().debug(WorkProcessor.TAG, "Work " + id + " is already enqueued for processing");
                            } else {
                                processor.taskExecutor.serialExecutor.execute(new IndexedRunnable(12, processor, id));
                            }
                            return;
                        }
                        // A stored spec whose generation differs from the token's generation is
                        // also handed off and not run.
                        if (spec.generation != id.generation) {
                            processor.taskExecutor.serialExecutor.execute(new IndexedRunnable(12, processor, id));
                            return;
                        }
                        Context appContext = processor.appContext;
                        WorkConfiguration configuration = processor.configuration;
                        BackgroundTasks taskExecutor = processor.taskExecutor;
                        WorkDatabase database = processor.workDatabase;
                        WorkRunnerBuilder runnerBuilder = new WorkRunnerBuilder();
                        runnerBuilder.configuration = configuration;
                        runnerBuilder.taskExecutor = taskExecutor;
                        runnerBuilder.processor = processor;
                        runnerBuilder.workDatabase = database;
                        runnerBuilder.workSpec = spec;
                        runnerBuilder.tags = tags;
                        Context applicationContext = appContext.getApplicationContext();
                        applicationContext.getClass();
                        runnerBuilder.appContext = applicationContext;
                        new RuntimeExtras(10);
                        WorkRunner runner = new WorkRunner(runnerBuilder);
                        WorkDispatcher dispatcher = runner.taskExecutor.dispatcher;
                        WorkJob job = BlockingUtils.newJob();
                        dispatcher.getClass();
                        // Launches the runner on the task executor's dispatcher combined with a
                        // new job. A kind-23 instance of this class is registered to run on the
                        // serial executor once the future completes.
                        WorkFuture workFuture = FutureBuilders.launchFuture(ContextUtils.combine(dispatcher, job),
                                new RunWorkBlock(runner, null, 1));
                        DispatchRunnable2 onExecuted = new DispatchRunnable2(23, processor, workFuture, runner);
                        OrderedExecutor serialExecutor = processor.taskExecutor.serialExecutor;
                        workFuture.future.addListener(onExecuted, serialExecutor);
                        // The runner and a fresh run set holding this token are registered under
                        // the lock, so notifyExecuted later finds this same runner and removes it.
                        processor.activeRunners.put(workSpecId, runner);
                        HashSet newRuns = new HashSet<>();
                        newRuns.add(workStartRequest);
                        processor.workRuns.put(workSpecId, newRuns);
                    }
                    TrackHolder.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + ": processing " + id);
                }
                return;
        }
    }

    /**
     * Stores the kind and arguments without checking that they fit the chosen branch; a mismatch
     * shows up only in run().
     */
    public DispatchRunnable2(int kind, Object target, Object second,
                             Object third) {
        this.kind = kind;
        this.target = target;
        this.second = second;
        this.third = third;
    }
}
