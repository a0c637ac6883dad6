/*
 * Gathers many small adapters into one class: each constructor sets one delegate object and a kind
 * code, and each interface method casts delegate to the type it needs and forwards the call. A
 * method therefore works only on an instance built with a matching delegate; otherwise the cast
 * throws. Some delegates are built by the constructor itself, such as a growable long list, an id
 * set, an executor or fling settings, while others are passed in. foldNode is the one method here
 * that branches on kind, and runAndWatch may swap the delegate for a promoted manager.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Bookmark
import com.google.android.gms.internal.play_billing.zzca
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.button.MaterialButton

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.Executors

import org.chromium.support_lib_boundary.ProfileBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

class MultiRoleHelper : ContextInvoker, ModeMenuCallback, ViewAction, DirectoryProvider, StorageLocations,
    ChildBoundsCallback, TreeFolder, DatabaseFactory, ErrorCallback, SuccessCallback {
    /**
     * Read only by foldNode: 22 selects the path-counting fold, any other value the query-tracking
     * fold.
     */
    val kind: Int
    /**
     * Untyped target of the forwarded calls; its runtime type must match the cast in whichever
     * method is called.
     */
    var delegate: Any? = null

    /**
     * Builds a GrowableLongList holding a copy of values, or an empty list when values is null.
     */
    constructor(values: LongArray?) {
        kind = 19
        val list: GrowableLongList
        if (values != null) {
            val copy = Arrays.copyOf(values, values.size)
            list = GrowableLongList(copy.size)
            val start = list.size
            // A negative insertion point fails through ThrowHelper before anything is copied.
            if (start < 0) {
                ThrowHelper.indexOutOfBounds("")
                throw NullPointerException()
            }
            if (copy.size != 0) {
                val required = copy.size + start
                val content = list.content
                // Capacity grows to the larger of the required size and one and a half times the
                // current one: with 4 slots, needing 5 gives 6 and needing 10 gives 10.
                if (content.size < required) {
                    list.content = Arrays.copyOf(content, Math.max(required, content.size * 3 / 2))
                }
                val grown = list.content
                val size = list.size
                // Elements from the insertion point on are shifted right by the number of new
                // values, and the copy then fills the gap.
                if (start != size) {
                    ArrayUtils.copyInto(grown, grown, copy.size + start, start, size)
                }
                ArrayUtils.copyInto(copy, grown, start, 0, copy.size)
                list.size += copy.size
            }
        } else {
            list = GrowableLongList()
        }
        delegate = list
    }

    constructor(holder: MultiHolder) {
        kind = 9
        delegate = holder.payload as zzca
    }

    constructor(n: Int) {
        kind = 1
        // Wraps a zero-filled IntArray of length n.
        delegate = StateFactory.wrap(IntArray(n))
    }

    constructor(type: Int, flag: Byte) {
        kind = type
        // type picks the delegate: 15 gives an empty id set filled by addIds, 27 a single-thread
        // executor, and any other value a worker whose class depends on whether the SDK level is
        // at least 28.
        when (type) {
            15 -> delegate = HashSet<IdEntry>()
            27 -> {
                delegate = Executors.newSingleThreadExecutor()
                Handler(Looper.getMainLooper())
            }
            else -> delegate = if (Build.VERSION.SDK_INT >= 28) VariantWorker(11, 0.toByte()) else CompatWorker(11)
        }
    }

    constructor(view: View) {
        kind = 20
        // From SDK 30 the view is wrapped in ViewControl, below that in MultiHolder.
        if (Build.VERSION.SDK_INT >= 30) {
            val control = ViewControl(view, 13)
            control.view = view
            delegate = control
        } else {
            delegate = MultiHolder(view, 13)
        }
    }

    constructor(density: ScreenDensity) {
        kind = 21
        val friction = FlingDefaults.friction
        val config = FlingConfig(0)
        config.friction = friction
        val factor = density.density()
        val rate = DecayDefaults.rate
        // The coefficient is linear in the value from density(): doubling the density doubles it,
        // with the other factors fixed.
        config.physicalCoefficient = factor * 386.0878f * 160.0f * 0.84f
        delegate = config
    }

    constructor(helper: SqlOpenHelper) {
        kind = 24
        delegate = helper
    }

    /**
     * Stores o as delegate under the caller's kind, as obtainInstance does with the profile store
     * and kind 8.
     */
    constructor(o: Any?, type: Int) {
        kind = type
        delegate = o
    }

    /**
     * Leaves delegate null, which runAndWatch reports through RuntimeChecks.fail.
     */
    constructor(marker: Char, type: Int) {
        kind = type
    }

    companion object {
        /**
         * Shared instance, created by the first obtainInstance call and returned by later ones.
         */
        @JvmField
        var instance: MultiRoleHelper? = null

        @JvmStatic
        fun obtainInstance(): MultiRoleHelper {
            // Feature support is checked on every call, even when a cached instance exists.
            if (!WebFeatures.multiProfile.isSupported()) {
                throw WebFeatures.unsupported()
            }
            if (instance == null) {
                instance = MultiRoleHelper(WebViewGlue.factory.getProfileStore(), 8)
            }
            return instance!!
        }
    }

    override fun getSessionFile(): File {
        return (delegate as FileLayout).sessionFile
    }

    override fun getCacheFile(): File {
        return (delegate as FileLayout).cacheFile
    }

    override fun getTempFile(): File {
        return (delegate as FileLayout).tempFile
    }

    override fun invokeAction(n1: InvokeArg): Any? {
        return (delegate as UnaryFunction).invoke(n1)
    }

    /**
     * Top of the item's box including its margin: decorated top minus top margin, so 120 with an 8
     * margin gives 112. The view's layout params must be ItemLayoutParams.
     */
    override fun getViewTop(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return (delegate as RecyclerView.LayoutManager).getDecoratedTop(view) - layoutParams.topMargin
    }

    override fun getCurrentConfig(): ConfigData? {
        // Null when the layout has no root; otherwise the second part of the root, cast to
        // ConfigData.
        return (delegate as FileLayout).root?.second as ConfigData?
    }

    override fun getTopPadding(): Int {
        return (delegate as RecyclerView.LayoutManager).paddingTop
    }

    override fun getFilesDir(): File {
        // Requires a root; its first part is the files directory.
        return (delegate as FileLayout).root!!.first as File
    }

    override fun getVisibleHeight(): Int {
        val layoutManager = delegate as RecyclerView.LayoutManager
        // Height minus bottom padding: a manager 800 tall with 16 padding gives 784.
        return layoutManager.height - layoutManager.paddingBottom
    }

    override fun getChildView(i: Int): View? {
        return (delegate as RecyclerView.LayoutManager).getChildAt(i)
    }

    fun collectFlow(collector: FlowSink, continuation: SuspendHandle) {
        val frame: CollectContinuation
        // A resumed call passes back its own frame with the sign bit set in label; the bit is
        // cleared and the frame reused instead of being wrapped again.
        if (continuation is CollectContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            frame = CollectContinuation(this, continuation)
        }
        val result = frame.result
        val label = frame.label
        if (label != 0) {
            if (label == 1) {
                // Any resume at label 1 ends in the exception built by ResultErrors.nothingValue,
                // so this method never returns normally after collect has suspended.
                throw ResultErrors.nothingValue(result)
            }
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return
        }
        ResultChecks.throwOnFailure(result)
        val stream = delegate as SharedStream
        // label is set before collect so that a resume of this frame lands in the label 1 branch.
        frame.label = 1
        stream.collect(collector, frame)
    }

    fun runAndWatch(scope: ObserveScope, block: Thunk): Any? {
        // A disposed manager has a null delegate; the call is rejected before anything is
        // observed.
        if (delegate == null) {
            RuntimeChecks.fail("Called runAndWatch on a manager that has been disposed of")
        }
        val manager = delegate as ObserverManager?
        if (manager is SingleChannelManager) {
            val channel = manager.channel
            // Promotion happens only when a single-channel manager already has a channel and scope
            // differs from it; a first or repeated scope keeps the single manager.
            if (channel != null && !channel.equals(scope)) {
                val multi = MultiChannelManager()
                val current = manager.channel
                if (current == null) {
                    RuntimeChecks.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                // Without a subscriber set the manager holds one subscriber, copied as a single
                // pending entry.
                val subscribers = manager.subscribers
                val pending = multi.pending
                if (subscribers == null) {
                    val single = manager.single!!
                    pending.add(ChannelSubscription(current, single))
                } else {
                    val elements = subscribers.elements
                    val metadata = subscribers.metadata
                    // metadata holds one long per group of eight slots; lastGroup is its size
                    // minus 2, so an array shorter than two longs is not scanned.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        // Walk the control bytes eight slots at a time; a byte below 0x80 marks an occupied slot
                        while (true) {
                            var word = metadata[group]
                            // Groups for which this test equals the mask are passed over without
                            // reading each slot.
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Every group but the last reads 8 slots. For group 0 with
                                // lastGroup 2 the difference is -2, its inverse 1, the shift 0 and
                                // count 8. At group == lastGroup the difference is 0, the inverse
                                // -1, the shift 1 and count 7, after which the loop stops.
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        val element = elements[(group shl 3) + slot]
                                        pending.add(ChannelSubscription(current, element))
                                    }
                                    // Shifting by 8 brings the next slot's control byte into the
                                    // low byte.
                                    word = word shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                }
                // finishObserving is called on the new manager after the copy; the old manager is
                // then cleared and delegate points at the new one.
                multi.finishObserving()
                manager.clear()
                delegate = multi
            }
        }
        val active = delegate as ObserverManager
        val observer = active.observerFor(scope)
        // Reads during block are reported to observer through a nested snapshot taken before
        // begin.
        val snapshot = SnapshotAccess.current().takeNestedSnapshot(observer)
        active.begin(scope)
        // The previous snapshot is restored before this one is disposed, and both steps run even
        // when block throws.
        val result = try {
            val previous = snapshot.enter()
            try {
                block.invoke()
            } finally {
                SnapshotHandle.restore(previous)
            }
        } finally {
            snapshot.dispose()
        }
        // The block's value is returned after finishObserving.
        active.finishObserving()
        return result
    }

    fun addIds(list: List<*>) {
        // Each element must be an Int; it is wrapped in IdEntry and added to the set made by the
        // type 15 constructor.
        for (i in list.indices) {
            val entry = IdEntry(list[i] as Int)
            (delegate as HashSet<IdEntry>).add(entry)
        }
    }

    override fun getCacheDirectory(): File {
        return (delegate as FileLayout).cacheDirectory
    }

    fun getProfile(s: String): WebProfile {
        if (!WebFeatures.multiProfile.isSupported()) {
            throw WebFeatures.unsupported()
        }
        // The store's getOrCreateProfile result for s is cast to ProfileBoundaryInterface and
        // wrapped in WebProfile.
        return WebProfile(
            BoundaryCasts.castTo(
                ProfileBoundaryInterface::class.java,
                (delegate as ProfileStoreBoundaryInterface).getOrCreateProfile(s)
            ) as ProfileBoundaryInterface
        )
    }

    override fun getDataDir(): File {
        return (delegate as FileLayout).dataDir
    }

    override fun onDetach(vc: ActionModeHandle) {
    }

    /**
     * Completes the task with s; completing an already finished TaskCompletionSource this way
     * throws IllegalStateException.
     */
    override fun onSuccess(s: String) {
        (delegate as TaskCompletionSource<String>).setResult(s)
    }

    /**
     * Fails the task with a plain Exception carrying s as its message.
     */
    override fun onError(s: String) {
        (delegate as TaskCompletionSource<String>).setException(Exception(s))
    }

    override fun createDatabase(s: String): DatabaseHandle {
        // Each call gets the helper's writable database and wraps it.
        return DatabaseWrapper((delegate as SqlOpenHelper).writableDatabase)
    }

    override fun getViewBottom(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return (delegate as RecyclerView.LayoutManager).getDecoratedBottom(view) + layoutParams.bottomMargin
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): SettingsData {
        // getInt throws JSONException when settings_version is missing or not a number, and that
        // reaches the caller.
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        // Only version 3 gets the VariantWorker transform; every other version logs an error and
        // falls back to VariantHandler, so parsing still returns settings.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                        + ". Using default settings values.", null
            )
            transform = VariantHandler(16)
        } else {
            transform = VariantWorker(21, 0.toByte())
        }
        return transform.buildSettings(delegate as SettingsContext, json)
    }

    override fun foldNode(path: NodePath, value: Any?, acc: Any?): Any? {
        when (kind) {
            22 -> {
                // Counts paths with no entry in the index: with acc 4, an unknown path returns 5
                // and a known one 4.
                val count = acc as Int
                return if ((delegate as PathIndex).lookup(path) == null) count + 1 else count
            }
            else -> {
                val node = value as TreeNode
                val tracker = delegate as SyncTracker
                val recorder = tracker.recorder
                // A non-empty path with a complete view tracks just that view's query; otherwise
                // each listed view's query is tracked. Each query is tracked as is and recorded in
                // normalized form.
                if (!path.isEmpty() && node.hasCompleteView()) {
                    val query = node.completeView().query
                    val normalized = SyncTracker.normalize(query)
                    tracker.track(query)
                    recorder.record(normalized)
                } else {
                    val list: ArrayList<*> = node.views()
                    val size = list.size
                    var index = 0
                    while (index < size) {
                        val entry = list[index]
                        index++
                        val query = (entry as ViewEntry).query
                        val normalized = SyncTracker.normalize(query)
                        tracker.track(query)
                        recorder.record(normalized)
                    }
                }
                // The fold value stays null; only the tracking calls matter.
                return null
            }
        }
    }

    override fun onBookmarkMenuItem(vc: ActionModeHandle, menuItem: MenuItem): Boolean {
        // With no selected action the item is not handled and false is returned; every other path
        // returns true.
        val action = (delegate as SelectionHolder).selection as BookmarkAction?

        if (action == null) {
            return false
        }

        val fragment = action.fragment
        val bookmark: Bookmark = action.bookmark

        when (menuItem.itemId) {
            R.id.edit -> {
                val dialog = ViewBundle.build(fragment.activity, R.string.add_bookmark)
                // The dialog starts from the bookmark's title; saving is left to the
                // BookmarkAction set as positive listener.
                dialog.setInput(3, 250, fragment.getString(R.string.optional), bookmark.title)
                (dialog.secondaryView as EditText?)?.inputType = 1
                dialog.setNegativeText(android.R.string.cancel)
                dialog.setPositiveListener(BookmarkAction(bookmark, fragment))
                dialog.show()
                return true
            }
            R.id.delete -> {
                // The in-memory list changes first, then the updated list is stored under the
                // recording path.
                fragment.bookmarks.remove(bookmark)
                val activity: FragmentActivity = fragment.requireActivity()
                val repository = BookmarkRepository.provider.from(activity)
                repository.store(fragment.recordingPath, fragment.bookmarks)
                // The parent fragment is told only when it implements BookmarksListener.
                if (fragment.parentFragment != null && fragment.parentFragment is BookmarksListener) {
                    val parent = fragment.parentFragment as BookmarksListener?
                    parent?.onBookmarksChanged(fragment.bookmarks)
                }
                val adapter: BaseAdapter = fragment.mBookAdapter
                adapter.notifyDataSetChanged()

                // When the last bookmark is gone the empty-state layout is shown and the button
                // hidden; otherwise the reverse.
                val binding = fragment.binding
                (binding.primaryView as LinearLayout).visibility =
                    if (fragment.bookmarks.size == 0) View.VISIBLE else View.GONE

                val binding2 = fragment.binding
                (binding2.secondaryView as MaterialButton).visibility =
                    if (fragment.bookmarks.size == 0) View.GONE else View.VISIBLE

                return true
            }
            else -> return true
        }
    }

    override fun dismissView(view: View): Boolean {
        val swipeDismissBehavior = delegate as SwipeDismissBehavior<*>
        // Views the behavior refuses are left unchanged and false is returned.
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            val rtl = view.layoutDirection == 1
            val direction = swipeDismissBehavior.swipeDirection
            // The view moves left when direction is 0 in a right-to-left layout or 1 in a
            // left-to-right one, else right; a 300-wide view with direction 0 in right-to-left
            // moves by -300.
            val offset = if (direction == 0 && rtl || direction == 1 && !rtl) {
                -view.width
            } else {
                view.width
            }
            val animatorMap: WeakHashMap<*, *> = ViewCompatState.animatorMap
            view.offsetLeftAndRight(offset)
            // The view is moved a full width and made transparent at once, with no animation,
            // before the listener is called.
            view.alpha = 0.0f
            swipeDismissBehavior.listener?.onDismiss(view)
            return true
        }
        return false
    }
}
