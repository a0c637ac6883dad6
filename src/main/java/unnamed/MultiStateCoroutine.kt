/*
 * Runs many separate suspend blocks through one coroutine class. caseIndex is fixed when an
 * instance is built and picks the block; label records where that block resumes; the five saved
 * slots carry the block's inputs and any locals that must survive a suspension. create copies the
 * captured slots into a fresh instance for a new completion. invoke builds that instance and runs
 * its first step with a Unit result, and invokeSuspend dispatches on caseIndex, either inline or
 * to a private helper. Each block follows the same protocol: check the incoming result for
 * failure, park what it needs, set label, call a suspending function, and return the suspension
 * marker if that call suspended, so the next resume re-enters at the saved step.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.core.recovery.RecoveryWorker
import com.zensalio.voicerecorder2.model.Record
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import org.chromium.net.CronetEngine
import org.chromium.net.CronetProvider
import org.chromium.net.impl.HttpEngineNativeProvider

/**
 * Coroutine body shared by several suspend lambdas; [caseIndex] selects the lambda that runs
 * and [label] holds the resume point of its state machine.
 */
class MultiStateCoroutine : qv6, TwoArgFunction {
    /**
     * Resume point of the selected block, where 0 means not started yet. Each block checks label
     * against its own valid range and answers any other value with the resume-before-invoke error
     * and a null return.
     */
    var label: Int = 0
    /**
     * Picks the block that invokeSuspend runs and the slot layout that create and invoke read
     * back. It is assigned once in every constructor and cannot change afterwards.
     */
    val caseIndex: Int
    /**
     * savedU, savedW, savedX and savedY are shared scratch slots. Constructors put captured inputs
     * into some of them, and the blocks later overwrite them to park locals across a suspension,
     * so what a slot holds depends on both caseIndex and the current label.
     */
    var savedU: Any? = null
    var savedW: Any? = null
    var savedX: Any? = null
    var savedY: Any? = null
    /**
     * The only read-only slot. Every constructor puts its last captured input here, and no block
     * reuses it for locals.
     */
    val savedZ: Any?

    constructor(
        listenerName: String?,
        listener: AdLoadListener?,
        completion: CoroutineCompletion?,
        request: ads_mobile_sdk.AdLoadRequest?,
        payload: ads_mobile_sdk.AdPayload?,
        responseHolder: ResponseHolder?
    ) : super(2, completion) {
        // This constructor always builds block 16. Unlike the generic constructors, it takes the
        // completion in the middle of its argument list rather than near the end.
        caseIndex = 16
        savedU = listenerName
        savedW = listener
        savedX = request
        savedY = payload
        savedZ = responseHolder
    }

