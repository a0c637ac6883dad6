/*
 * Puts many small, unrelated interface implementations in one class, with the integer kind
 * choosing between alternatives where a method has more than one: byte copying, crypto engine
 * lookup and the string form. Static helpers interpolate through a lookup table, parcel media
 * entries with PNG bitmaps, and build a vertical gradient. Instance methods cover space-between
 * arrangement, cover scaling on packed float sizes, and database helper creation. They also lazily
 * create a shared recorder helper and schedule a per-recording download job whose network
 * constraint depends on premium status.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import com.zensalio.voicerecorder2.cloud.operations.DownloadOperation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class DownloadRecordingHelper : ByteArrayCopier, HorizontalArrangement, VerticalArrangement, ContentScaling,
    OpenHelperFactory, CompositionContextKey, AlgorithmEngineFactory, MediaSampleSource, InstanceSupplier,
    MillisClock, ArrangementSpacing, ReadyState {

    // Selects which of the shared behaviours the methods below use
    val kind: Int

    /**
     * The no-argument form sets kind to 2, which matches no branch below, so copyBytes uses
     * System.arraycopy, createEngine returns a MessageDigest and toString falls back to the
     * default.
     */
    constructor() {
        kind = 2
        SizedBuffer(16)
        LongArrayDefaults.values
        Tracker()
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    companion object {

        // Looks up the value in the source table and interpolates linearly between neighbouring entries
        @JvmStatic
        fun interpolate(value: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
            // Requires sourceValues sorted ascending and non-empty, with targetValues at least as
            // long; lookup uses the magnitude and the sign is applied at the end, so negative
            // inputs mirror positive ones.
            val abs = Math.abs(value)
            val signum = Math.signum(value)
            var index = Arrays.binarySearch(sourceValues, abs)
            if (index >= 0) {
                return signum * targetValues[index]
            }
            // binarySearch returns -(insertion point) - 1, so after the increment upper is the
            // insertion point and lower the entry before it; with sourceValues [1, 2, 4] and value
            // -3 the search gives -3, then upper 2 and lower 1.
            index++
            val upper = -index
            val lower = upper - 1
            // Past the last entry the last target/source ratio is extrapolated; value still
            // carries its sign here, so with targets [10, 20, 40] an input of 5 gives 40 / 4 × 5 =
            // 50.
            if (lower >= sourceValues.size - 1) {
                val lastSource = sourceValues[sourceValues.size - 1]
                val lastTarget = targetValues[sourceValues.size - 1]
                if (lastSource == 0f) {
                    return 0f
                }
                return lastTarget / lastSource * value
            }
            val startSource: Float
            val endSource: Float
            val startTarget: Float
            val endTarget: Float
            // Below the first entry the segment runs from (0, 0) to the first pair, so in the same
            // example 0.5 maps to 5.
            if (lower == -1) {
                endSource = sourceValues[0]
                endTarget = targetValues[0]
                startSource = 0f
                startTarget = 0f
            } else {
                startSource = sourceValues[lower]
                endSource = sourceValues[upper]
                startTarget = targetValues[lower]
                endTarget = targetValues[upper]
            }
            // For -3 the fraction is (3 - 2) / (4 - 2) = 0.5, giving (40 - 20) × 0.5 + 20 = 30,
            // then -30 after the sign; equal neighbours give 0 instead of dividing by zero.
            val fraction = if (startSource == endSource) 0f else (abs - startSource) / (endSource - startSource)
            return ((endTarget - startTarget) * Math.max(0f, Math.min(1f, fraction)) + startTarget) * signum
        }

        // Serializes the entries (with their bitmaps as PNG) and the timestamp into a parcel
        @JvmStatic
        fun marshallEntries(entries: EntryList, timestamp: Long): ByteArray {
            val list = ArrayList<Bundle>(entries.size)
            for (entry in entries as Iterable<MediaEntry>) {
                val bundle = entry.toBundle()
                val bitmap = entry.bitmap
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless, so the quality argument 0 has no effect; the compress
                    // result is passed to Checks.checkState.
                    Checks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
                    bundle.putByteArray(MediaEntry.BITMAP_KEY, stream.toByteArray())
                }
                list.add(bundle)
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("c", list)
            bundle.putLong("d", timestamp)
            // The parcel is recycled right after marshall produces the byte array, so only the
            // returned bytes outlive this call.
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }

        @JvmStatic
        fun ensureLoaded() {
            DefaultHelpers.instance
        }

        @JvmStatic
        fun verticalGradient(colors: List<*>): GradientBrush {
            // Each offset packs x into the high 32 bits and y into the low 32 bits: start is (0,
            // 0) and end is (0, +Infinity), so the gradient runs along y with no finite end.
            val start = (0f.toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xffffffffL)
            val end = (0f.toRawBits().toLong() shl 32) or
                    (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL)
            return GradientBrush(colors, start, end)
        }
    }

    override fun copyBytes(offset: Int, length: Int, bytes: ByteArray): ByteArray {
        return when (kind) {
            // copyOfRange takes an exclusive end, hence length + offset; both branches return
            // length bytes starting at offset.
            6 -> Arrays.copyOfRange(bytes, offset, length + offset)
            else -> {
                val copy = ByteArray(length)
                System.arraycopy(bytes, offset, copy, 0, length)
                copy
            }
        }
    }

    override fun spacing(): Float = 0f

    // Scales so that the source covers the destination on both axes
    override fun computeScaleFactor(srcSize: Long, dstSize: Long): Long {
        // Sizes hold width in the high 32 bits and height in the low; the larger ratio is used for
        // both axes, e.g. source 100×50 into 200×200 gives ratios 2 and 4, so 4 scales the source
        // to 400×200, which covers the destination.
        val max = Math.max(
            Float.fromBits((dstSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt()),
            Float.fromBits((dstSize and 0xffffffffL).toInt()) / Float.fromBits((srcSize and 0xffffffffL).toInt())
        )
        val packed = (max.toRawBits().toLong() shl 32) or (max.toRawBits().toLong() and 0xffffffffL)
        ScaleFactorDefaults.marker
        return packed
    }

    override fun create(config: OpenHelperConfig): OpenHelper {
        return FrameworkOpenHelper(
            config.context as Context,
            config.name as String?,
            config.callback as OpenHelperCallback,
            config.useNoBackupDirectory,
            config.allowDataLossOnRecovery
        )
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun createEngine(algorithm: String, provider: Provider?): Any {
        return when (kind) {
            // Kind 22 yields a KeyFactory, any other kind a MessageDigest; a null provider uses
            // the default provider lookup, and an unknown algorithm throws
            // NoSuchAlgorithmException.
            22 -> if (provider == null) KeyFactory.getInstance(algorithm) else KeyFactory.getInstance(algorithm, provider)
            else -> if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(algorithm, provider)
        }
    }

    override fun arrangeHorizontally(
        density: ScreenDensity,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDir,
        outPositions: IntArray
    ) {
        // The final flag to placeSpaceBetween is false for Ltr and true for any other direction;
        // arrangeVertically always passes false.
        if (layoutDirection == LayoutDir.Ltr) {
            ArrangementHelpers.placeSpaceBetween(totalSize, sizes, outPositions, false)
            return
        }
        ArrangementHelpers.placeSpaceBetween(totalSize, sizes, outPositions, true)
    }

    /**
     * Sets flags to 4 and returns -4 whatever the input; skipData reports 0 and isReady is always
     * true.
     */
    override fun readData(holder: RecorderHelper, buffer: SampleBuffer, flags: Int): Int {
        buffer.flags = 4
        return -4
    }

    override fun get(): Any = SuppliedValue.instance

    override fun checkError() {}

    override fun skipData(value: Long): Int = 0

    override fun isReady(): Boolean = true

    override fun arrangeVertically(totalSize: Int, density: LayoutDensity, sizes: IntArray, outPositions: IntArray) {
        ArrangementHelpers.placeSpaceBetween(totalSize, sizes, outPositions, false)
    }

    fun getInstance(context: Context): RecorderHelper {
        // The second null check inside synchronized stops two threads that both saw null from each
        // building an instance; using applicationContext keeps the shared helper from holding a
        // short-lived context.
        return RecorderHelper.instance ?: synchronized(this) {
            RecorderHelper.instance ?: RecorderHelper(
                context.applicationContext,
                context.applicationContext.dataStore
            ).also { RecorderHelper.instance = it }
        }
    }

    override fun millis(): Long = System.currentTimeMillis()

    fun mapCode(code: Int): Int {
        // Code 7 maps to 6, every other code to 3.
        if (code == 7) {
            return 6
        }
        return 3
    }

    suspend fun scheduleDownload(context: Context, recording: RemoteRecording) {
        val map = LinkedHashMap<String, Any?>()
        // The recording UUID is the only input and also forms the unique work name
        // remote-download-%s, so scheduling is keyed per recording.
        map["_RECORDING_UUID"] = recording.uuid
        val data = WorkInputData(map)
        Extensions.validate(data)
        val tag = String.format("remote-download-%s", recording.uuid)
        val premiumStatus = PremiumStatus.from(context)
        val isLifetimePremium = premiumStatus.hasLifetimeFlag()
        val downloadRequest = CallbackState(
            DownloadOperation::class.java
        )
        downloadRequest.setInitialDelay(0L, TimeUnit.SECONDS)
        NetworkRequestSpec.defaultInstance
        val set = LinkedHashSet<Any?>()
        // Lifetime premium users get the UNMETERED network kind, all others CONNECTED.
        val networkKind = if (isLifetimePremium) NetworkKind.UNMETERED else NetworkKind.CONNECTED
        val constraints = WorkConstraints(
            NetworkRequestSpec(null),
            networkKind,
            false,
            false,
            false,
            false,
            -1L,
            -1L,
            set.toSet()
        )
        (downloadRequest.workSpec as WorkSpecification).constraints = constraints
        // Attempts are capped at 3; the shared remote-download tag groups all such jobs, while the
        // unique name separates them per recording.
        downloadRequest.setMaxAttempts(3L)
        (downloadRequest.workSpec as WorkSpecification).input = data
        (downloadRequest.tags as MutableSet<String>).add("remote-download")
        val requestWork = downloadRequest.build()
        FirebaseCrashlytics.getInstance().log(
            "Scheduled download recording:" + recording.uuid
        )

        // The job is enqueued as unique work under the per-recording name with KEEP mode.
        WorkScheduler.getInstance(context)
                .beginUniqueWork(
                    tag,
                    ExistingWorkMode.KEEP,
                    requestWork
                )
                .enqueue()
    }

    override fun toString(): String {
        // Kinds 1 and 10 have fixed labels; every other kind uses the default object string.
        return when (kind) {
            1 -> "Arrangement#SpaceBetween"
            10 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

}
