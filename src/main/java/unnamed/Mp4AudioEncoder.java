package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Encodes 16-bit PCM to AAC with MediaCodec. Mode 0 writes a new MP4 through MediaMuxer; other
 * modes write into an Mp4Container_. When async is set, chunks are encoded on a single-thread
 * executor; otherwise they are encoded on the calling thread.
 */
public final class Mp4AudioEncoder extends BaseEncoder {

    public MediaCodec encoder;
    // MediaMuxer in mode 0, Mp4Container_ in every other mode
    public Object muxer;

    public MediaCodec.BufferInfo bufferInfo;

    public boolean muxerStarted;

    /**
     * Static, so all instances share one count. start3 in mode 0 resets it to 0.
     */
    public static long bytesWritten;
    // 0 writes a new file through MediaMuxer, any other value appends through Mp4Container_
    public final int mode;
    public ExecutorService executor;
    /**
     * Holds a TrackHolder whose trackIndex is the MediaMuxer track that drainEncoder writes to.
     */
    public Object trackLock;
    public boolean finished;
    public RecordingSession recordingSession;
    public int pendingTasks;

    /**
     * Same role as bytesWritten for modes other than 0, reset by start3.
     */
    public static long bytesWrittenAlt;

    public Mp4AudioEncoder(int mode) {
        super();
        this.mode = mode;
        // Mode 1 returns early, leaving executor and trackLock unset. Every other mode creates a
        // single-thread executor, so submitted chunks are encoded in order.
        switch (mode) {
            case 1:
                return;
            default:
                executor = Executors.newSingleThreadExecutor();
                TrackHolder holder = new TrackHolder();
                holder.trackIndex = 0;
                trackLock = holder;
                finished = false;
                recordingSession = null;
                pendingTasks = 0;
                return;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getFormat() {
        return "mp4";
    }

    @Override
    public int getBufferSize() {
        return 16384;
    }

    @Override
    public String getFileExtension() {
        return ".m4a";
    }

    @Override
    public void setup(Context context, int sampleRate, int bitrate, short channels) {
        super.setup(context, sampleRate, bitrate, channels);
        // With a null context no RecordingSession is created, and all session bookkeeping is
        // skipped.
        if (context != null) {
            recordingSession = new RecordingSession(context);
        }
    }

    @Override
    public void start3(String fileName) {
        switch (mode) {
            case 0: {
                bytesWritten = 0;
                bufferInfo = new MediaCodec.BufferInfo();

                // Matches getBufferSize(), so one input buffer holds a chunk of that size. put()
                // throws BufferOverflowException for a longer chunk.
                int bufferSize = 16*1024;
                MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);

                try {
                    encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (recordingSession != null) {
                    recordingSession.open(sampleRate, bitrate, channels, fileName);
                }

                encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                encoder.start();
                try {
                    muxer = new MediaMuxer(fileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException e) {
                    ErrorReporter.logError("MediaMuxer creation failed", e);
                }
                return;
            }
            default: {
                bytesWrittenAlt = 0;

                bufferInfo = new MediaCodec.BufferInfo();
                int bufferSize = 16*1024;
                MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);

                try {
                    encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (recordingSession != null) {
                    recordingSession.open(sampleRate, bitrate, channels, fileName);
                }
                encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();

                try {
                    // Built from the file at sourcePath, whose sample table is read here. The
                    // sizes of samples already recorded seed the session.
                    Mp4Container_ freemux = new Mp4Container_(sampleRate, bitrate, channels, fileName, sourcePath);
                    muxer = freemux;
                    freemux.readSampleTable();
                    if (recordingSession != null) {
                        int[] sampleSizes = new int[freemux.sampleSizes.size()];
                        for (int i = 0; i < freemux.sampleSizes.size(); i++) {
                            sampleSizes[i] = (Integer) freemux.sampleSizes.get(i);
                        }
                        recordingSession.setSampleSizes(sampleSizes);
                    }
                } catch (IOException e) {
                    // Any I/O failure while opening or reading the container aborts start with
                    // Mp4Exception.
                    throw new Mp4Exception("Encoder prepare failed" + e.getMessage());
                }
                return;
            }
        }
    }

    @Override
    public void prepare() {
    }

    public void queueEncodedData(int length, byte[] pcm) {
        int index = encoder.dequeueInputBuffer(0);
        // -1 means no input buffer is free. Draining output lets the codec hand input buffers
        // back; without it this loop could spin indefinitely.
        while (index == -1) {
            drainEncoder(false);
            index = encoder.dequeueInputBuffer(0);
        }
        if (!finished) {

            // Stamps the chunk with the time of its first sample, based on bytes already queued at
            // 2 bytes per sample per channel. At 44100 Hz stereo, one second is 176400 bytes, so
            // after 16384 bytes the next chunk starts at 92879 us. The 2L keeps the arithmetic in
            // long.
            long presentationTimeUs = (bytesWritten * 1000000) / (sampleRate * 2L * channels);
            // Counted only after the timestamp is taken, so each chunk carries its start time, not
            // its end time.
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
    public void writeData(int length, byte[] pcm) {
        switch (mode) {
            case 0:
                // Shares the lock with stop2, so no chunk is submitted or queued once finished is
                // set.
                synchronized (this) {
                    if (!finished) {
                        if (async) {
                            if (!executor.isShutdown()) {
                                try {
                                    // The copy is required because the task runs later on the
                                    // executor thread, while the caller may reuse pcm. On
                                    // OutOfMemoryError the chunk is dropped and pendingTasks stays
                                    // unchanged.
                                    executor.submit(new DeferredAction(this, Arrays.copyOf(pcm, length), length, 2));
                                    pendingTasks++;
                                } catch (OutOfMemoryError outOfMemoryError) {
                                    Log.e("MP4Encoder", "Encoding array too large: " + pendingTasks);
                                }
                            }
                        } else {
                            queueEncodedData(length, pcm);
                        }
                    }
                }
                return;
            default:
                synchronized (this) {
                    if (!finished) {
                        if (async) {
                            if (!executor.isShutdown()) {
                                try {
                                    executor.submit(new DeferredAction(this, Arrays.copyOf(pcm, length), length, 4));
                                    pendingTasks++;
                                } catch (OutOfMemoryError outOfMemoryError) {
                                    Log.e("MP4Encoder", "Encoding array too large: " + pendingTasks);
                                }
                            }
                        } else {
                            queueEncodedDataAlt(length, pcm);
                        }
                    }
                }
                return;
        }
    }

    private void releaseBuffers() {
    }

    private void flushBuffers() {
    }

    private void encodeShorts(short[] pcm, int length) {
    }

    private void encodeShortsAlt(short[] pcm, int length) {
    }

    private void resetBuffers() {
    }

    @Override
    public void writePcm(short[] pcm, int length) {
        //ignore
    }

    @Override
    public void flush() {
    }

    private void clearBuffers() {
    }

    public void drainEncoder(boolean endOfStream) {
        TrackHolder holder = (TrackHolder) trackLock;
        // While finishing, each dequeue waits up to 10 ms and try-again keeps looping until the
        // end-of-stream buffer appears. Otherwise the method returns as soon as no output is
        // ready.
        final int TIMEOUT_USEC = endOfStream ? 10000 : 0;
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                // MediaMuxer accepts tracks only before start(), so a later format change cannot
                // be applied and draining stops.
                if (muxerStarted) {
                    ErrorReporter.logMessage("format changed after muxer start");
                    break;
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                // The track must be added and the muxer started before the first writeSampleData
                // call. This status is the first one that carries the encoder's output format.
                holder.trackIndex = ((MediaMuxer) muxer).addTrack(newFormat);
                ((MediaMuxer) muxer).start();
                muxerStarted = true;
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = encoder.getOutputBuffer(encoderStatus);

                if (encodedData == null) {
                    continue;
                }
                // Codec config data is not written as a sample. Zeroing the size skips the write
                // below, but the buffer is still released.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0) {
                    if (!muxerStarted) {
                        ErrorReporter.logMessage("muxer hasn't started");
                        break;
                    }
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    ((MediaMuxer) muxer).writeSampleData(holder.trackIndex, encodedData, bufferInfo);
                    if (recordingSession != null) {
                        recordingSession.addBytes(bufferInfo.size);
                    }
                }
                encoder.releaseOutputBuffer(encoderStatus, false);
                // Only the end-of-stream flag ends the loop; after any other buffer it keeps going
                // to drain all ready output.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }


    @Override
    public void stop2(long millis) {
        synchronized (this) {
            switch (mode) {
                case 0:
                    if (!finished) {
                        finished = true;

                        if (async) {
                            // shutdownNow discards chunks still queued and interrupts the running
                            // one. The await gives it up to 500 ms before end of stream is
                            // signalled.
                            executor.shutdownNow();
                            try {
                                executor.awaitTermination(500, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                FirebaseCrashlytics.getInstance().log("Interrupted await for encode last frame");
                            }
                        }

                        long presentationTimeUs = (bytesWritten * 1000000) / (sampleRate * 2L * channels);
                        try {
                            int index = encoder.dequeueInputBuffer(0);
                            while (index == -1) {
                                drainEncoder(false);
                                index = encoder.dequeueInputBuffer(0);
                            }
                            ByteBuffer buffer = encoder.getInputBuffer(index);
                            buffer.clear();

                            buffer.put(new byte[0]);

                            // An empty input buffer flagged end-of-stream makes the encoder flush.
                            // drainEncoder(true) then reads output until that flag comes back.
                            encoder.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            drainEncoder(true);

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }

                        encoder.stop();
                        encoder.release();
                        // MediaMuxer.stop throws if the muxer never started, which is the case
                        // when no output format arrived.
                        if (muxerStarted) {
                            ((MediaMuxer) muxer).stop();
                        }
                        muxerStarted = false;
                        ((MediaMuxer) muxer).release();
                        muxer = null;

                        // The session stream is closed and its file deleted only after the encoder
                        // and muxer are shut down.
                        if (recordingSession != null) {
                            FileOutputStream outputStream = (FileOutputStream) recordingSession.outputStream;
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                            File file = (File) recordingSession.file;
                            if (file != null) {
                                FileUtils.deleteFile(file, true);
                            }
                        }
                    }
                    return;
                default:
                    if (!finished) {
                        finished = true;

                        if (async) {
                            executor.shutdownNow();
                            try {
                                executor.awaitTermination(500, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                FirebaseCrashlytics.getInstance().log("Interrupted await for encode last frame");
                            }
                        }

                        long presentationTimeUs = (bytesWrittenAlt * 1000000) / (sampleRate * 2L * channels);
                        try {
                            int index = encoder.dequeueInputBuffer(0);
                            while (index == -1) {
                                drainMuxer(false);
                                index = encoder.dequeueInputBuffer(0);
                            }
                            ByteBuffer buffer = encoder.getInputBuffer(index);
                            buffer.clear();

                            buffer.put(new byte[0]);

                            encoder.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            drainMuxer(true);

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }

                        encoder.stop();
                        encoder.release();
                        if (muxerStarted) {
                            ((Mp4Container_) muxer).stop();
                        }
                        muxerStarted = false;

                        // The container is stopped only while its started flag is still set, then
                        // the reference is dropped.
                        Mp4Container_ freemux = (Mp4Container_) muxer;
                        if (freemux.started) {
                            freemux.stop();
                        }
                        muxer = null;

                        if (recordingSession != null) {
                            FileOutputStream outputStream = (FileOutputStream) recordingSession.outputStream;
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                            File file = (File) recordingSession.file;
                            if (file != null) {
                                FileUtils.deleteFile(file, true);
                            }
                        }
                    }
                    return;
            }
        }
    }

    public void queueEncodedDataAlt(int length, byte[] pcm) {
        int index = encoder.dequeueInputBuffer(0);
        while (index == -1) {
            drainMuxer(false);
            index = encoder.dequeueInputBuffer(0);
        }
        if (!finished) {

            long presentationTimeUs = (bytesWrittenAlt * 1000000) / (sampleRate * 2L * channels);
            bytesWrittenAlt += length;
            if (index >= 0) {
                ByteBuffer buffer = encoder.getInputBuffer(index);
                buffer.clear();

                buffer.put(pcm, 0, length);

                encoder.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
            }
        }
    }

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
                    ErrorReporter.logMessage("format changed after muxer start");
                    break;
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                Mp4Container_ freemux = (Mp4Container_) muxer;
                if (!freemux.started) {
                    // A lastSampleIndex of 0 or more means a track was already added. The
                    // container holds a single track at index 0.
                    if (freemux.lastSampleIndex >= 0) {
                        Logger2.log("Track already added");
                        break;
                    }
                    int sampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int channelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    int bitrate = newFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                    // Encoder output must match the timescale, height and width read from the
                    // container, because new samples go into the same track. A mismatch throws.
                    if (freemux.timescale != sampleRate || freemux.height != channelCount || freemux.width != bitrate) {
                        throw new Mp4Exception("Invalid audio format, missmatch!");
                    }
                    freemux.lastSampleIndex = 0;
                    freemux = (Mp4Container_) muxer;
                    if (!freemux.started) {
                        // Only a parsed container can be started; otherwise draining stops and the
                        // container stays unstarted.
                        if (freemux.parsed) {
                            freemux.started = true;
                            muxerStarted = true;
                        } else {
                            Logger2.log("Resumed Muxer not prepared");
                            break;
                        }
                    } else {
                        Logger2.log("Container already started");
                        break;
                    }
                } else {
                    Logger2.log("Container already started");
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
                        ErrorReporter.logMessage("muxer hasn't started");
                        break;
                    }
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    Mp4Container_ freemux = (Mp4Container_) muxer;
                    if (!freemux.started) {
                        throw new Mp4Exception("Container not started");
                    }
                    int trackIndex = freemux.lastSampleIndex;
                    if (trackIndex < 0) {
                        throw new Mp4Exception("No track has been added");
                    }
                    // Any index other than 0 is rejected, since the container has one track.
                    if (trackIndex != 0) {
                        throw new Mp4Exception("Invalid track: 0");
                    }
                    try {
                        // Encoded bytes go straight to the container stream, and their sizes are
                        // appended to sampleSizes in write order. Any failure here becomes
                        // Mp4Exception.
                        byte[] data = new byte[encodedData.remaining()];
                        encodedData.get(data);
                        freemux.outputStream.write(data);
                        freemux.sampleSizes.add(Integer.valueOf(bufferInfo.size));
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Mp4Exception("Failed to write IO Exception" + e.getMessage());
                    }
                    if (recordingSession != null) {
                        recordingSession.addBytes(bufferInfo.size);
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
