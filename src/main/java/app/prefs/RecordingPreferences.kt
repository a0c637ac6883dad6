/*
 * Holds one snapshot of the recording settings, passed in through the constructor and read back
 * through getter methods. No field can change after construction. The transcription language
 * defaults to "auto", and real-time transcription defaults to off.
 */
package app.prefs

/** One reading of the recording settings. Formats: 4 M4A, 5 WAV, 6 MP3, 7 FLAC. */
class RecordingPreferences(
    private val format: Int,
    private val sampleRate: Int,
    private val stereo: Boolean,
    private val bitRate: Int,
    private val gain: Int,
    private val noiseSuppression: Boolean,
    private val echoCancellation: Boolean,
    private val autoGainControl: Boolean,
    private val microphone: Int,
    private val skipSilence: Boolean,
    private val storageDirectory: String,
    private val autoNaming: Boolean,
    private val showControls: Boolean,
    private val addLocation: Boolean,
    private val dropboxEnabled: Boolean,
    val useGoogleDrive: Boolean,
    val transcriptionLangCode: String = "auto",
    val useRealTimeTranscription: Boolean = false,
) {
    fun getFormat() = format
    fun getSampleRate() = sampleRate
    fun isStereo() = stereo
    fun getBitRate() = bitRate
    fun getGain() = gain
    fun isNoiseSuppression() = noiseSuppression
    fun isEchoCancellation() = echoCancellation
    fun isAutoGainControl() = autoGainControl
    fun getMicrophone() = microphone
    fun getSkipSilence() = skipSilence
    fun getStorageDirectory() = storageDirectory
    fun isAutoNaming() = autoNaming
    fun isShowControls() = showControls
    fun isAddLocation() = addLocation
    /**
     * Returns the same addLocation value as isAddLocation.
     */
    fun isLocationEnabled() = addLocation
    fun isDropboxEnabled() = dropboxEnabled
    /**
     * useGoogleDrive and the two transcription fields are public properties, so they can also be
     * read directly without a getter.
     */
    fun isDriveEnabled() = useGoogleDrive
}
