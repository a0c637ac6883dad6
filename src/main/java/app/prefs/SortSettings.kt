package app.prefs

import com.zensalio.voicerecorder2.model.Record

/**
 * The recordings list order: type 0 by name, 1 by duration, 2 by date; favourites first when
 * pinFavourites is set.
 */
class SortSettings(val type: Int) {
    var pinFavourites = true
    var ascending = false

    fun comparator(): Comparator<Record> {
        val byKey: Comparator<Record> = when (type) {
            0 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.fileName }
            1 -> compareBy { it.durationMs }
            else -> compareBy { it.timestamp }
        }
        val ordered = if (ascending) byKey else byKey.reversed()
        return if (pinFavourites) compareByDescending<Record> { it.isFavourite }.then(ordered) else ordered
    }
}
