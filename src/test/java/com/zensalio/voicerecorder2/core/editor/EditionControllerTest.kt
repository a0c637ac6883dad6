package com.zensalio.voicerecorder2.core.editor

import com.zensalio.voicerecorder2.model.Bookmark
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The editor's range rules: edited and file positions through a crop then a cut, and bookmarks. */
class EditionControllerTest {
    /** 10 s cropped to 2..8 s, then 1..2 s of that (file 3..4 s) cut out. */
    private fun edited() = EditionController(10000, mutableListOf()).apply {
        crop(2000, 8000)
        cut(1000, 2000)
    }

    @Test
    fun rangeArithmetic() {
        val c = edited()
        assertEquals(5000, c.editedLength)
        assertArrayEquals(intArrayOf(2000, 3000, 4000, 8000), c.flattenRanges(c.keptRanges))
        assertEquals(listOf(EditionController.Range(0, 2000), EditionController.Range(3000, 4000),
            EditionController.Range(8000, 10000)), c.removedRanges)
        // Edited 1500 lies after the cut: file 4500, and back.
        assertEquals(4500, c.toFilePosition(1500))
        assertEquals(1500, c.toEditedPosition(4500))
        // A file position inside a removed range collapses to where it was removed.
        assertEquals(1000, c.toEditedPosition(3500))
        assertEquals(false, c.isKept(3500))
        assertEquals(4000, c.nextValidPosition(3500))
        assertEquals(-1, c.nextValidPosition(9000))

        c.removeLastChange()
        assertEquals(6000, c.editedLength)
        assertEquals(2500, c.toFilePosition(500))
    }

    @Test
    fun bookmarksAreRemappedOrDropped() {
        val bookmarks = arrayListOf(Bookmark("intro", 1f), Bookmark("a", 2.5f), Bookmark("cut", 3.5f), Bookmark("b", 5f))
        val mapped = edited().remapBookmarks(bookmarks)
        assertEquals(listOf("a", "b"), mapped.map { it.name })
        assertEquals(listOf(0.5f, 2f), mapped.map { it.time })
    }
}
