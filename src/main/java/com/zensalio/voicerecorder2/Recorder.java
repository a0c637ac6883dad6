/*
 * Records audio into a time-stamped file inside a folder on the first writable storage root, using
 * WaveRecorder when the output format is DEFAULT and MediaRecorder for any other format.
 * startRecording stops any running recording, picks the root, creates the file, then hands off to
 * startWave or standardRecording, which set RECORDING_STATE only once their recorder has started.
 * State changes and error codes go to one OnStateChangedListener; pause and resume act only on the
 * wave path and report to OnPauseListener. Elapsed time is whole seconds since mSampleStart minus
 * accumulated paused seconds, and stopRecording saves it as the sample length and resets the pause
 * total.
 */
package com.zensalio.voicerecorder2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zensalio.voicerecorder2.Utils.WaveRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Recorder implements WaveRecorder.OnRecordErrorListener 
{
    /**
     * State values returned by state() and passed to onStateChanged as the new and previous state.
     */
    static public final int IDLE_STATE = 0;
    static public final int RECORDING_STATE = 1;
    /**
     * Error codes passed to OnStateChangedListener.onError.
     */
    public static final int SDCARD_ACCESS_ERROR = 1;
    public static final int INTERNAL_ERROR = 2;
    public static final int IN_CALL_RECORD_ERROR = 3;
    public static final int UNKNOWN = 3;
    public String SAMPLE_PREFIX_DEFAULT = "recording";
    public String SAMPLE_PREFIX_CALL = "call-";
    public String SAMPLE_PATH = "/VoiceRecorder";
    /**
     * Changed only through signalStateChanged, so every change reaches the listener.
     */
    int mState = IDLE_STATE;
    public String mSamplePath;

    public interface OnStateChangedListener {
        public void onStateChanged(int state, int previous_state);

        public void onError(int error);
    }

    public interface OnPauseListener {
    	public void onPause();
    	public void onResume();
    }

    /**
     * Wall-clock milliseconds taken just after a recorder starts; progress() and stopRecording
     * measure from it.
     */
    private long mSampleStart = 0;
    int mSampleLength = 0;
    File mSampleFile = null;
    MediaRecorder mRecorder = null;
    private WaveRecorder mWaveRecorder;
    private int mOutputFileFormat;
    public boolean mWaveRecording = true;
    /**
     * Passed to WaveRecorder and, for MPEG_4, to setAudioSamplingRate, where it also selects the
     * encoding bit rate.
     */
    private int BIT_RATE = 8000;
    private int AudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Passed straight to MediaRecorder.setMaxDuration; the default of -1 means no limit.
     */
    private int maxDuration = -1;
    private boolean stereo = false;
    private boolean pcm = true;
    /**
     * Set by setIncomingNumber and not cleared anywhere in this class, so later recordings on the
     * same instance also use call file names.
     */
    private boolean callRecording = false;
    /**
     * Milliseconds at the most recent pause.
     */
    private long pauseTime;
    /**
     * Paused whole seconds added up so far; each pause is truncated on its own, so several short
     * pauses can add nothing.
     */
    private int pauseDuration = 0;
    private String incomingNumber = "";
    OnStateChangedListener mOnStateChangedListener = null;
    OnPauseListener mOnPauseListener = null;
    private String mSampleName = "";
    private MediaRecorder.OnInfoListener mOnInfoListener;
    int i=0;

    public void setMaxTime(int duration){
        maxDuration = duration;
    }

    public void setStereo(boolean st){
        stereo = st;
    }

    public void setPCM(boolean p){
        pcm = p;
    }

    public void setIncomingNumber(String num){
        incomingNumber = (num == null?"":num);
        callRecording = true;
    }

    public void setInfoListener(MediaRecorder.OnInfoListener listener){
        mOnInfoListener = listener;
    }

    /**
     * Returns 0 unless recording, so polling callers never reach a recorder that is null.
     */
    public int getMaxAmplitude(){
        if (mState != RECORDING_STATE)
            return 0;
        if (mWaveRecording) return mWaveRecorder.getMaxAmplitude();
        else return mRecorder.getMaxAmplitude();
    }

    public void setBitRate(int br){
        BIT_RATE = br;
    }

    public void setAudioSource(int as){
        AudioSource = as;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener){
        mOnPauseListener = listener;
    }

    public int state() {
        return mState;
    }

    /**
     * While paused the clock is frozen at pauseTime; for example, paused 10500 ms after start with
     * pauseDuration 2 gives 10 - 2 = 8.
     */
    public int progress() {
        if (mState == RECORDING_STATE)
            return isPause()?((int) ((pauseTime - mSampleStart) / 1000))- pauseDuration:((int) ((System.currentTimeMillis() - mSampleStart) / 1000))-pauseDuration;
        return 0;
    }

    public int sampleLength() {
        return mSampleLength;
    }

    public File sampleFile() {
        return mSampleFile;
    }

    public void setFile(File s){
        mSampleFile = s;
    }

    public String sampleName() {
        return mSampleName;
    }

    /**
     * stop runs first so the recorder lets go of the file before it is deleted; signalStateChanged
     * is called directly, so the listener hears IDLE_STATE even when the state was already idle.
     */
    public void delete() {
        stop();

        if (mSampleFile != null)
            mSampleFile.delete();

        mSampleFile = null;
        mSampleLength = 0;

        signalStateChanged(IDLE_STATE);
    }

    /**
     * A constructor failure is reported as INTERNAL_ERROR and leaves the state idle.
     */
    private void startWave(Context context){
        try
        {
            mWaveRecorder = new WaveRecorder(AudioSource, BIT_RATE, stereo, pcm);
        }
        catch(IllegalStateException e)
        {
            setError(INTERNAL_ERROR);
            mWaveRecorder = null;
            return;
        }

        mWaveRecorder.setOutputFile(mSampleFile.getAbsolutePath());
        mWaveRecorder.setOnErrorListener(this);
        mWaveRecorder.prepare();
        mWaveRecorder.start();

        mSampleStart = System.currentTimeMillis();
        setState(RECORDING_STATE);
    }

    /**
     * Checks the primary external storage root, then a fixed list of extra mount points, and
     * returns the first that exists, is a directory and is writable; returns null when none
     * qualifies.
     */
    public static File getExternalStorage() {
        String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String[] paths = {externalStorage, externalStorage + "/external_sd", externalStorage + "/sd", "/sdcard2", "/mnt/emmc", "/mnt/sdcard-ext", "/mnt/external1", "/mnt/sdcard2", "/mnt/extSdCard", "/mnt/ext_card", "/mnt/extsd", "/mnt/external_sd", "/mnt/sdcard1"};
        for (String path : paths) {
            File possibleRoot = new File(path);
            if (possibleRoot != null && possibleRoot.exists() && possibleRoot.isDirectory() && possibleRoot.canWrite()) {
                return possibleRoot;
            }
        }
        return null;
    }

    public boolean startRecording(int outputfileformat, String extension,
                                  Context context) {

        boolean success = true;

        mOutputFileFormat = outputfileformat;
        // DEFAULT selects the WaveRecorder path; every other format goes through MediaRecorder.
        mWaveRecording = (mOutputFileFormat ==  MediaRecorder.OutputFormat.DEFAULT);

        // Ends any current recording first, so its recorder is released and its length saved
        // before the file is replaced.
        stop();

        File baseDir = getExternalStorage();
        if (baseDir == null) {
            setError(SDCARD_ACCESS_ERROR);
            return false;
        }

        File sampleDir = new File(baseDir.getAbsolutePath() + SAMPLE_PATH);

        // The mkdir result is ignored; if the folder is still missing, createNewFile throws an
        // IOException, which is reported below as SDCARD_ACCESS_ERROR.
        if (!sampleDir.exists())
            sampleDir.mkdir();

        try {
            Log.d(getClass().getName(), callRecording?"starting call recording":"starting recording");
            if (callRecording) mSampleFile = createCallFile(context, extension, sampleDir);
            else mSampleFile = createTempFile(SAMPLE_PREFIX_DEFAULT, extension, sampleDir);
        } catch (IOException e) {
            e.printStackTrace();
            setError(SDCARD_ACCESS_ERROR);
            return false;
        }

        // Start failures inside these methods are reported through onError; the return value
        // reflects only storage and file creation.
        if (mWaveRecording) startWave(context);
        else standardRecording(context);

        return success;
    }

    /**
     * Configures MediaRecorder in the order it requires: source, then format, then duration and
     * encoder, then output file, then prepare, then start.
     */
    private void standardRecording(Context context){
        mRecorder = new MediaRecorder();

        if (mOnInfoListener != null){
            mRecorder.setOnInfoListener(mOnInfoListener);
        }

        try {

            mRecorder.setAudioSource(AudioSource);
            mRecorder.setOutputFormat(mOutputFileFormat);
            mRecorder.setMaxDuration(maxDuration);
            mRecorder.setAudioEncoder(getEncoding(mOutputFileFormat));

            if (stereo) mRecorder.setAudioChannels(2);

            // Encoding bit rate from the sample rate: 22050 gives 96*1024 = 98304 (tripled in
            // stereo), above 22050 gives 131072 (stereo 44100 gives 393216), below gives 65536
            // (doubled in stereo).
            if (mOutputFileFormat == MediaRecorder.OutputFormat.MPEG_4){
                mRecorder.setAudioSamplingRate(BIT_RATE);
                int bitRate;
                if (BIT_RATE == 22050){
                    bitRate = 96*1024;
                    if (stereo) bitRate *= 3;
                } else if (BIT_RATE > 22050) {
                    bitRate = 128*1024;
                    if (stereo) bitRate *= 3;
                }
                else {
                    bitRate = 64*1024;
                    if (stereo) bitRate *= 2;
                }
                mRecorder.setAudioEncodingBitRate(bitRate);
            }

            mRecorder.setOutputFile(mSampleFile.getAbsolutePath());

            // Handle IOException
            mRecorder.prepare();
        } catch (Exception exception) {
            // The recorder is reset, released and set to null, so stopRecording later skips it and
            // the state stays idle.
            setError(INTERNAL_ERROR);
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            return;
        }

        try {
            mRecorder.start();
        } catch (RuntimeException exception) {
            Context mcontext = context;
            AudioManager audioMngr = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
            boolean isInCall = false;
            // A failed start during a call is reported as an in-call error
            if (Build.VERSION.SDK_INT >= 10){
                int mode = audioMngr.getMode();

                if ((mode == AudioManager.MODE_IN_CALL) || (mode == AudioManager.MODE_IN_COMMUNICATION)) {
                    isInCall = true;
                }
            }
            if (isInCall) {
                setError(IN_CALL_RECORD_ERROR);
            } else {
                setError(INTERNAL_ERROR);
            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mSampleStart = System.currentTimeMillis();
        setState(RECORDING_STATE);
    }

    /**
     * Does nothing when neither recorder exists; a failing MediaRecorder.stop is reported but the
     * recorder is still released and the state still returns to idle.
     */
    public void stopRecording() {
        if (mRecorder != null || mWaveRecorder != null) {
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                } catch (RuntimeException exception) {
                    setError(INTERNAL_ERROR);
                }
                mRecorder.release();
                mRecorder = null;
            }
            else if (mWaveRecorder != null){
                // Stopping while paused counts the pause so far; without this the paused time
                // would add to the length.
                if (isPause()) pauseDuration += (System.currentTimeMillis() - pauseTime)/1000;
                mWaveRecorder.stop();
                mWaveRecorder.release();
                mWaveRecorder = null;
            }

            // For example, 65400 ms since start with 5 paused seconds gives 65 - 5 = 60.
            mSampleLength = (int) ((System.currentTimeMillis() - mSampleStart) / 1000);
            mSampleLength -= pauseDuration;
            pauseDuration = 0;
            setState(IDLE_STATE);
        }
    }

    /**
     * Acts only on the WaveRecorder path; MediaRecorder recordings ignore the call.
     */
    public void pauseRecording(){
    	if (mWaveRecording && mWaveRecorder != null){
            pauseTime = System.currentTimeMillis();
            mWaveRecorder.pause();
            if (mOnPauseListener != null) mOnPauseListener.onPause();
    	}
    }

    public void resumeRecording(){
    	if (mWaveRecording){
    		// Time is added only when actually paused, so resuming an unpaused recording adds
    		// nothing.
    		if (isPause()) pauseDuration += (System.currentTimeMillis() - pauseTime)/1000;
    		mWaveRecorder.resume();
    		if (mOnPauseListener != null) mOnPauseListener.onResume();
    	}
    }
    
    public boolean isPause(){
    	return mWaveRecorder != null && mWaveRecorder.getState()==WaveRecorder.State.PAUSED;
    }

    /**
     * Wraps stopRecording so any exception from a recorder is reported as INTERNAL_ERROR instead
     * of reaching the caller.
     */
    public void stop(){
        try {
            stopRecording();
        } catch (Exception exception) {
            exception.printStackTrace();
            setError(INTERNAL_ERROR);
        }
    }

    /**
     * Called by WaveRecorder on a recording error. The recorder is dropped and the state returns
     * to idle.
     */
    public void onError() {
        setError(INTERNAL_ERROR);
        mWaveRecorder.release();
        mWaveRecorder = null;
        setState(IDLE_STATE);
    }

    /**
     * The name is the call prefix, the incoming number, a dash, then day, hour, minute and second
     * without padding, then the extension; createNewFile leaves an existing file with that name in
     * place.
     */
    private File createCallFile(Context context, String extension, File targetDirectory) throws IOException {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat ft = new SimpleDateFormat("d H-m-s");
        String timeStamp = ft.format(d);
        String filename = String.format("%s/%s%s-%s%s",
                targetDirectory.getAbsolutePath(),
                SAMPLE_PREFIX_CALL, incomingNumber, timeStamp, extension);
        File mFile = new File(filename);
        mFile.createNewFile();
        return mFile;
    }

    private File createTempFile(String prefix, String extension, File targetDirectory) throws IOException {
        Date d = new Date(System.currentTimeMillis());
        // Pattern: year, two-digit month, day, then hour, minute and second without padding,
        // placed between the prefix and the extension.
        SimpleDateFormat ft = new SimpleDateFormat("y-MM-d H-m-s");
        String timeStamp = ft.format(d);
        String filename = String.format("%s/%s%s%s",
                targetDirectory.getAbsolutePath(),
                prefix, timeStamp, extension);
        File mFile = new File(filename);
        mFile.createNewFile();
        return mFile;
    }

    /**
     * Repeats are dropped, so the listener sees only real transitions.
     */
    private void setState(int state) {
        if (state == mState)
            return;

        signalStateChanged(state);
    }

    private void signalStateChanged(int state) {
        int oldState = mState;
        mState = state;

        if (mOnStateChangedListener != null)
            mOnStateChangedListener.onStateChanged(state, oldState);
    }

    private void setError(int error) {
        if (mOnStateChangedListener != null)
            mOnStateChangedListener.onError(error);
    }

    /**
     * MPEG_4 maps to AAC and AMR_WB to AMR_WB; any other format, DEFAULT and THREE_GPP included,
     * falls back to AMR_NB.
     */
    private int getEncoding(int output){
        int enc;
        switch(output){
            case MediaRecorder.OutputFormat.MPEG_4:
                enc = MediaRecorder.AudioEncoder.AAC;
                break;
            case MediaRecorder.OutputFormat.AMR_WB:
                enc = MediaRecorder.AudioEncoder.AMR_WB;
                break;
            default:
                enc = MediaRecorder.AudioEncoder.AMR_NB;
                break;
        }
        return enc;
    }
}
