/*
 * Turns chunks of raw 16-bit PCM into AAC frames with an Android MediaCodec encoder and stores
 * them in an MP4 container. open configures and starts the codec, then either creates a MediaMuxer
 * and a recovery log for a new file, or in mode 1 builds an Mp4Writer over an existing file.
 * writeBytes passes each chunk to queueEncodedData, directly or through the executor, and
 * queueEncodedData stamps it with a time taken from the shared byte count. drainEncoder or
 * drainMuxer moves encoded frames out, and finish queues end of stream, drains until it arrives,
 * then stops and releases everything. Calls go prepare or open, then writes, then finish; later
 * finish calls do nothing.
 */
package app.encoder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Encodes 16-bit PCM to AAC with MediaCodec. Mode 0 writes a new MP4 (.m4a) through MediaMuxer;
 * mode 1 continues an existing one through an Mp4Writer. When async is set, chunks are encoded on a single-thread executor; otherwise they are encoded
 * on the calling thread.
 */
public final class Mp4AudioEncoder extends BaseEncoder {

    /**
     * Created and started in open, then stopped and released in finish, so it is usable only
     * between those two calls.
     */
    public MediaCodec encoder;
    public MediaMuxer muxer;
    /** Mode 1: copies the existing file's samples, then takes the new ones. */
    public Mp4Writer container;

    /**
     * Reused for every output buffer: each dequeueOutputBuffer overwrites it, and the write that
     * follows reads offset, size, time and flags from it.
     */
    public MediaCodec.BufferInfo bufferInfo;

    /**
     * Set once the muxer track is started (drainEncoder) or the container is started (drainMuxer);
     * before that, a frame carrying data ends the drain loop.
     */
    public boolean muxerStarted;
    /**
     * While a new file is recorded: cacheDir/<name>.recovery holds the sample rate, channel count
     * and bit rate, then each frame's size, so that recovery.M4aRecoverer can rebuild the index of
     * a file cut off before finish.
     */
    private File cacheDir;
    private File recoveryFile;
    /**
     * Null in mode 1, when cacheDir was unknown at open, or after a write failed; frame sizes are
     * logged only while it is set.
     */
    private DataOutputStream recoveryLog;

    /**
     * Static, so all instances share one count. open resets it to 0.
     */
    public static long bytesWritten;
    /**
     * 1 continues an existing file; any other value creates a new one.
     */
    public final int mode;
    public ExecutorService executor;
    /**
     * The MediaMuxer track that drainEncoder writes to.
     */
    public int trackIndex;
    /**
     * Set by finish under the instance lock; once true, writeBytes and queueEncodedData take no
     * more PCM.
     */
    public boolean finished;
    /**
     * Counts chunks submitted to the executor; its value appears in the out-of-memory log.
     */
    public int pendingTasks;
    public boolean async;

    public Mp4AudioEncoder(int mode) {
        super();
        this.mode = mode;
        // One input buffer holds a chunk of this size. put() throws BufferOverflowException for
        // a longer chunk.
        maxBufferSize = 16 * 1024;
        // Mode 1 returns early, leaving the executor unset. Every other mode creates a
        // single-thread executor, so submitted chunks are encoded in order.
        switch (mode) {
            case 1:
                return;
            default:
                executor = Executors.newSingleThreadExecutor();
                trackIndex = 0;
                finished = false;
                pendingTasks = 0;
                return;
        }
    }

    /** On an existing file (filePath set) starts the encoder and continues that file. */
    @Override
    public void prepare(Context context, int sampleRate, int bitRate, short channelCount) throws IOException {
        super.prepare(context, sampleRate, bitRate, channelCount);
        // Read here because open creates the recovery log in this directory only when cacheDir is
        // set; without filePath, open is left to be called later.
        cacheDir = context.getCacheDir();
        if (filePath != null) {
            open(filePath);
        }
    }

    @Override
    public boolean usesShortSamples() {
        return false;
    }

    @Override
    public String getFileExtension() {
        return ".m4a";
    }

