/*
 * Keeps four untyped slots (primary, secondary, tertiary, extra) and a fixed integer kind, and
 * reuses them for many unrelated jobs: an emoji metadata index, dialog building, play/pause icon
 * animation, crypto parameter builders, bitmap subtitle decoding, media session connection
 * callbacks, balanced tree building, dependency ordering and string de-duplication. Each
 * constructor fills the slots with the objects one job needs. Each method casts the slots back to
 * those same types, so a method only works on an instance made by the matching constructor, or
 * after the setter that fills the slot it reads. Dialog methods, for example, need setupDialog to
 * have put a DialogBuilder in tertiary first. The crypto builders need their setters to have
 * filled every slot.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.service.media.MediaBrowserService
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.google.android.material.button.MaterialButton
import java.io.Closeable
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Matcher
import java.util.zip.Inflater

/**
 * Implements three callback shapes at once. onSuccess and onFailure serve the session-connection
 * constructor, get serves the provider constructor, and decodeBitmaps serves the kind 25
 * constructor.
 */
public class ResourceHolder : FutureListener, InstanceProvider, CueParser {

  /**
   * Set once by each constructor and never changed afterwards. The constructors that take a kind
   * argument branch on that argument to decide which slots to fill.
   */
  public val kind: Int

  /**
   * Its type depends on the constructor or setter used. Examples are the metadata table, a
   * Context, the ImageView, the AES key size or the sorted key list.
   */
  public var primary: Any? = null

  /**
   * Its type depends on the constructor or setter used. Examples are the code point char array,
   * the play/pause state, the lazily created dialog or the first string seen by addUnique.
   */
  public var secondary: Any? = null

  /**
   * Its type depends on the constructor or setter used. Examples are the glyph trie root, the
   * DialogBuilder, the play-to-pause animation, the tag size or the tree root.
   */
  public var tertiary: Any? = null

  /**
   * Its type depends on the constructor or setter used. Examples are the typeface, the EditText of
   * an edit dialog, the pause-to-play animation, the variant, the Inflater or the set of strings
   * seen.
   */
  public var extra: Any? = null

