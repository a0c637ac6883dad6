package app.playback

/** What the transcript's header shows of the recording's summary. */
sealed class SummaryState

/** The transcript is long enough to be summarised, and has no summary yet. */
object SummaryIdle : SummaryState()

/** No summary can be had: no transcript, or two segments or fewer. */
object SummaryUnavailable : SummaryState()

/** A summary is being made. */
object SummaryPending : SummaryState()

/** The stored summary's bullets (the first three; the fourth is always null). */
data class SummaryBullets(val first: String, val second: String?, val third: String?, val fourth: String?) : SummaryState()

/** A stored summary that is not bullets, shown as it is. */
data class SummaryText(val text: String) : SummaryState()
