/*
 * Gathers unrelated static helpers and shared constants in the companion of an abstract callback
 * base. The helpers cover Android intent handling for notification, share and purchase flows,
 * media parsing of seek tables, audio descriptors and SEI caption messages, pointer-change tests,
 * constraint solving for one widget, and composer-driven UI building. The composer helpers share
 * one slot pattern: K reads the current slot, a value equal to cy0.a means the slot is empty, and
 * e0 stores a freshly built value, so the value survives until a key reports a change. The media
 * readers all advance one a15 cursor, so each must leave the position just past what it consumed.
 * The intent handlers rewrite the activity's own intent action to MAIN once they act, so later
 * checks of that intent no longer match.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioDescriptor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.ui.iap.PurchaseCompletedActivity
import com.zensalio.voicerecorder2.ui.main.MainActivity
import java.io.File
import java.util.Arrays
import java.util.Comparator
import java.util.TreeSet
import java.util.UUID
import java.util.logging.Logger

abstract class ResultCallback {
    constructor()

    /**
     * The Int argument is neither stored nor used, so both constructors build the same object.
     */
    constructor(ignored: Int)

    abstract fun onDragUpdate(target: he6, x: Float, y: Float)

    abstract fun onFailure(error: Throwable)

    abstract fun onResult(result: cq1)

    companion object {
        // The only mutable companion field; it starts null and nothing in this class assigns it.
        @JvmField
        var holder: r23? = null

        @JvmField
        val cachedMaskA: xw0

        @JvmField
        val cachedMaskB: xw0

        @JvmField
        val cachedMaskC: xw0

        @JvmField
        val zeroDp: xw0

        @JvmField
        val cachedMaskE: xw0

        @JvmField
        val cachedMaskF: xw0

        @JvmField
        val cachedMaskG: xw0

        @JvmField
        val cachedMaskH: xw0

        @JvmField
        val stateHolder: fr1

        @JvmField
        val initialStore: tj

        @JvmField
        val flags: BooleanArray

        @JvmField
        val containerColor: yt0

        @JvmField
        val containerShape: zd6

        @JvmField
        val contentColor: yt0

        @JvmField
        val smallSpacing: Float

        @JvmField
        val largeSpacing: Float

        @JvmField
        val strokeWidth: Float

        @JvmField
        val emptyRange: kj5

        @JvmField
        val sharedInstance: l08

        // Runs once when the companion is first loaded, so every field below is built a single
        // time and shared by all callers. Each xw0 wraps a body built from e, z4, ex0 or fx0 with
        // false and its own fixed integer; flags starts as three false values.
        init {
            val maskABody = e(29, 0.toByte())
            cachedMaskA = xw0(maskABody, false, -720719035)
            val maskBBody = z4(27)
            cachedMaskB = xw0(maskBBody, false, 856997195)
            val maskCBody = z4(28)
            cachedMaskC = xw0(maskCBody, false, -646101111)
            val zeroDpBody = ex0(0)
            zeroDp = xw0(zeroDpBody, false, 290931876)
            val maskEBody = ex0(1)
            cachedMaskE = xw0(maskEBody, false, -460617277)
            val maskFBody = ex0(2)
            cachedMaskF = xw0(maskFBody, false, 879198861)
            val maskGBody = z4(29)
            cachedMaskG = xw0(maskGBody, false, 1366684657)
            val maskHBody = fx0(0)
            cachedMaskH = xw0(maskHBody, false, 1232351185)
            stateHolder = fr1()
            initialStore = tj(16)
            flags = BooleanArray(3)
            containerColor = yt0.SurfaceContainerLow
            containerShape = zd6.CornerExtraLargeTop
            contentColor = yt0.OnSurfaceVariant
            smallSpacing = 4.0f
            largeSpacing = 32.0f
            strokeWidth = 1.0f
            emptyRange = kj5(0, 0, 6)
            sharedInstance = l08(17)
        }

        // Checks offsets 0 until min(length, 100) plus the end offset in both directions, passing
        // each offset as its own mapped value, then returns the text with a range collapsed at its
        // end. For a 250-character text, offsets 0 to 99 and 250 are checked each way. The
        // transformation argument is not read.
        @JvmStatic
        fun mapOffsetsToTransformed(transformation: ab7, text: go): na7 {
            val originalLength = text.b.length
            val transformedLength = text.b.length
            val originalChecks = Math.min(originalLength, 100)
            for (offset in 0 until originalChecks) {
                checkOriginalOffset(offset, transformedLength, offset)
            }
            // The end offset is checked separately because the loop stops before it and, for texts
            // over 100 characters, also before the tail.
            checkOriginalOffset(originalLength, transformedLength, originalLength)
            val transformedChecks = Math.min(transformedLength, 100)
            for (offset in 0 until transformedChecks) {
                checkTransformedOffset(offset, originalLength, offset)
            }
            checkTransformedOffset(transformedLength, originalLength, transformedLength)
            // The returned range starts and ends at the text length, for example kj5(12, 12, 6)
            // for a 12-character text.
            return na7(text, kj5(text.b.length, text.b.length, 6))
        }

        @JvmStatic
        fun findIndexInList(index: Int, items: do3, key: Any?): Int {
            // The given index is kept when there is no key, the list is empty, or the item at that
            // index still equals the key; only a stale or out-of-range index triggers a lookup of
            // the key in items.d.
            if (key != null && items.c() != 0 && (index >= items.c() || key != items.d(index))) {
                val found = items.d.a(key)
                // A lookup that returns -1 falls back to the original index rather than failing.
                if (found != -1) {
                    return found
                }
            }
            return index
        }

        // Returns ot5.e below API 31 or for a null list; otherwise only descriptors whose standard
        // is 1 are read, and each must be exactly three bytes.
        @JvmStatic
        fun parseAudioDescriptors(descriptors: List<*>?): o33 {
            if (Build.VERSION.SDK_INT >= 31 && descriptors != null) {
                // The set is ordered by the reversed cx(0) comparator, so masks that compare equal
                // under it collapse into one entry and the result comes out in descending order.
                val channelMasks = TreeSet(Comparator.comparing(cx(0)).reversed())
                for (descriptor in descriptors as List<AudioDescriptor>) {
                    if (descriptor.standard == 1) {
                        val bytes = descriptor.descriptor
                        // A descriptor of the wrong length is logged and skipped, so one bad entry
                        // does not drop the others.
                        if (bytes.size != 3) {
                            pv.g0("AudioDescriptorUtil", "Invalid SAD length: " + bytes.size)
                            continue
                        }
                        // The low three bits hold the channel count minus one and bits 3 to 6 hold
                        // a format field; for a header byte 0x09, the count is (9 and 7) + 1 = 2
                        // and the field is (9 shr 3) and 15 = 1, so gl7.o(2) is added.
                        val header = bytes[0].toInt()
                        val channelCount = (header and 7) + 1
                        if (((header shr 3) and 0xf) == 1) {
                            channelMasks.add(gl7.o(channelCount))
                        }
                    }
                }
                // When every descriptor is skipped, o33.w receives an empty set.
                return o33.w(channelMasks)
            }
            return ot5.e
        }

        // Returns node.l() only when it is a vy5; any other value, including null, gives null.
        @JvmStatic
        fun getAudioLevelOrNull(node: s34): vy5? {
            val parentData = node.l()
            if (parentData is vy5) {
                return parentData
            }
            return null
        }

        // Pairs with getAudioLevelOrNull so a missing vy5 reads as 0.0f instead of null.
        @JvmStatic
        fun getValueOrZero(value: vy5?): Float {
            if (value != null) {
                return value.a
            }
            return 0.0f
        }

        // Reports whether the configuration returned by node.k() holds the d96.B key; the value
        // under that key is not read.
        @JvmStatic
        fun hasConfigProperty(node: y86): Boolean {
            val config = node.k()
            val key = d96.B
            return config.a.c(key)
        }

        // True only when the error has a cause and its message passes the mr6.D check for
        // "getsockname failed"; a null message or a missing cause gives false. The logger fetched
        // first is not used.
        @JvmStatic
        fun isSocketNameFailure(error: AssertionError): Boolean {
            val logger: Logger = qu4.a
            if (error.cause != null) {
                val message = error.message
                if (if (message != null) mr6.D(message, "getsockname failed", false) else false) {
                    return true
                }
            }
            return false
        }

        // Position, size and padding each pack two 32-bit halves into a Long, high half for x or
        // width and low half for y or height; position and padding halves are float bits, while
        // size halves are read as ints.
        @JvmStatic
        fun isOutsideBounds(change: k95, size: Long, extendedTouchPadding: Long): Boolean {
            // Padding is applied only when change.i is 1; for any other value the factor is 0 and
            // the plain bounds are used.
            val touchFactor = if (change.i == 1) 1 else 0
            val position = change.c
            val x = java.lang.Float.intBitsToFloat((position shr 32).toInt())
            val y = java.lang.Float.intBitsToFloat((position and 0xffffffffL).toInt())
            val paddingWidth = java.lang.Float.intBitsToFloat((extendedTouchPadding shr 32).toInt())
            val factor = touchFactor.toFloat()
            val horizontalPadding = paddingWidth * factor
            val verticalPadding = java.lang.Float.intBitsToFloat((extendedTouchPadding and 0xffffffffL).toInt()) * factor
            // With width 100 and horizontal padding 10, x = 105 stays inside when change.i is 1
            // (105 > 110 is false) but is outside otherwise (105 > 100). Edges themselves count as
            // inside, since the comparisons are strict.
            return (x > (size shr 32).toInt() + horizontalPadding) or (x < -horizontalPadding) or (y < -verticalPadding) or
                (y > (size and 0xffffffffL).toInt() + verticalPadding)
        }

        // Chooses the predicate handed to d23: b23.e when parseData is false, b23.f when
        // unrestricted, otherwise null.
        @JvmStatic
        fun peekMetadata(input: e92, parseData: Boolean, unrestricted: Boolean): of4? {
            val predicate: va2? = if (!parseData) b23.e else if (unrestricted) b23.f else null
            val metadata = d23(0).a(input, predicate, 0)
            // A result whose list a is empty is treated the same as no result, so callers only
            // ever see null or non-empty metadata.
            if (metadata != null && metadata.a.size != 0) {
                return metadata
            }
            return null
        }

        // Computes the delta between c and g through ut4.d, but returns 0 for a change whose c()
        // reports true unless ignoreConsumed is set.
        @JvmStatic
        fun getVisibleDuration(change: k95, ignoreConsumed: Boolean): Long {
            val previous = change.g
            val delta = ut4.d(change.c, previous)
            if (!ignoreConsumed && change.c()) {
                return 0L
            }
            return delta
        }

        // Acts only on the notification-open action; the matching record is looked up by its path
        // extra, and the markers c returns for it go to sy.h.i() together with the record.
        @JvmStatic
        fun handleNotificationOpen(activity: MainActivity, intent: Intent): Boolean {
            if (ma3.i(intent.action, "_ACTION_NOTIFICATION_OPEN_RECORDING")) {
                val path = intent.getStringExtra("RECORDING_PATH")
                if (path != null) {
                    val record = rq5.k(activity).l(path)
                    if (record != null) {
                        // A missing path extra or a path with no stored record skips loading but
                        // still counts as handled.
                        val markers = activity.l().f.c(record)
                        sy.h.i().f(record, markers)
                    }
                }
                // The activity's own intent is rewritten, not the intent passed in, so a later
                // check of activity.intent no longer sees the notification action.
                activity.intent.setAction("android.intent.action.MAIN")
                return true
            }
            return false
        }

        // Returns false at once for a null action or one that is neither SEND nor SEND_MULTIPLE;
        // for those two actions the activity intent is reset to MAIN even when the type is not
        // audio.
        @JvmStatic
        fun handleShareIntent(activity: MainActivity, intent: Intent): Boolean {
            val action = intent.action
            var handled = false
            if (action == null || !ma3.i(intent.action, "android.intent.action.SEND_MULTIPLE") &&
                !ma3.i(intent.action, "android.intent.action.SEND")
            ) {
                return false
            }
            val type = intent.type
            // Only types starting with "audio/" are handled, as checked by tr6.A, and a null type
            // skips sharing.
            if (type != null && tr6.A(type, "audio/", false)) {
                var uris = ArrayList<Uri>()
                if (ma3.i(intent.action, "android.intent.action.SEND_MULTIPLE")) {
                    val shared: ArrayList<Uri>?
                    if (Build.VERSION.SDK_INT >= 34) {
                        shared = mt3.o(intent)
                    } else {
                        shared = intent.getParcelableArrayListExtra("android.intent.extra.STREAM")
                    }
                    if (shared != null) {
                        uris = shared
                    }
                } else {
                    val parcelable: Parcelable?
                    if (Build.VERSION.SDK_INT >= 34) {
                        parcelable = mt3.m(intent) as Parcelable?
                    } else {
                        val extra = intent.getParcelableExtra<Parcelable>("android.intent.extra.STREAM")
                        // A stream extra that is not a Uri becomes null, so nothing is added and
                        // activity.m receives an empty list.
                        parcelable = extra as? Uri
                    }
                    val uri = parcelable as Uri?
                    if (uri != null) {
                        uris.add(uri)
                    }
                }
                activity.m(uris)
                handled = true
            }
            activity.intent.setAction("android.intent.action.MAIN")
            return handled
        }

        // Reads a seek table of 18-byte points; a point with sample number -1 ends it early.
        @JvmStatic
        fun readSeekTable(data: a15): e73 {
            // Skips one byte before D reads the block length; the block end is then fixed from the
            // position at that point.
            data.O(1)
            val length = data.D()
            val end = data.b.toLong() + length
            // Each seek point takes 18 bytes, two 8-byte values read by u and 2 skipped bytes, so
            // a length of 54 gives 3 points and any remainder under 18 bytes is not parsed.
            val count = length / 18
            var sampleNumbers = LongArray(count)
            var offsets = LongArray(count)
            for (index in 0 until count) {
                val sampleNumber = data.u()
                if (sampleNumber == -1L) {
                    // Both arrays are cut to the points read so far, keeping their lengths equal
                    // to the number of real points.
                    sampleNumbers = Arrays.copyOf(sampleNumbers, index)
                    offsets = Arrays.copyOf(offsets, index)
                    break
                }
                sampleNumbers[index] = sampleNumber
                offsets[index] = data.u()
                data.O(2)
            }
            // Jumps to the precomputed end so the cursor lands past the whole block even after an
            // early stop or leftover bytes.
            data.O((end - data.b).toInt())
            return e73(18, sampleNumbers, offsets)
        }

        @JvmStatic
        fun getViewFromNode(node: jn1): View {
            // q63.b is called when the node's a.n flag is false, before the view is looked up.
            if (!(node as hh4).a.n) {
                q63.b("Cannot get View because the Modifier node is not currently attached.")
            }
            return gm3.a(z88.w0(node)) as View
        }

        // Only a single record can trigger the large-file dialog; lists of any other size go
        // straight to helper.z.
        @JvmStatic
        fun shareRecords(activity: MainActivity, records: List<Record>) {
            val helper = activity.j
            if (records.size == 1) {
                val record = jt0.l0(records) as Record
                val file = File(record.h)
                val extension = wa2.l0(file)
                // A file is shared directly only when its extension is neither wav nor flac and it
                // is at most 10485760 bytes (10 MiB). A 12 MB mp3 or a 1 MB wav gets the dialog
                // instead.
                if (extension != "wav" && extension != "flac" && file.length() <= 10485760L) {
                    helper.z(records)
                    return
                }
                // The dialog offers two actions built by wy with the same record: mode 0 behind
                // the compress button and mode 1 behind share anyway.
                val builder = c24(helper.b as MainActivity, 0)
                val params = builder.c as kc
                params.d = params.a.getText(R.string.share_large_file_title)
                params.f = params.a.getText(R.string.share_large_file_message)
                val compressListener = wy(helper, record, 0)
                params.g = params.a.getText(R.string.button_action_compress)
                params.h = compressListener
                val shareListener = wy(helper, record, 1)
                params.i = params.a.getText(R.string.button_action_share_anyway)
                params.j = shareListener
                builder.b().show()
                return
            }
            helper.z(records)
        }

        // For one record, a dialog is shown when the stored item allows link sharing or already
        // has a non-empty link; otherwise, and for any other number of records, sharing falls back
        // to shareRecords.
        @JvmStatic
        fun showShareOptions(activity: MainActivity, records: List<Record>) {
            val size = records.size
            var linkMissing = true
            if (size == 1) {
                val item = ga7.e(activity).f((records[0] as Record).e)
                val canShareLink: Boolean
                if (item != null) {
                    val applicationContext = activity.applicationContext
                    // Link permission comes from item.a applied to the current Boolean value held
                    // in tt's state; no item means no permission.
                    canShareLink = item.a(tt.j.h(applicationContext).c.a.value as Boolean)
                } else {
                    canShareLink = false
                }
                val link: String?
                if (item != null) {
                    link = item.h
                } else {
                    link = null
                }
                if (link != null && link.length != 0) {
                    linkMissing = false
                }
                val hasLink = !linkMissing
                // The dialog gets both flags separately, so it can tell a shareable item without a
                // link from one that already has a link.
                if (canShareLink || !linkMissing) {
                    val dialog = se6()
                    dialog.b = canShareLink
                    dialog.c = hasLink
                    dialog.a = t4(13, activity, records, item)
                    dialog.show(activity.supportFragmentManager, "ShareChoiceDialog")
                    return
                }
            }
            shareRecords(activity, records)
        }

        @JvmStatic
        fun openPurchaseCompleted(context: Context, scheduleNotification: Boolean) {
            // Flag 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION; the scheduleNotification extra goes
            // to the purchase screen unchanged.
            context.startActivity(
                Intent(context, PurchaseCompletedActivity::class.java).putExtra("scheduleNotification", scheduleNotification)
                    .addFlags(65536)
            )
            // Only an Activity context can override the pending transition, so other contexts rely
            // on the flag alone.
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }

        // A mapped offset must lie in [0, textLength], both ends included; anything outside is
        // passed to t63.c with the source offset and the range.
        @JvmStatic
        fun checkOriginalOffset(mappedOffset: Int, textLength: Int, sourceOffset: Int) {
            if (!(mappedOffset >= 0 && mappedOffset <= textLength)) {
                t63.c("OffsetMapping.originalToTransformed returned invalid mapping: $sourceOffset -> $mappedOffset is not in range of transformed text [0, $textLength]")
            }
        }

        // Same range check as checkOriginalOffset, with the message naming the reverse direction
        // and the original text.
        @JvmStatic
        fun checkTransformedOffset(mappedOffset: Int, textLength: Int, sourceOffset: Int) {
            if (!(mappedOffset >= 0 && mappedOffset <= textLength)) {
                t63.c("OffsetMapping.transformedToOriginal returned invalid mapping: $sourceOffset -> $mappedOffset is not in range of original text [0, $textLength]")
            }
        }

        // Builds the sign-in request bundle with a fixed server client id, no nonce, no
        // hosted-domain filter, auto-select on, and the sign-in credential subtype.
        @JvmStatic
        fun createSignInRequestBundle(): Bundle {
            val bundle = Bundle()
            bundle.putString(
                "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID",
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
            )
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", null)
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", null)
            bundle.putBoolean("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED", true)
            bundle.putString(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE",
                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL"
            )
            return bundle
        }

        // Creates a yp1 host once for the current view, density and a saved UUID, keeps it in a
        // composer slot, and then keeps its dismiss callback, properties and layout direction up
        // to date.
        @JvmStatic
        fun composeAndroidView(onDismissRequest: qo2, properties: xp1, content: xw0, composer: jq2, changed: Int) {
            composer.W(826668973)
            // Each parameter takes a 3-bit slot: 4 marks changed and 2 unchanged, so
            // onDismissRequest lands in bits 0xe and properties in bits 0x70.
            val dirty = changed or (if (composer.h(onDismissRequest)) 4 else 2) or (if (composer.f(properties)) 32 else 16)
            // Work is skipped only when the masked bits equal 146 (0x92), for example 2 from
            // onDismissRequest, 16 from properties and 0x80 from changed with bit 1 clear.
            if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
                val view = composer.j(rg.f) as View
                val density = composer.j(bz0.h) as po1
                val layoutDirection = composer.j(bz0.n) as ml3
                val parentContext = yq8.X(composer)
                val currentContent = androidx.compose.runtime.d.h(content, composer)
                val inputs = arrayOfNulls<Any>(0)
                // The UUID factory d7(8) is stored once in a slot, so ow2.V always receives the
                // same factory instance.
                var idFactory = composer.K()
                val empty = cy0.a
                if (idFactory == empty) {
                    idFactory = d7(8)
                    composer.e0(idFactory)
                }
                val id = ow2.V(inputs, idFactory as qo2, composer) as UUID
                val popupFlags = properties.g
                // The host is rebuilt when the view, density or properties.g changes, not when
                // only the dismiss callback or content changes.
                val hostChanged = composer.f(view) or composer.f(density)
                val popupChanged = composer.d(popupFlags) or hostChanged or composer.f(null)
                var remembered = composer.K()
                if (popupChanged || remembered == empty) {
                    val created = yp1(onDismissRequest, properties, view, layoutDirection, density, id)
                    val contentWrapper = eh(currentContent, 0)
                    val wrappedContent = xw0(contentWrapper, true, -1338939603)
                    val popupView = created.h
                    // The parent composition context and wrapped content are set before d() is
                    // called, so the popup view composes with the caller's context from its first
                    // pass.
                    popupView.setParentCompositionContext(parentContext)
                    (popupView.k as yk6).value = wrappedContent
                    popupView.o = true
                    popupView.d()
                    composer.e0(created)
                    remembered = created
                }
                val popup = remembered as yp1
                // The dispose effect is re-created whenever a new host instance is remembered, so
                // it always refers to the live popup.
                val popupInstanceChanged = composer.h(popup)
                var disposeEffect = composer.K()
                if (popupInstanceChanged || disposeEffect == empty) {
                    disposeEffect = fh(popup, 0)
                    composer.e0(disposeEffect)
                }
                rememberEffectHolder(popup, disposeEffect as so2, composer)
                // The update effect is refreshed when the host, onDismissRequest (bits 0xe equal
                // 4), properties (bits 0x70 equal 32) or layout direction changes.
                val updateChanged = composer.h(popup) or ((dirty and 0xe) == 4) or ((dirty and 0x70) == 32) or
                    composer.d(layoutDirection.ordinal)
                var updateEffect = composer.K()
                if (updateChanged || updateEffect == empty) {
                    val update = gh(popup, onDismissRequest, properties, layoutDirection, 0)
                    composer.e0(update)
                    updateEffect = update
                }
                applyContentColor(updateEffect as qo2, composer)
            } else {
                composer.Q()
            }
            // The restart lambda stores the original changed value, so a later recomposition
            // repeats the same dirty computation.
            val scope = composer.r()
            if (scope != null) {
                scope.d = u4(onDismissRequest, properties, content, changed, 1)
            }
        }

        // Emits one layout node using the remembered ih.b measure policy and the given modifier,
        // then composes content inside it.
        @JvmStatic
        fun composeBoxLayout(modifier: ih4, content: gp2, composer: jq2, changed: Int) {
            composer.W(1090521195)
            val dirty = (if (composer.f(modifier)) 4 else 2) or changed or (if (composer.h(content)) 32 else 16)
            if (composer.N(dirty and 1, (dirty and 0x13) != 18)) {
                // The measure policy is stored only when the slot is empty; it never changes
                // afterwards because no key is checked.
                var remembered = composer.K()
                if (remembered == cy0.a) {
                    remembered = ih.b
                    composer.e0(remembered)
                }
                val measurePolicy = remembered as x34
                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                val localMap = composer.l()
                val materialized = rx.O(composer, modifier)
                // The shifts reduce to (dirty shr 3) and 0xe, moving content's change bits into
                // the first slot: content changed gives 32 shr 3 = 4, unchanged gives 16 shr 3 =
                // 2.
                val childChanged = (((((dirty shl 3) and 0x70) or (((dirty shr 3) and 0xe) or 0x180)) shl 6) and 0x380) or 6
                // Y starts the node; while inserting (S true) a new node is made by dm3.S,
                // otherwise h0 reuses the existing one.
                composer.Y()
                if (composer.S) {
                    composer.k(dm3.S)
                } else {
                    composer.h0()
                }
                // The measure policy, locals and key hash are written before zg6.i runs, and the
                // materialized modifier after it.
                zg6.j(rz1.i, composer, measurePolicy)
                zg6.j(rz1.h, composer, localMap)
                zg6.j(rz1.j, composer, compositeKeyHash)
                zg6.i(composer)
                zg6.j(rz1.g, composer, materialized)
                // Content runs between Y and p(true), so anything it emits becomes a child of this
                // node.
                content.invoke(composer, (childChanged shr 6) and 0xe)
                composer.p(true)
            } else {
                composer.Q()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = sg(modifier, content, changed, 1)
            }
        }

        // Replaces the stored dr1 holder when the key changes or the slot is empty; otherwise the
        // earlier holder and its effect are kept.
        @JvmStatic
        fun rememberEffectHolder(key: Any?, effect: so2, composer: jq2) {
            val changed = composer.f(key)
            var remembered = composer.K()
            if (changed || remembered == cy0.a) {
                remembered = dr1(effect)
                composer.e0(remembered)
            }
        }

        // Same as rememberEffectHolder but keyed on two values; a change in either one rebuilds
        // the holder.
        @JvmStatic
        fun rememberEffectPair(key1: Any?, key2: Any?, effect: so2, composer: jq2) {
            val changed = composer.f(key1) or composer.f(key2)
            var remembered = composer.K()
            if (changed || remembered == cy0.a) {
                remembered = dr1(effect)
                composer.e0(remembered)
            }
        }

        // Three-key form; a change in any one of the keys rebuilds the holder.
        @JvmStatic
        fun rememberEffectTriple(key1: Any?, key2: Any?, key3: Any?, effect: so2, composer: jq2) {
            val changed = composer.f(key1) or composer.f(key2) or composer.f(key3)
            var remembered = composer.K()
            if (changed || remembered == cy0.a) {
                remembered = dr1(effect)
                composer.e0(remembered)
            }
        }

        // Works on a copy of the keys, and the key count is tracked too, so adding or removing a
        // key counts as a change even when the shared keys are equal.
        @JvmStatic
        fun rememberEffectArray(keys: Array<Any?>, effect: so2, composer: jq2) {
            val copy = Arrays.copyOf(keys, keys.size)
            var invalid = composer.d(copy.size)
            for (key in copy) {
                invalid = invalid or composer.f(key)
            }
            val remembered = composer.K()
            // Returns with the old holder only when no key changed and the slot already holds a
            // value.
            if (!invalid && remembered != cy0.a) {
                return
            }
            composer.e0(dr1(effect))
        }

        // Builds a layout node whose modifier adds semantics for the content description and
        // paints the painter with the chosen scale and filter, at a fixed alpha of 1.0.
        @JvmStatic
        fun composeLabeledText(
            painter: xz4,
            contentDescription: String?,
            modifier: ih4,
            alignment: bd,
            contentScale: m41,
            alpha: Float,
            colorFilter: eb0?,
            composer: jq2,
            changed: Int,
            defaults: Int
        ) {
            composer.W(1142754848)
            // Modifier bits are tested only when the caller has not already settled them (changed
            // and 0x180 is 0).
            var dirty = (if (composer.h(painter)) 4 else 2) or changed
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 256 else 128)
            }
            var dirtyWithScale = dirty or 0xc00
            // Bit 0x10 in defaults means the caller left contentScale at its default, so it is
            // replaced by l41.b during composition.
            val scaleDefault = defaults and 0x10
            var scale: m41
            if (scaleDefault != 0) {
                dirtyWithScale = dirty or 0x6c00
                scale = contentScale
            } else if ((changed and 0x6000) == 0) {
                scale = contentScale
                dirtyWithScale = dirtyWithScale or (if (composer.f(contentScale)) 16384 else 8192)
            } else {
                scale = contentScale
            }
            val dirtyWithAlpha = 0x30000 or dirtyWithScale
            // Bit 0x40 in defaults marks the color filter as defaulted, so it becomes null during
            // composition.
            val filterDefault = defaults and 0x40
            val finalDirty: Int
            var filter: eb0?
            if (filterDefault != 0) {
                finalDirty = dirtyWithScale or 0x1b0000
                filter = colorFilter
            } else {
                filter = colorFilter
                finalDirty = dirtyWithAlpha or (if (composer.f(colorFilter)) 1048576 else 524288)
            }
            val usedAlignment: bd
            var usedAlpha = alpha
            // Skipping needs the masked bits to equal 599186 exactly; any changed or uncertain
            // parameter forces recomposition.
            if (composer.N(finalDirty and 1, (0x92493 and finalDirty) != 599186)) {
                val centerAlignment = jo5.f
                if (scaleDefault != 0) {
                    scale = l41.b
                }
                filter = if (filterDefault != 0) null else filter
                composer.V(1899222916)
                // The semantics block is built once from the first content description and stored
                // without a key, so later descriptions do not replace it.
                var semanticsBlock = composer.K()
                val empty = cy0.a
                if (semanticsBlock == empty) {
                    semanticsBlock = m90(contentDescription, 9)
                    composer.e0(semanticsBlock)
                }
                val semanticsProperties = semanticsBlock as so2
                val semanticsModifier = v86.a(fh4.a, false, semanticsProperties)
                composer.p(false)
                // The painter modifier is added after the semantics modifier, using the resolved
                // scale and filter with alpha 1.0.
                val painted = nm8.E(mb1.i(modifier.d(semanticsModifier)), painter, scale, 1.0f, filter, 2)
                var remembered = composer.K()
                if (remembered == empty) {
                    remembered = ih.h
                    composer.e0(remembered)
                }
                val measurePolicy = remembered as x34
                val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                val materialized = rx.O(composer, painted)
                val localMap = composer.l()
                composer.Y()
                if (composer.S) {
                    composer.k(dm3.S)
                } else {
                    composer.h0()
                }
                zg6.j(rz1.i, composer, measurePolicy)
                zg6.j(rz1.h, composer, localMap)
                zg6.i(composer)
                zg6.j(rz1.g, composer, materialized)
                zg6.j(rz1.j, composer, compositeKeyHash)
                composer.p(true)
                // When composing, the node is built with jo5.f and alpha 1.0, and those are the
                // values handed to the restart lambda; when skipped, the caller's alignment and
                // alpha are passed on.
                usedAlignment = centerAlignment
                usedAlpha = 1.0f
            } else {
                composer.Q()
                usedAlignment = alignment
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = hp(painter, contentDescription, modifier, usedAlignment, scale, usedAlpha, filter, changed, defaults)
            }
        }

        // Copies the defaults from ae3.d into a builder, lets builderAction change it, then builds
        // an nf3 with the default serializers module.
        @JvmStatic
        fun createIndentedPrinter(builderAction: so2): nf3? {
            val defaults = ae3.d
            val builder = ke3()
            val settings = defaults.a
            builder.a = settings.a
            builder.b = settings.e
            builder.c = settings.b
            builder.d = settings.c
            val indent = settings.f
            val label = settings.g
            builder.e = settings.j
            val option = settings.i
            builder.f = settings.h
            builder.g = settings.d
            val module = defaults.b
            // The indent, label and option values were read before builderAction ran, so the
            // builder's changes never reach them.
            builderAction.invoke(builder)
            // A printer is built only when the default indent is four spaces; otherwise mb.i is
            // called and null is returned.
            if (ma3.i(indent, "    ")) {
                val configured = me3(builder.a, builder.c, builder.d, builder.g, builder.b, indent, label, builder.f, option, builder.e)
                return nf3(configured, module)
            }
            mb.i("Indent should not be specified when default printing mode is used")
            return null
        }

        // Stores a gl3 that captures composer.R and the block, replacing it only when the key
        // changes or the slot is empty.
        @JvmStatic
        fun rememberInvokable(block: gp2, composer: jq2, key: Any?) {
            val parentContext = composer.R
            val changed = composer.f(key)
            var remembered = composer.K()
            if (changed || remembered == cy0.a) {
                remembered = gl3(parentContext, block)
                composer.e0(remembered)
            }
        }

        // Two-key form of rememberInvokable; a change in either key replaces the stored gl3.
        @JvmStatic
        fun rememberInvokablePair(key1: Any?, key2: Any?, block: gp2, composer: jq2) {
            val parentContext = composer.R
            val changed = composer.f(key1) or composer.f(key2)
            var remembered = composer.K()
            if (changed || remembered == cy0.a) {
                remembered = gl3(parentContext, block)
                composer.e0(remembered)
            }
        }

        // Adds the tx4.c operation to the composer's change list and sets the effect as its first
        // argument, so it runs when those changes are applied.
        @JvmStatic
        fun applyContentColor(effect: qo2, composer: jq2) {
            val changeList = composer.M.b.a
            changeList.l0(tx4.c)
            dv0.N(changeList, 0, effect)
        }

        // Starts the task from mq in the scope with context h22.a and the UNDISPATCHED start mode,
        // so it runs in the caller's thread until its first suspension.
        @JvmStatic
        fun launchInScope(scope: f71, source: ads_mobile_sdk.fa, block: gp2) {
            val task = ads_mobile_sdk.mq(source, block, null, 2)
            cq8.u(scope, h22.a, i71.UNDISPATCHED, task)
        }

        @JvmStatic
        fun withBackgroundBrush(modifier: ih4, brush: jr3, shape: ry5?, defaults: Int): ih4 {
            // Bit 2 in defaults means no shape was given, and ma3.o is used in its place.
            val resolvedShape: td6? = if ((defaults and 2) != 0) ma3.o else shape
            return modifier.d(k60(0L, brush, resolvedShape, 1))
        }

        // Colour form of the background modifier: no brush and an explicit shape.
        @JvmStatic
        fun withBackgroundColor(modifier: ih4, color: Long, shape: td6): ih4 {
            return modifier.d(k60(color, null, shape, 2))
        }

        @JvmStatic
        fun discardInteger(value: Int) {
            java.lang.Integer(value)
        }

        // True only when c() is false, h is false and d is true.
        @JvmStatic
        fun isDraggingStart(change: k95): Boolean {
            return !change.c() && !change.h && change.d
        }

        // Like isDraggingStart but ignores c(), so a change whose c() is true can still match.
        @JvmStatic
        fun isDraggingEnd(change: k95): Boolean {
            return !change.h && change.d
        }

        // True only when c() is false, h is true and d is false.
        @JvmStatic
        fun isDraggingHandle(change: k95): Boolean {
            return !change.c() && change.h && !change.d
        }

        // Like isDraggingHandle but ignores c().
        @JvmStatic
        fun isRunningNotEnd(change: k95): Boolean {
            return change.h && !change.d
        }

        // Does nothing when activity.b is set or the stored string is null or empty; otherwise the
        // value goes to activity.m when store.t() is true, and the stored value is cleared when it
        // is false.
        @JvmStatic
        suspend fun requestAndNotify(activity: MainActivity, store: tt) {
            val value = store.l() as String?
            if (activity.b || value == null || value.length == 0) {
                return
            }
            if (store.t()) {
                activity.m.a(value, null)
                return
            }
            store.H("")
        }

        @JvmStatic
        fun applyWidgetConstraints(container: s21, system: ur3, widget: r21) {
            // Both axis markers are reset to -1 first, so only an axis solved below ends marked 2.
            widget.o = -1
            val baseline = widget.M
            val behaviours = widget.p0
            val bottom = widget.L
            val top = widget.J
            val right = widget.K
            val left = widget.I
            widget.p = -1
            val containerBehaviours = container.p0
            // An axis is fixed only when the container's behaviour on it is not 2 and the widget's
            // is 4; axis 0 is horizontal, axis 1 vertical.
            if (containerBehaviours[0] != 2 && behaviours[0] == 4) {
                val leftMargin = left.g
                // With container width 300, left margin 10 and right margin 20, the right anchor
                // is pinned at 280 and the width is 280 - 10 = 270.
                val rightEdge = container.q() - right.g
                left.i = system.k(left)
                right.i = system.k(right)
                system.d(left.i, leftMargin)
                system.d(right.i, rightEdge)
                widget.o = 2
                widget.Y = leftMargin
                widget.U = rightEdge - leftMargin
                val width = widget.U
                val minWidth = widget.b0
                // A size below the minimum is raised to it, so a minimum of 300 turns that 270
                // into 300 while the anchors stay at 10 and 280.
                if (width < minWidth) {
                    widget.U = minWidth
                }
            }
            // Vertical counterpart of the horizontal block, using top and bottom margins and the
            // container height.
            if (containerBehaviours[1] != 2 && behaviours[1] == 4) {
                val topMargin = top.g
                val bottomEdge = container.k() - bottom.g
                top.i = system.k(top)
                bottom.i = system.k(bottom)
                system.d(top.i, topMargin)
                system.d(bottom.i, bottomEdge)
                // The baseline is pinned to the top margin plus a0 only when a0 is positive or g0
                // is 8.
                if (widget.a0 > 0 || widget.g0 == 8) {
                    baseline.i = system.k(baseline)
                    system.d(baseline.i, widget.a0 + topMargin)
                }
                widget.p = 2
                widget.Z = topMargin
                widget.V = bottomEdge - topMargin
                val height = widget.V
                val minHeight = widget.c0
                if (height < minHeight) {
                    widget.V = minHeight
                }
            }
        }

        // Nulls sort first: null against a value gives -1 and a value against null gives 1.
        @JvmStatic
        fun compareNullable(first: Comparable<Any?>?, second: Comparable<Any?>?): Int {
            // Same reference, including two nulls, is equal without calling compareTo.
            if (first === second) {
                return 0
            }
            if (first == null) {
                return -1
            }
            if (second == null) {
                return 1
            }
            return first.compareTo(second)
        }

        // Loops over SEI messages until at most one byte is left, and sends each caption payload
        // that qualifies to every output.
        @JvmStatic
        fun readSeiMessages(presentationTimeUs: Long, data: a15, outputs: Array<m87>) {
            while (true) {
                if (data.a() <= 1) {
                    return
                }
                var payloadType = 0
                // Type and size are each the sum of their bytes, with 255 meaning another byte
                // follows; bytes 255 then 4 give 259. Running out of data marks the value as -1.
                do {
                    if (data.a() == 0) {
                        payloadType = -1
                        break
                    }
                    val typeByte = data.A()
                    payloadType += typeByte
                } while (typeByte == 255)
                var payloadSize = 0
                do {
                    if (data.a() == 0) {
                        payloadSize = -1
                        break
                    }
                    val sizeByte = data.A()
                    payloadSize += sizeByte
                } while (sizeByte == 255)
                // The next message position is fixed before the payload is read, so the cursor
                // lands there whether or not the payload was parsed.
                var nextPosition = data.b + payloadSize
                // A missing size or one larger than the bytes left is treated as malformed, and
                // the rest of the unit is skipped by jumping to the limit c.
                if (payloadSize != -1 && payloadSize <= data.a()) {
                    // Only type 4 with at least 8 payload bytes is checked for captions; other
                    // messages are just skipped.
                    if (payloadType == 4 && payloadSize >= 8) {
                        val countryCode = data.A()
                        val providerCode = data.H()
                        val userIdentifier = if (providerCode == 49) data.m() else 0
                        val userDataTypeCode = data.A()
                        if (providerCode == 47) {
                            data.O(1)
                        }
                        // Needs country 181, provider 49 or 47 and user data type 3; provider 47
                        // also skips one byte, and provider 49 must also carry the user identifier
                        // 1195456820.
                        var isCaption = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3
                        if (providerCode == 49) {
                            isCaption = isCaption and (userIdentifier == 1195456820)
                        }
                        if (isCaption) {
                            readCeaCaptions(presentationTimeUs, data, outputs)
                        }
                    }
                } else {
                    pv.g0("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                    nextPosition = data.c
                }
                data.N(nextPosition)
            }
        }

        // Runs only when header bit 0x40 is set; the low five bits count 3-byte entries, so header
        // 0x43 gives 3 × 3 = 9 bytes.
        @JvmStatic
        fun readCeaCaptions(presentationTimeUs: Long, data: a15, outputs: Array<m87>) {
            val header = data.A()
            if ((header and 0x40) != 0) {
                data.O(1)
                val sampleLength = (header and 0x1f) * 3
                val start = data.b
                // The cursor is reset to the same start for every output, so each receives
                // identical bytes.
                for (output in outputs) {
                    data.N(start)
                    output.g(sampleLength, data)
                    // pv.t gets whether the timestamp differs from -9223372036854775807 before
                    // each sample is committed with flag 1 and no extra data.
                    pv.t(presentationTimeUs != -9223372036854775807L)
                    output.a(presentationTimeUs, 1, sampleLength, 0, null)
                }
            }
        }

        // Wraps composer.R in a new fu5.
        @JvmStatic
        fun createRootScope(composer: jq2): f71 {
            val parentContext = composer.R
            return fu5(parentContext)
        }

        // True only when every bit of flag is set in value: 6 and 2 give true, 6 and 3 give false,
        // and a zero flag always gives true.
        @JvmStatic
        fun hasFlag(value: Int, flag: Int): Boolean {
            return (value and flag) == flag
        }
    }
}
