/*
 * Implements many unrelated callback, factory and listener interfaces, with the variant number
 * choosing how collapseStackTrace and toString behave. Static helpers pack four 15-bit fields into
 * a Long and read them back. They also record, restore and selectively remove the character-style
 * spans of Spannable text. Further helpers create MediaCodec instances and join or parse
 * "|"-separated record type lists. On the instance side, createAdapter builds on createCodec to
 * configure and start a codec, install result codes are mapped to log messages, and
 * fetchInstallationId awaits two tasks that fail independently of each other. Several listener
 * callbacks have empty bodies.
 */
package unnamed

import android.app.Application
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.Trace
import android.text.Editable
import android.text.Spannable
import android.text.style.CharacterStyle
import android.util.Log
import android.view.Surface
import java.io.IOException
import org.chromium.support_lib_boundary.SpeculativeLoadingConfigBoundaryInterface

/**
 * [variant] selects the behaviour of [collapseStackTrace] and [toString].
 */
class DiscordGemSdk(
    val variant: Int,
) : AdapterFactory, ProviderFactory, StackCollapser, ProfileCallback, ResultListener, EventListener,
    ValueChecker, SnapshotFactory, ClosableRecord, SpeculativeLoadingConfigBoundaryInterface,
    InstallationIdFetcher {

    /**
     * The two arguments are not used, and variant is fixed at 13, which takes the else branches of
     * collapseStackTrace and toString.
     */
    constructor(some: ContainerLock, teh: ResultStorage) : this(13)

    override fun getMaxPrefetches(): Int {
        throw NullPointerException()
    }

    override fun getMaxPrerenders(): Int {
        throw NullPointerException()
    }

    override fun getPrefetchTTLSeconds(): Int {
        throw NullPointerException()
    }

    companion object {

        // Packs four 15-bit values into one long and sets the sign bit.
        @JvmStatic
        fun packFields(first: Int, second: Int, third: Int, fourth: Int): Long {
            // mask is 32767, so each field keeps only its low 15 bits; for example, 32768 stores
            // as 0.
            val mask = (1 shl 15) - 1
            var result: Long = 0L
            result = result or (first.toLong() and mask.toLong())
            result = result or ((second.toLong() and mask.toLong()) shl 15)
            result = result or ((third.toLong() and mask.toLong()) shl (2 * 15))
            result = result or ((fourth.toLong() and mask.toLong()) shl (3 * 15))
            // The four fields fill bits 0 to 59, and the sign bit makes every packed value
            // negative. For example, packFields(1, 2, 3, 4) is 1 | 2 shl 15 | 3 shl 30 | 4 shl 45
            // with Long.MIN_VALUE added.
            return result or Long.MIN_VALUE
        }

        @JvmStatic
        fun extractField(index: Int, packed: Long): Int {
            // Indices 0 to 3 give shifts of 0, 15, 30 and 45, so extractField(1, packFields(1, 2,
            // 3, 4)) returns 2.
            val shift = index * 15
            return (packed shr shift).toInt() and ((1 shl 15) - 1)
        }

        // Records the parts of character styles that lie outside [start, end] so they can be restored.
        @JvmStatic
        fun collectSpanChanges(span: Spannable, start: Int, end: Int): ArrayList<SpanChangeRecord> {
            val diff = arrayListOf<SpanChangeRecord>()
            // This returns every span overlapping the range; spans that are not a CharacterStyle
            // are skipped below.
            val originalSpans = span.getSpans(start, end, Any::class.java)
            for (orig in originalSpans) {
                if (orig is CharacterStyle) {
                    val change = SpanChangeRecord()
                    val before = SpanRange()
                    change.before = before
                    val after = SpanRange()
                    change.after = after
                    val t1 = span.getSpanStart(orig)
                    val t2 = span.getSpanEnd(orig)

                    // A span exactly covering [start, end] produces no record. Otherwise the span
                    // is split into pieces. For example, a span over 2..10 with a range of 4..6
                    // gives before = 2..4 and after = 6..10. A span lying inside the range, such
                    // as 5..6 in 4..8, yields empty pieces (5..4 and 8..6) that applySpanChanges
                    // skips.
                    if (t1 != start || t2 != end) {
                        val fg = span.getSpanFlags(orig)
                        change.flags = fg
                        val fgWrapped = orig as CharacterStyle
                        // A span object can be attached to a Spannable only once, so each piece
                        // gets its own wrapper, allowing both pieces to be set at the same time.
                        before.style = CharacterStyle.wrap(fgWrapped)
                        before.start = t1
                        before.end = start
                        after.style = CharacterStyle.wrap(fgWrapped)
                        after.start = end
                        after.end = t2
                        diff.add(change)
                    }
                }
            }
            return diff
        }

        @JvmStatic
        fun applySpanChanges(span: Spannable, diff: ArrayList<SpanChangeRecord>) {
            for (change in diff) {
                val before = change.before
                val after = change.after
                val bStart = before.start
                val bEnd = before.end
                // Only non-empty pieces are reattached, each with the flags of the span it came
                // from.
                if (bStart < bEnd) {
                    span.setSpan(before.style as CharacterStyle?, bStart, bEnd, change.flags)
                }
                val aStart = after.start
                val aEnd = after.end
                if (aStart < aEnd) {
                    span.setSpan(after.style as CharacterStyle?, aStart, aEnd, change.flags)
                }
            }
        }

        @JvmStatic
        fun hasStyleSpan(span: Editable, start: Int, end: Int, style: Int): Boolean {
            // Returns true if any StyleSpan overlapping the range has the given style constant.
            val spans = span.getSpans(start, end, android.text.style.StyleSpan::class.java)
            for (s in spans) {
                if (s.style == style) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun removeSpansOfType(
            span: Editable,
            start: Int,
            end: Int,
            spanClass: Class<*>
        ) {
            // The outer pieces are captured before removal, and only those whose underlying class
            // matches are kept. Every matching span overlapping the range is then removed, and the
            // pieces outside [start, end] are reattached, so the style disappears only inside the
            // range.
            val diff = collectSpanChanges(span, start, end)
            diff.removeAll { (it.before.style as CharacterStyle).underlying.javaClass != spanClass }
            val spans = span.getSpans(start, end, android.text.style.CharacterStyle::class.java)
            for (s in spans) {
                if (s.underlying.javaClass == spanClass) {
                    span.removeSpan(s)
                }
            }
            applySpanChanges(span, diff)
        }

        /**
         * Creates a codec by the name given in the request's codec info.
         * The codec is neither configured nor started.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(request: CloudSync): MediaCodec {
            val codecName = (request.info as CodecInfo).codecName
            // The trace section covers only codec creation, and its begin and end calls stay
            // paired on one thread.
            Trace.beginSection("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            Trace.endSection()
            return codec
        }

        @JvmStatic
        fun joinWithPipe(values: List<RecordType>): String {
            // This produces the form that parseTypes reads back.
            return values.joinToString(separator = "|", transform = RecordType::value)
        }

        // Parses "|"-separated types; AUDIO and TRANSCRIPTION always come first.
        @JvmStatic
        fun parseTypes(input: String?): List<RecordType> {
            // Null or blank input yields just AUDIO and TRANSCRIPTION. Unknown parts are dropped
            // and duplicates are removed, so input naming some other type B twice plus AUDIO once
            // yields AUDIO, TRANSCRIPTION, B.
            val base = listOf(RecordType.AUDIO, RecordType.TRANSCRIPTION)
            if (input == null || input.isBlank()) return base
            val parsed = input.split("|").mapNotNull { part ->
                RecordType.entries.find { it.value == part }
            }
            val extras = parsed.distinct().toMutableList().apply {
                remove(RecordType.AUDIO)
                remove(RecordType.TRANSCRIPTION)
            }
            return base + extras
        }
    }

    override fun logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    @Throws(IOException::class)
    override fun createAdapter(request: CloudSync): CodecAdapter {
        // The codec is declared outside the try block so that the catch can release it when
        // configure or start throws, before the exception is rethrown.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(request)
            Trace.beginSection("configureCodec")

            // Flag 8 is passed only without an output surface, when the codec info allows it, on API 35+
            val flags = if (request.surface == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
                codec.codecInfo.getCapabilitiesForType((request.format as MediaFormat).getString(MediaFormat.KEY_MIME))
                    .isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_DetachedSurface)) {
                8
            } else {
                0
            }
            codec.configure(request.format as MediaFormat?, request.surface as Surface?, request.crypto as MediaCrypto?, flags)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            // The returned session holds the codec already configured and started, together with
            // the request's binding.
            return CodecSession(codec, request.binding as InputMethodBinding)
        } catch (e: Exception) {
            codec?.release()
            throw e
        }
    }

    override fun createProvider(source: ProviderSource): DataProvider {
        return SourceDataProvider(source, 5)
    }

    @Suppress("UNCHECKED_CAST")
    override fun collapseStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        when (variant) {
            6 -> {
                // Keeps the first and the last 512 frames of very deep traces.
                if (elements.size > 1024) {
                    val trimmed = arrayOfNulls<StackTraceElement>(1024)
                    System.arraycopy(elements, 0, trimmed, 0, 512)
                    System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
                    return trimmed as Array<StackTraceElement>
                }
                return elements
            }
            else -> {
                // Collapses repeated frame sequences, keeping at most ten repetitions in a row.
                val positions = HashMap<StackTraceElement, Int>()
                val collapsed = arrayOfNulls<StackTraceElement>(elements.size)
                var count = 0
                var repeats = 1
                var index = 0
                while (index < elements.size) {
                    val element = elements[index]
                    val previous = positions[element]
                    var repeated = false
                    if (previous != null) {
                        val distance = index - previous
                        // This bound check keeps the comparison loop inside the array.
                        if (index + distance <= elements.size) {
                            repeated = true
                            for (offset in 0 until distance) {
                                if (elements[previous + offset] != elements[index + offset]) {
                                    repeated = false
                                    break
                                }
                            }
                        }
                    }
                    val next: Int
                    if (repeated) {
                        val length = index - previous!!
                        if (repeats < 10) {
                            System.arraycopy(elements, index, collapsed, count, length)
                            count += length
                            repeats++
                        }
                        // The loop then resumes right after the whole repeated block, whether or
                        // not that block was copied.
                        next = length - 1 + index
                    } else {
                        collapsed[count] = elements[index]
                        count++
                        repeats = 1
                        next = index
                    }
                    positions[element] = index
                    index = next + 1
                }
                val result = arrayOfNulls<StackTraceElement>(count)
                System.arraycopy(collapsed, 0, result, 0, count)
                // The original array is returned when no frame was dropped.
                return if (count < elements.size) result as Array<StackTraceElement> else elements
            }
        }
    }

    override fun onResultReceived(resultCode: Int, resultData: Any?) {
        var result = ""
        // Codes outside this list, such as 9, keep the empty message.
        when (resultCode) {
            1 -> result = "RESULT_INSTALL_SUCCESS"
            2 -> result = "RESULT_ALREADY_INSTALLED"
            3 -> result = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> result = "RESULT_NOT_WRITABLE"
            5 -> result = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> result = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> result = "RESULT_IO_EXCEPTION"
            8 -> result = "RESULT_PARSE_EXCEPTION"
            10 -> result = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> result = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        when (resultCode) {
            // Codes 6 to 8 are logged as errors, with resultData passed as the Throwable.
            6, 7, 8 -> Log.e("ProfileInstaller", result, resultData as Throwable?)
            else -> Log.d("ProfileInstaller", result)
        }
    }

    override fun onEvent(event: Timeout) {
    }

    override fun isFalse(value: Any?): Boolean {
        // The value must be a Boolean; null or any other type fails this cast.
        return !(value as Boolean)
    }

    /** Returns the shared instance, creating and connecting it on first use. */
    fun getInstance(context: Application): SubscriptionBillingManager =
        SubscriptionBillingManager.instance ?: synchronized(this) {
            SubscriptionBillingManager.instance ?: SubscriptionBillingManager(context).also {
                SubscriptionBillingManager.instance = it
                it.connectBilling()
            }
        }

    override fun onClose() {
    }

    override fun onScrollProgress(position: Int, subPosition: Int, totalWidth: Int, direction: Int) {
        
    }

    override fun onScrollLimit(position: Int, subPosition: Int, totalWidth: Int, isAtBoundary: Boolean) {
    }

    /**
     * The width and height arguments do not affect the result.
     */
    override fun createSnapshot(width: Int, height: Int): Snapshot {
        return SampleReader()
    }

    suspend fun fetchInstallationId(source: InstallationsSource): InstallationIdResult {
        // Each fetch has its own try block, so a failure leaves only that field at its initial
        // value while the other fetch can still succeed.
        var firebase_installation_id = ""
        var firebase_authtoken = ""
        try {
            val client = source as FirebaseInstallationsClient
            val task = client.fetchToken()
            firebase_authtoken = PlatformUtils.awaitTask(task).token
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting authentication token.", e)
        }
        try {
            val task = (source as FirebaseInstallationsClient).fetchId()
            val installationId = PlatformUtils.awaitTask<String>(task)
            // A null id also leaves the field at its initial value.
            if (installationId != null) firebase_installation_id = installationId
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting Firebase installation id .", e)
        }
        return InstallationIdResult(firebase_installation_id, firebase_authtoken)
    }

    override fun toString(): String {
        return when (variant) {
            19 -> {
                // The hash code is shown in hex; for example, 255 becomes "ff".
                val hashCode = hashCode().toString(16)
                "CreationExtras.Key@$hashCode<${CreationExtrasKey::class.simpleName}>"
            }
            24 -> "SharingStarted.Lazily"
            else -> super.toString()
        } 
    }
}