    /**
     * The generic constructors right-align their inputs into the slots. Two inputs go to savedY
     * and savedZ, three to savedX through savedZ, four to savedW through savedZ. The slots left
     * free in front are where create stores its value argument or where the block parks locals.
     */
    constructor(first: Any?, second: Any?, completion: CoroutineCompletion?, index: Int) : super(2, completion) {
        caseIndex = index
        savedY = first
        savedZ = second
    }

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        completion: CoroutineCompletion?,
        index: Int
    ) : super(2, completion) {
        caseIndex = index
        savedX = first
        savedY = second
        savedZ = third
    }

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: CoroutineCompletion?,
        index: Int
    ) : super(2, completion) {
        caseIndex = index
        savedW = first
        savedX = second
        savedY = third
        savedZ = fourth
    }

    /**
     * Five inputs fill every slot, so create passes no value to the blocks built this way: blocks
     * 3, 4, 9, 14 and 17.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        completion: CoroutineCompletion?,
        index: Int
    ) : super(2, completion) {
        caseIndex = index
        savedU = first
        savedW = second
        savedX = third
        savedY = fourth
        savedZ = fifth
    }

    /**
     * Only block 11 uses this constructor. create later stores the collector in savedY, which this
     * constructor leaves free.
     */
    constructor(reader: StateReader?, completion: CoroutineCompletion?) : super(2, completion) {
        caseIndex = 11
        savedZ = reader
    }

    /**
     * Block 9 reads a boolean setting, resolves each entry source with that boolean into its
     * holder, and once both holders carry an entry, writes the availability flags and a new
     * EntryPairState into the model.
     */
    private fun updateEntryPair(result: Any?): Any? {
        val second = savedW as EntrySource?
        val firstRef = savedY as ObjectHolder?
        val secondRef = savedZ as ObjectHolder?
        val model = savedU as EntryPairModel?
        val state = label
        // flag starts as the resume result. After a suspension at label 1 it therefore already
        // holds the setting read before suspending, and it is used as a Boolean below.
        var flag = result
        if (state != 0) {
            if (state != 1) {
                // Any other label means the block was resumed without having been started.
                // StateErrors.fail reports it, and null is returned in place of a result. The same
                // guard recurs in every block.
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val settings = SettingsStore.holder.get(model!!.context)
            label = 1
            // label is set before the read because readFlag may suspend. The next resume must then
            // take the label 1 branch, where the setting's value arrives as result.
            flag = settings.readFlag(this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (flag === suspended) {
                return suspended
            }
        }
        val booleanValue = flag as Boolean
        // Nothing is resolved unless both sources exist. A source whose items are null or empty
        // leaves its holder with whatever value it had before, possibly from an earlier run.
        if (second != null) {
            val first = savedX as EntrySource?
            if (first != null) {
                val firstItems = first.items
                if (firstItems != null && !firstItems.isEmpty()) {
                    firstRef!!.value = EntryResolver.resolve(first, firstItems, booleanValue)
                }
                val secondItems = second.items
                if (secondItems != null && !secondItems.isEmpty()) {
                    secondRef!!.value = EntryResolver.resolve(second, secondItems, booleanValue)
                }
                // The model only changes when both holders carry an entry. A holder that is still
                // null skips the flag updates and the state write as well.
                val firstEntry = firstRef!!.value
                if (firstEntry != null) {
                    val secondEntry = secondRef!!.value
                    if (secondEntry != null) {
                        val bothAvailable =
                            (firstEntry as ResolvedEntry).available && (secondEntry as ResolvedEntry).available
                        model!!.bothAvailable = bothAvailable
                        // hasSelection is true exactly when the selection state's current value
                        // has a non-null selected field.
                        model.hasSelection = (model.selection.state.getValue() as SelectionValue).selected != null
                        val cell = model.state
                        // Compare-and-set retry loop. The value read is not used: each attempt
                        // builds a new pair from the holders and tries to swap it in, and a
                        // concurrent change to the cell only causes another try.
                        do {
                            val current = cell.getValue()
                        } while (!cell.compareAndSet(
                                current,
                                EntryPairState(firstRef.value as ResolvedEntry?, secondRef.value as ResolvedEntry?)
                            )
                        )
                    }
                }
            }
        }
        return UnitValue.INSTANCE
    }

    /**
     * Block 10 registers the recomposer as running under the caller's job and installs a global
     * apply observer. It then invalidates every recompose scope of its known compositions and runs
     * the loop block in a child scope. Whether the loop finishes, fails or resumes with a failure,
     * the same cleanup undoes the registration before any failure is rethrown.
     */
    private fun runRecomposer(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        val job: JobRef?
        val registration: ObserverRegistration
        val failure: Throwable?
        if (state == 0) {
            ResultChecks.throwOnFailure(result)
            job = JobLookup.jobOf((savedU as LaunchScope).scopeContext())
            val recomposer = savedX as RecomposerCore
            // Under the state lock the checks run in order. A stored close cause is rethrown as
            // is, a phase at or below ShuttingDown is refused, and an existing runner job is
            // refused. Only then is the runner slot claimed for this job, so two runners can never
            // both pass this block.
            synchronized(recomposer.stateLock) {
                val closeCause = recomposer.closeCause
                if (closeCause != null) {
                    throw closeCause
                }
                // compareTo against ShuttingDown uses the phase enum order. ShuttingDown itself
                // and any phase before it both fail with "Recomposer shut down".
                if ((recomposer.phase.getValue() as RecomposerPhase).compareTo(RecomposerPhase.ShuttingDown) <= 0) {
                    throw IllegalStateException("Recomposer shut down")
                }
                if (recomposer.runnerJob != null) {
                    throw IllegalStateException("Recomposer already running")
                }
                recomposer.runnerJob = job
                if (recomposer.pendingFrameWork() != null) {
                    RuntimeErrors.raise("called outside of runRecomposeAndApplyChanges")
                }
            }
            val observer = ApplyObserverLambda(savedX as RecomposerCore?, 25)
            // The global snapshot is advanced before the observer is added. The apply observer
            // list is replaced under the registry lock by the result of CollectionUtils.plus
            // rather than edited in place.
            SnapshotRegistry.advanceGlobal(SnapshotRegistry.globalSnapshot)
            synchronized(SnapshotRegistry.lock) {
                SnapshotRegistry.applyObservers =
                    CollectionUtils.plus(SnapshotRegistry.applyObservers as Collection<*>, observer)
            }
            // The registration handle is parked later and disposed in cleanup to take the observer
            // out again.
            registration = ObserverRegistration(observer, 23)
            val addedInfo = (savedX as RecomposerCore).info
            // Adds this recomposer's info to the shared running set with a compare-and-set loop.
            // If adding returns the very same set, the info was already present and the loop ends
            // without writing.
            do {
                val running = RecomposerCore.runningInstances
                val current = running.getValue() as PersistentSetRef
                val updated = current.adding(addedInfo)
            } while (current !== updated && !running.compareAndSet(current, updated))
            var runResult: Any? = null
            // Invalidation and the start of the loop run inside try. Any throwable is captured as
            // failure rather than propagated, so the cleanup below runs first and then rethrows
            // it.
            failure = try {
                val active = savedX as RecomposerCore
                val compositions: List<*> = synchronized(active.stateLock) {
                    active.knownCompositions()
                }
                // Every RecomposeScopeRef in each known composition's slot table is invalidated
                // through its own composition. Slot entries of other types, and scopes without a
                // composition, are skipped.
                val size = (compositions as Collection<*>).size
                for (i in 0 until size) {
                    for (entry in (compositions[i] as CompositionRef).slotTable.slots) {
                        val scope = if (entry is RecomposeScopeRef) entry else null
                        if (scope != null) {
                            val composition = scope.composition
                            composition?.invalidate(scope, null)
                        }
                    }
                }
                val block = SuspendBlock(savedY as RecomposeLoop?, savedZ as FrameClockRef?, null, 29)
                // The job and the registration are parked in savedU and savedW because the cleanup
                // after a label 1 resume needs both. savedX, savedY and savedZ still hold the
                // captured inputs.
                savedU = job
                savedW = registration
                label = 1
                // If coroutineScope returns anything other than the suspension marker, the loop
                // finished without suspending and cleanup runs at once.
                runResult = ScopeRunner.coroutineScope(block, this)
                null
            } catch (e1: Throwable) {
                e1
            }
            // Only a suspension with no captured failure returns early. Every other outcome falls
            // through to cleanup.
            if (failure == null && runResult === suspended) {
                return suspended
            }
        } else {
            if (state != 1) {
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On resume the job and the registration come back from the slots. A failed result
            // becomes the captured failure and is not thrown directly.
            registration = savedW as ObserverRegistration
            job = savedU as JobRef?
            failure = try {
                ResultChecks.throwOnFailure(result)
                null
            } catch (e1: Throwable) {
                e1
            }
        }
        // Cleanup disposes the observer registration, releases the runner slot, re-checks pending
        // frame work, and drops the info from the running set. All of this happens before any
        // captured failure is rethrown.
        registration.dispose()
        val recomposer = savedX as RecomposerCore
        synchronized(recomposer.stateLock) {
            // The runner slot is cleared only while it still holds this job. A different job
            // stored there is left alone.
            if (recomposer.runnerJob === job) {
                recomposer.runnerJob = null
            }
            if (recomposer.pendingFrameWork() != null) {
                RuntimeErrors.raise("called outside of runRecomposeAndApplyChanges")
            }
        }
        // Mirror of the add loop. If removing returns the same set, the info was not present and
        // nothing is written.
        val removedInfo = (savedX as RecomposerCore).info
        do {
            val running = RecomposerCore.runningInstances
            val current = running.getValue() as PersistentSetRef
            val updated = current.removing(removedInfo)
        } while (current !== updated && !running.compareAndSet(current, updated))
        // A failure from invalidation, from the loop, or from the resume result surfaces only
        // after the registration has been undone.
        if (failure != null) {
            throw failure
        }
        return UnitValue.INSTANCE
    }

    private fun storeSignal(result: Any?): Any? {
        // key and store start from the captured slots. A resume at label 2 replaces them with the
        // copies parked before locking.
        var key = savedZ as String?
        var store = savedY as ads_mobile_sdk.SignalStore?
        val state = label
        val unit = UnitValue.INSTANCE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val mutex: MutexRef
        // Label 2 means the mutex was acquired after a suspension. Control goes straight to the
        // guarded apply with the parked values.
        if (state == 2) {
            key = savedX as String?
            store = savedW as ads_mobile_sdk.SignalStore?
            mutex = savedU as MutexRef
            ResultChecks.throwOnFailure(result)
        } else {
            if (state == 0) {
                ResultChecks.throwOnFailure(result)
                val dataStore = store!!.dataStore
                label = 1
                val written = (dataStore.provider.get() as StoreWriter).write(
                    ads_mobile_sdk.WriteRequest(key, null, 1),
                    this
                )
                // The write's own return value is discarded. Anything other than the suspension
                // marker counts as Unit, so the block moves straight on to locking.
                if ((if (written !== suspended) unit else written) === suspended) {
                    return suspended
                }
            } else if (state == 1) {
                ResultChecks.throwOnFailure(result)
            } else {
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // Labels 0 and 1 both reach this point. The mutex, store and key are parked before
            // lock because lock may suspend, and the label 2 resume rebuilds its locals from those
            // slots.
            mutex = store!!.mutex
            savedU = mutex
            savedW = store
            savedX = key
            label = 2
            if (mutex.lock(this) === suspended) {
                return suspended
            }
        }
        // applySignal runs only while the mutex is held. The finally block unlocks it whether
        // applySignal returns or throws.
        try {
            store!!.applySignal(key)
        } finally {
            mutex.unlock(null)
        }
        return unit
    }

    /**
     * Block 17 makes one suspending call that passes the holder's scope and the three captured
     * strings to the reporter. It ends with Unit once that call is done.
     */
    private fun reportEvent(result: Any?): Any? {
        val state = label
        if (state != 0) {
            if (state != 1) {
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val reporter = savedU as ads_mobile_sdk.EventReporter
            val scope = (savedW as ads_mobile_sdk.AdScopeHolder).scope
            val first = savedX as String?
            val second = savedY as String?
            val third = savedZ as String?
            label = 1
            // label is already 1, so a suspended report resumes on the branch that only checks the
            // result for failure.
            val reported = reporter.report(scope, first, second, third, this)
            val suspended = SuspendMarker.COROUTINE_SUSPENDED
            if (reported === suspended) {
                return suspended
            }
        }
        return UnitValue.INSTANCE
    }

    /**
     * Block 18 picks a Cronet provider, lets the factory configure a builder for it (a step that
     * may suspend), and builds the engine into the shared AtomicReference. When the runtime's
     * telemetry exposes network stats, it also records the chosen provider's name there.
     */
    @Suppress("UNCHECKED_CAST")
    private fun buildCronetEngine(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        var stats: ads_mobile_sdk.NetworkStats? = null
        val engineRef: AtomicReference<Any?>
        var provider: CronetProvider?
        var built: Any? = result
        if (state != 0) {
            if (state != 1) {
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            engineRef = savedW as AtomicReference<Any?>
            provider = savedU as CronetProvider?
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val factory = savedX as ads_mobile_sdk.CronetEngineFactory
            val allProviders: Iterable<CronetProvider> = CronetProvider.getAllProviders(factory.context)
            val enabled = ArrayList<Any?>()
            // Disabled providers and the provider named as the fallback are dropped before any
            // choice is made.
            for (candidate in allProviders) {
                if (candidate.isEnabled && !Equality.areEqual(candidate.name, "Fallback-Cronet-Provider")) {
                    enabled.add(candidate)
                }
            }
            val providers = ArrayList<Any?>(enabled)
            var hasNative = false
            if (!providers.isEmpty()) {
                for (i in 0 until providers.size) {
                    if (Equality.areEqual((providers[i] as CronetProvider).name, "HttpEngine-Native-Provider")) {
                        hasNative = true
                        break
                    }
                }
            }
            // If the enabled list has no provider with the native HttpEngine name, one is
            // constructed and added when HttpEngineNativeProvider.a() returns true. Any throwable
            // from that attempt is swallowed, and the list stays as it was.
            if (!hasNative) {
                try {
                    val nativeProvider = HttpEngineNativeProvider(factory.context)
                    if (HttpEngineNativeProvider.a()) {
                        providers.add(nativeProvider)
                    }
                } catch (e: Throwable) {
                }
            }
            // The list is sorted with the shared provider order only when the factory's
            // sortProviders value is true. That order decides which provider firstOrNull picks in
            // the last fallback below.
            if (factory.sortProviders.getValue() as Boolean) {
                ListSorting.sortWith(ads_mobile_sdk.SharedLambdas.providerOrder, providers)
            }
            val flags = factory.flags
            // With a non-blank flag value, only a provider with exactly that name is accepted. If
            // none matches, provider stays null and the block fails further down; it does not fall
            // back to the default order. A missing flags object or the empty default counts as no
            // preference.
            val preferred: String? = if (flags != null) {
                flags.read("gads:cronet_provider", "", ads_mobile_sdk.SharedLambdas.stringFlagType) as String?
            } else {
                null
            }
            if (preferred != null && !BlankChecks.isBlank(preferred)) {
                provider = null
                for (i in 0 until providers.size) {
                    val candidate = providers[i]
                    if (Equality.areEqual((candidate as CronetProvider).name, preferred)) {
                        provider = candidate
                        break
                    }
                }
            } else {
                // Without a preference, the native HttpEngine provider wins first, then the
                // provider matched by the next name, then the first list element. For example, if
                // the list is [A, HttpEngine-Native-Provider], the native one is chosen even
                // though A comes first.
                provider = null
                for (i in 0 until providers.size) {
                    val candidate = providers[i]
                    if (Equality.areEqual((candidate as CronetProvider).name, "HttpEngine-Native-Provider")) {
                        provider = candidate
                        break
                    }
                }
                if (provider == null) {
                    for (i in 0 until providers.size) {
                        val candidate = providers[i]
                        if (Equality.areEqual(
                                (candidate as CronetProvider).name,
                                "Google-Play-Services-Cronet-Provider"
                            )
                        ) {
                            provider = candidate
                            break
                        }
                    }
                    if (provider == null) {
                        // firstOrNull returns null for an empty list, and that case reaches the
                        // failure below.
                        provider = CollectionUtils.firstOrNull(providers) as CronetProvider?
                    }
                }
            }
            // A null choice ends the block through StateErrors.fail, and no engine is stored.
            if (provider == null) {
                StateErrors.fail("No native Cronet provider found.")
                return null
            }
            val builder = provider.createBuilder()
            // The provider and the engine reference are parked in savedU and savedW because, after
            // a suspended configure, the label 1 resume needs them to store the engine and report
            // the provider name.
            engineRef = savedY as AtomicReference<Any?>
            val factoryRef = savedX as ads_mobile_sdk.CronetEngineFactory?
            val timeout = savedZ as Long?
            savedU = provider
            savedW = engineRef
            label = 1
            val configured = ads_mobile_sdk.CronetEngineFactory.configure(factoryRef, builder, timeout, this)
            if (configured === suspended) {
                return suspended
            }
            built = configured
        }
        // built is either configure's direct return value or, after a resume, the result passed
        // in. Either way it is cast to CronetEngine.Builder and built right here.
        engineRef.set((built as CronetEngine.Builder).build())
        val telemetry = ads_mobile_sdk.AdsRuntime.current().telemetry
        if (telemetry != null) {
            stats = telemetry.networkStats()
        }
        // Stats are updated only when the runtime has telemetry and that telemetry returns a stats
        // object.
        if (stats != null) {
            stats.cronetProvider = provider!!.name
        }
        return UnitValue.INSTANCE
    }

    /**
     * Block 19 runs the caller's block against the helper's writable database while holding the
     * helper's mutex. Exceptions from the database access or the block are logged and end the
     * coroutine normally. Other throwables unlock the mutex and propagate.
     */
    private fun withPingDatabase(result: Any?): Any? {
        val state = label
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val mutex: MutexLike?
        var failure: Exception? = null
        // Label 2 means the caller's block already ran after a suspension, so only its outcome is
        // examined here. An Exception is kept for logging; any other throwable unlocks and
        // rethrows.
        if (state != 0 && state != 1) {
            if (state != 2) {
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            mutex = savedU as MutexLike?
            try {
                ResultChecks.throwOnFailure(result)
            } catch (e2: Exception) {
                failure = e2
            } catch (e2: Throwable) {
                mutex!!.unlock(null)
                throw e2
            }
        } else {
            val helper: ads_mobile_sdk.PingDatabaseHelper?
            val block: TwoArgFunction?
            if (state == 1) {
                helper = savedX as ads_mobile_sdk.PingDatabaseHelper?
                block = savedW as TwoArgFunction?
                mutex = savedU as MutexLike?
                ResultChecks.throwOnFailure(result)
            } else {
                // First entry: the mutex, the block and the helper are parked before lock, because
                // a suspended lock resumes at label 1 with only the slots to rebuild from.
                ResultChecks.throwOnFailure(result)
                helper = savedY as ads_mobile_sdk.PingDatabaseHelper?
                val lock = helper!!.mutex
                mutex = lock
                block = savedZ as TwoArgFunction?
                savedU = mutex
                savedW = block
                savedX = helper
                label = 1
                if (lock.lock(this) === suspended) {
                    return suspended
                }
            }
            try {
                val writableDatabase: SQLiteDatabase = helper!!.writableDatabase
                // Before the block runs, the block and helper slots are cleared, because the label
                // 2 resume reads only the mutex.
                savedU = mutex
                savedW = null
                savedX = null
                label = 2
                // The writable database is opened inside try, so a failure to open it is logged
                // the same way as a failure inside the block.
                if (block!!.invoke(writableDatabase, this) === suspended) {
                    return suspended
                }
            } catch (e2: Exception) {
                failure = e2
            } catch (e2: Throwable) {
                mutex!!.unlock(null)
                throw e2
            }
        }
        // A failure is logged with its message. Only a throw from the logging call itself unlocks
        // early and propagates.
        if (failure != null) {
            try {
                ads_mobile_sdk.AdsLog.logError(
                    "Error interacting with offline buffered ping database: " + failure.message,
                    null
                )
            } catch (e2: Throwable) {
                mutex!!.unlock(null)
                throw e2
            }
        }
        val unit = UnitValue.INSTANCE
        // Every path that gets this far releases the mutex exactly once before returning Unit.
        mutex!!.unlock(null)
        return unit
    }

    /**
     * Block 11 creates a snapshot reader with its own observer and an update channel, and emits
     * the reader's first value to the collector. After each item received on the channel it reads
     * again, emitting only values that differ from the last emitted one. It never returns Unit; on
     * any throwable it detaches the channel, disposes the observer and rethrows.
     */
    private fun collectSnapshots(result: Any?): Any? {
        val reader = savedZ as StateReader?
        val state = label
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val collector: ValueCollector?
        val manager: SnapshotStateReader?
        val updates: ReceiveSource?
        var current: Any?
        if (state != 0) {
            if (state != 1 && state != 2 && state != 3) {
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On resume, all locals come back from the slots. current is always the last value
            // handed to emit, since the label 1 and label 3 emits park that value and label 2
            // parks current.
            current = savedU
            updates = savedX as ReceiveSource?
            manager = savedW as SnapshotStateReader?
            collector = savedY as ValueCollector?
        } else {
            ResultChecks.throwOnFailure(result)
            collector = savedY as ValueCollector?
            manager = SnapshotStateReader('\u0000', 18)
            manager.observer = SnapshotObserverImpl()
            updates = CoroutineBuilders.channel(1, 6, null)
            current = null
        }
        try {
            // The first value is read and emitted without waiting for any update.
            if (state == 0) {
                current = manager!!.read(updates, reader)
                savedY = collector
                savedW = manager
                savedX = updates
                savedU = current
                label = 1
                if (collector!!.emit(current, this) === suspended) {
                    return suspended
                }
            } else {
                ResultChecks.throwOnFailure(result)
            }
            // Every state except 2 still has to wait for the next update before reading again.
            if (state != 2) {
                savedY = collector
                savedW = manager
                savedX = updates
                savedU = current
                label = 2
                if (updates!!.receive(this) === suspended) {
                    return suspended
                }
            }
            // Dedup loop: read, compare with Equality.areEqual, emit only on change, then wait for
            // the next update. A receive that returns without suspending loops straight into
            // another read. For example, if the first read gives 1 and later reads give 1 then 2,
            // only 1 and 2 are emitted.
            do {
                val next = manager!!.read(updates, reader)
                if (!Equality.areEqual(next, current)) {
                    savedY = collector
                    savedW = manager
                    savedX = updates
                    savedU = next
                    label = 3
                    if (collector!!.emit(next, this) === suspended) {
                        return suspended
                    }
                    current = next
                }
                savedY = collector
                savedW = manager
                savedX = updates
                savedU = current
                label = 2
            } while (updates!!.receive(this) !== suspended)
            return suspended
        } catch (e: Throwable) {
            val observer = manager!!.observer as SnapshotObserverHandle?
            observer?.removeChannel(updates)
            val active = manager.observer as SnapshotObserverHandle?
            if (active == null) {
                ManagerErrors.report("Called dispose on a manager that has been disposed of")
            }
            active!!.dispose()
            manager.observer = null
            throw e
        }
    }

    /**
     * Block 13 applies the current pointer sample as a scroll along the session axis. It then
     * repeatedly awaits the next event, feeds positions to the horizontal and vertical velocity
     * trackers, merges one extra queued sample if one is available, and scrolls again. This
     * continues until a sample marked final has been scrolled.
     */
    private fun trackDrag(result: Any?): Any? {
        val axis = savedY as DragAxis?
        val sampleRef = savedZ as ObjectHolder?
        val session = savedX as DragSession?
        val state = label
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val scrollScope: ScrollScopeRef?
        var target: ObjectHolder?
        var received: Any?
        if (state != 0) {
            if (state != 1) {
                StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            target = savedW as ObjectHolder?
            scrollScope = savedU as ScrollScopeRef?
            ResultChecks.throwOnFailure(result)
            received = result
        } else {
            ResultChecks.throwOnFailure(result)
            scrollScope = savedU as ScrollScopeRef?
            val amount = axis!!.reverse(axis.toAxisValue((sampleRef!!.value as PointerSample).position))
            val sessionAxis = session!!.axis as DragAxis
            sessionAxis.dispatchValue(
                sessionAxis.toAxisValue(scrollScope!!.scrollBy(1, sessionAxis.toDelta(sessionAxis.fromDelta(amount))))
            )
            // A final first sample ends the block after a single scroll, without awaiting any
            // event.
            if ((sampleRef.value as PointerSample).isFinal) {
                return UnitValue.INSTANCE
            }
            val events = session.events
            savedU = scrollScope
            savedW = sampleRef
            label = 1
            received = ScopeRunner.coroutineScope(AwaitEventBlock(events, null, 18), this)
            if (received === suspended) {
                return suspended
            }
            target = sampleRef
        }
        while (true) {
            // The awaited event replaces the held sample before anything reads it. target and
            // sampleRef are the same holder, and target just carries it across the resume.
            target!!.value = received
            val sample = sampleRef!!.value as PointerSample
            val velocity = session!!.velocity as VelocityPair
            val uptime = sample.uptime
            // For example, a packed position of 0x3F800000_40000000 gives an x of 1.0f and a y of
            // 2.0f to the two trackers.
            val position = sample.position
            // The position packs x in the high and y in the low 32 bits.
            (velocity.horizontal as VelocityTrackerRef).addPosition(uptime, Float.fromBits((position shr 32).toInt()))
            (velocity.vertical as VelocityTrackerRef).addPosition(uptime, Float.fromBits((position and 0xffffffffL).toInt()))
            // At most one further queued sample is polled per round. Its position also goes to the
            // velocity trackers, and it is merged into the held sample before the scroll.
            val next = DragSession.pollSample(session.events)
            if (next != null) {
                val nextVelocity = session.velocity as VelocityPair
                val nextUptime = next.uptime
                val nextPosition = next.position
                (nextVelocity.horizontal as VelocityTrackerRef).addPosition(
                    nextUptime,
                    Float.fromBits((nextPosition shr 32).toInt())
                )
                (nextVelocity.vertical as VelocityTrackerRef).addPosition(
                    nextUptime,
                    Float.fromBits((nextPosition and 0xffffffffL).toInt())
                )
                // The merged sample is what the scroll and the final check below see, so a final
                // flag on the polled sample is taken into account once merge carries it over.
                sampleRef.value = (sampleRef.value as PointerSample).merge(next)
            }
            val amount = axis!!.reverse(axis.toAxisValue((sampleRef.value as PointerSample).position))
            val sessionAxis = session.axis as DragAxis
            sessionAxis.dispatchValue(
                sessionAxis.toAxisValue(scrollScope!!.scrollBy(1, sessionAxis.toDelta(sessionAxis.fromDelta(amount))))
            )
            if ((sampleRef.value as PointerSample).isFinal) {
                return UnitValue.INSTANCE
            }
            val events = session.events
            savedU = scrollScope
            savedW = sampleRef
            label = 1
            received = ScopeRunner.coroutineScope(AwaitEventBlock(events, null, 18), this)
            if (received === suspended) {
                break
            }
            target = sampleRef
        }
        return suspended
    }

    /**
     * Builds a fresh instance of the same block for a new completion by copying the captured
     * slots. Blocks 0, 2, 5, 6, 7, 10, 12 and 13 also store the value argument in savedU, and
     * block 11 stores it in savedY. The remaining blocks ignore it.
     */
    override fun create(value: Any?, completion: CoroutineCompletion?): CoroutineCompletion {
        val t = caseIndex
        val z = savedZ
        return when (t) {
            0 -> {
                val coroutine = MultiStateCoroutine(
                    savedW as TextInputView?,
                    savedX as SingleArgFunction?,
                    savedY as TextInputHost?,
                    z as InputRequest?,
                    completion,
                    0
                )
                // For block 0 the value is the launch scope that its body reads from savedU.
                coroutine.savedU = value
                coroutine
            }
            // Block 1 copies only the statement and the deferred, and the value argument is
            // dropped.
            1 -> MultiStateCoroutine(savedY as HttpStatementHandle?, z as DeferredResult?, completion, 1)
            2 -> {
                val coroutine = MultiStateCoroutine(savedY as ChannelSource?, z as ByteResultSink?, completion, 2)
                coroutine.savedU = value
                coroutine
            }
            3 -> MultiStateCoroutine(
                savedU as TextLayoutHolder?,
                savedW as LayoutStateReader?,
                savedX as ScrollStateRef?,
                savedY as LayoutResultRef?,
                z as OffsetMapperRef?,
                completion,
                3
            )
            4 -> MultiStateCoroutine(
                savedU as BringIntoViewRequester?,
                savedW as TextFieldValueHandle?,
                savedX as TextLayoutHolder?,
                savedY as LayoutResultHolder?,
                z as OffsetMapping?,
                completion,
                4
            )
            5 -> {
                val coroutine = MultiStateCoroutine(
                    savedW as LifecycleHandle?,
                    savedX as LifecycleStateHandle?,
                    savedY as DispatcherRef?,
                    z as FlowSource?,
                    completion,
                    5
                )
                coroutine.savedU = value
                coroutine
            }
            6 -> {
                val coroutine = MultiStateCoroutine(
                    savedW as FlowSerializer?,
                    savedX,
                    savedY as TypeInfoRef?,
                    z as Charset?,
                    completion,
                    6
                )
                coroutine.savedU = value
                coroutine
            }
            7 -> {
                val coroutine = MultiStateCoroutine(savedY as RecordsRequest?, z as RecordListLoader?, completion, 7)
                coroutine.savedU = value
                coroutine
            }
            8 -> MultiStateCoroutine(savedY as BufferedChannel?, z as FrameSender?, completion, 8)
            9 -> MultiStateCoroutine(
                savedU as EntryPairModel?,
                savedW as EntrySource?,
                savedX as EntrySource?,
                savedY as ObjectHolder?,
                z as ObjectHolder?,
                completion,
                9
            )
            10 -> {
                val coroutine = MultiStateCoroutine(
                    savedX as RecomposerCore?,
                    savedY as RecomposeLoop?,
                    z as FrameClockRef?,
                    completion,
                    10
                )
                coroutine.savedU = value
                coroutine
            }
            11 -> {
                // Block 11 keeps the reader in savedZ and gets the collector from the value
                // argument.
                val coroutine = MultiStateCoroutine(z as StateReader?, completion)
                coroutine.savedY = value
                coroutine
            }
            12 -> {
                val coroutine = MultiStateCoroutine(
                    savedW as ScopeContextRef?,
                    savedX as TransitionRef?,
                    savedY as AnimationRef?,
                    z as StateRef?,
                    completion,
                    12
                )
                coroutine.savedU = value
                coroutine
            }
            13 -> {
                val coroutine = MultiStateCoroutine(
                    savedX as DragSession?,
                    savedY as DragAxis?,
                    z as ObjectHolder?,
                    completion,
                    13
                )
                coroutine.savedU = value
                coroutine
            }
            14 -> MultiStateCoroutine(
                savedU as ads_mobile_sdk.FullScreenPresenter?,
                savedW as ViewGroup?,
                savedX as ads_mobile_sdk.PresentationConfig?,
                savedY as Activity?,
                z as Window?,
                completion,
                14
            )
            15 -> MultiStateCoroutine(savedY as ads_mobile_sdk.SignalStore?, z as String?, completion, 15)
            16 -> MultiStateCoroutine(
                savedU as String?,
                savedW as AdLoadListener?,
                completion,
                savedX as ads_mobile_sdk.AdLoadRequest?,
                savedY as ads_mobile_sdk.AdPayload?,
                z as ResponseHolder?
            )
            17 -> MultiStateCoroutine(
                savedU as ads_mobile_sdk.EventReporter?,
                savedW as ads_mobile_sdk.AdScopeHolder?,
                savedX as String?,
                savedY as String?,
                z as String?,
                completion,
                17
            )
            18 -> MultiStateCoroutine(
                savedX as ads_mobile_sdk.CronetEngineFactory?,
                savedY as AtomicReference<*>?,
                z as Long?,
                completion,
                18
            )
            19 -> MultiStateCoroutine(
                savedY as ads_mobile_sdk.PingDatabaseHelper?,
                z as TwoArgFunction?,
                completion,
                19
            )
            else -> MultiStateCoroutine(savedY as ads_mobile_sdk.PendingRequests?, z as RequestKey?, completion, 20)
        }
    }

    /**
     * Starts a new run: builds an instance and runs its first step with Unit as the result. The
     * argument is cast to the receiver type each block expects before create stores it.
     */
    override fun invoke(argument: Any?, completion: Any?): Any? {
        val t = caseIndex
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val z = savedZ
        val unit = UnitValue.INSTANCE
        return when (t) {
            0 -> {
                (create(argument as LaunchScope?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                    .invokeSuspend(unit)
                // Block 0 reports suspension to the caller whatever its first step returned. Its
                // body never finishes by returning Unit; it either suspends or throws.
                suspended
            }
            1 -> (create(argument as LaunchScope?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                .invokeSuspend(unit)
            2 -> (create(argument as WriterScope?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                .invokeSuspend(unit)
            // These blocks share a launch scope receiver. create ignores it for 3, 4, 8, 9, 14,
            // 16, 17 and 18.
            3, 4, 8, 9, 10, 12, 14, 16, 17, 18 ->
                (create(argument as LaunchScope?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                    .invokeSuspend(unit)
            5 -> (create(argument as ProducerScopeRef?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                .invokeSuspend(unit)
            6 -> (create(argument as ByteWriter?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                .invokeSuspend(unit)
            7 -> (create(argument as ValueCollector?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                .invokeSuspend(unit)
            11 -> {
                (create(argument as ValueCollector?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                    .invokeSuspend(unit)
                suspended
            }
            13 -> (create(argument as ScrollScopeRef?, completion as CoroutineCompletion?) as MultiStateCoroutine)
                .invokeSuspend(unit)
            // Blocks 15, 19 and the last one skip create and ignore the argument, building the
            // instance straight from the captured slots and the completion.
            15 -> MultiStateCoroutine(
                savedY as ads_mobile_sdk.SignalStore?,
                z as String?,
                completion as CoroutineCompletion?,
                15
            ).invokeSuspend(unit)
            19 -> MultiStateCoroutine(
                savedY as ads_mobile_sdk.PingDatabaseHelper?,
                z as TwoArgFunction?,
                completion as CoroutineCompletion?,
                19
            ).invokeSuspend(unit)
            else -> MultiStateCoroutine(
                savedY as ads_mobile_sdk.PendingRequests?,
                z as RequestKey?,
                completion as CoroutineCompletion?,
                20
            ).invokeSuspend(unit)
        }
    }

    /**
     * Entry point for every resume. It dispatches on caseIndex; the larger blocks run inline
     * below, and the others are handed to the private helpers.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            // Block 0 builds a text input session around the view and, when TextInputFlags.enabled
            // is set, launches a companion coroutine in the scope. It lets the optional configure
            // function adjust the session, marks it active on the host, and starts input. Whatever
            // ends the block clears activeSession and then rethrows.
            0 -> {
                val host = savedY as TextInputHost?
                val inputView = savedW as TextInputView?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                val failure: Throwable
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    failure = try {
                        ResultChecks.throwOnFailure(result)
                        // A resume without failure still throws a NothingValueException. Label 1
                        // therefore always leads to clearing the session and throwing.
                        throw NothingValueException(0, 0)
                    } catch (e1: Throwable) {
                        e1
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = savedU as LaunchScope?
                    val view: View = inputView!!.view
                    val manager = InputMethodManagerWrapper(view)
                    val sessionView: View = inputView.view
                    val request = savedZ as InputRequest?
                    val adapter = InputRequestAdapter(request)
                    val session = TextInputSession(sessionView, adapter, manager)
                    if (TextInputFlags.enabled) {
                        CoroutineBuilders.launch(scope, null, null, InputSessionLambda(host, manager, null, 3), 3)
                    }
                    val configure = savedX as SingleArgFunction?
                    configure?.invoke(session)
                    host!!.activeSession = session
                    failure = try {
                        // If startInput throws before suspending, the throwable takes the same
                        // path as a later failure: activeSession is cleared, then it is rethrown.
                        label = 1
                        inputView.startInput(session, this)
                        return suspended
                    } catch (e2: Throwable) {
                        e2
                    }
                }
                // The session is cleared before any failure is rethrown, so the host does not keep
                // an ended session as active.
                host!!.activeSession = null
                throw failure
            }
            // Block 1 fetches an HTTP response, reads its body as a WebSocket session, completes
            // the deferred with it, and waits until the session's delegate job completes. It then
            // releases the response through the statement's cleanup. Failures and cancellations
            // complete the deferred exceptionally, and the coroutine itself ends with Unit.
            1 -> {
                val unit = UnitValue.INSTANCE
                val deferred = savedZ as DeferredResult?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                // Valid labels are 0 to 5. Label 1 waits on fetching the response, 2 on reading
                // the body, 3 on joining the session's end, 4 on the release after success, and 5
                // on the release after a failure.
                if (state < 0 || state > 5) {
                    StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                }
                val failure: Throwable = try {
                    var statement: HttpStatementHandle? = null
                    var response: HttpResponseHandle? = null
                    var handle: DeferredHandle? = null
                    var bodyValue: Any? = null
                    var pendingError: Throwable? = null
                    var reachedBody = false
                    var sessionDone = false
                    // Label 5 resumes after the release that followed an error, and the saved
                    // error is thrown to the outer handler. If the release itself failed,
                    // throwOnFailure throws that failure instead.
                    if (state == 5) {
                        pendingError = savedU as Throwable?
                        ResultChecks.throwOnFailure(result)
                        throw pendingError!!
                    }
                    // Label 4 means the release after success has finished, so the block returns
                    // Unit and leaves the deferred as already completed.
                    if (state == 4) {
                        ResultChecks.throwOnFailure(result)
                        return unit
                    }
                    if (state == 0 || state == 1) {
                        val fetched: Any?
                        if (state == 0) {
                            statement = savedY as HttpStatementHandle?
                            savedU = statement
                            savedW = deferred
                            label = 1
                            fetched = statement!!.fetchResponse(this)
                            if (fetched === suspended) {
                                return suspended
                            }
                            handle = deferred
                        } else {
                            handle = savedW as DeferredHandle?
                            statement = savedU as HttpStatementHandle?
                            ResultChecks.throwOnFailure(result)
                            fetched = result
                        }
                        response = fetched as HttpResponseHandle?
                        try {
                            val call = response!!.call()
                            // The type info given to body pairs the KClass with a KType when one
                            // can be built. A throwable while building the KType leaves it null.
                            val kClass = ReflectionHelper.kotlinClass(WebSocketSessionHandle::class.java)
                            var kType: KTypeHandle? = null
                            try {
                                kType = ReflectionHelper.kotlinType(WebSocketSessionHandle::class.java)
                            } catch (e2: Throwable) {
                            }
                            val typeInfo = TypeInfoHandle(kClass, kType)
                            savedU = statement
                            savedW = handle
                            savedX = response
                            label = 2
                            bodyValue = call.body(typeInfo, this)
                            if (bodyValue === suspended) {
                                return suspended
                            }
                            reachedBody = true
                        } catch (e2: Throwable) {
                            pendingError = e2
                        }
                    } else if (state == 2) {
                        response = savedX as HttpResponseHandle?
                        handle = savedW as DeferredHandle?
                        statement = savedU as HttpStatementHandle?
                        try {
                            ResultChecks.throwOnFailure(result)
                            bodyValue = result
                            reachedBody = true
                        } catch (e2: Throwable) {
                            pendingError = e2
                        }
                    } else {
                        response = savedW as HttpResponseHandle?
                        statement = savedU as HttpStatementHandle?
                        try {
                            ResultChecks.throwOnFailure(result)
                            sessionDone = true
                        } catch (e2: Throwable) {
                            pendingError = e2
                        }
                    }
                    // reachedBody is set only when the body came back without failure, on either
                    // the direct path or the label 2 resume.
                    if (reachedBody) {
                        try {
                            if (bodyValue == null) {
                                throw NullPointerException("null cannot be cast to non-null type io.ktor.client.plugins.websocket.DefaultClientWebSocketSession")
                            }
                            val session = bodyValue as WebSocketSessionHandle
                            // The deferred receives the session before the wait, so its awaiter
                            // can use the session while this block keeps the response open. The
                            // local job handed to CompletionLambda on the delegate's completion
                            // job is the one joined here.
                            val completion: JobHandle = DeferredResult()
                            (handle as DeferredResult).complete(session)
                            session.delegate.completionJob().addCompletionHandler(CompletionLambda(completion, 3))
                            savedU = statement
                            savedW = response
                            savedX = null
                            label = 3
                            if (completion.join(this) === suspended) {
                                return suspended
                            }
                            sessionDone = true
                        } catch (e2: Throwable) {
                            pendingError = e2
                        }
                    }
                    if (!sessionDone) {
                        // Release the response before rethrowing the original failure.
                        savedU = pendingError
                        savedW = null
                        savedX = null
                        label = 5
                        if (statement!!.cleanup(response, this) === suspended) {
                            return suspended
                        }
                        throw pendingError!!
                    }
                    // On success the release runs at label 4 with Unit parked in savedU. The block
                    // returns Unit as soon as the release finishes.
                    savedU = unit
                    savedW = null
                    label = 4
                    val released = statement!!.cleanup(response, this)
                    if (released !== suspended) {
                        return unit
                    }
                    return suspended
                } catch (cancelled: CancellationException) {
                    try {
                        throw ChannelUtils.unwrapCancellation(cancelled)
                    } catch (e2: Throwable) {
                        e2
                    }
                } catch (e2: Throwable) {
                    e2
                }
                // Every caught failure ends up here. The deferred is failed and the coroutine
                // still returns Unit, so the caller of this block sees no exception.
                deferred!!.completeExceptionally(failure)
                return unit
            }
            // Block 2 copies each packet read from the source channel into the writer scope's
            // channel, flushing as needed. Every packet is also collected into a local buffer.
            // When the source closes without a cause, the collected bytes complete the sink's
            // deferred. Any other throwable completes that deferred exceptionally and is rethrown.
            2 -> {
                val sink = savedZ as ByteResultSink?
                val unit = UnitValue.INSTANCE
                val source = savedY as ChannelSource?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                val scope: WriterScope?
                val buffer: PacketBuffer?
                var pending: Any? = null
                var packet: PacketSource? = null
                var step = 0
                // On resume the label maps to a step. Labels 1 and 2 continue where they stopped.
                // Label 3 (after flushIfNeeded) moves on to the flush step 4, and label 4 (after
                // flush) moves to the collect step 3. A failed write or flush with an Exception
                // also goes to step 3.
                if (state != 0) {
                    if (state < 1 || state > 4) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    if (state >= 3) {
                        packet = savedX as PacketSource?
                    }
                    buffer = savedW as PacketBuffer?
                    scope = savedU as WriterScope?
                    try {
                        if (state >= 3) {
                            step = try {
                                ResultChecks.throwOnFailure(result)
                                if (state == 3) 4 else 3
                            } catch (e2: Exception) {
                                3
                            }
                        } else {
                            ResultChecks.throwOnFailure(result)
                            if (state == 2) {
                                pending = result
                            }
                            step = state
                        }
                    } catch (e: Throwable) {
                        (sink!!.deferred as DeferredResult).completeExceptionally(e)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    scope = savedU as WriterScope?
                    buffer = PacketBuffer()
                    step = 0
                }
                try {
                    while (true) {
                        // Steps: 0 checks for close and waits for content, 1 reads a packet of the
                        // buffered size, 2 writes it to the output, 4 flushes the output, and 3
                        // moves the packet into the collected buffer and loops back to 0.
                        when (step) {
                            0 -> {
                                val closed = source!!.channel.isClosedForRead()
                                val channel = source.channel
                                if (!closed) {
                                    // Content is awaited only while the read buffer is empty. Step
                                    // 1 then reads exactly as many bytes as are already buffered
                                    // at that moment.
                                    if (channel.readBuffer().buffer().size.toInt() == 0) {
                                        val reader = source.channel
                                        savedU = scope
                                        savedW = buffer
                                        savedX = null
                                        label = 1
                                        if (reader.awaitContent(1, this) === suspended) {
                                            return suspended
                                        }
                                    }
                                    step = 1
                                    continue
                                }
                                // A close with a cause rethrows it, and the outer handler then
                                // fails the deferred. Only a close without a cause delivers the
                                // collected bytes.
                                val cause = channel.closedCause()
                                if (cause != null) {
                                    throw cause
                                }
                                val bytes = BufferReads.readBytes(buffer, -1)
                                (sink!!.deferred as DeferredResult).complete(bytes)
                                return unit
                            }
                            1 -> {
                                val channel = source!!.channel
                                val size = channel.readBuffer().buffer().size.toInt()
                                savedU = scope
                                savedW = buffer
                                savedX = null
                                label = 2
                                pending = ChannelUtils.readPacket(channel, size, this)
                                if (pending === suspended) {
                                    return suspended
                                }
                                step = 2
                            }
                            2 -> {
                                packet = pending as PacketSource?
                                var flushed: Any? = null
                                try {
                                    // If the output is closed for write, the copy is skipped, but
                                    // the packet still goes through step 3. The deferred therefore
                                    // still receives every byte read from the source.
                                    if ((scope!!.channel as ByteWriterImpl).isClosedForWrite()) {
                                        step = 3
                                        continue
                                    }
                                    val writer = scope.channel
                                    val peeked = packet!!.peek()
                                    savedU = scope
                                    savedW = buffer
                                    savedX = packet
                                    label = 3
                                    val writerImpl = writer as ByteWriterImpl
                                    // The writer gets packet.peek(), while the packet itself is
                                    // moved into the collected buffer later, at step 3.
                                    writerImpl.writeBuffer().writeFrom(peeked)
                                    flushed = ChannelFlushes.flushIfNeeded(writerImpl, this)
                                } catch (e2: Exception) {
                                    step = 3
                                    continue
                                }
                                if (flushed === suspended) {
                                    return suspended
                                }
                                step = 4
                            }
                            3 -> {
                                // Move the packet into the collected bytes and read the next one.
                                buffer!!.transferFrom(packet!!)
                                step = 0
                            }
                            else -> {
                                // An Exception from flush is ignored, and the packet still moves
                                // on to collection.
                                try {
                                    val writer = scope!!.channel
                                    savedU = scope
                                    savedW = buffer
                                    savedX = packet
                                    label = 4
                                    if ((writer as ByteWriterImpl).flush(this) === suspended) {
                                        return suspended
                                    }
                                } catch (e2: Exception) {
                                }
                                step = 3
                            }
                        }
                    }
                } catch (e: Throwable) {
                    (sink!!.deferred as DeferredResult).completeExceptionally(e)
                    throw e
                }
            }
            // Block 3 collects a flow of snapshot reads from the layout state reader into a
            // LayoutCollector. The holder is cleared through LayoutCleanup on every exit: normal
            // completion, a failure before suspending, and a failure delivered on resume.
            3 -> {
                val holder = savedU as TextLayoutHolder?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: Throwable) {
                        LayoutCleanup.clear(holder)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    try {
                        val stateReader = savedW as LayoutStateReader?
                        val flow = androidx.compose.runtime.d.i(SnapshotReadLambda(stateReader, 6))
                        val scrollState = savedX as ScrollStateRef?
                        val layoutResult = savedY as LayoutResultRef?
                        val offsetMapper = savedZ as OffsetMapperRef?
                        val collector = LayoutCollector(holder, scrollState, layoutResult, offsetMapper, 1)
                        label = 1
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        LayoutCleanup.clear(holder)
                        throw e
                    }
                }
                LayoutCleanup.clear(holder)
                return UnitValue.INSTANCE
            }
            // Block 4 asks the requester to bring into view the cursor rectangle at the end of the
            // current selection, after mapping that end through the offset mapping into
            // transformed text.
            4 -> {
                val unit = UnitValue.INSTANCE
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val requester = savedU as BringIntoViewRequester?
                    val value = savedW as TextFieldValueHandle?
                    val input = (savedX as TextLayoutHolder).layoutInput
                    val layout = (savedY as LayoutResultHolder).result
                    val mapping = savedZ as OffsetMapping?
                    label = 1
                    // label is set before the rectangle is computed. A suspended bringIntoView
                    // therefore resumes on the branch that only checks the result.
                    var offset = mapping!!.originalToTransformed(TextRanges.end(value!!.selection))
                    val rect: LayoutRect
                    // An offset at or past the text length steps back one character before
                    // cursorRect is called. For example, with text of length 5 and a selection end
                    // that maps to 5, cursorRect(4) is used.
                    if (offset < layout.input.text.value.length) {
                        rect = layout.cursorRect(offset)
                    } else if (offset != 0) {
                        offset--
                        rect = layout.cursorRect(offset)
                    } else {
                        // Empty text: a one pixel wide caret as high as a default line.
                        val height = (LayoutMetrics.defaultTextSize(input.style, input.density, input.fontResolver) and 0xffffffffL)
                            .toInt()
                            .toFloat()
                        // The height is the low 32 bits of the packed default size, taken as an
                        // integer and then converted to float.
                        rect = LayoutRect(0.0f, 0.0f, 1.0f, height)
                    }
                    val requested = requester!!.bringIntoView(rect, this)
                    if ((if (requested !== suspended) unit else requested) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            // Block 5 passes the lifecycle, minState and a block built from the dispatcher, flow
            // and producer scope to LifecycleRunner.repeatOnState. It finishes with Unit when that
            // call returns.
            5 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val producer = savedU as ProducerScopeRef?
                    val lifecycle = savedW as LifecycleHandle?
                    val minState = savedX as LifecycleStateHandle?
                    val dispatcher = savedY as DispatcherRef?
                    val flow = savedZ as FlowSource?
                    val block = SuspendBlock(dispatcher, flow, producer, null, 17)
                    label = 1
                    if (LifecycleRunner.repeatOnState(lifecycle, minState, block, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Block 6 writes the flow through FlowSerializer.writeTo with the type info and
            // charset into the byte writer. outcome holds the suspension marker for the comparison
            // and becomes Unit only at the end.
            6 -> {
                var outcome: Any? = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val writer = savedU as ByteWriter?
                    val serializer = savedW as FlowSerializer?
                    val flow = savedX as FlowSource
                    val typeInfo = savedY as TypeInfoRef
                    val charset = savedZ as Charset?
                    label = 1
                    if (FlowSerializer.writeTo(serializer, flow, typeInfo, charset, writer, this) === outcome) {
                        return outcome
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            // Block 7 loads the stored records and, unless skipScan is set, scans the recording
            // folders, imports what it finds, and refreshes durations. It then loads a comparator
            // and the groups, and emits a LoadedState holding the sorted records and the groups.
            // Labels 1, 2 and 3 wait on the comparator, the groups and the emit.
            7 -> {
                val collector = savedU as ValueCollector?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                val records: List<*>
                val comparator: Comparator<*>
                val groups: Any?
                if (state == 3) {
                    // Label 3 means the emit has finished, so nothing is left to do.
                    ResultChecks.throwOnFailure(result)
                    return UnitValue.INSTANCE
                }
                if (state == 2) {
                    comparator = savedX as Comparator<*>
                    records = savedW as List<*>
                    ResultChecks.throwOnFailure(result)
                    groups = result
                } else {
                    val loaded: Any?
                    if (state == 1) {
                        records = savedW as List<*>
                        ResultChecks.throwOnFailure(result)
                        loaded = result
                    } else if (state == 0) {
                        ResultChecks.throwOnFailure(result)
                        val database = RecordsDatabase.getInstance((savedY as RecordsRequest).context)
                        val list: ArrayList<Record> = database.loadRecords()
                        val request = savedY as RecordsRequest
                        // When skipScan is true, file scanning, importing and the duration refresh
                        // are all bypassed. Only the stored list goes on to sorting.
                        if (!request.skipScan) {
                            val context: Context = request.context
                            val activePath = request.activeRecordingPath
                            val scanned = ArrayList<Record>()
                            val scanner = RecordingScanner(10, false)
                            // If the app's Recordings folder is unavailable, the active path is
                            // never handed to the scanner and nothing is found or imported.
                            scanner.activeRecordingPath = null
                            val externalFilesDir = context.getExternalFilesDir("Recordings")
                            val recordingsPath: String? = externalFilesDir?.absolutePath
                            val found: ArrayList<Record>
                            if (recordingsPath == null) {
                                found = ArrayList()
                            } else {
                                scanner.activeRecordingPath = activePath
                                val externalFilesDirs = context.getExternalFilesDirs(null)
                                // Entry 1 of the external files dirs serves as secondary storage
                                // whenever more than one is reported. It is scanned only if it
                                // exists and can be read.
                                scanner.secondaryStorage = if (externalFilesDirs.size > 1) externalFilesDirs[1] else null
                                found = RecordingScanner.toRecords(scanner.scanDirectory(recordingsPath, list))
                                val secondary = scanner.secondaryStorage as File?
                                if (secondary != null && secondary.canRead()) {
                                    found.addAll(
                                        RecordingScanner.toRecords(
                                            scanner.scanDirectory((scanner.secondaryStorage as File).absolutePath, list)
                                        )
                                    )
                                }
                            }
                            // Every found record is given the records category string before it is
                            // imported.
                            val string = context.getString(R.string.records)
                            for (record in found) {
                                record.category = string
                                scanned.add(record)
                            }
                            if (!scanned.isEmpty()) {
                                val converted = ArrayList<Record>()
                                // Imports run while holding the database's monitor. A failure
                                // stops the loop, prints the stack trace and logs a line to
                                // Crashlytics. Only records inserted before the failure are added
                                // to the list.
                                synchronized(database) {
                                    try {
                                        for (record in scanned) {
                                            val bookmarks = ArrayList<Any?>()
                                            val file = File(record.path)
                                            // record.date is parsed as a long and divided by 1000,
                                            // so 12345000 becomes 12345. A non-numeric date
                                            // throws, which stops the import loop at that record.
                                            val date = java.lang.Long.parseLong(record.date) / 1000L
                                            val id = UUID.randomUUID().toString()
                                            val title = record.title
                                            val category = record.category
                                            database.insertRecord(file, date, title, category, bookmarks, id, false, null, -1L)
                                            record.pendingImport = false
                                            record.bookmarks = bookmarks
                                            converted.add(record)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        FirebaseCrashlytics.getInstance().log("error converting")
                                    }
                                }
                                list.addAll(converted)
                            }
                            val currentRequest = savedY as RecordsRequest
                            // The duration refresh skips the active recording. It only touches
                            // records flagged needsDurationCheck whose extension is .wav or .m4a.
                            for (record in list) {
                                if (!Equality.areEqual(currentRequest.activeRecordingPath, record.path)) {
                                    val appContext = currentRequest.context
                                    if (record.needsDurationCheck) {
                                        val extension = CommonUtils.extension(record.path)
                                        if (extension == ".wav" || extension == ".m4a") {
                                            val cacheDir = appContext.cacheDir
                                            val path = record.path
                                            // Only .m4a paths get a recovery file candidate in the
                                            // cache dir, named after the file plus .recovery. For
                                            // example, a.m4a maps to a.m4a.recovery there.
                                            val recoveryFile: File? = if (StringChecks.endsWith(path, ".m4a", false)) {
                                                val name = File(record.path).name
                                                File(cacheDir.absolutePath + "/" + name + ".recovery")
                                            } else {
                                                null
                                            }
                                            try {
                                                val duration = MediaDurations.readDuration(File(record.path))
                                                // A non-positive duration combined with an existing
                                                // recovery file hands the path to
                                                // RecoveryWorker.enqueue and leaves both record and
                                                // database unchanged. Otherwise the duration is
                                                // written to both, and any recovery file is marked
                                                // for deletion when the VM exits.
                                                if (duration <= 0 && recoveryFile != null && recoveryFile.exists()) {
                                                    RecoveryWorker.enqueue(appContext, record.path)
                                                    continue
                                                }
                                                record.setDuration(duration.toLong())
                                                database.updateDuration(duration, record.path)
                                                if (recoveryFile != null && recoveryFile.exists()) {
                                                    recoveryFile.deleteOnExit()
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The comparator load may suspend. The collector and the list are parked
                        // so the label 1 resume can continue with them.
                        val settings = SettingsStore.holder.get((savedY as RecordsRequest).context)
                        savedU = collector
                        savedW = list
                        label = 1
                        loaded = settings.loadComparator(this)
                        if (loaded === suspended) {
                            return suspended
                        }
                        records = list
                    } else {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    comparator = loaded as Comparator<*>
                    val loader = savedZ as RecordListLoader?
                    val context = (savedY as RecordsRequest).context
                    savedU = collector
                    savedW = records
                    savedX = comparator
                    label = 2
                    // The comparator and the records are parked before the groups load, which the
                    // label 2 resume needs along with the collector.
                    groups = RecordListLoader.loadGroups(loader, context, records, this)
                    if (groups === suspended) {
                        return suspended
                    }
                }
                val groupList = groups as List<*>?
                val sorted = CollectionUtils.sortedWith(comparator, records as Iterable<*>)
                val snapshot = RecordsSnapshot(sorted, groupList)
                val loadedState = LoadedState(snapshot)
                // The slots are cleared before the emit, since the label 3 resume needs nothing
                // from them.
                savedU = null
                savedW = null
                savedX = null
                label = 3
                if (collector!!.emit(loadedState, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
            // Block 8 reads frames from the buffered channel through a cursor and answers each
            // ping with a pong carrying the same data. When the cursor runs out, the channel is
            // cancelled. A ChannelClosedException ends the block quietly with Unit.
            8 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0 && state != 1 && state != 2) {
                    StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Only a fresh start checks the result here. Resumes check it inside the inner
                // try, so a failure there also cancels the channel.
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                }
                try {
                    val channel: ReceiveChannelHandle?
                    val sender: FrameSender?
                    var cursor: ChannelCursor?
                    val source: BufferedChannel?
                    var hasNext: Any? = null
                    var step = state
                    if (state == 0) {
                        source = savedY as BufferedChannel?
                        channel = source
                        sender = savedZ as FrameSender?
                        cursor = null
                    } else {
                        source = null
                        cursor = savedX as ChannelCursor?
                        channel = savedW as ReceiveChannelHandle?
                        sender = savedU as FrameSender?
                    }
                    try {
                        if (state == 0) {
                            cursor = ChannelCursor(source)
                        } else {
                            ResultChecks.throwOnFailure(result)
                            if (state == 1) {
                                hasNext = result
                            }
                        }
                        // Answer every ping with a pong carrying the same data.
                        while (true) {
                            when (step) {
                                0 -> {
                                    savedU = sender
                                    savedW = channel
                                    savedX = cursor
                                    label = 1
                                    hasNext = cursor!!.hasNext(this)
                                    if (hasNext === suspended) {
                                        return suspended
                                    }
                                    step = 1
                                }
                                1 -> {
                                    if (!(hasNext as Boolean)) {
                                        break
                                    }
                                    // Every element is cast to PingFrame, so the channel has to
                                    // deliver only ping frames; any other frame type fails the
                                    // cast and goes through the cancel path.
                                    val frame: Frame = cursor!!.next() as PingFrame
                                    WebSocketLog.logger.trace("Received ping message, sending pong message")
                                    val data = frame.data
                                    val pong = ControlFrame(FrameKind.PONG, data)
                                    savedU = sender
                                    savedW = channel
                                    savedX = cursor
                                    label = 2
                                    if (sender!!.send(this, pong) === suspended) {
                                        return suspended
                                    }
                                    step = 2
                                }
                                else -> step = 0
                            }
                        }
                    } catch (e: Throwable) {
                        // On any throwable the channel is cancelled with that cause before it is
                        // rethrown.
                        ChannelCancels.cancelConsumed(channel, e)
                        throw e
                    }
                    // A normal end, once hasNext returns false, cancels the channel with no cause.
                    channel!!.cancel(null)
                } catch (closed: ChannelClosedException) {
                }
                return UnitValue.INSTANCE
            }
            9 -> return updateEntryPair(result)
            10 -> return runRecomposer(result)
            11 -> return collectSnapshots(result)
            // Block 12 runs a ScopedBlock built from the scope, transition, animation and state
            // through CommonUtils.runIn on the captured context, and ends with Unit.
            12 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = savedU as LaunchScope?
                    val context = savedW as ScopeContextRef?
                    val transition = savedX as TransitionRef?
                    val animation = savedY as AnimationRef?
                    val stateRef = savedZ as StateRef?
                    val block = ScopedBlock(scope, transition, animation, stateRef, null)
                    label = 1
                    if (CommonUtils.runIn(context, block, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            13 -> return trackDrag(result)
            // Block 14 asks the presenter to present into the container using the config, activity
            // and window, passing along the presenter's own scope and scope holder. The window
            // slot must be non-null.
            14 -> {
                val presenter = savedU as ads_mobile_sdk.FullScreenPresenter?
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val container = savedW as ViewGroup?
                    val config = savedX as ads_mobile_sdk.PresentationConfig?
                    val activity = savedY as Activity?
                    val window = savedZ as Window
                    val scope = presenter!!.scope
                    val scopeHolder = presenter.scopeHolder
                    label = 1
                    if (presenter.present(container, config, activity, window, scope, scopeHolder, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            15 -> return storeSignal(result)
            // Block 16 logs the listener name and then calls onAdLoaded with the request, payload
            // and response holder. It ends with Unit when that call returns.
            16 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    LogHelper.logParts(
                        "Invoking function [onAdLoaded] asynchronously on listener [",
                        savedU as String?,
                        "]",
                        null
                    )
                    // The listener captured as AdLoadListener has to be an AdLoadListenerImpl
                    // here, or the cast fails.
                    val listener = savedW as AdLoadListenerImpl
                    val request = savedX as ads_mobile_sdk.AdLoadRequest?
                    val payload = savedY as ads_mobile_sdk.AdPayload?
                    val responseHolder = savedZ as ResponseHolder?
                    label = 1
                    if (listener.onAdLoaded(request, payload, responseHolder, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            17 -> return reportEvent(result)
            18 -> return buildCronetEngine(result)
            19 -> return withPingDatabase(result)
            else -> {
                // The last block removes the key from the pending requests while holding their
                // mutex. It returns whatever remove returned, not Unit, and outcome doubles as the
                // suspension marker until then.
                var outcome: Any? = SuspendMarker.COROUTINE_SUSPENDED
                val state = label
                val requests: ads_mobile_sdk.PendingRequests
                val mutex: MutexRef
                val key: RequestKey?
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    key = savedX as RequestKey?
                    requests = savedW as ads_mobile_sdk.PendingRequests
                    mutex = savedU as MutexRef
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    requests = savedY as ads_mobile_sdk.PendingRequests
                    mutex = requests.mutex
                    key = savedZ as RequestKey?
                    savedU = mutex
                    savedW = requests
                    savedX = key
                    label = 1
                    if (mutex.lock(this) === outcome) {
                        return outcome
                    }
                }
                try {
                    // The remove runs only while the lock is held, and the finally block unlocks
                    // even if remove throws.
                    outcome = requests.entries.remove(key)
                } finally {
                    mutex.unlock(null)
                }
                return outcome
            }
        }
    }
}