  /**
   * Indexes every emoji entry of a metadata table. It writes each entry's code point into a char
   * array and inserts each entry into a glyph trie rooted in tertiary.
   */
  public constructor(typeface: Typeface, metadataList: MetadataTable) {
    kind = 23
    extra = typeface
    primary = metadataList
    tertiary = GlyphTrieNode(1024)
    // Length of the flatbuffer vector that holds the emoji entries
    val listOffset: Int = metadataList.fieldOffset(6)
    val listLength: Int
    if (listOffset != 0) {
      val fieldPosition = metadataList.position + listOffset
      // The int stored at the field is an offset relative to the field itself. Adding
      // fieldPosition gives the vector start, and the vector's first int is its element count.
      val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
      listLength = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
    } else {
      listLength = 0
    }
    // Two chars are reserved per entry because a code point above the basic plane needs a
    // surrogate pair. For example, 3 entries give a 6-char array, and entry 1 writes at offsets 2
    // and 3.
    secondary = CharArray(listLength * 2)
    // Reads the same field 6 again, so count equals listLength. The loop below therefore fills
    // exactly the array slots reserved above.
    val countOffset: Int = metadataList.fieldOffset(6)
    val count: Int
    if (countOffset != 0) {
      val fieldPosition = metadataList.position + countOffset
      val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
      count = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
    } else {
      count = 0
    }
    for (index in 0 until count) {
      val entry: EmojiEntry = EmojiEntry(this, index)
      val item: EmojiMetadataItem = entry.metadata()
      val idOffset: Int = item.fieldOffset(4)
      // Character.toChars writes one or two chars starting at index * 2. When field 4 is absent,
      // code point 0 is written.
      Character.toChars(
        if ((idOffset != 0)) {
          (item.buffer as ByteBuffer).getInt((idOffset + item.position))
        } else {
          0
        },
        secondary as CharArray,
        (index * 2)
      )
      val codepointsItem: EmojiMetadataItem = entry.metadata()
      val codepointsOffset: Int = codepointsItem.fieldOffset(16)
      val codepointsLength: Int
      if (codepointsOffset != 0) {
        val fieldPosition = codepointsItem.position + codepointsOffset
        val vectorPosition = (codepointsItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
        codepointsLength = (codepointsItem.buffer as ByteBuffer).getInt(vectorPosition)
      } else {
        codepointsLength = 0
      }
      // The trie insert below uses the codepoint count minus one as its last index, so an entry
      // with no codepoints is rejected here.
      ArgChecks.check("invalid metadata codepoint length", (codepointsLength > 0))
      val root: GlyphTrieNode = tertiary as GlyphTrieNode
      val lengthItem: EmojiMetadataItem = entry.metadata()
      val lengthOffset: Int = lengthItem.fieldOffset(16)
      val entryLength: Int
      if (lengthOffset != 0) {
        val fieldPosition = lengthItem.position + lengthOffset
        val vectorPosition = (lengthItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
        entryLength = (lengthItem.buffer as ByteBuffer).getInt(vectorPosition)
      } else {
        entryLength = 0
      }
      // Inserts the entry along its codepoints from index 0 through the last one. For example, a
      // two-codepoint sequence gives put(entry, 0, 1).
      root.put(entry, 0, (entryLength - 1))
    }
  }

  /**
   * Stores all four slots exactly as passed. This lets callers build any configuration directly.
   */
  public constructor(
    primary: Any?,
    secondary: Any?,
    tertiary: Any?,
    extra: Any?,
    kind: Int
  ) {
    this.kind = kind
    this.primary = primary
    this.secondary = secondary
    this.tertiary = tertiary
    this.extra = extra
  }

  /**
   * Leaves every slot null. The setters such as setKeySize, setIvSize and setDefaultTagSize then
   * fill them before a build call.
   */
  public constructor(kind: Int, flag: Boolean) {
    this.kind = kind
  }

  /**
   * Prepares the play/pause icon. Both drawables are cast to AnimationDrawable, so these resources
   * must be animation lists or the constructor throws.
   */
  public constructor(context: Context, imageView: ImageView) {
    kind = 26
    primary = imageView
    // The state starts at NONE, so the first transition call shows a still frame instead of
    // animating.
    secondary = PlayPauseState.NONE
    val resources: Resources = context.getResources()
    val tempValue = ResourceCache.tempValue
    val drawable: Drawable = resources.getDrawable(
      R.drawable.play_to_pause, null
    )
    tertiary = drawable as AnimationDrawable
    val drawable1: Drawable = resources.getDrawable(
      R.drawable.pause_to_play, null
    )
    extra = drawable1 as AnimationDrawable
  }

  /**
   * Sets up the rating dialog. Tertiary holds five emoji strings used for rating feedback, and
   * extra starts as a default key that showRateDialog overwrites.
   */
  public constructor(activity: MainActivity) {
    kind = 5
    primary = activity
    secondary = RatePrefs.shared.from(activity)
    tertiary = arrayOf("\ud83d\ude1e", "\ud83d\ude15", "\ud83d\ude10", "\ud83d\ude04", "\ud83d\ude0d")
    extra = "app_rate"
  }

  public constructor(closeable: Closeable) {
    kind = 12
    primary = closeable
  }

  /**
   * Kind 25 gets two byte readers and a cue builder for decodeBitmaps. Any other kind gets the
   * pool, map, list and set containers, and visitTopologically reads the map as its edge table.
   */
  public constructor(kind: Int) {
    this.kind = kind
    if ((kind == 25)) {
      primary = ByteReader()
      secondary = ByteReader()
      tertiary = BitmapCueBuilder()
    } else {
      primary = InstancePool(10)
      secondary = ArrayMapLite(0)
      tertiary = ArrayList<Any?>()
      extra = HashSet<Any?>()
    }
  }

  /**
   * Pointer handling starts in the Unknown dispatch state. dispatchEvent and dispatchPending later
   * move it.
   */
  public constructor(filter: PointerFilter) {
    kind = 27
    extra = filter
    secondary = DispatchState.Unknown
  }

  /**
   * Kind 1 adds the receiver and action maps and a pending list, and attaches a main-looper
   * handler that is given this holder. Every other kind only keeps the context, which is how the
   * dialog factories use it.
   */
  public constructor(context: Context, kind: Int) {
    this.kind = kind
    if ((kind == 1)) {
      secondary = HashMap<Any?, Any?>()
      tertiary = HashMap<Any?, Any?>()
      extra = ArrayList<Any?>()
      primary = context
      MainThreadHandler(this, context.getMainLooper(), 4)
    } else {
      extra = null
      primary = context
    }
  }

  /**
   * The platform service is created later by onCreateService. Until then secondary stays null.
   */
  public constructor(service: BrowserServiceImpl) {
    kind = 21
    extra = service
    primary = ArrayList<Any?>()
  }

  public constructor(source: androidx.media3.common.b) {
    kind = 6
    primary = source
    secondary = null
    // The timeline starts as the shared empty instance rather than null.
    tertiary = TimelineData.EMPTY
    extra = null
  }

  public constructor(list: List<Any?>, map: Map<Any?, Any?>) {
    kind = 29
    primary = list
    secondary = map
  }

  /**
   * Tertiary wraps this holder as a view of the match groups. The group list in extra is created
   * lazily by getList.
   */
  public constructor(matcher: Matcher, seq: CharSequence) {
    kind = 20
    primary = matcher
    secondary = seq
    tertiary = MatchGroups(this, 0)
  }

  /**
   * A null item list becomes the shared empty list, so primary is never null for this
   * configuration. A non-null list is copied into an immutable one.
   */
  public constructor(
    items: RegularItems?,
    format: FormatSpec,
    track: TrackSpec,
    encoding: EncodingSpec
  ) {
    kind = 24
    val list: ImmutableItems?
    if (items != null) {
      list = ImmutableItems.copyOf(items)
    } else {
      val emptyIterator: ItemIterator = ImmutableItems.EMPTY_ITERATOR
      list = RegularItems.EMPTY
    }
    primary = list
    secondary = format
    tertiary = track
    extra = encoding
  }

  /**
   * The mutex and completion signal let ensureLoaded run suspendRun at most once successfully. The
   * list is copied so later changes by the caller do not affect it.
   */
  public constructor(repository: DataRepository, list: List<Any?>) {
    kind = 10
    extra = repository
    primary = SimpleMutex()
    secondary = CompletionSignal()
    tertiary = CollectionsExt.toList(list)
  }

  /**
   * Captures everything onSuccess and onFailure need to finish or abort one controller's
   * connection request.
   */
  public constructor(
    stub: SessionStub,
    controller: ControllerInfo,
    session: SessionImpl,
    callback: RemoteControllerCallback
  ) {
    kind = 22
    extra = stub
    primary = controller
    secondary = session
    tertiary = callback
  }

  /**
   * Registers a routing listener on the track right away. Callbacks go to the handler created
   * here, and the listener is kept in extra.
   */
  public constructor(audioTrack: AudioTrack, routingCallback: RoutingCallback) {
    kind = 7
    primary = audioTrack
    secondary = routingCallback
    val handler: Handler? = MediaUtil.createHandler(null)
    tertiary = handler
    val listener: RoutingListener = RoutingListener(this)
    extra = listener
    audioTrack.addOnRoutingChangedListener(listener, handler)
  }

  /**
   * Keeps the caller's selection array and allocates two fresh flag arrays, each sized to the
   * group's length.
   */
  public constructor(info: TrackGroupInfo, selected: BooleanArray) {
    kind = 28
    primary = info
    secondary = selected
    val length: Int = info.length
    tertiary = BooleanArray(length)
    extra = BooleanArray(length)
  }

  /**
   * Stores the platform service in secondary before calling onCreate. Callbacks that run during
   * onCreate can therefore already reach it through this holder.
   */
  public fun onCreateService() {
    val service: MediaBrowserService = PlatformBrowserService(
      this,
      extra as BrowserServiceImpl
    )
    secondary = service
    service.onCreate()
  }

  // Runs the load at most once; later calls return after the first one completed
  public suspend fun ensureLoaded() {
    // Fast path without locking once a load has completed.
    if ((secondary as CompletionSignal).isCompleted) {
      return
    }
    val mutex: SimpleMutex = primary as SimpleMutex
    mutex.lock()
    try {
      // Checked again under the lock, because another caller may have finished the load while this
      // one waited.
      if (!(secondary as CompletionSignal).isCompleted) {
        suspendRun()
        (secondary as CompletionSignal).complete(Unit)
      }
    } finally {
      // Unlocking in finally keeps the mutex usable if suspendRun throws. In that case the signal
      // stays incomplete, so a later call retries.
      mutex.unlock(null)
    }
  }

  public fun onBroadcastIntent(intent: Intent) {
    // Holds the receiver map's monitor for the whole lookup, which keeps this method serialized
    // with other code that locks the same map.
    synchronized(secondary as HashMap<*, *>) {
      intent.getAction()
      val resolvedType: String? = intent.resolveTypeIfNeeded(
        (primary as Context)
          .getContentResolver()
      )
      intent.getData()
      val scheme: String? = intent.getScheme()
      intent.getCategories()
      // Bit 8 is Intent.FLAG_DEBUG_LOG_RESOLUTION. When it is set, the type, the scheme and the
      // matched action list are logged.
      val debug = (intent.getFlags() and 8) != 0
      if (debug) {
        Log.v(
          "LocalBroadcastManager", ((("Resolving type "
                + resolvedType) + " scheme ") + scheme) +
            " of intent " + intent
        )
      }
      // Looks up the entries registered for this intent's action. An action with no entry skips
      // the rest.
      val list = (tertiary as HashMap<Any?, Any?>).get(intent
        .getAction()) as ArrayList<*>?
      if (list != null) {
        if (debug) {
          Log.v(
            "LocalBroadcastManager", "Action list: " +
              list
          )
        }
        if (list.size > 0) {
          if (list[0] != null) {
            throw ClassCastException()
          }
          if (debug) {
            throw NullPointerException()
          }
          throw NullPointerException()
        }
      }
    }
  }

  /**
   * Requires setupDialog to have run, because it installs the inflated list as the custom view of
   * the DialogBuilder in tertiary. The adapter marks checkedItem and reports picks to the
   * listener.
   */
  public fun showListDialog(
    items: Array<String>,
    checkedItem: Int,
    listener: ChoiceListener
  ) {
    val view: RecyclerView = ((primary as Context)
      .getSystemService("layout_inflater") as LayoutInflater)
      .inflate((R.layout.dialog_list), null) as RecyclerView
    view.setLayoutManager(LinearLayoutManager(primary as Context))
    ((tertiary as DialogBuilder).params as DialogParams)
      .view = view
    view.setAdapter(
      ChoiceAdapter(
        items,
        checkedItem,
        listener
      )
    )
  }

  /**
   * Builds the text input of an edit dialog. The EditText is kept in extra so the InputWatcher,
   * which receives this holder and the mode, can read it. Requires setupDialog first.
   */
  public fun showEditDialog(
    mode: Int,
    maxLength: Int,
    hint: String?,
    text: String?
  ) {
    val context: Context = primary as Context
    val editText = EditText(context)
    extra = editText
    if (hint != null) {
      editText.setHint(hint)
    }
    (extra as EditText).setLayoutParams(
      LinearLayout.LayoutParams(-0x1, -0x2)
    )
    // Dimens.toPx converts 16 and 8 into pixel paddings for the sides and for the top and bottom.
    val horizontalPadding: Int = Dimens.toPx(16.0f)
    val verticalPadding: Int = Dimens.toPx(8.0f)
    val layout = LinearLayout(context)
    (extra as EditText).setLayoutParams(
      ViewGroup.LayoutParams(-0x1, -0x2)
    )
    layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    layout.addView(extra as EditText)
    (extra as EditText).setText(text)
    (extra as EditText).setFilters(
      arrayOf<InputFilter>(
        InputFilter.LengthFilter(maxLength)
      )
    )
    (extra as EditText)
      .addTextChangedListener(InputWatcher(this, mode))
    ((tertiary as DialogBuilder).params as DialogParams)
      .view = layout
  }

  /**
   * The IV size here is 12 bytes. setIvSize accepts the same value.
   */
  public fun setDefaultIvSize() {
    secondary = 12
  }

  @Throws(GeneralSecurityException::class)
  public fun setIvSize(size: Int) {
    // Only 12 or 16 bytes are accepted. Any other size, for example 8, throws and leaves secondary
    // unchanged.
    if (size == 12 || size == 16) {
      secondary = size
    } else {
      throw GeneralSecurityException(
        String.format(
          ("Invalid IV size in bytes %d;" +
              " acceptable values have 12 or 16 bytes"), size
        )
      )
    }
  }

  @Throws(InvalidAlgorithmParameterException::class)
  public fun setKeySize(size: Int) {
    // Accepts only AES key lengths of 16, 24 or 32 bytes. A rejected size throws and leaves
    // primary unchanged.
    if (size == 16 || size == 24 || size == 32) {
      primary = size
    } else {
      throw InvalidAlgorithmParameterException(
        String.format(
          "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
          size
        )
      )
    }
  }

  /**
   * Despite its name, it only adds a negative button labelled with the given string resource,
   * handled by ButtonClickHandler(1).
   */
  public fun showMessage(textRes: Int) {
    val string: String = (primary as Context)
      .getString(textRes)
    (tertiary as DialogBuilder).setNegativeButton(string, ButtonClickHandler(1))
  }

  /**
   * Uses the platform's OK string as the label. The click listener receives this holder and the
   * callback.
   */
  public fun setPositiveButton(callback: ConfirmCallback) {
    (tertiary as DialogBuilder).setPositiveButton(
      (primary as Context)
        .getString(android.R.string.ok), ConfirmClickListener(0, this, callback)
    )
  }

  public fun setButton(textRes: Int, listener: DialogInterface.OnClickListener) {
    (tertiary as DialogBuilder).setPositiveButton(
      (primary as Context)
        .getString(textRes), listener
    )
  }

  public fun setDefaultTagSize() {
    // Sets the tag size to 16 bytes, as used by buildAesCmac and buildAesGcm.
    tertiary = 16
  }

  /**
   * Creates the dialog once from the builder and reuses it on later calls, so builder changes made
   * after the first show do not reach it.
   */
  public fun showDialog() {
    if (secondary as AppDialog? == null) {
      secondary = (tertiary as DialogBuilder).create()
    }
    (secondary as AppDialog).show()
    // The rounded background is applied after show, and only when the dialog has a window.
    if ((secondary as AppDialog).getWindow() != null) {
      (secondary as AppDialog).getWindow()
        ?.setBackgroundDrawableResource(
        R.drawable.round_dialog_background
      )
    }
  }

  /**
   * Shows the rating dialog. Four views are looked up in order, and id always holds the ID being
   * searched, so the error names the first one missing. For example, when only emoji_text is
   * absent, the message names R.id.emoji_text.
   */
  public fun showRateDialog(key: String) {
    extra = key
    val activity: MainActivity = primary as MainActivity
    val view: View = LayoutInflater.from(activity).inflate(
      R.layout.dialog_rate_stars_aggresive, null, false
    )
    var id: Int = R.id.close_button
    val close_button = ViewLookup.findChild(
      R.id.close_button, view
    ) as ImageView?
    if (close_button != null) {
      id = R.id.emoji_text
      val emoji_text = ViewLookup.findChild(
        R.id.emoji_text, view
      ) as AppCompatTextView?
      if (emoji_text != null) {
        id = R.id.rate_button
        val rate_button = ViewLookup.findChild(
          R.id.rate_button, view
        ) as MaterialButton?
        if (rate_button != null) {
          id = R.id.ratingBar
          val ratingBar = ViewLookup.findChild(
            R.id.ratingBar, view
          ) as RatingBar?
          if (ratingBar != null) {
            val layout: FrameLayout = view as FrameLayout
            val binding: MultiHolder = MultiHolder(
              layout,
              close_button,
              emoji_text,
              rate_button,
              ratingBar
            )
            // 8 is View.GONE, so the close button takes no space in this layout.
            close_button.setVisibility(8)
            // The dialog comes from a separate holder, while this holder stays the target of the
            // cancel, rating and click listeners through the this arguments.
            val holder: ResourceHolder = ResourceHolder
              .createDialogWithTitle(activity, null, null)
            val params: DialogParams = ((holder.tertiary as DialogBuilder)
              .params as DialogParams)
            params.view = layout
            params.cancelable = true
            val dialog: AppDialog = holder.ensureDialog()
            dialog.setCanceledOnTouchOutside(true)
            dialog.setOnCancelListener(RateCancelListener(this, 0))
            ratingBar.setOnRatingBarChangeListener(
              RatingChangeListener(
                dialog,
                binding,
                this
              )
            )
            rate_button.setOnClickListener(
              RateClickListener(0, binding, dialog, this)
            )
            dialog.show()
            return
          }
        }
      }
    }
    Errors.missing("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
  }

  /**
   * From NONE it jumps straight to PAUSE. The pause-to-play drawable is reset to its first frame
   * by setVisible(true, true) and shown without animating.
   */
  public fun transitionToPause() {
    val icon: ImageView = primary as ImageView
    val state: PlayPauseState = secondary as PlayPauseState
    val none: PlayPauseState = PlayPauseState.NONE
    val pause: PlayPauseState = PlayPauseState.PAUSE
    if ((state == none)) {
      secondary = pause
      val pauseToPlay: AnimationDrawable? = extra as AnimationDrawable?
      if (pauseToPlay == null) {
        NullChecks.uninitialized("pauseToPlay")
        throw NullPointerException()
      }
      pauseToPlay.setVisible(
        true,
        true
      )
      val pauseToPlayIcon: AnimationDrawable? = extra as AnimationDrawable?
      if (pauseToPlayIcon == null) {
        NullChecks.uninitialized("pauseToPlay")
        throw NullPointerException()
      }
      icon.setImageDrawable(pauseToPlayIcon)
    } else {
      val playToPauseState: PlayPauseState = PlayPauseState.PLAY_TO_PAUSE
      // Nothing happens when a move toward pause is already running or done. Otherwise, from PLAY
      // or PAUSE_TO_PLAY, any running reverse animation is stopped first so the two do not compete
      // on the icon.
      if ((((state != playToPauseState) && (state != pause)))) {
        if ((state == PlayPauseState.PAUSE_TO_PLAY)) {
          val running: AnimationDrawable? = extra as AnimationDrawable?
          if (running == null) {
            NullChecks.uninitialized("pauseToPlay")
            throw NullPointerException()
          }
          running.stop()
        }

        // Recorded as PLAY_TO_PAUSE and never advanced to PAUSE in this method. A later call
        // therefore still counts it as a pause in progress.
        secondary = playToPauseState
        val playToPause: AnimationDrawable? = tertiary as AnimationDrawable?
        if (playToPause == null) {
          NullChecks.uninitialized("playToPause")
          throw NullPointerException()
        }
        icon.setImageDrawable(playToPause)
        val playToPauseAnimation: AnimationDrawable? = tertiary as AnimationDrawable?
        if (playToPauseAnimation == null) {
          NullChecks.uninitialized("playToPause")
          throw NullPointerException()
        }
        playToPauseAnimation.start()
      }
    }

  }

  /**
   * Mirror of transitionToPause. NONE jumps to PLAY showing the play-to-pause drawable's first
   * frame, and a PAUSE or PLAY_TO_PAUSE state starts the pause-to-play animation.
   */
  public fun transitionToPlay() {
    val icon: ImageView = primary as ImageView
    val state: PlayPauseState = secondary as PlayPauseState
    val none: PlayPauseState = PlayPauseState.NONE
    val play: PlayPauseState = PlayPauseState.PLAY
    if ((state == none)) {
      secondary = play
      val playToPause: AnimationDrawable? = tertiary as AnimationDrawable?
      if (playToPause == null) {
        NullChecks.uninitialized("playToPause")
        throw NullPointerException()
      }
      playToPause.setVisible(
        true,
        true
      )
      val playToPauseIcon: AnimationDrawable? = tertiary as AnimationDrawable?
      if (playToPauseIcon == null) {
        NullChecks.uninitialized("playToPause")
        throw NullPointerException()
      }
      icon.setImageDrawable(playToPauseIcon)
    } else {
      val pauseToPlayState: PlayPauseState = PlayPauseState.PAUSE_TO_PLAY
      // PAUSE_TO_PLAY and PLAY leave everything as is, so repeated calls do not restart the
      // animation.
      if ((((state != pauseToPlayState) && (state != play)))) {
        if ((state == PlayPauseState.PLAY_TO_PAUSE)) {
          val running: AnimationDrawable? = tertiary as AnimationDrawable?
          if (running == null) {
            NullChecks.uninitialized("playToPause")
            throw NullPointerException()
          }
          running.stop()
        }

        secondary = pauseToPlayState
        val pauseToPlay: AnimationDrawable? = extra as AnimationDrawable?
        if (pauseToPlay == null) {
          NullChecks.uninitialized("pauseToPlay")
          throw NullPointerException()
        }
        icon.setImageDrawable(pauseToPlay)
        val pauseToPlayAnimation: AnimationDrawable? = extra as AnimationDrawable?
        if (pauseToPlayAnimation == null) {
          NullChecks.uninitialized("pauseToPlay")
          throw NullPointerException()
        }
        pauseToPlayAnimation.start()
      }
    }

  }

  /**
   * Used when an event arrives already consumed. A pending dispatch is finished with the final
   * flag set to true, then the state is reset to NotDispatching.
   */
  public fun dispatchPending(event: PointerEvent) {
    if (((secondary as DispatchState?) == DispatchState.Dispatching)) {
      val coordinates: NodeCoordinates? = primary as NodeCoordinates?
      if (coordinates == null) {
        // Without coordinates it reports the failure and returns before the state reset below,
        // leaving the state as it was.
        StateErrors.fail("layoutCoordinates not set")
        return
      }
      // localToRoot(0L) gives the node's origin in root space. That offset lets the dispatcher map
      // the event positions.
      val offset: Long = coordinates.localToRoot(0L)
      val filter: PointerFilter = extra as PointerFilter
      PointerDispatch.dispatch(
        event, offset, FilterCallback(
          filter, 26
        ), true
      )
    }
    secondary = DispatchState.NotDispatching
  }

  /**
   * Assembles an AES-CTR-HMAC key from parameters, both key byte strings and the optional ID in
   * extra. Every missing piece or mismatch reports through Errors.invalid and returns null instead
   * of a key.
   */
  public fun buildAesCtrHmac(): CtrHmacKey? {
    val parameters: CtrHmacParameters? = primary as CtrHmacParameters?
    if (parameters == null) {
      Errors.invalid("Cannot build without parameters")
      return null
    }
    val aesKey: SecretKeyBytes? = secondary as SecretKeyBytes?
    if (aesKey == null) {
      Errors.invalid("Cannot build without key material")
      return null
    }
    val hmacKey: SecretKeyBytes? = tertiary as SecretKeyBytes?
    if (hmacKey == null) {
      Errors.invalid("Cannot build without key material")
      return null
    }
    // Each key's byte length must equal the size declared in the parameters. For example, a
    // 32-byte AES key with parameters declaring 16 is rejected.
    if ((parameters.aesKeySize != (aesKey.bytes as ByteSequence).data.size)) {
      Errors.invalid("AES key size mismatch")
      return null
    }
    if ((parameters.hmacKeySize != (hmacKey.bytes as ByteSequence).data.size)) {
      Errors.invalid("HMAC key size mismatch")
      return null
    }
    // Two checks make the ID's presence match the parameters: an ID is needed when the parameters
    // require one, and forbidden when they do not.
    if (((parameters.hasIdRequirement() && (extra as Int? == null)))) {
      Errors.invalid("Cannot create key without ID requirement with parameters with ID requirement")
      return null
    }
    if (((!(primary as CtrHmacParameters).hasIdRequirement() && extra as Int? != null))) {
      Errors.invalid("Cannot create key with ID requirement with parameters without ID requirement")
      return null
    }
    val variant: NamedOption = (primary as CtrHmacParameters).variant
    val prefix: ByteSequence
    // The output prefix follows the variant. NO_PREFIX gets an empty prefix, while CRUNCHY and
    // TINK build different prefixes from the same ID.
    if ((variant === NamedOption.NO_PREFIX)) {
      prefix = OutputPrefixes.EMPTY
    } else {
      if ((variant === NamedOption.CRUNCHY)) {
        prefix = OutputPrefixes.legacyPrefix(extra as Int?)
      } else if ((variant === NamedOption.TINK)) {
        prefix = OutputPrefixes.tinkPrefix(extra as Int?)
      } else {
        ValueErrors.unknown(
          (primary as CtrHmacParameters).variant, "Unknown AesCtrHmacAeadParameters.Variant: "
        )
        return null
      }
    }

    return CtrHmacKey(
      primary as CtrHmacParameters,
      secondary as SecretKeyBytes,
      tertiary as SecretKeyBytes,
      prefix,
      extra as Int?
    )
  }

  /**
   * Checks key size, IV size, variant and tag size in that order and reports the first one
   * missing. The constructor receives them as key, IV, tag and variant.
   */
  public fun buildAesCmac(): CmacParameters? {
    val keySize: Int? = primary as Int?
    if (keySize == null) {
      Errors.invalid("Key size is not set")
      return null
    }
    if (secondary as Int? == null) {
      Errors.invalid("IV size is not set")
      return null
    }
    if (extra as NamedChoice? == null) {
      Errors.invalid("Variant is not set")
      return null
    }
    if (tertiary as Int? == null) {
      Errors.invalid("Tag size is not set")
      return null
    }
    return CmacParameters(
      keySize,
      secondary as Int?,
      tertiary as Int?,
      extra as NamedChoice?
    )
  }

  /**
   * Decodes one buffer of run-length-encoded bitmap subtitles. The buffer holds sections that are
   * each a type byte, a 16-bit length and a body. Palette, bitmap and placement sections build up
   * state in the builder, and an end section (type 128) turns that state into one cue.
   */
  public override fun decodeBitmaps(
    data: ByteArray,
    offset: Int,
    length: Int,
    options: ParseOptions,
    output: CueConsumer
  ) {
    val builder: BitmapCueBuilder = tertiary as BitmapCueBuilder
    val inflated: ByteReader = secondary as ByteReader
    val reader: ByteReader = primary as ByteReader
    // The reader covers data from offset up to offset + length, so parsing never reads outside the
    // caller's slice.
    reader.reset((offset + length), data)
    reader.setPosition(offset)
    // One Inflater is created lazily and kept in extra, so later buffers reuse it.
    if (extra as Inflater? == null) {
      extra = Inflater()
    }
    // When the helper inflates the input, the reader is pointed at the inflated bytes up to their
    // limit. Otherwise it keeps the original slice.
    if (MediaUtil.inflateIfNeeded(reader, inflated, extra as Inflater)) {
      val inflatedData: ByteArray = inflated.data
      reader.reset(inflated.limit, inflatedData)
    }
    // The builder is cleared so nothing from an earlier buffer leaks into this one.
    builder.planeWidth = 0
    val colors: IntArray = builder.colors
    val bitmapData: ByteReader = builder.bitmapData
    builder.planeHeight = 0
    builder.bitmapX = 0
    builder.bitmapY = 0
    builder.bitmapWidth = 0
    builder.bitmapHeight = 0
    bitmapData.resize(0)
    builder.colorsSet = false
    val list: ArrayList<Any?> = ArrayList()
    // A section header needs 3 bytes. Fewer leftover bytes end the loop.
    while (reader.bytesLeft() >= 3) {
      val limit: Int = reader.limit
      val sectionType: Int = reader.readUnsignedByte()
      val sectionLength: Int = reader.readUnsignedShort()
      val nextSection: Int = reader.position + sectionLength
      val cue: SubtitleCue?
      if (nextSection > limit) {
        reader.setPosition(limit)
        cue = null
      } else {
        if (sectionType != 128) {
          when (sectionType) {
            // Palette: index, Y, Cr, Cb and alpha per entry
            20 -> if (sectionLength % 5 == 2) {
              reader.skipBytes(2)
              Arrays.fill(colors, 0)
              val entryCount: Int = sectionLength / 5
              for (entry in 0 until entryCount) {
                val colorIndex: Int = reader.readUnsignedByte()
                val y: Int = reader.readUnsignedByte()
                val cr: Int = reader.readUnsignedByte()
                val cb: Int = reader.readUnsignedByte()
                val alpha: Int = reader.readUnsignedByte()
                val luma: Double = y.toDouble()
                val crOffset: Double = (cr - 128).toDouble()
                val cbOffset: Double = (cb - 128).toDouble()
                // Converts each entry to ARGB with R = Y + 1.402(Cr-128), G = Y - 0.34414(Cb-128)
                // - 0.71414(Cr-128) and B = Y + 1.772(Cb-128), each clamped to 0..255. For
                // example, Y=128, Cr=Cb=128 and alpha=255 give 0xFF808080.
                val alphaRedGreen: Int = (alpha shl 24) or
                    (MediaUtil.constrain((1.402 * crOffset + luma).toInt(), 0, 255) shl 16) or
                    (MediaUtil.constrain((luma - 0.34414 * cbOffset - crOffset * 0.71414).toInt(), 0, 255) shl 8)
                colors[colorIndex] = MediaUtil.constrain((cbOffset * 1.772 + luma).toInt(), 0, 255) or alphaRedGreen
              }
              builder.colorsSet = true
            }
            // Bitmap data, possibly split over several sections
            21 -> run section@{
              if (sectionLength < 4) {
                return@section
              }
              // After 3 skipped bytes, the top bit of the next byte marks the first fragment of a
              // bitmap. The bytes consumed so far make 4 of the body.
              reader.skipBytes(3)
              val isFirstFragment: Boolean = (0x80 and reader.readUnsignedByte()) != 0
              var remaining: Int = sectionLength - 4
              if (isFirstFragment) {
                if (remaining < 7) {
                  return@section
                }
                // The 24-bit total includes the 4 bytes of width and height, so the pixel buffer
                // is the total minus 4. The header then uses 11 body bytes. For example, a
                // 100-byte section with total 500 sizes the buffer to 496 and copies 89 bytes now.
                var totalLength: Int = reader.readUnsignedInt24()
                if (totalLength < 4) {
                  return@section
                }
                builder.bitmapWidth = reader.readUnsignedShort()
                builder.bitmapHeight = reader.readUnsignedShort()
                totalLength -= 4
                bitmapData.resize(totalLength)
                remaining = sectionLength - 11
              }
              val position: Int = bitmapData.position
              val dataLimit: Int = bitmapData.limit
              // The copy is capped at the space left in the buffer. Later fragments append at
              // bitmapData.position until the buffer is full.
              if (position < dataLimit && remaining > 0) {
                val copyLength: Int = Math.min(remaining, dataLimit - position)
                reader.readInto(position, copyLength, bitmapData.data)
                bitmapData.setPosition(position + copyLength)
              }
            }
            // Plane size and bitmap position
            22 -> if (sectionLength >= 19) {
              // The body is 2 width bytes, 2 height bytes, 11 skipped bytes, then 2 bytes each for
              // x and y. That totals 19, which is why shorter sections are ignored.
              builder.planeWidth = reader.readUnsignedShort()
              builder.planeHeight = reader.readUnsignedShort()
              reader.skipBytes(11)
              builder.bitmapX = reader.readUnsignedShort()
              builder.bitmapY = reader.readUnsignedShort()
            }
            else -> {
            }
          }
          // Only the end section can produce a cue. Every other type just updates the builder.
          cue = null
        } else {
          // End of display set: build the cue from the collected sections
          val dataLimit: Int = bitmapData.limit
          // A cue is built only when plane and bitmap sizes are nonzero, a palette was set, and
          // every announced pixel byte has arrived (position equals limit).
          if (builder.planeWidth != 0 && builder.planeHeight != 0 && builder.bitmapWidth != 0 &&
            builder.bitmapHeight != 0 && dataLimit != 0 && bitmapData.position == dataLimit && builder.colorsSet
          ) {
            bitmapData.setPosition(0)
            val pixelCount: Int = builder.bitmapWidth * builder.bitmapHeight
            val pixels: IntArray = IntArray(pixelCount)
            var pixelIndex: Int = 0
            // A nonzero byte paints one pixel with that palette color. A zero byte is followed by
            // a switch byte describing a run.
            while (pixelIndex < pixelCount) {
              val colorIndex: Int = bitmapData.readUnsignedByte()
              val next: Int
              if (colorIndex != 0) {
                next = pixelIndex + 1
                pixels[pixelIndex] = colors[colorIndex]
              } else {
                val switchBits: Int = bitmapData.readUnsignedByte()
                if (switchBits == 0) {
                  // A zero switch byte advances no pixels, so the loop goes on at the same index.
                  continue
                }
                // Bit 0x40 selects a 14-bit run length taken from the low 6 bits and one more
                // byte, and bit 0x80 adds an explicit color byte. For example, 0x00 0xC3 0x10 0x07
                // paints (3 shl 8 or 0x10) = 784 pixels with colors[7].
                val runLength: Int = if ((switchBits and 0x40) == 0) {
                  switchBits and 0x3f
                } else {
                  ((switchBits and 0x3f) shl 8) or bitmapData.readUnsignedByte()
                }
                val runColor: Int = if ((switchBits and 0x80) == 0) {
                  colors[0]
                } else {
                  colors[bitmapData.readUnsignedByte()]
                }
                next = runLength + pixelIndex
                Arrays.fill(pixels, pixelIndex, next, runColor)
              }
              pixelIndex = next
            }
            val bitmap: Bitmap = Bitmap.createBitmap(
              pixels,
              builder.bitmapWidth,
              builder.bitmapHeight, Bitmap.Config.ARGB_8888
            )
            val bitmapX: Float = builder.bitmapX.toFloat()
            val planeWidth: Float = builder.planeWidth.toFloat()
            val bitmapY: Float = builder.bitmapY.toFloat()
            val planeHeight: Float = builder.planeHeight.toFloat()
            // Position and size are expressed as fractions of the plane. For example, a 1920-wide
            // plane with x = 480 and width 960 gives 0.25 and 0.5.
            val widthFraction: Float = builder.bitmapWidth / planeWidth
            val heightFraction: Float = builder.bitmapHeight / planeHeight
            cue = SubtitleCue(
              null, null,
              null, bitmap, (bitmapY / planeHeight), 0,
              0, (bitmapX / planeWidth), 0, Int.MIN_VALUE, -3.4028235E38f, widthFraction,
              heightFraction, false, -16777216, Int.MIN_VALUE,
              0.0f, 0
            )
          } else {
            cue = null
          }
          // The builder is cleared after every end section, whether or not a cue was built, so the
          // next display set starts empty.
          builder.planeWidth = 0
          builder.planeHeight = 0
          builder.bitmapX = 0
          builder.bitmapY = 0
          builder.bitmapWidth = 0
          builder.bitmapHeight = 0
          bitmapData.resize(0)
          builder.colorsSet = false
        }
        // Parsing resumes at the announced end of the section, whatever its handler read. Unknown
        // or partly read sections are therefore skipped exactly.
        reader.setPosition(nextSection)
      }

      if ((cue != null)) {
        list.add(cue)
      }
    }

    // All cues from this buffer are delivered together in one group. The group is emitted even
    // when the list is empty.
    output.accept(
      CueGroup(
        list,
        -9223372036854775807L, -9223372036854775807L
      )
    )
  }

  /**
   * Reports the first unset value among key size, variant, IV size and tag size, in that order,
   * then builds with key, IV, tag and variant.
   */
  public fun buildAesGcm(): GcmParameters? {
    val keySize: Int? = primary as Int?
    if (keySize == null) {
      Errors.invalid("Key size is not set")
      return null
    }
    if (extra as NamedOption? == null) {
      Errors.invalid("Variant is not set")
      return null
    }
    if (secondary as Int? == null) {
      Errors.invalid("IV size is not set")
      return null
    }
    if (tertiary as Int? == null) {
      Errors.invalid("Tag size is not set")
      return null
    }
    return GcmParameters(
      keySize,
      secondary as Int?,
      tertiary as Int?,
      extra as NamedOption?
    )
  }

  /**
   * Like showDialog it creates the dialog only once, but it returns the dialog instead of showing
   * it. The background is applied on every call when a window exists.
   */
  public fun ensureDialog(): AppDialog {
    if (secondary as AppDialog? == null) {
      this.secondary = (tertiary as DialogBuilder).create()
    }
    if ((secondary as AppDialog).getWindow() != null) {
      (secondary as AppDialog).getWindow()?.setBackgroundDrawableResource(
        R.drawable.round_dialog_background
      )
    }
    return secondary as AppDialog
  }

  /**
   * Each unset field reports an error and returns null. The curve and hash must then pair up: P256
   * needs SHA256, P384 needs SHA384 or SHA512, and P521 needs SHA512. For example, P384 with
   * SHA256 is rejected. Other curves are not checked here.
   */
  public fun buildEcdsa(): EcdsaParameters? {
    val sha512: NamedChoice = NamedChoice.SHA512
    val encoding: NamedOption = primary as NamedOption? ?: run {
      Errors.invalid("signature encoding is not set")
      return null
    }
    val curve: CurveOption = secondary as CurveOption? ?: run {
      Errors.invalid("EC curve type is not set")
      return null
    }
    val hash: NamedChoice = tertiary as NamedChoice? ?: run {
      Errors.invalid("hash type is not set")
      return null
    }
    val variant: NamedChoice = extra as NamedChoice? ?: run {
      Errors.invalid("variant is not set")
      return null
    }
    if (((curve === CurveOption.NIST_P256) && (hash !== NamedChoice.SHA256))) {
      Errors.invalid("NIST_P256 requires SHA256")
      return null
    }
    if (((curve === CurveOption.NIST_P384) && ((hash !== NamedChoice.SHA384) && (hash !== sha512)))) {
      Errors.invalid("NIST_P384 requires SHA384 or SHA512")
      return null
    }
    if (((curve === CurveOption.NIST_P521) && (hash !== sha512))) {
      Errors.invalid("NIST_P521 requires SHA512")
      return null
    }
    return EcdsaParameters(
      encoding, curve, hash,
      variant
    )
  }

  @Throws(GeneralSecurityException::class)
  public fun buildHmac(): HmacParameters? {
    val keySize: Int = primary as Int? ?: run {
      Errors.invalid("key size is not set")
      return null
    }
    val tagSize: Int = secondary as Int? ?: run {
      Errors.invalid("tag size is not set")
      return null
    }
    val hash: HashOption = tertiary as HashOption? ?: run {
      Errors.invalid("hash type is not set")
      return null
    }
    val variant: HmacVariant = extra as HmacVariant? ?: run {
      Errors.invalid("variant is not set")
      return null
    }
    // Keys under 16 bytes and tags under 10 bytes throw instead of returning null, unlike the
    // unset-field checks above.
    if ((keySize < 0x10)) {
      throw InvalidAlgorithmParameterException(
        String.format(
          "Invalid key size in bytes %d; must be at least 16 bytes",
          keySize
        )
      )
    }

    if ((tagSize < 0xa)) {
      throw GeneralSecurityException(
        String.format(
          "Invalid tag size in bytes %d; must be at least 10 bytes",
          tagSize
        )
      )
    }

    val size: Int
    val message: String
    // The tag may be at most the digest length of the hash: 20 for SHA1, 28 for SHA224, 32 for
    // SHA256, 48 for SHA384 and 64 for SHA512. For example, SHA256 with a 40-byte tag falls
    // through and throws with the 32-byte message.
    if (hash === HashOption.SHA1) {
      if ((tagSize <= 0x14)) {
        return HmacParameters(
          keySize, tagSize, variant,
          hash
        )
      }

      size = tagSize
      message = "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1"
    } else if (hash === HashOption.SHA224) {
      if ((tagSize <= 0x1c)) {
        return HmacParameters(
          keySize, tagSize, variant,
          hash
        )
      }

      size = tagSize
      message = "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224"
    } else if (hash === HashOption.SHA256) {
      if ((tagSize <= 0x20)) {
        return HmacParameters(
          keySize, tagSize, variant,
          hash
        )
      }

      size = tagSize
      message = "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256"
    } else if (hash === HashOption.SHA384) {
      if ((tagSize <= 0x30)) {
        return HmacParameters(
          keySize, tagSize, variant,
          hash
        )
      }

      size = tagSize
      message = "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384"
    } else {
      // A hash outside these five reports an error and returns null rather than throwing.
      if (hash !== HashOption.SHA512) {
        Errors.invalid(
          "unknown hash type; must be SHA256, SHA384 or SHA512"
        )
        return null
      }
      if ((tagSize <= 0x40)) {
        return HmacParameters(
          keySize, tagSize, variant,
          hash
        )
      }

      size = tagSize
      message = "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512"
    }

    throw GeneralSecurityException(
      String.format(message, size))
  }

  /**
   * Builds a new CompositeService on every call, from one held config and the current values of
   * three lazy providers.
   */
  public override fun get(): Any {
    val config: ServiceConfig = (primary as InstanceHolder).value as ServiceConfig
    val store: ServiceStore = (secondary as LazyProvider).get() as ServiceStore
    val executor: ServiceExecutor = (tertiary as LazyProvider).get() as ServiceExecutor
    val monitor: ServiceMonitor = (extra as LazyProvider).get() as ServiceMonitor
    val service: CompositeService = CompositeService(
      config,
      store,
      executor,
      monitor,
    )
    return service
  }

  /**
   * Builds a balanced subtree of black nodes from the count keys starting at start, with values
   * looked up in the map. Callers pass counts of the form 2^k - 1, so both halves get equal size.
   * For example, count 3 gives left at start, root at start + 1 and right at start + 2.
   */
  public fun addSubtree(
    start: Int,
    count: Int
  ): TreeNode {
    val values: Map<Any?, Any?> = secondary as Map<Any?, Any?>
    val keys: List<Any?> = primary as List<Any?>
    if ((count == 0x0)) {
      return EmptyTreeNode.INSTANCE
    }

    if ((count == 0x1)) {
      val key: Any? = keys[start]
      return BlackTreeNode(
        key, values[key],
        null, null
      )
    }

    val half = (count / 0x2)
    val middle = (start + half)
    val left: TreeNode = this.addSubtree(start, half)
    val right: TreeNode = this.addSubtree((middle + 0x1), half)
    val key: Any? = keys[middle]
    return BlackTreeNode(key, values[key], left, right)
  }

  /**
   * Turns chunkSize consecutive keys into one node. The key at start becomes the node, and the
   * following chunkSize - 1 keys form its balanced right subtree. Color 1 makes the node red and
   * any other value black.
   */
  public fun addTreeNode(
    color: Int,
    chunkSize: Int,
    start: Int
  ) {
    val right: TreeNode = this.addSubtree((start + 0x1), (chunkSize - 0x1))
    val key: Any? = (primary as List<Any?>)[start]
    val values: Map<Any?, Any?> = secondary as Map<Any?, Any?>
    val node: ValueTreeNode
    if ((color == 0x1)) {
      node = RedTreeNode(
        key, values[key], null,
        right
      )
    } else {
      node = BlackTreeNode(
        key, values[key],
        null, right
      )
    }

    // The first node becomes the root in tertiary. Each later node is hung as the left child of
    // the previous one, which extra tracks, so the tree grows as a left spine.
    if (tertiary as ValueTreeNode? == null) {
      tertiary = node
      this.extra = node
      return
    }
    (extra as ValueTreeNode).setLeft(node)
    this.extra = node
  }

  /**
   * Must run before any button, list, edit or show method, because those cast tertiary to the
   * DialogBuilder created here. A null title or message is left unset in the params.
   */
  public fun setupDialog(
    title: String?,
    message: CharSequence?,
    theme: Int
  ) {
    val builder: BaseDialogBuilder = DialogBuilder(primary as Context, theme)
    val params: DialogParams = (builder.params as DialogParams)
    tertiary = builder
    if (title != null) {
      params.title = title
    }

    if (message != null) {
      params.message = message
    }

  }

  /**
   * Depth-first post-order walk over the edge table in secondary. A node is appended only after
   * all nodes it points to, and meeting a node still in visiting means a cycle. For example, edges
   * A to B and B to C yield [C, B, A].
   */
  public fun visitTopologically(
    node: Any?,
    result: ArrayList<Any?>,
    visiting: HashSet<Any?>
  ) {
    // Nodes already placed are skipped, so shared dependencies appear once.
    if (result.contains(node)) {
      return
    }

    if (visiting.contains(node)) {
      Errors.illegal(
        "This graph contains cyclic dependencies")
    } else {
      visiting.add(node)
      val edges = (secondary as ArrayMapLite).get(node) as ArrayList<Any?>?
      if ((edges != null)) {
        val size = edges.size
        for (index in 0 until size) {
          this.visitTopologically(edges[index], result, visiting)
        }

      }

      visiting.remove(node)
      result.add(node)
    }

  }

  /**
   * Any change already consumed diverts the event to dispatchPending. Otherwise the event is
   * dispatched at the node's root offset, and when dispatching is still active afterwards the
   * changes may be consumed.
   */
  public fun dispatchEvent(
    event: PointerEvent,
    consume: Boolean
  ) {
    val filter: PointerFilter = extra as PointerFilter
    val changes: List<*> = event.changes
    val size = changes.size
    for (index in 0 until size) {
      if ((changes[index] as PointerChange).isConsumed()) {
        this.dispatchPending(event)
        return
      }

    }

    val coordinates: NodeCoordinates? = primary as NodeCoordinates?
    if (coordinates != null) {
      PointerDispatch.dispatch(
        event, coordinates.localToRoot(0L), HolderCallback(
          6, this, filter
        ), false
      )
      if (((secondary as DispatchState?) == DispatchState.Dispatching)) {
        if (consume) {
          val changeCount = changes.size
          for (index in 0 until changeCount) {
            (changes[index] as PointerChange).consume()
          }

        }

        val nativeEvent: NativeEventState? = event.nativeEvent
        if (nativeEvent != null) {
          // When dispatching, native interception is allowed unless the filter disallows it.
          nativeEvent.intercepted = !filter.disallowIntercept
        }

      }

    } else {
      StateErrors.fail("layoutCoordinates not set")
    }

  }

  /**
   * Called only through ensureLoaded. A non-empty pending list is refreshed inside a transaction.
   * Otherwise a plain load runs, and either result is posted to the repository's updates.
   */
  public suspend fun suspendRun() {
    val repository: DataRepository = extra as DataRepository
    val pending: List<*>? = tertiary as List<*>?
    val result: LoadResult
    if (pending != null && !pending.isEmpty()) {
      val runner: TransactionRunner = repository.runner()
      result = runner.run(RefreshBlock(repository, this, null)) as LoadResult
    } else {
      result = DataRepository.load(repository, false) as LoadResult
    }
    (this.extra as DataRepository).updates.post(result)
  }

  /**
   * The controller leaves the pending set before its callback is disconnected, so a retry is not
   * seen as still pending.
   */
  public override fun onFailure(e: Throwable) {
    (extra as SessionStub).pendingControllers
      .remove(primary as ControllerInfo)
    SessionUtil.disconnect(tertiary as RemoteControllerCallback)
  }

  /**
   * Finishes one controller connection. The controller leaves the pending set first. The connected
   * flag decides at the end, or in the catch block, whether the callback gets disconnected.
   */
  public override fun onSuccess(o: Any?) {
    var result = o as ConnectionResult
    val callback: RemoteControllerCallback = tertiary as RemoteControllerCallback
    val session: SessionImpl = secondary as SessionImpl
    val stub: SessionStub = extra as SessionStub
    val pending = stub.pendingControllers
    val controllers: MultiHolder = stub.connectedControllers
    val controller: ControllerInfo = primary as ControllerInfo
    pending.remove(controller)
    var connected = false
    try {
      run connect@{
        if (session.isReleased()) {
          return@connect
        }
        val controllerCallback: ControllerCallback = controller.callback as ControllerCallback
        val binder: IBinder = controllerCallback.remote.asBinder()
        val accepted: Boolean = result.isAccepted
        // A rejected request from an untrusted controller ends here and leads to a disconnect. A
        // trusted controller is instead let in with empty session and player commands.
        if (!accepted && !controller.isTrusted) {
          return@connect
        }
        if (!accepted) {
          val sessionCommands: SessionCommandSet = SessionCommandSet.EMPTY
          val playerCommands: PlayerCommandSet = PlayerCommandSet.EMPTY
          result = ConnectionResult(true, sessionCommands, playerCommands, null, null, null)
        }

        // A repeat request is only logged. The controller is still added again with the new
        // commands.
        if (controllers.isConnected(controller)) {
          Logs.warn(
            "MediaSessionStub",
            "Controller " + controller + " has sent connection request multiple times"
          )
        }
        controllers.add(binder, controller, result.sessionCommands, result.playerCommands)
        val controllerStub: ControllerStub? = controllers.stub(controller)
        // No stub after adding means the controller was not recorded, so the request is dropped
        // and ends in a disconnect.
        if (controllerStub == null) {
          Logs.warn(
            "MediaSessionStub",
            "Ignoring connection request from unknown controller info"
          )
          return@connect
        }
        session.verifyThread()
        val playerWrapper: PlayerWrapper = session.playerWrapper
        val sessionPlayerInfo: PlayerInfo = session.playerInfo
        session.verifyThread()
        val playerCommands: PlayerCommandSet = result.playerCommands
        val playerInfo: PlayerInfo = stub.finalizeInfo(stub.stripUnsupported(sessionPlayerInfo))
        // A connected controller's record gets the timeline and track parameters of the info being
        // sent. Later updates can then be compared against what it already has.
        if (controllers.isConnected(controller)) {
          val timeline: TimelineData = playerInfo.timeline
          val trackParams: TrackParams = playerInfo.trackParams
          controllers.checkLock()
          val record: ControllerRecord? = (controllers.records as ControllerMap).get(controller) as ControllerRecord?
          if ((record != null)) {
            record.timeline = timeline
            record.trackParams = trackParams
          }
        }

        val platformToken: MediaSession.Token =
          (session.legacyStub.compat.impl as CompatSessionImpl).tokenHolder.platformToken
        session.verifyThread()
        val sessionActivity: PendingIntent? = session.sessionActivity
        var customLayout: ImmutableItems? = result.customLayout
        // Values supplied by the connection result take priority. Null ones fall back to the
        // session's current layout, button preferences and extras.
        if (customLayout == null) {
          session.verifyThread()
          customLayout = session.customLayout
        }
        var buttonPreferences: ImmutableItems? = result.buttonPreferences
        if (buttonPreferences == null) {
          session.verifyThread()
          buttonPreferences = session.buttonPreferences
        }
        session.verifyThread()
        val commandButtons: ImmutableItems = session.commandButtons
        val sessionCommands: SessionCommandSet = result.sessionCommands
        val availableCommands: PlayerCommandSet = playerWrapper.availableCommands()
        val tokenExtras: Bundle = session.token.tokenInfo.getExtras()
        var sessionExtras: Bundle? = result.extras
        if (sessionExtras == null) {
          session.verifyThread()
          sessionExtras = session.sessionExtras
        }
        val state: ConnectionState = ConnectionState(
          1011001300,
          10,
          stub,
          sessionActivity,
          customLayout,
          buttonPreferences,
          commandButtons,
          sessionCommands,
          playerCommands,
          availableCommands,
          tokenExtras,
          sessionExtras,
          playerInfo,
          platformToken,
          null
        )
        // Checked again because the session may have been released while the state was being
        // assembled.
        if (session.isReleased()) {
          return@connect
        }
        try {
          val sequence: Int = controllerStub.nextSequence()
          val bundle: Bundle
          // An in-process callback receives the state object wrapped in a binder. Other callbacks
          // receive a bundle serialized for the controller's interface version.
          if ((callback is InProcessCallback)) {
            bundle = Bundle()
            bundle.putBinder(
              ConnectionState.KEY_BINDER, ConnectionBinder(state)
            )
          } else {
            bundle = state.toBundle(controller.interfaceVersion)
          }

          callback.onConnected(sequence, bundle)
          connected = true
        } catch (e3: RemoteException) {
        }

        if (connected && (!session.notificationControllerConnected || !SessionImpl.isSystemController(controller))) {
          session.callback.javaClass
        }
      }
    } catch (e1: Throwable) {
      if (!connected) {
        SessionUtil.disconnect(callback)
      }
      throw e1
    }
    if (!connected) {
      SessionUtil.disconnect(callback)
    }
  }

  /**
   * Only valid while a connection is being served. Outside that, it reports the failure and
   * returns null.
   */
  public fun getCurrentRoot(): BrowserInfo? {
    val connection: ConnectionRecord? = (extra as BrowserServiceImpl).currentConnection
    if (connection != null) {
      return connection.browserInfo
    }

    StateErrors.fail("This should be called inside of onGetRoot, onLoadChildren, onLoadItem, onSearch, or onCustomAction methods")
    return null
  }

  /**
   * Same lazy creation as ensureDialog, but without setting the window background.
   */
  public fun getDialog(): AppDialog {
    if (secondary as AppDialog? == null) {
      this.secondary = (tertiary as DialogBuilder).create()
    }

    return secondary as AppDialog
  }

  /**
   * Creates the group list over this holder once and returns the cached instance afterwards.
   */
  public fun getList(): List<Any?> {
    if (extra as GroupList? == null) {
      extra = GroupList(this)
    }

    val groups: GroupList = extra as GroupList
    return groups
  }

  public fun getMatchRange(): IndexRange {
    val matcher: Matcher = primary as Matcher
    // The range runs from the start of the last match up to its end, end excluded.
    return RangeUtil.until(matcher.start(), matcher.end())
  }

  /**
   * Returns true when the value was seen before. The first two distinct values sit in secondary
   * and tertiary, and a HashSet is built only at the third. For example, a, b, a returns false,
   * false, true, and then c copies a and b into the set and returns false.
   */
  public fun addUnique(value: String): Boolean {
    val first: String? = secondary as String?
    if (first == null) {
      secondary = value
      return false
    }

    if ((value == first)) {
      return true
    }

    val second: String? = tertiary as String?
    if (second == null) {
      tertiary = value
      return false
    }

    if ((value == second)) {
      return true
    }

    if (extra as HashSet<String>? == null) {
      val set = HashSet<String>(0x10)
      extra = set
      set.add(secondary as String)
      (extra as HashSet<String>).add(tertiary as String)
    }

    return !(extra as HashSet<String>)
      .add(value)
  }

  public companion object {
    @JvmField
    public var instance: ResourceHolder? = null

    @JvmField
    public val LOCK: Any = Any()

    /**
     * Creates the shared instance under LOCK on first use with kind 1. It is built from the
     * application context, so it does not hold the activity.
     */
    @JvmStatic
    public fun getInstance(activity: FragmentActivity): ResourceHolder? {
      return synchronized(LOCK) {
        if ((instance == null)) {
          instance = ResourceHolder(activity.getApplicationContext(), 1)
        }

        instance
      }
    }

    /**
     * Builds a sorted tree map. The caller's list is sorted in place, then nodes are taken in
     * chunks from the high end of the list downward.
     */
    @JvmStatic
    public fun buildTree(
      list: List<Any?>,
      map: Map<Any?, Any?>,
      comparator: Comparator<Any?>
    ): SortedTreeMap {
      val builder: ResourceHolder = ResourceHolder(
        list, map
      )
      Collections.sort(list, comparator)
      val counter: BinaryCounter = BinaryCounter(list.size)
      var bit: Int = counter.length - 1
      var remaining: Int = list.size
      while (bit >= 0) {
        val isClear: Boolean = ((1 shl bit).toLong() and counter.bits) == 0L
        // Each step covers 2^bit keys through one addTreeNode call. A set bit adds a second red
        // chunk below the black one, so remaining drops by twice the chunk size.
        val chunkSize: Int = Math.pow(2.0, bit.toDouble()).toInt()
        bit--
        remaining -= chunkSize
        if (isClear) {
          builder.addTreeNode(0x2, chunkSize, remaining)
          continue
        }
        builder.addTreeNode(0x2, chunkSize, remaining)
        remaining -= chunkSize
        builder.addTreeNode(0x1, chunkSize, remaining)
      }

      // An empty list adds no node and leaves tertiary null, so the map gets the empty node.
      val root: TreeNode? = builder.tertiary as ValueTreeNode?
      return SortedTreeMap(root ?: EmptyTreeNode.INSTANCE, comparator)
    }

    @JvmStatic
    @Synchronized
    public fun createDialog(
      context: Context,
      titleRes: Int,
      messageRes: Int
    ): ResourceHolder {
      // Kind 0 keeps only the context. A messageRes of zero or less means no message.
      val holder: ResourceHolder = ResourceHolder(context, 0)
      val message: String? =
        if (messageRes > 0) {
          context.getString(messageRes)
        } else {
          null
        }
      holder.setupDialog(context.getString(titleRes), message, R.style.AlertDialogTheme)
      return holder
    }

    @JvmStatic
    @Synchronized
    public fun createDialogWithTitle(
      context: Context,
      title: String?,
      message: String?
    ): ResourceHolder {
      // Like createDialog but takes ready strings, where a null title or message is simply not
      // set.
      val holder: ResourceHolder = ResourceHolder(context, 0)
      holder.setupDialog(title, message, R.style.AlertDialogTheme)
      return holder
    }

    @JvmStatic
    @Synchronized
    public fun createDialogFromResource(
      activity: FragmentActivity,
      titleRes: Int
    ): ResourceHolder {
      // Uses the activity itself as the context and sets a title only.
      val holder: ResourceHolder = ResourceHolder(activity, 0)
      holder.setupDialog(activity.getString(titleRes), null, R.style.AlertDialogTheme)
      return holder
    }

    @JvmStatic
    @Synchronized
    public fun createDeleteDialog(
      context: Context,
      title: String?,
      message: String?
    ): ResourceHolder {
      // Same as createDialogWithTitle but applies the delete dialog theme.
      val holder: ResourceHolder = ResourceHolder(context, 0)
      holder.setupDialog(title, message, R.style.AlertDialogTheme_Delete)
      return holder
    }

    @JvmStatic
    @Synchronized
    public fun createDeleteDialogFromResource(
      activity: FragmentActivity,
      titleRes: Int,
      messageRes: Int
    ): ResourceHolder {
      // Resource version of createDeleteDialog. A messageRes of zero or less leaves the message
      // out.
      val holder: ResourceHolder = ResourceHolder(activity, 0)
      val message: String? =
        if (messageRes > 0) {
          activity.getString(messageRes)
        } else {
          null
        }
      holder.setupDialog(activity.getString(titleRes), message, R.style.AlertDialogTheme_Delete)
      return holder
    }
  }
}
