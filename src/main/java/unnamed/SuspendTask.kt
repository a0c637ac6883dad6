/*
 * Runs a set of unrelated suspendable bodies as one resumable state machine, with variant choosing
 * the body: cloud entry removal, upload and download starts, sessions setup, preference edits and
 * reads, a scroll event loop, ad setup, badge and dialog updates, and upload scheduling from the
 * record service. create copies receiver and argument into a fresh instance for the same variant.
 * invoke builds that instance and runs its first step. invokeSuspend re-enters at the step stored
 * in label each time a suspending call resumes it. Before each suspending call a body sets label
 * to the next step, and returns COROUTINE_SUSPENDED if the call does; the private helpers continue
 * variants 1, 25 and 27 and share label with them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.textclassifier.TextClassifier
import android.widget.FrameLayout
import android.widget.ImageView
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.VoiceRecorder
import com.zensalio.voicerecorder2.cloud.operations.DownloadOperation
import com.zensalio.voicerecorder2.cloud.operations.UploadOperation
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.sync.DriveUploadWorker
import com.zensalio.voicerecorder2.sync.DropBoxUploadWorker
import com.zensalio.voicerecorder2.ui.SaveActivity
import com.zensalio.voicerecorder2.ui.settings.GeneralSettingsActivity
import com.google.android.gms.common.internal.Preconditions
import java.io.File
import java.util.Objects
import java.util.concurrent.ExecutorService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import org.json.JSONException
import org.json.JSONObject

/**
 * Bodies of several suspending lambdas sharing one class; [variant] selects the body that runs.
 */
class SuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Second captured value for the body; its type depends on variant, for example a CloudEntry
     * for variant 0 and a SaveActivity for the default body, and create casts it to that type.
     */
    @JvmField val argument: Any?
    @JvmField var receiver: Any? = null
    /**
     * Selects the body in create, invoke and invokeSuspend. Values with no branch of their own,
     * such as 12 and 24, fall to the default case in create and invokeSuspend, which treats
     * argument as a SaveActivity.
     */
    @JvmField val variant: Int
    /**
     * Resumption point of the state machine: 0 on the first run, then the step number a body sets
     * just before a suspending call. Any value a body never sets reaches its else branch and
     * throws IllegalStateException.
     */
    @JvmField var label: Int = 0

    /**
     * Used by variants whose body reads both a receiver and an argument; completion is the
     * continuation that gets the body's final result, and arity 2 matches the Function2 that
     * invoke implements.
     */
    constructor(receiver: Any?, argument: Any?, completion: Continuation<*>?, variant: Int) : super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.receiver = receiver
        this.argument = argument
    }


    /**
     * Leaves receiver null; create then fills it from the value passed in for variants 14, 18, 19,
     * 27 and 28, while variants 22, 26 and the default body store their own object in it before
     * suspending.
     */
    constructor(argument: Any?, completion: Continuation<*>?, variant: Int) : super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.argument = argument
    }

    /**
     * Builds a fresh instance for the same variant, casting receiver and argument to the types
     * that body expects, so a wrong type fails here with ClassCastException before any step runs.
     * For variants 14, 18, 19, 27 and 28 the value passed in becomes the new receiver instead of
     * the stored one.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (variant) {
            0 -> SuspendTask(this.receiver as CloudActions, this.argument as CloudEntry, completion, 0)
            1 -> SuspendTask(this.receiver as SessionsInitializer, this.argument as SessionsContext, completion, 1)
            2 -> SuspendTask(this.receiver as CloudUploader, this.argument as String, completion, 2)
            3 -> SuspendTask(this.receiver as CloudUploader, this.argument as CloudEntry, completion, 3)
            4 -> SuspendTask(
                this.receiver as Record,
                this.argument as CloudUploader,
                completion,
                4
            )
            5 -> SuspendTask(
                this.receiver as GeneralSettingsActivity,
                this.argument as String?,
                completion,
                5
            )
            6 -> SuspendTask(
                this.receiver as ApiClient,
                this.argument as ApiRequest,
                completion,
                6
            )
            7 -> SuspendTask(
                this.receiver as PreferencesStorage,
                this.argument as EditCallback,
                completion,
                7
            )
            8 -> SuspendTask(
                this.receiver as PreferencesStorage,
                this.argument as PreferenceKey,
                completion,
                8
            )
            9 -> SuspendTask(this.receiver as StateSource, this.argument as ProducerBlock, completion, 9)
            10 -> SuspendTask(this.receiver as RecordingPreferences, this.argument as String?, completion, 10)
            11 -> SuspendTask(this.receiver as UriImportOwner, this.argument as Uri, completion, 11)
            13 -> SuspendTask(this.receiver as StateStream, this.argument as StateListener, completion, 13)
            // The passed value becomes the scope whose activity the scroll event loop checks
            // before each receive.
            14 -> SuspendTask(this.argument as ScrollGestureHandler, completion, 14).apply { receiver = value }
            15 -> SuspendTask(this.receiver as AppPreferences, this.argument as PlayerFragment, completion, 15)
            16 -> SuspendTask(this.receiver as NetworkConstraintTracker, this.argument as ConstraintProducer, completion, 16)
            17 -> SuspendTask(this.receiver as ScrollCommand, this.argument as Function2<*, *, *>, completion, 17)
            // The passed value becomes the scope in which the body launches its side job.
            18 -> SuspendTask(this.argument as PendingResult, completion, 18).apply { receiver = value }
            19 -> SuspendTask(this.argument as ResultSink, completion, 19).apply { receiver = value }
            20 -> SuspendTask(this.receiver as TextClassifier?, this.argument as Function2<*, *, *>, completion, 20)
            21 -> SuspendTask(this.receiver as AdHostFragment, this.argument as FrameLayout, completion, 21)
            // No receiver here; the body itself stores the screen in receiver so it survives the
            // first suspension.
            22 -> SuspendTask(this.argument as RecordingScreen, completion, 22)
            23 -> SuspendTask(this.receiver as ItemSyncer, this.argument as SyncItem, completion, 23)
            25 -> SuspendTask(this.receiver as RecordService, this.argument as String, completion, 25)
            // No receiver here; the body stores the badge view in receiver before suspending.
            26 -> SuspendTask(this.argument as AccountFragment, completion, 26)
            27 -> SuspendTask(this.argument as RemoteSettingsFetcher, completion, 27).apply { receiver = value }
            // The passed value becomes the scope handed to the event collector.
            28 -> SuspendTask(this.argument as EventHub, completion, 28).apply { receiver = value }
            else -> SuspendTask(this.argument as SaveActivity, completion, 29)
        } as Continuation<Unit>
    }

    /**
     * Each call makes a new instance and runs its first step with a successful Unit result, so the
     * caller gets either the finished value or COROUTINE_SUSPENDED; the state of this instance is
     * never reused.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            // The caller of these bodies always sees a suspension.
            9, 13 -> {
                (create(p1, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            // The first argument is cast to JSONObject before create, so a value of another type
            // fails before the body runs.
            27 -> (create(p1 as JSONObject, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
            else -> (create(p1, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Every branch starts by calling throwOnFailure on the result, so an exception from the
     * awaited call is rethrown at the point where the body resumes. The return is either the
     * body's final value or COROUTINE_SUSPENDED.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Short alias of argument used by several bodies.
        val w = this.argument
        val suspended = COROUTINE_SUSPENDED
        when (variant) {
            // Removes the cloud entry by its id through the repository of the actions object; the
            // step after resumption only has to confirm the removal did not fail.
            0 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val c = (receiver as CloudActions).repository as CloudRepository
                        this.label = 1
                        // If removeEntry completes without suspending, control falls straight
                        // through to return Unit in the same call.
                        if (c.removeEntry((w as CloudEntry).id, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> {
                        // Reached only when label holds a value this body never sets, for example
                        // when the instance is resumed before its first run.
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }
            // Sessions setup in three steps: look up registered subscribers, refresh settings only
            // if a subscriber collects data, then possibly register a background listener. Label 1
            // resumes after the lookup and label 2 after the refresh; both continue in the helpers
            // below.
            1 -> {
                val v = this.receiver as SessionsInitializer
                val b = v.settings
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        this.label = 1
                        // label is set to 1 first so that, if the lookup suspends, the map arrives
                        // as result.value in branch 1.
                        val map = SubscriberRegistry.instance.getRegisteredSubscribers(this)
                        if (map === suspended) {
                            return suspended
                        }
                        return checkSubscribers(v, b, map)
                    }
                    1 -> {
                        result.throwOnFailure()
                        // The subscriber map delivered on resumption goes through the same check
                        // as a map returned at once.
                        return checkSubscribers(v, b, result.value)
                    }
                    2 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only the label 2 path gets here, after the settings refresh has finished.
                return finishSessions(v, b)
            }
            // Starts an upload for the string argument, using the uploader's context.
            2 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val a1 = (this.receiver as CloudUploader).context as Context

                        this.label = 1
                        if (UploadOperation.starter.start(a1, this.argument as String, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Starts a download of the CloudEntry argument, using the uploader's context.
            3 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val a1 = (this.receiver as CloudUploader).context as Context
                        this.label = 1
                        if (DownloadOperation.starter.start(a1, this.argument as CloudEntry, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Links the record's local path to its id in the repository, writes a metadata
            // document for that id, then starts the upload keyed by the id. The link and the
            // document write happen before the upload call, so both are in place even if the
            // upload suspends or fails.
            4 -> {
                val v = this.receiver as Record
                val zd = this.argument as CloudUploader
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val d = v.path
                        val e = v.id

                        val e1 = zd.repository as CloudRepository

                        e1.localEntries.link(d, e)
                        val vf = (zd.documents as CloudDocument).child(e)

                        val file = File(v.path)
                        val map = HashMap<String, Any?>()
                        map["name"] = file.getName()
                        // Converted through Long to Int before it is stored in the map.
                        map["duration"] = v.duration.toLong().toInt()
                        // lastModified is in milliseconds and is divided down to whole seconds,
                        // for example 1,700,000,000,123 ms becomes 1,700,000,000; for a missing
                        // file File.lastModified returns 0, which gives 0.
                        map["date"] = (file.lastModified() / 1000L).toInt()
                        map["category"] = v.category
                        map["bookmarks"] = Bookmark.serialize(v.bookmarks)
                        map["favourite"] = v.favourite
                        // Written as true before the upload is started; this body never sets it
                        // back.
                        map["isUploading"] = true
                        vf.write(map)

                        this.label = 1
                        if (UploadOperation.starter.start(zd.context as Context, e, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Saves the PIN, then shows the confirmation message and turns the PIN switch on. Both
            // UI steps run only after setPin has completed, either in the same call or after
            // resumption at label 1.
            5 -> {
                val v  = this.receiver as GeneralSettingsActivity
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val c = v.appPreferences

                        label = 1
                        // A null argument is stored as an empty string rather than passed on as
                        // null.
                        if (c.setPin((w as String?) ?: "", this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 ->{
                        result.throwOnFailure()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                RecorderAccess.showMessage(v, v.getString(R.string.pin_message))
                (v.settingsFragment).pinSwitch.setChecked(true)
                return Unit
            }
            // Runs the request only while the job found in the client's context exists and is
            // active, and returns whatever execute produces.
            6 -> {
                val v = this.receiver as ApiClient
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // A missing job and an inactive job are both treated as a closed client
                        // and throw before any request is made.
                        val h = (v.context().get(JobKeys.job) as JobHandle?)
                        if (h == null || !(h.isActive())) {
                            throw ClientClosedException("Client already closed", 0)
                        }

                        label = 1
                        val o3 = (v as RequestExecutor).execute(w as ApiRequest, this)
                        if (o3 === suspended) {
                            return suspended
                        }
                        return o3
                    }
                    1 -> {
                        result.throwOnFailure()
                        // On resumption the response comes in as result.value and is returned
                        // unchanged.
                        return result.value
                    }
                    else -> { throw IllegalStateException("call to 'resume' before 'invoke' with coroutine") }
                }
            }
            // Edits the data store through the callback, guarded by a flag that refuses a second
            // edit while one is in progress; the edit's result is returned.
            7 -> {
                val v = this.receiver as PreferencesStorage
                val b = v.editInProgress
                // The flag is cleared only when the edit finishes or fails, not while it is suspended.
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // An edit started while the flag is set throws instead of nesting inside
                        // the running one.
                        if (b.get() == true) {
                            throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                                    "This causes deadlocks, and is generally indicative of a code smell.\n" +
                                    "Instead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        } else {
                            b.set(true)
                        }
                        var o3: Any? = null
                        try {
                            label = 1
                            o3 = PreferencesEdits.edit(v.dataStore, EditTransform(w as EditCallback, null), this)
                            if (o3 === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            // The flag is cleared before rethrowing so later edits are not refused
                            // after a failed one.
                            b.set(false)
                            throw e
                        }
                        b.set(false)
                        return o3
                    }
                    1 -> {
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            b.set(false)
                            throw e
                        }
                        b.set(false)
                        // On resumption the edit's result comes in as result.value and is returned
                        // after the flag is cleared.
                        return result.value
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }
            // Reads the first snapshot of the stored preferences and returns the value for the key
            // argument. If the flow gives no snapshot, firstOrNull yields null and null is
            // returned without a lookup.
            8 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val l = ((this.receiver as PreferencesStorage).dataStore).getData()
                        this.label = 1
                        val p3 = Flows.firstOrNull(l, this)
                        if (p3 === suspended) {
                            return suspended
                        }
                        return (p3 as StoredPreferences?)?.get(w as PreferenceKey)
                    }
                    1 -> {
                        result.throwOnFailure()
                        return (result.value as StoredPreferences?)?.get(w as PreferenceKey)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Hands the producer block to a collection on the state source and never returns a
            // value of its own.
            9 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()

                        label = 1
                        // Whatever collectForever returns is ignored; the body returns the
                        // suspension marker in every case.
                        FlowCollection.collectForever(this.receiver as StateSource, this.argument as ProducerBlock, this)
                    }
                    // This body is never resumed normally.
                    1 -> throw ResumeFailures.exceptionFor(result.value)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return suspended
            }
            // Writes the string argument, which may be null, into the recording preferences
            // through a data store edit.
            10 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (PreferencesEdits.edit((this.receiver as RecordingPreferences).dataStore, PreferenceWrite(
                                this.argument as String?,
                                null,
                                5
                            ), this) === suspended
                        ) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Imports from the URI argument through the owner's importer.
            11 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val a = (this.receiver as UriImportOwner).importer
                        label = 1
                        if (a.importFrom(this.argument as Uri, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Collects the state stream into a collector that wraps the listener.
            13 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if ((this.receiver as StateStream).collect(StateCollector(this.argument as StateListener, 4), this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Runs if the collection ever completes, whether in the same call or after
                // resumption; the null return after it is reached only if fail returns.
                Unreachable.fail()
                return null
            }
            // Event loop: receive a scroll event, perform the scroll, and repeat while the scope
            // is active, clearing activeJob on every exit. Label 1 resumes with a received event
            // and label 2 after a scroll has finished.
            14 -> {
                val ri = this.argument as ScrollGestureHandler
                val v: TaskScope
                var o3: Any? = null
                // Set only when resuming at label 1, so the loop skips receive once and handles
                // the event already held in the local variable.
                var hasEvent = false
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        v = this.receiver as TaskScope
                    }
                    1 -> {
                        v = this.receiver as TaskScope
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            ri.activeJob = null
                            throw e
                        }
                        o3 = result.value
                        hasEvent = true
                    }
                    2 -> {
                        v = this.receiver as TaskScope
                        try {
                            result.throwOnFailure()
                        } catch (e: Throwable) {
                            ri.activeJob = null
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Handle events while the scope is active; the job is cleared when the loop ends or fails.
                try {
                    while (true) {
                        if (!hasEvent) {
                            // Checked before each receive, so a scope that becomes inactive during
                            // a scroll stops the loop after that scroll ends.
                            if (!ContextState.isActive(v.context())) {
                                break
                            }
                            // The scope is put back in receiver before each suspension because
                            // branches 1 and 2 read it from there.
                            this.receiver = v
                            this.label = 1
                            o3 = ri.events.receive(this)
                            if (o3 === suspended) {
                                return suspended
                            }
                        }
                        hasEvent = false
                        val ni1 = o3 as ScrollEvent
                        // Both thresholds are recomputed from density for each event rather than
                        // once per loop.
                        val l0 = (ri.density as DensityScale).toPx(6.0f)
                        val l01 = (ri.density as DensityScale).toPx(1.0f)
                        val b = ri.scrollable as ScrollableTarget
                        this.receiver = v
                        this.label = 2
                        if (ScrollGestureHandler.performScroll(ri, b, ni1, l0, l01, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    ri.activeJob = null
                    throw e
                }
                ri.activeJob = null
                return Unit
            }
            // Asks the preferences whether a rating request is due and, if so, shows the player's
            // rate dialog; the check is the same whether the answer comes at once or on
            // resumption.
            15 -> {
                val v = this.receiver as AppPreferences
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        val q = v.shouldAskForRating(this)
                        if (q === suspended) {
                            return suspended
                        }
                        if (q as Boolean) {
                            (this.argument as PlayerFragment).rateDialog.show("app_rate_player")
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        if (result.value as Boolean) {
                            (this.argument as PlayerFragment).rateDialog.show("app_rate_player")
                        }
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }
            // Waits 1000 ms, then logs and sends an unmet-constraints value to the producer. A
            // failed wait is rethrown on resumption, so nothing is logged or sent in that case.
            16 -> {
                when (this.label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (Delays.delay(1000L, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                WorkLogger.get().debug(NetworkTags.tag, "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
                ((this.argument as ConstraintProducer) as ConstraintSender).send(UnmetConstraints(7))
                return Unit
            }
            // Scrolls the command's target at user input priority, running the function argument
            // as the scroll block.
            17 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val k = ((this.receiver as ScrollCommand).target) as ScrollableTarget
                        label = 1
                        if (k.scroll(InputPriority.UserInput, this.argument as Function2<Any?, Any?, Any?>, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Launches a side job in the scope, awaits the pending result, and returns that
            // result.
            18 -> {
                val v: JobHandle
                var o3: Any? = null
                // The launched job is cancelled once the awaited value arrives or the wait fails.
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The job is launched before the await starts, so it runs while the body
                        // waits.
                        v = Launching.launch(this.receiver as TaskScope, null, null, LaunchBlock(2, null), 3)
                        try {
                            val fp: Awaitable = w as PendingResult
                            // receiver now holds the launched job instead of the scope so branch 1
                            // can cancel it after resumption.
                            this.receiver = v
                            this.label = 1
                            o3 = fp.await(this)
                            if (o3 === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            v.cancel(null)
                            throw e
                        }
                    }
                    1 -> {
                        v = this.receiver as JobHandle
                        try {
                            result.throwOnFailure()
                            o3 = result.value
                        } catch (e: Throwable) {
                            v.cancel(null)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                v.cancel(null)
                return o3
            }
            // Passes the event's value to the sink's suspending callback and finishes with Unit.
            19 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val v = this.receiver as ChannelEvent
                        val fn = (this.argument as ResultSink) as CallbackSink
                        val a1 = v.value
                        label = 1
                        if (fn.callback.invoke(a1, this) === suspended) return suspended
                    }
                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Calls the function argument with the text classifier, or returns null without
            // calling it when there is no classifier.
            20 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val tc = this.receiver as TextClassifier?
                        if (tc != null) {
                            label = 1
                            // The function's return value is passed up unchanged; if it is the
                            // suspension marker, the value delivered later is returned from branch
                            // 1.
                            return (w as Function2<Any?, Any?, Any?>).invoke(tc, this)
                        } else {
                            return null
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        return result.value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Adds an ad view to the layout unless ads are disabled globally, the user is premium,
            // or an ad controller already exists.
            21 -> {
                val layout = w as FrameLayout
                val v = this.receiver as AdHostFragment
                val isPremium: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // When ads are disabled, the body returns before the premium check is
                        // made.
                        if (VoiceRecorder.adsDisabled) {
                            return Unit
                        }
                        label = 1
                        isPremium = AppPreferences.factory.get(v.requireContext()).isPremium(this)
                        if (isPremium === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                        isPremium = result.value
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // The null check on adController stops a second run from adding another ad view to
                // the same fragment.
                if (!(isPremium as Boolean) && v.adController == null) {
                    val mc = AdController()
                    mc.destroyed = false
                    v.adController = mc
                    val context = layout.context
                    // requireNonNull throws NullPointerException if the layout has no context,
                    // before anything is added.
                    val adView = AdContainerView(Objects.requireNonNull(context))
                    mc.adView = adView
                    layout.addView(adView)
                    // The listener receives the controller, context and layout so it can act on
                    // later layout passes.
                    layout.viewTreeObserver.addOnGlobalLayoutListener(AdLayoutListener(mc, context, layout))
                }
                return Unit
            }
            // Reads the first recording config from the screen's preferences and applies it to the
            // screen. Label 1 resumes with the config and label 2 after applyConfig has finished.
            22 -> {
                val v: RecordingScreen
                val o3: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        v = this.argument as RecordingScreen
                        val c = v.recordingPreferences.preferences
                        this.receiver = v
                        this.label = 1
                        o3 = Flows.first(c, this)
                        if (o3 === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        v = this.receiver as RecordingScreen
                        result.throwOnFailure()
                        o3 = result.value
                    }
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // receiver is cleared because branch 2 does not need the screen after applyConfig
                // has started.
                this.receiver = null
                this.label = 2
                if (v.applyConfig(o3 as RecordingConfig, this) === suspended) {
                    return suspended
                } else {
                    return Unit
                }
            }
            // Syncs the item argument through the syncer, always passing true as the flag.
            23 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (ItemSyncer.sync(
                                this.receiver as ItemSyncer,
                                w as SyncItem,
                                true,
                                this
                            ) === suspended
                        ) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Schedules uploads for the path string: reads the recording config, enqueues the
            // Dropbox worker if dropboxSync is on, reads the config again, and enqueues the Drive
            // worker if driveSync is on. Labels 1 to 4 mark resumption after each of these calls.
            // For example, with dropboxSync true and driveSync false the labels go 1, 2, 3, and
            // the body ends without ever setting 4.
            25 -> {
                val s = argument as String
                val r = receiver as RecordService
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val d = r.recordingPreferences
                        label = 1
                        val o4 = Flows.first(d, this)
                        if (o4 === suspended) return suspended
                        // Continues in the helper chain whether the config arrived at once or, in
                        // branch 1, on resumption.
                        return uploadToDropBox(r, s, o4)
                    }
                    1 -> {
                        result.throwOnFailure()
                        return uploadToDropBox(r, s, result.value)
                    }
                    2 -> {
                        result.throwOnFailure()
                        return readDriveSetting(r, s)
                    }
                    3 -> {
                        result.throwOnFailure()
                        return continueSave(r, s, result.value as RecordingConfig)
                    }
                    4 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }
            // Shows or hides the account screen's premium badge depending on the subscription
            // state.
            26 -> {
                val v: ImageView
                val isSubscribed: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val tq = w as AccountFragment
                        v = tq.binding.premiumBadge
                        val context = tq.requireContext()
                        // The badge view is kept in receiver so branch 1 can update it after
                        // resumption.
                        this.receiver = v
                        label = 1
                        isSubscribed = AppPreferences.factory.get(context).isSubscribed(this)
                        if (isSubscribed === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        v = this.receiver as ImageView
                        result.throwOnFailure()
                        isSubscribed = result.value
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so a user who is not subscribed sees the
                // badge and a subscribed user does not.
                v.visibility = if (!(isSubscribed as Boolean)) 0 else 8
                return Unit
            }
            // Logs the fetched settings JSON, parses it and writes the result to the cache; label
            // 1 is used only to resume after the cache update.
            27 -> {
                val lu = w as RemoteSettingsFetcher
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val json = receiver as JSONObject
                        Log.d("FirebaseSessions", "Fetched settings: $json")
                        return fetchSettings(lu, json)
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                return Unit
            }
            28 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // For this variant create put the scope into receiver from the value
                        // passed in.
                        val scope = receiver as TaskScope
                        val hub = w as EventHub
                        val a1 = hub.events.flow
                        val collector = EventCollector(5, hub, scope)
                        label = 1
                        SharedEvents.collect(a1, collector, this)
                        // The suspension marker is returned whatever collect returns; a later
                        // resumption at label 1 ends the body with Unit.
                        return suspended
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // Loads the activity's items, stores them in the activity, then shows them.
                val activity = argument as SaveActivity
                val v: SaveActivity
                val l: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The activity is kept in receiver so branch 1 can store the items after
                        // resumption.
                        receiver = activity
                        label = 1
                        l = SaveActivity.loadItems(activity, this)
                        if (l === suspended) return suspended
                        v = activity
                    }
                    1 -> {
                        v = receiver as SaveActivity
                        result.throwOnFailure()
                        l = result.value
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The loaded value must be an ArrayList, or the cast throws before showItems runs.
                v.items = l as ArrayList<Any?>
                activity.showItems()
                return Unit
            }
        }

    }

    /**
     * Continues sessions setup from the subscriber map. An empty map, or one where no subscriber
     * has data collection enabled, ends setup with Unit before any refresh or listener. Otherwise
     * settings are refreshed at label 2 and, if that does not suspend, finishSessions runs at
     * once.
     */
    private fun checkSubscribers(v: SessionsInitializer, b: SessionsConfig, subscribers: Any?): Any? {
        val values = (subscribers as Map<*, *>).values
        if (values.none { (it as SubscriberEntry).subscriber.isDataCollectionEnabled() }) {
            Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
            return Unit
        }
        this.label = 2
        if (b.refresh(this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return finishSessions(v, b)
    }

    private fun finishSessions(v: SessionsInitializer, b: SessionsConfig): Any? {
        // Local overrides win over remote settings; sessions are enabled when neither decides.
        val z1 = b.localOverrides.sessionsEnabled() ?: b.remoteSettings.sessionsEnabled() ?: true
        if (!z1) {
            Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
        } else {
            val a1 = v.app
            val va = AppStateListener(9)
            // The app is checked for being alive before the listener is added to its background
            // listeners.
            a1.ensureAlive()
            Preconditions.checkNotNull(va)
            a1.backgroundListeners.add(va)
        }
        return Unit
    }

    /**
     * Shared by the label 0 and label 1 paths of variant 25. When dropboxSync is off, no worker is
     * enqueued and label 2 is skipped, going straight to the second config read.
     */
    private fun uploadToDropBox(r: RecordService, s: String, config: Any?): Any? {
        if ((config as RecordingConfig).dropboxSync) {
            this.label = 2
            if (DropBoxUploadWorker.scheduler.enqueue(r, s, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return readDriveSetting(r, s)
    }

    /**
     * Reads a fresh snapshot of the recording config at label 3, so driveSync is taken from a new
     * read rather than from the first config.
     */
    private fun readDriveSetting(r: RecordService, s: String): Any? {
        val d = r.recordingPreferences
        this.label = 3
        val o3 = Flows.first(d, this)
        if (o3 === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return continueSave(r, s, o3 as RecordingConfig)
    }

    /**
     * Enqueues the Drive worker at label 4 only when driveSync is on; otherwise variant 25 ends
     * here with Unit.
     */
    private fun continueSave(r: RecordService, s: String, cr: RecordingConfig): Any? {
        if (cr.driveSync) {
            this@SuspendTask.label = 4
            if (DriveUploadWorker.scheduler.enqueue(r, s, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    /**
     * Builds session settings from the app_quality object of the fetched JSON. Each key that is
     * absent leaves its value null. Keys are read in order inside one try, so if a JSONException
     * stops parsing, the values already read are kept and the error is logged.
     */
    private fun fetchSettings(lu: RemoteSettingsFetcher, json: JSONObject): Any? {
        var sessionsEnabled: Boolean? = null
        var sampling_rate_s: Double? = null

        var session_timeout_seconds: Int? = null
        var cache_duration_s: Int? = null

        if (json.has("app_quality")) {
            val appQuality: JSONObject = json.get("app_quality") as JSONObject
            try {
                if (appQuality.has("sessions_enabled")) {
                    sessionsEnabled = appQuality.get("sessions_enabled") as Boolean?
                }
                if (appQuality.has("sampling_rate")) {
                    sampling_rate_s = appQuality.get("sampling_rate") as Double?
                }
                if (appQuality.has("session_timeout_seconds")) {
                    session_timeout_seconds = appQuality.get("session_timeout_seconds") as Int?
                }
                if (appQuality.has("cache_duration")) {
                    cache_duration_s = appQuality.get("cache_duration") as Int?
                }
            } catch (e: JSONException) {
                Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
            }
        }
        val e = lu.cache
        // A missing cache_duration falls back to the fetcher's default duration.
        val cacheDuration = cache_duration_s ?: RemoteSettingsFetcher.defaultCacheDuration
        // The current time in milliseconds is stored with the settings.
        val currentTimeMillis = TimeSource.now().millis

        // label 1 makes a resumption after the cache update land in variant 27's branch 1, which
        // returns Unit.
        this.label = 1
        if (e.update(
                SessionSettings(
                    sessionsEnabled,
                    sampling_rate_s,
                    session_timeout_seconds,
                    cacheDuration,
                    currentTimeMillis
                ), this) === COROUTINE_SUSPENDED
        ) {
            return COROUTINE_SUSPENDED
        }
        return Unit
    }

}
