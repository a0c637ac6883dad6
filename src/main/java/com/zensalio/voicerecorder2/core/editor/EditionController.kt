/*
 * Keeps an ordered list of crop and cut edits over a recording of length positions, and translates
 * between file positions and positions in the edited timeline. crop and cut take edited positions,
 * map them to file positions through the changes already listed, and append a Change holding both.
 * computeRanges replays the changes to get the kept file ranges, and caches them until crop, cut
 * or removeLastChange alters the list. The removed ranges, edited length, position mapping,
 * bookmark remapping and nextValidPosition are all derived from that result.
 */
package com.zensalio.voicerecorder2.core.editor

import android.os.Parcel
import android.os.Parcelable
import com.zensalio.voicerecorder2.model.Bookmark

class EditionController(val length: Int, changesList: MutableList<Change>) {
    enum class ChangeType { CROP, CUT }

    /**
     * start and end are edited-timeline positions at the moment of the edit, and fileStart and
     * fileEnd are the same points in the file; CROP keeps only that span and CUT removes it.
     */
    data class Change(
        val type: ChangeType,
        val start: Int,
        val end: Int,
        val fileStart: Int,
        val fileEnd: Int
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            dest.writeInt(start)
            dest.writeInt(end)
            dest.writeInt(fileStart)
            dest.writeInt(fileEnd)
        }

        companion object CREATOR : Parcelable.Creator<Change> {
            /**
             * Reads the type name and then four ints, in the order writeToParcel wrote them;
             * valueOf throws on a name that is not a ChangeType.
             */
            override fun createFromParcel(parcel: Parcel) = Change(
                ChangeType.valueOf(parcel.readString()!!),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
            )

            override fun newArray(size: Int): Array<Change?> = arrayOfNulls(size)
        }
    }

    data class Range(val start: Int, val end: Int)

    val changes = changesList
    private var cachedRanges: List<Range>? = null

    fun hasChanges(): Boolean = changes.size > 0

    // Applies every change in order to the full file range and returns the ranges of the file that are kept
    private fun computeRanges(): List<Range> {
        cachedRanges?.let { return it }

        // Each change is applied to the ranges left by the ones before it, so list order matters.
        // Example: with length 10000, CROP 2000..8000 and then CUT 3000..4000 give [2000,3000) and
        // [4000,8000).
        var ranges = listOf(Range(0, length))
        changes.forEach { change ->
            val newRanges = mutableListOf<Range>()
            if (change.type == ChangeType.CROP) {
                ranges.forEach { range ->
                    val start = maxOf(range.start, change.fileStart)
                    val end = minOf(range.end, change.fileEnd)
                    if (start < end) newRanges.add(Range(start, end))
                }
            } else {
                ranges.forEach { range ->
                    if (change.fileEnd <= range.start || change.fileStart >= range.end) {
                        newRanges.add(range)
                    } else {
                        if (range.start < change.fileStart) newRanges.add(Range(range.start, change.fileStart))
                        if (range.end > change.fileEnd) newRanges.add(Range(change.fileEnd, range.end))
                    }
                }
            }
            ranges = newRanges
        }

        cachedRanges = ranges
        return ranges
    }

    fun crop(start: Int, end: Int) {
        // Both ends are mapped before the new change is added, so only the earlier changes take
        // part, since start and end are given in their edited timeline.
        val fileStart = toFilePosition(start)
        val fileEnd = toFilePosition(end)
        changes.add(Change(ChangeType.CROP, start, end, fileStart, fileEnd))
        cachedRanges = null
    }

    fun cut(start: Int, end: Int) {
        val fileStart = toFilePosition(start)
        val fileEnd = toFilePosition(end)
        changes.add(Change(ChangeType.CUT, start, end, fileStart, fileEnd))
        cachedRanges = null
    }

    fun toFilePosition(editedPosition: Int): Int {
        var pos = editedPosition
        // Walks from the newest change to the oldest, undoing each one's shift. Example: after
        // CROP 2000..8000 and then an edited CUT 1000..2000, edited 1500 becomes 2500 through the
        // cut and then 4500 through the crop.
        for (i in changes.indices.reversed()) {
            pos = mapThroughChange(changes[i], pos)
        }
        return pos
    }

    private fun mapThroughChange(change: Change, pos: Int): Int {
        return if (change.type == ChangeType.CROP) {
            pos + change.start
        } else {
            if (change.start <= pos) pos + (change.end - change.start) else pos
        }
    }

    fun toEditedPosition(filePosition: Int): Int {
        var offset = 0
        // removedRanges is in ascending order, so offset sums the lengths removed before
        // filePosition. A position inside a removed range maps to that range's start minus the
        // prior offset. Example: with removed [0,2000), [3000,4000) and [8000,10000), file
        // position 5000 gives 5000 - 3000 = 2000.
        for (r in removedRanges) {
            if (filePosition < r.start) return filePosition - offset
            if (filePosition < r.end) return (r.end - offset - (r.end - r.start))
            offset += r.end - r.start
        }
        return filePosition - offset
    }

    fun isKept(filePosition: Int): Boolean {
        for (r in removedRanges) {
            if (filePosition >= r.start && filePosition < r.end) return false
        }
        return true
    }

    /** The ranges of the file that the changes keep, in file order. */
    val keptRanges: List<Range>
        get() = computeRanges()

    val editedLength: Int
        get() {
            var total = 0
            for (r in computeRanges()) total += r.end - r.start
            return total
        }

    val removedRanges: List<Range>
        get() {
            val kept = computeRanges()
            if (kept.isEmpty()) return listOf(Range(0, length))

            var pos = 0
            val result = mutableListOf<Range>()
            kept.sortedBy { it.start }.forEach { range ->
                if (range.start > pos) result.add(Range(pos, range.start))
                pos = range.end
            }
            if (pos < length) result.add(Range(pos, length))
            return result
        }

    fun flattenRanges(ranges: List<Range>): IntArray {
        val flat = IntArray(ranges.size * 2)
        ranges.forEachIndexed { i, r ->
            flat[i * 2] = r.start
            flat[i * 2 + 1] = r.end
        }
        return flat
    }

    fun remapBookmarks(bookmarks: List<Bookmark>): ArrayList<Bookmark> {
        val newBookmarks = ArrayList<Bookmark>()
        for (b in bookmarks) {
            // Bookmark times are multiplied by 1000 and truncated to compare with positions.
            // Bookmarks inside removed ranges are dropped, and the rest get their edited position
            // divided back by 1000. Example: with the ranges above, time 5.0 becomes 2.0.
            if (isKept((b.time * 1000).toInt())) {
                val displayPos = toEditedPosition((b.time * 1000).toInt()) / 1000f
                newBookmarks.add(Bookmark(b.name, displayPos))
            }
        }
        return newBookmarks
    }

    fun removeLastChange() {
        // Only the last change is dropped, because later changes had their file positions computed
        // through the earlier ones.
        if (changes.isNotEmpty()) {
            changes.removeAt(changes.size - 1)
            cachedRanges = null
        }
    }

    fun nextValidPosition(position: Int): Int {
        // Works in file positions, and returns -1 both when nothing is kept and when no kept range
        // starts at or after position.
        val ranges = computeRanges().sortedBy { it.start }
        if (ranges.isEmpty()) return -1
        // If currently inside a kept range, return the position itself
        for (r in ranges) {
            if (position >= r.start && position < r.end) return position
        }
        // Find next kept range start
        for (r in ranges) {
            if (r.start >= position) return r.start
        }
        return -1
    }
}
