/*
 * Bundles many small, unrelated jobs into one Runnable, and the integer kind picks which job run()
 * performs. Each job reads its inputs from two untyped slots, target and payload, which the
 * matching constructor fills. Some kinds also reuse payload as working state while they run. Kinds
 * 24 and 25 drain a shared queue through drainQueue, kind 26 runs a wrapped task and then signals
 * its worker, and kind 27 registers tracking jobs through loadTrack. Kind 12 imports files into
 * the Recordings directory and posts user messages back through the fragment's handler, while
 * toString reports executor state for kinds 0, 24 and 25.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.service.media.MediaBrowserService;
import android.util.Log;
import android.view.View;

import androidx.media3.session.legacy.MediaSessionCompat$Token;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.zensalio.voicerecorder2.model.Record;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.logging.Level;

public final class TaskRunnable3
implements Runnable {
    /**
     * Chooses the branch in run(), drainQueue() and toString(). No constructor checks it, so a
     * cast in the chosen branch throws ClassCastException if target or payload hold another type.
     */
    public final int kind;
    /**
     * The object the job acts on; its type depends on kind, and it is never reassigned after
     * construction.
     */
    public final Object target;
    /**
     * Second input whose type depends on kind. Kinds 12, 14, 24 and 25 overwrite it while running,
     * holding the last imported record id, the current batch task, or the task being drained.
     */
    public Object payload;

    /**
     * Used for the file import job; payload starts null and later holds the id of the last
     * imported record.
     */
    public TaskRunnable3(ImportFragment fragment) {
        this.kind = 12;
        this.target = fragment;
        this.payload = null;
    }

    /**
     * Stores the first object as target and the second as payload, the reverse of the
     * three-argument constructor below.
     */
    public TaskRunnable3(int n, Object object, Object object2, boolean bl) {
        this.kind = n;
        this.target = object;
        this.payload = object2;
    }

    /**
     * The first object becomes payload and the second becomes target, so kind 5 takes the message
     * first and the cause second.
     */
    public TaskRunnable3(int n, Object object, Object object2) {
        this.kind = n;
        this.payload = object;
        this.target = object2;
    }

    /**
     * Keeps the task source and the error that kind 20 reads.
     */
    public TaskRunnable3(TaskSource taskSource, DatabaseError databaseError, CloudDocument cloudDocument) {
        this.kind = 20;
        this.payload = taskSource;
        this.target = databaseError;
    }

    /**
     * Runs the wrapped runnable, then calls finish on the worker held in payload while holding
     * that worker's lock. The call sits in a finally block, so the worker is signalled even when
     * the task throws.
     */
    private void runTask() {
        try {
            Runnable runnable = (Runnable) this.target;
            runnable.run();
            return;
        }
        finally {
            Object object = ((ExecutionWorker) this.payload).lock;
            synchronized (object) {
                ((ExecutionWorker) this.payload).finish();
            }
        }
    }

    /**
     * Leaves payload null; the drain kinds 24 and 25 fill it with each task while it runs.
     */
    public TaskRunnable3(Executor executor, int n) {
        this.kind = n;
        this.target = executor;
    }

    /**
     * Fixes kind 7 and keeps the relay and the uri that case 7 passes to the relay's callback.
     */
    public TaskRunnable3(Relay relay, int n, Uri uri, boolean bl, Bundle bundle) {
        this.kind = 7;
        this.target = relay;
        this.payload = uri;
    }

    /**
     * Fixes kind 8 and keeps the relay and the bundle that case 8 passes to the relay's callback.
     */
    public TaskRunnable3(Relay relay, int n, int n2, Bundle bundle) {
        this.kind = 8;
        this.target = relay;
        this.payload = bundle;
    }

    /**
     * Fixes kind 13, which finishes a swipe once its animations have settled.
     */
    public TaskRunnable3(SwipeHelper helper, SwipeAnimation animation, int n) {
        this.kind = 13;
        this.target = helper;
        this.payload = animation;
    }

    public final void run() {
        // Every branch either returns or throws, so no case falls through into the next.
        switch (this.kind) {
            case 0: {
                CallbackListener callback = (CallbackListener) this.target;
                Future future = (Future) this.payload;
                // Fast path: an internal future can report its failure directly, without going
                // through get.
                if (future instanceof InternalFuture) {
                    Throwable failure = ((InternalFuture) future).tryInternalFastPathGetFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object value;
                try {
                    // An ExecutionException is unwrapped so the callback sees the original cause;
                    // any other throwable is passed on as is.
                    value = FutureUtil.getDone(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback is
                // not routed back to onFailure.
                callback.onSuccess(value);
                return;
            }
            case 1: {
                OverflowPopupHelper popup = (OverflowPopupHelper) this.payload;
                androidx.appcompat.widget.b presenter = (androidx.appcompat.widget.b) this.target;
                MenuModel menu = presenter.c;
                // The menu callback is told of the mode change before any popup is shown.
                if (menu != null) {
                    MenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onMenuModeChange(menu);
                    }
                }
                View menuView = (View) presenter.h;
                // Nothing is shown unless the menu view is attached to a window. A popup that is
                // already showing is only recorded, and a hidden one is shown only if it has an
                // anchor view.
                if (menuView != null && menuView.getWindowToken() != null) {
                    if (!popup.isShowing()) {
                        if (popup.anchorView != null) {
                            popup.showPopup(0, 0, false, false);
                            presenter.t = popup;
                        }
                    } else {
                        presenter.t = popup;
                    }
                }
                presenter.v = null;
                return;
            }
            case 2: {
                ((RecreationCallbacks) this.payload).recreatingActivity = this.target;
                return;
            }
            case 3: {
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.target);
                return;
            }
            case 4: {
                // Stops the activity identified by token on the activity thread object through
                // reflection, preferring the method that also takes a reason string when that one
                // was found.
                Object token = this.target;
                Object activityThread = this.payload;
                try {
                    Method method = RecreationHelper.performStopWithReason;
                    if (method != null) {
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreationHelper.performStop.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain "Unable to stop" failure is passed on, other runtime failures are ignored
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    // Any other failure is only logged, and the job returns normally.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            }
            case 5: {
                // Throws on whatever thread runs this job, with the message from payload and the
                // cause from target.
                throw new RuntimeException((String) this.payload, (Throwable) this.target);
            }
            case 6: {
                FontRequestHolder holder = (FontRequestHolder) this.payload;
                Typeface typeface = (Typeface) this.target;
                FontCallback callback = (FontCallback) holder.callback;
                // Delivery is skipped when the holder has no callback.
                if (callback != null) {
                    callback.onTypefaceLoaded(typeface);
                }
                return;
            }
            case 7: {
                ((Relay) this.target).callback.onRelationshipValidationResult((Uri) this.payload);
                return;
            }
            case 8: {
                ((Relay) this.target).callback.onActivityResized((Bundle) this.payload);
                return;
            }
            case 9: {
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedScheduler.TAG;
                Entry entry = (Entry) this.payload;
                logger.debug(tag, "Scheduling work " + entry.id);
                ((DelayedScheduler) this.target).scheduler.schedule(entry);
                return;
            }
            case 10: {
                ((AdListener) this.payload)
                        .onError((Ad) this.target,
                        new AdError(-1,
                        "Can't load Audience Network Dex. Please, check that audience_network folder is inside of assets folder."));
                return;
            }
            case 11: {
                EventDispatcher dispatcher = (EventDispatcher) this.target;
                ArrayList events = (ArrayList) this.payload;
                int size = events.size();
                int index = 0;
                // Events are raised in list order on this thread, and the debug check is repeated
                // for each event.
                while (index < size) {
                    PendingEvent event = (PendingEvent) events.get(index);
                    index++;
                    if (((DebugLogger) dispatcher.logger).isDebugEnabled()) {
                        ((DebugLogger) dispatcher.logger).debug("Raising ".concat(event.toString()), null);
                    }
                    event.raise();
                }
                return;
            }
            case 12: {
                ImportFragment fragment = (ImportFragment) this.target;
                Context applicationContext = fragment.requireContext().getApplicationContext();
                ArrayList uris = fragment.uris;
                int size = uris.size();
                int index = 0;
                int imported = 0;
                // Each uri is handled in turn; a failure for one uri posts a message and moves on
                // to the next.
                while (index < size) {
                    Uri uri = (Uri) uris.get(index);
                    index++;
                    String name = null;
                    boolean queryFailed = false;
                    // Only content uris are queried for a display name. A failed query leaves name
                    // null with queryFailed set, which skips the path fallback and reports an
                    // error.
                    if ("content".equals(uri.getScheme())) {
                        try (Cursor cursor = applicationContext.getContentResolver()
                                .query(uri, null, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                // getColumnIndexOrThrow throws when the column is absent, which
                                // lands in the catch below.
                                name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                            }
                        } catch (Exception e) {
                            name = null;
                            queryFailed = true;
                        }
                    }
                    // Without a display name the last segment of the path is used
                    if (name == null && !queryFailed) {
                        name = uri.getPath();
                        int lastIndexOf = name.lastIndexOf('/');
                        if (lastIndexOf != -1) {
                            name = name.substring(lastIndexOf + 1);
                        }
                    }
                    if (name == null) {
                        showMessage("Error accessing file");
                    } else {
                        // The destination is the Recordings external files directory plus the
                        // name; for example, the name song.m4a gives <dir>/song.m4a.
                        File file = new File(StringUtil.appendAll(new StringBuilder()
                                .append(applicationContext.getExternalFilesDir("Recordings").getAbsolutePath()),
                                File.separator, name));
                        // Rejects names that resolve outside that directory once paths are
                        // canonicalised, such as ../x.
                        if (!isInDirectory(file, applicationContext.getExternalFilesDir("Recordings"))) {
                            showMessage("Error accessing file");
                        } else if (file.exists()) {
                            showMessage(name.concat(" already exists"));
                        } else {
                            boolean copied;
                            InputStream stream = null;
                            // A missing source, a permission failure or a copy failure each posts
                            // its own message and leaves copied false. The stream is closed in
                            // every case, and errors from close are ignored.
                            try {
                                stream = applicationContext.getContentResolver().openInputStream(uri);
                                try {
                                    FileUtil.copy(stream, file);
                                    copied = true;
                                } catch (IOException e) {
                                    showMessage("Unable to import " + name);
                                    copied = false;
                                }
                            } catch (FileNotFoundException e) {
                                showMessage(name + " does not exist");
                                copied = false;
                            } catch (SecurityException e) {
                                showMessage("Unable to access external file - no permissions");
                                copied = false;
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {}
                                }
                            }
                            if (copied) {
                                // Only after a successful copy is the duration read and a record
                                // stored with the current time, the name, the formatted duration,
                                // the absolute path and a fresh random id.
                                int duration = MediaUtil.getDuration(file);
                                String uuid = UUID.randomUUID().toString();
                                Record record = new Record(System.currentTimeMillis(), name, TimeFormat.format(duration, ""),
                                        file.getAbsolutePath(), uuid);
                                RecordStore.INSTANCE.from(applicationContext).insert(record);
                                // payload keeps the id of the most recently imported record, and
                                // this object is handed to the action posted below.
                                this.payload = record.uuid;
                                imported++;
                            }
                        }
                    }
                }
                // Posted after the loop whatever the outcome; the completion message appears only
                // when at least one file was imported.
                fragment.handler.post(new PostAction(18, this, applicationContext));
                if (imported > 0) {
                    showMessage("Import completed to the Recordings category");
                }
                return;
            }
            case 13: {
                SwipeAnimation animation = (SwipeAnimation) this.payload;
                androidx.recyclerview.widget.l viewHolder = animation.viewHolder;
                SwipeHelper helper = (SwipeHelper) this.target;
                RecyclerView recyclerView = helper.recyclerView;
                // Nothing is done if the RecyclerView is gone, the animation was overridden, or
                // the holder no longer has an adapter position (-1).
                if (recyclerView != null && recyclerView.r && !animation.overridden
                        && viewHolder.getAbsoluteAdapterPosition() != -1) {
                    androidx.recyclerview.widget.f itemAnimator = helper.recyclerView.getItemAnimator();
                    // onSwiped is called only when every tracked swipe animation has ended; the
                    // first unfinished one breaks out to the repost below.
                    if (itemAnimator == null || !itemAnimator.f()) {
                        ArrayList animations = helper.animations;
                        int size = animations.size();
                        int index = 0;
                        while (true) {
                            if (index >= size) {
                                helper.callback.onSwiped(viewHolder);
                                return;
                            }
                            if (!((SwipeAnimation) animations.get(index)).ended) {
                                break;
                            }
                            index++;
                        }
                    }
                    // Retry once the running animations have finished
                    helper.recyclerView.post(this);
                }
                return;
            }
            case 14: {
                // Counts the tasks run by this runnable since it last started.
                int count = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable e) {
                            // A throwable from a task goes to the coroutine error handler and does
                            // not stop the loop.
                            CoroutineErrors.handle(EmptyContext.INSTANCE, e);
                        }
                        // A null result from nextTask ends the loop; otherwise that task becomes
                        // the next payload.
                        Runnable runnable = ((BatchRunner) this.target).nextTask();
                        if (runnable == null) {
                            return;
                        }
                        this.payload = runnable;
                        // After a batch of tasks, hand the worker back to the dispatcher if it wants it
                        if (++count >= 16) {
                            // Example: after the 16th task, if dispatch is needed this runnable is
                            // re-dispatched and returns. Otherwise the loop goes on, and because
                            // count is never reset, the check repeats after every later task.
                            BatchRunner runner = (BatchRunner) this.target;
                            if (ExecutorUtil.isDispatchNeeded(runner.dispatcher, runner)) {
                                ExecutorUtil.dispatch(runner.dispatcher, runner, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A throwable that escapes the loop, for example from nextTask or dispatch,
                    // lowers the runner's active count under its lock before propagating.
                    BatchRunner runner = (BatchRunner) this.target;
                    synchronized (runner.lock) {
                        BatchRunner.ACTIVE_COUNT.decrementAndGet(runner);
                    }
                    throw e;
                }
            }
            case 15: {
                // The whole map-and-compare step runs under the mapper's lock.
                synchronized (((ValueMapper) this.target).lock) {
                    Object mapped = ((ValueMapper) this.target).mapper.apply(this.payload);
                    ValueMapper mapper = (ValueMapper) this.target;
                    Object current = mapper.current;
                    // Output is set only on a change: from null to a value, or from a value to a
                    // different one, including null. For example, current a with mapped a leaves
                    // output untouched, while mapped null sets it to null.
                    if (current == null && mapped != null) {
                        mapper.current = mapped;
                        mapper.output.setValue(mapped);
                    } else if (current != null && !current.equals(mapped)) {
                        mapper.current = mapped;
                        mapper.output.setValue(mapped);
                    }
                }
                return;
            }
            case 16: {
                ResourceHolder holder = (ResourceHolder) this.target;
                MediaSessionCompat$Token token = (MediaSessionCompat$Token) this.payload;
                ArrayList pendingExtras = (ArrayList) holder.pendingExtras;
                // Each pending extras bundle gets the session binder when one exists. The list is
                // cleared even when the binder is null, so those bundles never receive it later.
                if (!pendingExtras.isEmpty()) {
                    IInterface extraBinder = token.a();
                    if (extraBinder != null) {
                        int size = pendingExtras.size();
                        int index = 0;
                        while (index < size) {
                            Bundle extras = (Bundle) pendingExtras.get(index);
                            index++;
                            extras.putBinder("extra_session_binder", extraBinder.asBinder());
                        }
                    }
                    pendingExtras.clear();
                }
                MediaBrowserService service = (SessionHost) holder.service;
                // The service's session token is set whether or not any extras were pending.
                service.setSessionToken(token.b);
                return;
            }
            case 17: {
                // The death recipient is removed from the registry by its binder and, if one was
                // registered, unlinked from that binder.
                IBinder binder = ((BinderHolder) this.payload).callbacks.getBinder();
                DeathRecipientHolder recipient = (DeathRecipientHolder) ((ClientRegistry) ((ViewAdapterHolder) this.target).registry)
                        .deathRecipients.remove(binder);
                if (recipient != null) {
                    binder.unlinkToDeath(recipient, 0);
                }
                return;
            }
            case 18: {
                LoaderTask task = (LoaderTask) this.target;
                Object result = this.payload;
                // The cancelled flag decides which loader callback receives the result; status
                // becomes 3 afterwards in both cases.
                boolean cancelled = task.cancelled.get();
                TaskLoader loader = task.loader;
                if (cancelled) {
                    loader.dispatchOnCancelled(task, result);
                } else {
                    loader.dispatchOnLoadComplete(task, result);
                }
                task.status = 3;
                return;
            }
            case 19: {
                SyncRepo repo = ((CloudDocument) this.target).repo;
                RequestEntry entry = (RequestEntry) this.payload;
                PathSegment front = entry.query.path.front();
                // Registrations whose path starts with the info segment are removed from the info
                // tree and all others from the server tree; the repo then posts the resulting
                // events.
                repo.postEvents(front != null && front.equals(DatabaseInfoPaths.INFO)
                        ? repo.infoTree.removeRegistration(entry, false)
                        : repo.serverTree.removeRegistration(entry, false));
                return;
            }
            case 20: {
                TaskSource source = (TaskSource) this.payload;
                DatabaseError error = (DatabaseError) this.target;
                TaskCompletionSource completion = source.completion;
                // An error fails the completion source with an exception that carries the error's
                // message; no error completes it with a null result.
                if (error != null) {
                    completion.setException(new DatabaseException("Firebase Database error: " + error.message));
                } else {
                    completion.setResult(null);
                }
                return;
            }
            case 21: {
                ((Iterator) this.payload).accept(this.target);
                return;
            }
            case 22: {
                ((Listener) this.target).onEvent((Event) this.payload);
                return;
            }
            case 23: {
                ((Holder2) this.target).pendingTask = null;
                ((Task) this.payload).run();
                return;
            }
            case 24: {
                // An Error from draining resets runState to 1 under the queue lock before it is
                // rethrown, so the queue is not left marked as running.
                try {
                    this.drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((ExecutorQueue) this.target).queue) {
                        ((ExecutorQueue) this.target).runState = 1;
                    }
                    throw e;
                }
            }
            case 25: {
                // Same handling as kind 24, applied to the other executor type.
                try {
                    this.drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SequentialExecutor) this.target).queue) {
                        ((SequentialExecutor) this.target).runState = 1;
                    }
                    throw e;
                }
            }
            case 26: {
                this.runTask();
                return;
            }
            case 27: {
                this.loadTrack();
                return;
            }
            case 28: {
                ReportSink sink = (ReportCallback) this.payload;
                ReportState state = (ReportState) this.target;
                String primary = ReportFormat.formatPrimary(state.primary);
                String secondary = ReportFormat.formatSecondary(state.secondary);
                Client client = state.session.handle.client;
                // The client is checked open before the report is sent with the client id and the
                // two formatted values.
                client.ensureOpen();
                sink.report(client.id, primary, secondary);
                return;
            }
            default: {
                CodeInputHandler handler = (CodeInputHandler) ((InputHolder) this.target).handler;
                String input = (String) this.payload;
                // Input is ignored once the handler is closed. After prepare, a pending input
                // receives the raw text unchanged.
                if (!handler.closed) {
                    handler.prepare();
                    if (handler.pendingInput != null) {
                        handler.submit(input);
                    } else {
                        String text = null;
                        // Short positive numbers set the count, anything else is submitted as text
                        parse: {
                            if (input.length() <= 6) {
                                try {
                                    // Example: 12 sets the count to 12 and submits nothing; 0 or
                                    // -3 parse but change nothing and submit nothing; abc or the
                                    // seven-character 1234567 set the count to 1 and submit the
                                    // text.
                                    int parseInt = Integer.parseInt(input);
                                    if (parseInt > 0) {
                                        handler.setCount(parseInt);
                                    }
                                    break parse;
                                } catch (NumberFormatException e) {}
                            }
                            handler.setCount(1);
                            text = input;
                        }
                        if (text != null) {
                            handler.submit(text);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Runs queued tasks one at a time until the queue is empty. The first pass under the queue
     * lock returns at once if runState is already 4 (shown as RUNNING); otherwise it increments
     * runSequence and sets state 4. Polling happens under the lock, while each task runs outside
     * it.
     */
    public void drainQueue() {
        boolean interrupted = false;
        boolean runningSet = false;
        switch (this.kind) {
            case 24: {
                ExecutorQueue executor = (ExecutorQueue) this.target;
                try {
                    while (true) {
                        ArrayDeque queue = executor.queue;
                        synchronized (queue) {
                            if (!runningSet) {
                                if (executor.runState == 4) {
                                    return;
                                }
                                executor.runSequence += 1L;
                                executor.runState = 4;
                                runningSet = true;
                            }
                            this.payload = (Runnable) executor.queue.poll();
                            if (this.payload == null) {
                                // An empty queue sets runState back to 1, shown as IDLE, before
                                // returning.
                                executor.runState = 1;
                                return;
                            }
                        }
                        // The interrupt flag is cleared before each task so one task's interrupt
                        // does not carry into the next. The finally block restores it if any
                        // interrupt was seen.
                        interrupted |= Thread.interrupted();
                        try {
                            ((Runnable) this.payload).run();
                        } catch (RuntimeException e) {
                            // Runtime exceptions from a task are logged and draining continues;
                            // other throwables propagate out to run().
                            ExecutorQueue.LOG.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.payload, e);
                        } finally {
                            // payload is cleared after each task, so toString reports running=
                            // only while a task is executing.
                            this.payload = null;
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            default: {
                SequentialExecutor executor = (SequentialExecutor) this.target;
                try {
                    while (true) {
                        ArrayDeque queue = executor.queue;
                        synchronized (queue) {
                            if (!runningSet) {
                                if (executor.runState == 4) {
                                    return;
                                }
                                executor.runSequence += 1L;
                                executor.runState = 4;
                                runningSet = true;
                            }
                            this.payload = (Runnable) executor.queue.poll();
                            if (this.payload == null) {
                                executor.runState = 1;
                                return;
                            }
                        }
                        interrupted |= Thread.interrupted();
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Exception e) {
                            SequentialExecutor.LOG.get().log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.payload, e);
                        } finally {
                            this.payload = null;
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    public void showMessage(String message) {
        ((ImportFragment) this.target).handler.post(new PostAction(19, this, message));
    }

    private static boolean isInDirectory(File file, File directory) {
        try {
            String base = directory.getCanonicalPath();
            // The separator is appended so that a sibling such as Recordings2 does not pass as
            // inside Recordings.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as outside the directory.
            return false;
        }
    }

    public String toString() {
        String state = "IDLE";
        switch (this.kind) {
            case 0: {
                // For kind 0 the string names this class and then appends the callback.
                ToStringBuilder builder = new ToStringBuilder(TaskRunnable3.class.getSimpleName());
                CallbackListener callback = (CallbackListener) this.target;
                LinkedValue value = new LinkedValue(25, false);
                ((LinkedValue) builder.tail).next = value;
                builder.tail = value;
                value.value = callback;
                return builder.toString();
            }
            case 24: {
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                StringBuilder stringBuilder = new StringBuilder("SequentialExecutorWorker{state=");
                // runState 1 stays IDLE; 2 maps to QUEUING, 3 to QUEUED, 4 to RUNNING, and any
                // other value to null.
                int runState = ((ExecutorQueue) this.target).runState;
                if (runState != 1) {
                    if (runState == 2) {
                        state = "QUEUING";
                    } else if (runState == 3) {
                        state = "QUEUED";
                    } else if (runState == 4) {
                        state = "RUNNING";
                    } else {
                        state = "null";
                    }
                }
                return stringBuilder.append(state).append("}").toString();
            }
            case 25: {
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                StringBuilder stringBuilder = new StringBuilder("SequentialExecutorWorker{state=");
                int runState = ((SequentialExecutor) this.target).runState;
                if (runState != 1) {
                    if (runState == 2) {
                        state = "QUEUING";
                    } else if (runState == 3) {
                        state = "QUEUED";
                    } else if (runState == 4) {
                        state = "RUNNING";
                    } else {
                        state = "null";
                    }
                }
                return stringBuilder.append(state).append("}").toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Looks up the work entry for the id in payload under the registry lock. Only if it exists and
     * its constraints differ from NONE does it record the entry and a new tracking job, under the
     * loader's lock and both under the same key.
     */
    private void loadTrack() {
        WorkRegistry registry = ((FileLoader) this.target).environment.registry;
        String id = (String) this.payload;
        Entry entry;
        synchronized (registry.lock) {
            Holder holder = registry.find(id);
            if (holder != null) {
                entry = holder.entry;
            } else {
                entry = null;
            }
        }
        if (entry != null && !Checks.areEqual(ConstantsHolder.NONE, entry.constraints)) {
            synchronized (((FileLoader) this.target).lock) {
                ((FileLoader) this.target).entries.put(KeyUtil.keyOf(entry), entry);
                FileLoader loader = (FileLoader) this.target;
                TrackingJob job = JobFactory.create(loader.tracker, entry, loader.executor.dispatcher, loader);
                ((FileLoader) this.target).jobs.put(KeyUtil.keyOf(entry), job);
            }
        }
    }
}
