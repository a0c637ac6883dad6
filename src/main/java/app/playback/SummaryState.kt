package app.playback

/** What the transcript's header shows of the recording's summary: null for none. */
class SummaryState(val summary: String?)
