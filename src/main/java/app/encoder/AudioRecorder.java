/*
 * Records microphone or Bluetooth audio as 16-bit PCM and streams it into a sink encoder. The sink
 * is either picked by a format code or reopened from an existing file so that a recording can be
 * resumed. The constructor fixes the rate, channel count and buffer size, configures voice
 * detection and gain, opens the AudioRecord and attaches the optional platform effects.
 * runRecordingLoop then reads buffers while state is 3: it applies gain, scrolls the waveform,
 * runs voice detection and writes each buffer to the sink unless auto-stop is skipping silence.
 * stop ends the loop by changing state, finishes the sink and returns the length in milliseconds,
 * and release frees the native objects.
 */
package app.encoder;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sollatra.voicerecorder.core.AudioUtils;
import com.sollatra.voicerecorder.core.VoiceActivityDetector;
import com.sollatra.voicerecorder.core.VoiceActivityResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executors;

/**
 * Captures 16-bit PCM from an AudioRecord, applies gain and voice detection, and feeds the chosen
 * sink.
 */
public final class AudioRecorder {
    public final AudioRecord audioRecord;
    public final AudioUtils audioUtils;
    public final int bufferSize;
    /**
     * Read target for byte-based sinks; the loop reads up to bufferSize bytes into it, so it must
     * hold at least that many before the loop starts.
     */
    public byte[] byteBuffer;
    /**
     * Read target for sinks whose usesShortSamples is true; it must hold at least bufferSize
     * shorts before the loop starts.
     */
    public short[] shortBuffer;
    /**
     * Per-window levels from the latest voice detection pass, one per roughly 50 ms of buffer;
     * they are negated while silence is being skipped.
     */
    public float[] amplitudes;
    public short channelCount;
    public final BaseEncoder sink;
    /**
     * Counts bytes of PCM handed to the sink, not frames: short reads add two per sample. stop
     * divides it by rate × channels × 2 to get milliseconds.
     */
    public long writtenFrames;
    /**
     * Rolling level history sized to the screen; each loop pass shifts it left and appends the
     * previous pass's amplitudes at the end.
     */
    public final float[] waveform;
    public boolean autoStopEnabled;
    public RecordingSession callback = null;
    public Thread recordThread;
    public int idleCount = 0;
    public String errorMessage = null;
    public int sampleRate;
    /**
     * Lifecycle code that the loop reads on every pass and that stop, release and setState change;
     * volatile, so a change made on another thread ends the loop. Values used here: 3 recording, 4
     * stoppable without stopping the AudioRecord, 5 initialization error, 6 runtime error, 7
     * stopped.
     */
    public volatile int state = 1;
    /**
     * True while auto-stop is discarding silent buffers; stop clears it.
     */
    public boolean inverted;
    public int gainLevel = 0;
    public int audioSource;
    /**
     * Wall-clock time of the last buffer with voice; it is reset when the loop starts, so the
     * first 440 ms are written even without voice.
     */
    public long lastVoiceTime = 0;
    public NoiseSuppressor noiseSuppressor;
    public AcousticEchoCanceler echoCanceler;
    public AutomaticGainControl gainControl;
    public final AudioManager audioManager;
    /**
     * Bluetooth input chosen in the constructor, set only when the device offers a rate at or
     * below the requested one; release checks it to decide whether to clear the communication
     * device.
     */
    public AudioDeviceInfo preferredDevice = null;

    /**
     * Failures after setup starts are logged with the current rate, channel count and buffer size.
     * An Mp4Exception is rethrown with its message; any other exception becomes a
     * RecorderInitException.
     */
    public AudioRecorder(Context context, int encoderType, int audiosource, int sampleRate, int bitRate, boolean stereo, boolean autoStop, int agc, int ns, int aec, int audioGain, String inputFile) {
        // Requested settings; Bluetooth matching and a resume sink may overwrite sampleRate,
        // channelCount and audioSource below.
        this.channelCount = (short) (stereo ? 2 : 1);
        this.autoStopEnabled = autoStop;
        this.gainLevel = audioGain;
        this.audioSource = audiosource;
        this.sampleRate = sampleRate;
        audioUtils = AudioUtils.getInstance();

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Initialize the amplitudes
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width, height;
        // Full screen size in pixels, taken from maximum window metrics on Android R and later and
        // from the real display metrics before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            height = windowManager.getMaximumWindowMetrics().getBounds().height();
            width = windowManager.getMaximumWindowMetrics().getBounds().width();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // One waveform slot per 6.5 dp along the longer screen side: a 2400 px side at density
        // 2.75 gives ceil(2400 / 17.875) = 135 slots.
        waveform = new float[(int) Math.ceil(Math.max(width, height) / (displayMetrics.density * 6.5f))];

        // Source code 101 is not a platform source; it selects Bluetooth capture, through
        // VOICE_COMMUNICATION on Android S and later and through MIC before that.
        boolean isBluetooth = (audiosource == 101);

        if (isBluetooth) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                this.audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            } else {
                this.audioSource = MediaRecorder.AudioSource.MIC;
            }

