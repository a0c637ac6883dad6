package audio.mirror

/** Where the live transcript of a recording stands: off, waiting for more audio, or transcribing it. */
enum class TranscriptionState {
    IDLE,
    WAITING_FOR_AUDIO,
    TRANSCRIBING
}