    @Override
    public void open(String fileName) throws IOException {
        filePath = fileName;
        bytesWritten = 0;
        bufferInfo = new MediaCodec.BufferInfo();

        // Matches maxBufferSize, so KEY_MAX_INPUT_SIZE asks the codec for input buffers that hold
        // a whole chunk.
        int bufferSize = 16*1024;
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Any channel count other than 2 is given the mono mask.
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);

        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            // The IOException is rethrown as Mp4Exception carrying its message.
            throw new Mp4Exception("No AAC encoder: " + e.getMessage());
        }

        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The codec is already running when the output is set up, so each failure path below
        // releases it before throwing.
        encoder.start();
        if (mode == 1) {
            try {
                // Built from the file at fileName, whose sample table is read here. The new file
                // is written beside it and replaces it at finish.
                container = new Mp4Writer(sampleRate, bitRate, channelCount, fileName + ".part", fileName);
                container.readSampleTable();
            } catch (IOException e) {
                encoder.release();
                throw new Mp4Exception("Encoder prepare failed" + e.getMessage());
            }
            return;
        }
        try {
            // Only the output file is opened here; the track is added later, when the codec
            // reports its output format.
            muxer = new MediaMuxer(fileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (cacheDir != null) {
                recoveryFile = new File(cacheDir, new File(fileName).getName() + ".recovery");
                recoveryLog = new DataOutputStream(new FileOutputStream(recoveryFile));
                // DataOutputStream writes big-endian ints, so the header is 12 bytes, for example
                // 44100, 1 and 128000, before the first frame size.
                recoveryLog.writeInt(sampleRate);
                recoveryLog.writeInt(channelCount);
                recoveryLog.writeInt(bitRate);
            }
        } catch (IOException e) {
            Log.e("MP4Encoder", "MediaMuxer creation failed", e);
            encoder.release();
            // The muxer is null if its constructor threw, and set if the recovery log could not be
            // created.
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
            throw new Mp4Exception("MediaMuxer creation failed");
        }
    }

    /**
     * Queues one PCM chunk as a codec input buffer. While no input buffer is free,
     * dequeueInputBuffer returns -1, so it drains ready output without waiting and tries again
     * until a buffer opens.
     */
    public void queueEncodedData(int length, byte[] pcm) {
        int index = encoder.dequeueInputBuffer(0);
        while (index == -1) {
            drainEncoder(false);
            index = encoder.dequeueInputBuffer(0);
        }
        if (!finished) {

            // Time comes from the bytes queued before this chunk: bytes / (2 bytes per sample ×
            // channels) gives samples, divided by sampleRate. For 88200 bytes of stereo at 44100
            // Hz: 88200·1000000 / (44100·2·2) = 500000 µs. The 2L makes the divisor a long.
            long presentationTimeUs = (bytesWritten * 1000000) / (sampleRate * 2L * channelCount);
            bytesWritten += length;
            if (index >= 0) {
                ByteBuffer buffer = encoder.getInputBuffer(index);
                buffer.clear();

                buffer.put(pcm, 0, length);

                encoder.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
            }
        }
    }

    @Override
    public void writeBytes(int length, byte[] pcm) {
        // Shares the lock with finish, so no chunk is submitted or queued once finished is set.
        synchronized (this) {
            if (!finished) {
                if (async) {
                    if (!executor.isShutdown()) {
                        try {
                            // Copied so the queued task holds its own bytes, unaffected by later
                            // changes to pcm; the task runs afterwards on the executor thread.
                            final byte[] chunk = Arrays.copyOf(pcm, length);
                            executor.submit(() -> queueEncodedData(length, chunk));
                            pendingTasks++;
                        } catch (OutOfMemoryError outOfMemoryError) {
                            Log.e("MP4Encoder", "Encoding array too large: " + pendingTasks);
                        }
                    }
                } else {
                    // The synchronous path encodes on the calling thread while it holds the lock.
                    queueEncodedData(length, pcm);
                }
            }
        }
    }

    /**
     * usesShortSamples returns false, so PCM arrives through writeBytes; shorts passed here are
     * discarded.
     */
    @Override
    public void writeShorts(short[] pcm, int length) {
        //ignore
    }

    /**
     * Moves encoded frames from the codec to the muxer. With endOfStream false it returns once no
     * output is ready; with true it waits up to 10000 µs per poll and loops until the
     * end-of-stream frame is released.
     */
    public void drainEncoder(boolean endOfStream) {
        if (mode == 1) {
            drainMuxer(endOfStream);
            return;
        }
        final int TIMEOUT_USEC = endOfStream ? 10000 : 0;
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            // At end of stream an empty poll does not end the loop, so finish keeps waiting for
            // the last frames.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                if (muxerStarted) {
                    Log.e("MP4Encoder", "format changed after muxer start");
                    break;
                }
                // The codec reports its format before the first frame; that format, with its
                // codec-specific data, defines the single track, and the muxer must be started
                // before writeSampleData.
                MediaFormat newFormat = encoder.getOutputFormat();
                trackIndex = muxer.addTrack(newFormat);
                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = encoder.getOutputBuffer(encoderStatus);

                if (encodedData == null) {
                    continue;
                }
                // Codec-specific data is already part of the track format, so it is not written as
                // a sample: size 0 skips the write, but the buffer is still released.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0) {
                    if (!muxerStarted) {
                        Log.e("MP4Encoder", "muxer hasn't started");
                        break;
                    }
                    // Narrows the buffer to exactly this frame's bytes before the muxer reads it.
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    if (recoveryLog != null) {
                        try {
                            // Frame sizes are logged in the order the muxer receives them; a
                            // failed write drops the log and encoding goes on.
                            recoveryLog.writeInt(bufferInfo.size);
                        } catch (IOException e) {
                            recoveryLog = null;
                        }
                    }
                }
                encoder.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }


    @Override
    public void finish(long millis) throws IOException {
        synchronized (this) {
            if (!finished) {
                if (async) {
                    // shutdown runs the queued chunks but refuses new ones; the loop waits in 500
                    // ms steps until all are encoded, so end of stream follows the last chunk.
                    executor.shutdown();
                    try {
                        while (!executor.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                            // Queued chunks are still being encoded.
                        }
                    } catch (InterruptedException e) {
                        // On interrupt it stops waiting and goes on to end the stream.
                        FirebaseCrashlytics.getInstance().log("Interrupted await for encode last frame");
                    }
                }
                finished = true;

                // Same formula as queueEncodedData, so the end-of-stream time falls right after
                // the last byte queued.
                long presentationTimeUs = (bytesWritten * 1000000) / (sampleRate * 2L * channelCount);
                boolean drained = false;
                try {
                    int index = encoder.dequeueInputBuffer(0);
                    while (index == -1) {
                        drainEncoder(false);
                        index = encoder.dequeueInputBuffer(0);
                    }
                    ByteBuffer buffer = encoder.getInputBuffer(index);
                    buffer.clear();

                    buffer.put(new byte[0]);

                    // A zero-length input carrying only the end-of-stream flag; the drain after it
                    // runs until the codec returns that flag.
                    encoder.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drainEncoder(true);
                    drained = true;

                } catch (Exception e) {
                    // A failure here leaves drained false, and the codec and container are still
                    // closed below.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                encoder.stop();
                encoder.release();
                if (mode == 1) {
                    // The container is stopped only while its started flag is still set; its file
                    // then takes the place of the continued one.
                    muxerStarted = false;
                    if (container.started) {
                        container.stop();
                        if (!drained) {
                            throw new IOException("Could not finish " + filePath);
                        }
                        // The finished .part file replaces the original only after the container
                        // stopped with a full drain.
                        if (!new File(filePath + ".part").renameTo(new File(filePath))) {
                            throw new IOException("Could not replace " + filePath);
                        }
                    }
                    container = null;
                    return;
                }
                // stop is called only for a started muxer; release frees it either way.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxerStarted = false;
                muxer.release();
                muxer = null;
                // Finished whole: the log is no longer needed.
                if (recoveryFile != null) {
                    // The log is closed before deletion; it is null if an earlier write failed.
                    if (recoveryLog != null) recoveryLog.close();
                    recoveryFile.delete();
                }
            }
        }
    }

    /**
     * Mode 1 counterpart of drainEncoder with the same polling, but frames are appended to the
     * Mp4Writer's output file and sampleSizes instead of a MediaMuxer.
     */
    public void drainMuxer(boolean endOfStream) {
        final int TIMEOUT_USEC = endOfStream ? 10000 : 0;
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                if (muxerStarted) {
                    Log.e("MP4Encoder", "format changed after muxer start");
                    break;
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                Mp4Writer freemux = container;
                if (!freemux.started) {
                    if (freemux.lastSampleIndex >= 0) {
                        Log.i("MP4Encoder", "Track already added");
                        break;
                    }
                    int sampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int channelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    int bitrate = newFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                    // The stream must match the file being continued: the container's timescale,
                    // height and width are compared with the new sample rate, channel count and
                    // bit rate, and any difference throws.
                    if (freemux.timescale != sampleRate || freemux.height != channelCount || freemux.width != bitrate) {
                        throw new Mp4Exception("Invalid audio format, missmatch!");
                    }
                    // Setting 0 marks the one track; the container starts only if parsed is set.
                    freemux.lastSampleIndex = 0;
                    if (freemux.parsed) {
                        freemux.started = true;
                        muxerStarted = true;
                    } else {
                        Log.i("MP4Encoder", "Resumed Muxer not prepared");
                        break;
                    }
                } else {
                    Log.i("MP4Encoder", "Container already started");
                    break;
                }
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = encoder.getOutputBuffer(encoderStatus);

                if (encodedData == null) {
                    continue;
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0) {
                    if (!muxerStarted) {
                        Log.e("MP4Encoder", "muxer hasn't started");
                        break;
                    }
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    Mp4Writer freemux = container;
                    if (!freemux.started) {
                        throw new Mp4Exception("Container not started");
                    }
                    // Only index 0 is accepted: a negative value means the format step never ran,
                    // and any other value throws.
                    int trackIndex = freemux.lastSampleIndex;
                    if (trackIndex < 0) {
                        throw new Mp4Exception("No track has been added");
                    }
                    if (trackIndex != 0) {
                        throw new Mp4Exception("Invalid track: 0");
                    }
                    try {
                        // Encoded bytes go straight to the container file, and their sizes are
                        // appended to sampleSizes in write order. Any failure here becomes
                        // Mp4Exception.
                        byte[] data = new byte[encodedData.remaining()];
                        encodedData.get(data);
                        freemux.outputFile.write(data);
                        freemux.sampleSizes.add(Integer.valueOf(bufferInfo.size));
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Mp4Exception("Failed to write IO Exception" + e.getMessage());
                    }
                }
                encoder.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }
}