            // Sorting ascending and scanning from the top picks the highest rate not above the
            // request: with rates 8000, 16000 and 48000 and a request of 44100, 16000 wins. If the
            // device lists none at or below the request, the rate, channels and preferred device
            // stay unchanged.
            AudioDeviceInfo btDevice = findBluetoothDevice();
            if (btDevice != null) {
                int[] supportedRates = btDevice.getSampleRates();
                Arrays.sort(supportedRates);
                int matchedRate = -1;
                for (int i = supportedRates.length - 1; i >= 0; i--) {
                    if (supportedRates[i] <= sampleRate) {
                        matchedRate = supportedRates[i];
                        break;
                    }
                }
                if (matchedRate > 0) {
                    this.sampleRate = matchedRate;

                    // Keeps the requested channel count only if the device lists it; otherwise it
                    // falls back to mono.
                    short targetChannels = this.channelCount;
                    short matchedChannels = 1;
                    for (int supported : btDevice.getChannelCounts()) {
                        if (supported == targetChannels) {
                            matchedChannels = targetChannels;
                            break;
                        }
                    }
                    this.channelCount = matchedChannels;

                    preferredDevice = btDevice;
                }
            }
        }

        int computedBufferSize = 0;
        try {
            // A resume sink dictates rate and channels from the existing file, overriding both the
            // request and any Bluetooth match.
            if (inputFile != null) {
                sink = createResumeSink(context, inputFile);
                this.sampleRate = sink.sampleRate;

                this.channelCount = sink.channelCount;
            } else {
                // Format codes: 1 LameEncoder, 2 WavEncoder, 3 Mp4AudioEncoder, 4 FlacEncoder. Any
                // other code throws Mp4Exception, which the outer catch rethrows as an
                // Mp4Exception with the same message.
                if (encoderType == 1) {
                    this.sink = new LameEncoder();
                } else if (encoderType == 3) {
                    this.sink = new Mp4AudioEncoder(0);
                } else if (encoderType == 4) {
                    this.sink = new FlacEncoder();
                } else if (encoderType == 2) {
                    this.sink = new WavEncoder();
                } else {
                    throw new Mp4Exception("Unsupported format " + encoderType);
                }
                sink.prepare(context, this.sampleRate, bitRate, this.channelCount);
            }

            int channelConfig = this.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int minBuffer = AudioRecord.getMinBufferSize(this.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            // -2 is AudioRecord.ERROR_BAD_VALUE and -1 is AudioRecord.ERROR; any other value is a
            // usable byte count.
            if (minBuffer == -2) {
                throw new RecorderInitException("Could not get minimum buffer size");
            } else if (minBuffer == -1) {
                throw new IllegalStateException("AudioRecord initialization failed");
            } else {
                // The buffer is the larger of 200 ms of samples and twice the minimum per channel,
                // rounded up to a multiple of the minimum: at 44100 Hz mono with a minimum of
                // 3528, max(8820, 7056) = 8820, rounded to 10584. A positive sink limit can then
                // cut it, and the result is never below the minimum.
                computedBufferSize = (int) Math
                        .max(this.sampleRate * this.channelCount * 0.2f, minBuffer * 2f * this.channelCount);

                if (computedBufferSize % minBuffer != 0) {
                    computedBufferSize += (minBuffer - (computedBufferSize % minBuffer));
                }
                if (sink.maxBufferSize > 0) {
                    computedBufferSize = Math.min(computedBufferSize, sink.maxBufferSize);
                }
                if (computedBufferSize < minBuffer) computedBufferSize = minBuffer;
                bufferSize = computedBufferSize;

                // Bytes
                int sampleCount = sink.usesShortSamples() ? bufferSize * 2 : bufferSize;
                // sampleCount is a byte count: a short sink reads bufferSize shorts, so the
                // AudioRecord gets twice as many bytes. numSamples is the number of 50 ms windows
                // in those bytes, at least one: 10584 bytes at 44100 Hz mono gives round(10584 /
                // 4410) = 2, and a short sink's 21168 bytes give 5.
                int numSamples = Math.max(1, Math.round(sampleCount / (this.sampleRate * 0.05f * this.channelCount * 2f)));
                VoiceActivityDetector.configure(numSamples, this.sampleRate, bufferSize, this.channelCount);
                audioUtils.configureGain(gainLevel);
                amplitudes = new float[numSamples];

                // Initialize native audio
                audioRecord = new AudioRecord(this.audioSource, this.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, sampleCount);
                // The failed AudioRecord is released before throwing; the catch below turns the
                // exception into a RecorderInitException.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release();
                    throw new Exception("AudioRecord initialization failed");
                }

                // Routing to the Bluetooth device is tried only once the AudioRecord exists; each
                // call's failure is swallowed, so a routing failure never aborts setup.
                if (isBluetooth) {
                    AudioDeviceInfo btDevice;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        btDevice = preferredDevice;
                        if (btDevice != null) {
                            try {
                                audioManager.setCommunicationDevice(btDevice);
                            } catch (Exception e) {
                            }
                            try {
                                audioRecord.setPreferredDevice(preferredDevice);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        btDevice = preferredDevice;
                        if (btDevice != null) {
                            try {
                                audioRecord.setPreferredDevice(btDevice);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                // Effects are created from the AudioRecord's session id, so they can only be
                // attached after it exists.
                setAutomaticGainControl(agc);
                setNoiseSuppressor(ns);
                setAcousticEchoCanceler(aec);
                this.errorMessage = null;
            }
        } catch (Mp4Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new Mp4Exception(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Failed to initialize audio recorder with: sr=" + this.sampleRate + ", nChannel=" + this.channelCount + ", bufferSize=" + computedBufferSize + "encoder=" + encoderType);
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new RecorderInitException(e.getMessage() != null ? e.getMessage() : "Unknown error occurred while initializing recording");
        }
    }

    /**
     * Opens the sink that continues an existing recording at path. .wav and .flac files are chosen
     * by extension and prepared with zero rate, bit rate and channels; other files are probed with
     * MediaExtractor and matched by the MIME type of track 0. AAC maps to an Mp4AudioEncoder in
     * mode 1 with its own single-thread executor, while raw PCM and FLAC MIME types map to the WAV
     * and FLAC sinks. An IOException or an unknown MIME type becomes an Mp4Exception.
     */
    public static BaseEncoder createResumeSink(Context context, String path) {
        // WAV and FLAC sinks read the rate and channels from the file themselves.
        if (path.endsWith(".wav") || path.endsWith(".flac")) {
            try {
                BaseEncoder sink = path.endsWith(".wav") ? new WavEncoder() : new FlacEncoder();
                sink.filePath = path;
                sink.prepare(context, 0, 0, (short) 0);
                return sink;
            } catch (IOException e) {
                throw new Mp4Exception("Failed to fetch origin audio format");
            }
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            MediaFormat format;
            try {
                extractor.setDataSource(path);
                format = extractor.getTrackFormat(0);
            } finally {
                // Released before the sink is prepared. Only the track format read here is kept.
                extractor.release();
            }

            String mime = format.getString(MediaFormat.KEY_MIME);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Bit rate is optional in the track format; 0 is passed when it is absent.
            int bitRate = format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 0;

            BaseEncoder encoder;
            if (mime.equals("audio/mp4a-latm")) {
                Mp4AudioEncoder mp4Encoder = new Mp4AudioEncoder(1);
                mp4Encoder.executor = Executors.newSingleThreadExecutor();
                mp4Encoder.trackIndex = 0;
                mp4Encoder.finished = false;
                mp4Encoder.pendingTasks = 0;
                encoder = mp4Encoder;
            } else if (mime.equals("audio/raw")) {
                encoder = new WavEncoder();
            } else if (mime.equals("audio/flac")) {
                encoder = new FlacEncoder();
            } else {
                throw new Mp4Exception("Unsupported format to resume recording");
            }

            encoder.filePath = path;
            encoder.prepare(context, sampleRate, bitRate, (short) channelCount);
            return encoder;
        } catch (IOException e) {
            throw new Mp4Exception("Failed to fetch origin audio format");
        }
    }

    /**
     * Returns the first Bluetooth SCO or BLE headset input in the order AudioManager lists them,
     * or null when none is found.
     */
    public final AudioDeviceInfo findBluetoothDevice() {
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        for (AudioDeviceInfo device : devices) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || device.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET) {
                return device;
            }
        }
        return null;
    }

    /**
     * Frees everything the constructor acquired and ends in state 7. If the recorder is still in
     * state 3 it stops first. On Android S and later the communication device is cleared only when
     * a Bluetooth device was preferred. The effect fields are nulled after release.
     */
    public final void release() {
        if (state == 3) {
            FirebaseCrashlytics.getInstance().log("Release called during Recording, audioRecorder native state: " + audioRecord.getState());
            stop(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (preferredDevice != null) {
                try {
                    audioManager.clearCommunicationDevice();
                } catch (Exception e) {
                }
            }

        }
        if (audioRecord != null) {
            audioRecord.release();
            FirebaseCrashlytics.getInstance().log("Audio Recorder released");
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
        setState(7);
    }

    /**
     * Creates the platform echo canceler on the record session once, if the device has one.
     * strength 1 enables it, -1 leaves its current state, and any other value disables it;
     * failures are only reported to Crashlytics.
     */
    public final void setAcousticEchoCanceler(int strength) {
        try {
            if (AcousticEchoCanceler.isAvailable()) {
                if (echoCanceler == null)
                    echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                if (echoCanceler != null && strength != -1) echoCanceler.setEnabled(strength == 1);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same rules as setAcousticEchoCanceler, applied to automatic gain control.
     */
    public final void setAutomaticGainControl(int strength) {
        try {
            if (AutomaticGainControl.isAvailable()) {
                if (gainControl == null)
                    gainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                if (gainControl != null && strength != -1) gainControl.setEnabled(strength == 1);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same rules as setAcousticEchoCanceler, applied to noise suppression.
     */
    public final void setNoiseSuppressor(int strength) {
        try {
            if (NoiseSuppressor.isAvailable()) {
                if (noiseSuppressor == null)
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                if (noiseSuppressor != null && strength != -1) noiseSuppressor.setEnabled(strength == 1);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * For 5 or 6 with a session callback, it first logs the state being left, stops the session's
     * recorder if that state was 3 or 4, releases it and notifies error 2. It then stores the
     * state; state 5 throws RecorderInitException, so setState(5) never returns normally.
     */
    public final void setState(int state) {
        if (callback != null && (state == 6 || state == 5)) {
            int previousState = this.state;
            FirebaseCrashlytics.getInstance().log("Error occurred during: " + previousState);
            RecordingSession session = callback;
            if (previousState == 3 || previousState == 4) {
                try {
                    session.recorder.stop(false);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            session.recorder.release();
            session.notifyError(2);
        }
        this.state = state;
        if (state == 5) {
            Log.d("AudioRecord", "Initialization failed...");
            throw new RecorderInitException("INIT ERROR");
        }
    }

    /**
     * Ends recording and returns its length in ms, or -1 when not in state 3 or 4 or when
     * finishing the sink fails, both via setState(6). Setting 7 before joining makes the loop's
     * while test fail, and the join waits at most 500 ms. Example: 882000 bytes at 44100 Hz mono
     * give 882000 × 1000 / 88200 = 10000 ms.
     */
    public final long stop(boolean deleteSource) {
        if (state != 3 && state != 4) {
            FirebaseCrashlytics.getInstance().log("Tried to stop, but not recording: " + state);
            setState(6);
            return -1;
        }
        // The AudioRecord is stopped only from state 3; state 4 skips this.
        if (state == 3) audioRecord.stop();
        setState(7);
        inverted = false;
        if (recordThread != null && recordThread.isAlive()) {
            try {
                recordThread.join(500);
            } catch (InterruptedException e) {
            }
        }

        try {
            sink.finish(writtenFrames);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            setState(6);
            return -1;
        }
        return writtenFrames * 1000L / (this.sampleRate * this.channelCount * 2L);
    }

    /**
     * Capture loop for recorder, run until its state leaves 3. Each pass reads up to bufferSize
     * samples into the short or byte buffer, as the sink requires, and ignores reads of 1 or less,
     * which include negative error codes.
     */
    public static void runRecordingLoop(AudioRecorder recorder) {
        AudioUtils utils = recorder.audioUtils;
        float[] waveform = recorder.waveform;
        int bufferSize = recorder.bufferSize;

        BaseEncoder audioSink = recorder.sink;
        recorder.lastVoiceTime = System.currentTimeMillis();
        int readBytes;
        while (recorder.state == 3) {
            if (audioSink.usesShortSamples()) {
                readBytes = recorder.audioRecord.read(recorder.shortBuffer, 0, bufferSize);
            } else {
                readBytes = recorder.audioRecord.read(recorder.byteBuffer, 0, bufferSize);
            }
            if (readBytes > 1) {
                try {
                    boolean hasVoice;
                    if (audioSink.usesShortSamples()) {
                        utils.processGainShorts(recorder.shortBuffer);
                        float[] amplitudes = recorder.amplitudes;
                        // The waveform scrolls left by one block and receives the block from the
                        // previous pass, because detection replaces amplitudes only after this
                        // copy; a block longer than the waveform is not shown.
                        if (amplitudes.length <= waveform.length) {
                            System.arraycopy(waveform, amplitudes.length, waveform, 0, waveform.length - amplitudes.length);
                            System.arraycopy(amplitudes, 0, waveform, waveform.length - amplitudes.length, amplitudes.length);
                        }
                        boolean detectShorts = recorder.autoStopEnabled;
                        // The second argument passes the auto-stop flag to the detector.
                        VoiceActivityResult vadResult = VoiceActivityDetector.processAudioShort(recorder.shortBuffer, detectShorts);
                        recorder.amplitudes = vadResult.getAmplitudes();
                        hasVoice = vadResult.hasVoice();
                        recorder.idleCount = 0;
                    } else {
                        utils.processGain(recorder.byteBuffer);
                        float[] amplitudes = recorder.amplitudes;
                        if (amplitudes.length <= waveform.length) {
                            System.arraycopy(waveform, amplitudes.length, waveform, 0, waveform.length - amplitudes.length);
                            System.arraycopy(amplitudes, 0, waveform, waveform.length - amplitudes.length, amplitudes.length);
                        }
                        boolean detectBytes = recorder.autoStopEnabled;
                        VoiceActivityResult vadResult = VoiceActivityDetector.processAudio(recorder.byteBuffer, detectBytes);
                        recorder.amplitudes = vadResult.getAmplitudes();
                        hasVoice = vadResult.hasVoice();
                        recorder.idleCount = 0;
                    }

                    if (recorder.callback != null) {
                        recorder.callback.onLevelsRead(recorder.amplitudes.length);
                    }
                    if (hasVoice) {
                        recorder.lastVoiceTime = System.currentTimeMillis();
                    }

                    // After 440 ms without voice, with auto-stop enabled, the sink stops receiving audio.
                    boolean exceededMinAudio = System.currentTimeMillis() - recorder.lastVoiceTime >= 440;
                    // With auto-stop on, a buffer arriving 500 ms after the last voice is skipped.
                    // Its amplitudes are negated, so the next pass stores them in the waveform as
                    // negative values marking the gap.
                    recorder.inverted = recorder.autoStopEnabled && exceededMinAudio;

                    if (recorder.inverted) {
                        for (int i = 0; i < recorder.amplitudes.length; i++) {
                            recorder.amplitudes[i] = recorder.amplitudes[i] * -1;
                        }
                    } else {
                        if (audioSink.usesShortSamples()) {
                            audioSink.writeShorts(recorder.shortBuffer, readBytes);
                            // Adds two bytes per short read, so writtenFrames stays in bytes like
                            // on the byte path.
                            recorder.writtenFrames += readBytes * 2L;
                            if (recorder.callback != null) recorder.callback.onSamplesWritten(recorder.shortBuffer, null, readBytes);
                        } else {
                            audioSink.writeBytes(readBytes, recorder.byteBuffer);
                            recorder.writtenFrames += readBytes;
                            if (recorder.callback != null) recorder.callback.onSamplesWritten(null, recorder.byteBuffer, readBytes);
                        }
                    }

                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                    // Only a full disk ends recording, through setState(6); other write errors are
                    // logged and the loop keeps reading.
                    if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                        recorder.setState(6);
                    }
                }
            }
        }
    }
}
