/*
 * Exercises RecordRepository, RecordingDatabase, AppPreferences and DeletedRecordManager together
 * with no screen. Rows are saved straight into the database next to files in the external
 * Recordings folder, and load() reloads the repository and pumps the main looper until isLoading
 * clears. startApp runs first-run setup, waits for the app's own start to create the repository
 * and finish its load, then empties the folder. The tests cover list order and filters, stored
 * sort settings, favourite, category and rename surviving a fresh repository, and deletion with
 * and without a purchase, including the removal of old trash files.
 */
package com.zensalio.voicerecorder2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import app.prefs.DeletedRecordManager
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import app.prefs.RecordingStatus
import com.zensalio.voicerecorder2.model.DeletedRecord
import com.zensalio.voicerecorder2.model.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The recordings data layer as the app starts it: database, preferences, repository.
 */
@RunWith(AppTestRunner::class)
class RecordingsDataTest {
    private lateinit var app: Application
    private lateinit var dir: File

    @Before
    fun startApp() {
        app = ApplicationProvider.getApplicationContext()
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // The app's start loads the recordings in the background: that load ends first.
        val end = System.currentTimeMillis() + 10000
        // Polls every 5 ms, for at most 10 s, until the app's start has created the repository.
        while (RecordRepository.instance == null && System.currentTimeMillis() < end) Thread.sleep(5)
        waitForLoad(RecordRepository.getInstance(app))
        dir = app.getExternalFilesDir("Recordings")!!
        // The folder may hold what an earlier test recorded.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * The file's last-modified time serves as the date of a file with no database row; for
     * example, Scanned at 1,000,000 sorts after saved dates of 3,000,000 and 2,000,000.
     */
    private fun audio(name: String, modified: Long): File =
        File(dir, name).apply { writeBytes(ByteArray(10)); setLastModified(modified) }

    private fun load(): RecordRepository {
        val repository = RecordRepository.getInstance(app)
        repository.reloadAllRecords(false)
        waitForLoad(repository)
        return repository
    }

    /**
     * Index 0 is All recordings and 1 is Favourites, following the order of repository.categories;
     * refreshRecords recomputes filteredRecords for the new index.
     */
    private fun select(repository: RecordRepository, index: Int) {
        repository.selectedCategoryIndex = index
        repository.refreshRecords()
    }

    private fun waitForLoad(repository: RecordRepository) {
        val end = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (repository.isLoading && System.currentTimeMillis() < end)
        // If loading has not ended after 10 s, the test fails here rather than reading a
        // half-loaded list.
        assertFalse(repository.isLoading)
    }

    @Test
    fun listShowsStoredAndScannedRecordingsFilteredByCategoryAndFavourites() {
        val db = RecordingDatabase.getInstance(app)
        db.saveRecord(audio("Meeting.m4a", 1000), 3_000_000L, "Meeting", "Work", null, "agenda", true,
            Location("Office", 1.0, 2.0), "61000")
        db.saveRecord(audio("Idea.m4a", 1000), 2_000_000L, "Idea", "Work", null, null, false, null, "5000")
        // No database row, so it reaches the list only through the folder scan.
        audio("Scanned.wav", 1_000_000L)
        // A row whose file is gone is not shown.
        db.saveRecord(File(dir, "Gone.m4a"), 4_000_000L, "Gone", "Work", null, null, false, null, "1000")

        val repository = load()

        // Default order: favourites first, then newest first.
        assertEquals(listOf("Meeting", "Idea", "Scanned"), repository.filteredRecords.map { it.name })
        // records follows the same order, so index 0 is Meeting.
        val meeting = repository.records[0]
        assertEquals("Work", meeting.category)
        // The duration saved as the string "61000" is read back as 61000 ms.
        assertEquals(61000L, meeting.durationMs)
        assertEquals("Office", meeting.locationName)
        // A scanned file lands in the default category.
        assertEquals("Records", repository.records[2].category)

        val names = repository.categories.map { it.name }
        assertEquals(listOf("All recordings", "Favourites", "Work", "Records"), names)
        // All recordings counts 3, not 4, because Gone's file is missing.
        assertEquals(3, repository.categories[0].count)
        assertEquals(1, repository.categories[1].count)
        assertEquals(2, repository.categories[2].count)

        select(repository, 1)
        assertEquals(listOf("Meeting"), repository.filteredRecords.map { it.name })
        select(repository, names.indexOf("Work"))
        assertEquals(listOf("Meeting", "Idea"), repository.filteredRecords.map { it.name })
        select(repository, names.indexOf("Records"))
        assertEquals(listOf("Scanned"), repository.filteredRecords.map { it.name })
    }

    @Test
    fun sortOrderFollowsTheStoredSettings() {
        val db = RecordingDatabase.getInstance(app)
        db.saveRecord(audio("b.m4a", 1), 1000L, "b", "", null, null, false, null, "3000")
        db.saveRecord(audio("a.m4a", 1), 3000L, "a", "", null, null, true, null, "1000")
        db.saveRecord(audio("c.m4a", 1), 2000L, "c", "", null, null, false, null, "2000")
        val preferences = AppPreferences.getInstance(app)

        // By default a, the favourite, comes first; c (date 2000) then comes before b (date 1000),
        // newest first.
        assertEquals(listOf("a", "c", "b"), load().records.map { it.name })
        // Stored mode 1 is by name; ascending, favourites not pinned.
        runBlocking { preferences.setSortSettings(1, true, false) }
        assertEquals(listOf("a", "b", "c"), load().records.map { it.name })
        // Stored mode 2 is by duration, longest first.
        runBlocking { preferences.setSortSettings(2, false, false) }
        // Durations are b 3000, c 2000, a 1000; with favourites not pinned, a goes last.
        assertEquals(listOf("b", "c", "a"), load().records.map { it.name })
        // Mode 0 is by date, oldest first when ascending.
        runBlocking { preferences.setSortSettings(0, true, false) }
        // Dates ascending: b 1000, c 2000, a 3000.
        assertEquals(listOf("b", "c", "a"), load().records.map { it.name })
    }

    @Test
    fun favouriteRenameAndCategoryAreStored() {
        val db = RecordingDatabase.getInstance(app)
        val file = audio("Talk.m4a", 1)
        db.saveRecord(file, 1000L, "Talk", "Records", null, null, false, null, "1000")
        // A file with no row still takes the name, so renaming Talk to "Taken" collides with it.
        audio("Taken.m4a", 1)
        val repository = load()

        repository.setRecordFavorite(file.absolutePath, true)
        repository.setRecordCategory(file.absolutePath, "Lectures")
        // The target name is taken: nothing changes.
        assertNull(repository.renameRecordFile(file.absolutePath, "Taken"))
        val renamed = repository.renameRecordFile(file.absolutePath, "Lecture 1")!!
        // The rename keeps the .m4a extension and stays in the same folder.
        assertEquals(File(dir, "Lecture 1.m4a"), renamed)
        assertFalse(file.exists())

        // Clearing the singleton makes load() work on a new repository, so these values must come
        // from storage, not memory.
        RecordRepository.instance = null
        val record = load().records.first { it.filePath == renamed.absolutePath }
        assertEquals("Lecture 1", record.name)
        assertTrue(record.isFavourite)
        assertEquals("Lectures", record.category)
    }

    @Test
    fun deleteGoesToRecentlyDeletedForAdFreeUsersOnlyAndExpiresAfterThirtyDays() {
        val db = RecordingDatabase.getInstance(app)
        val plain = audio("Plain.m4a", 1)
        db.saveRecord(plain, 1000L, "Plain", "Records", null, null, false, null, "1000")
        val repository = load()

        // Without a purchase the file is deleted at once.
        assertTrue(runBlocking { repository.moveFileToTrash(plain.absolutePath, db.getAllRecords()[0].uuid) })
        assertFalse(plain.exists())
        assertTrue(db.getAllRecords().isEmpty())
        val manager = DeletedRecordManager(app)
        assertTrue(manager.getDeletedRecords().isEmpty())

        // With the ads removed, it goes to the trash and can be restored.
        runBlocking { AppPreferences.getInstance(app).storePurchase("ads_p01", true, 0L, "token") }
        val kept = audio("Kept.m4a", 1)
        db.saveRecord(kept, 1000L, "Kept", "Records", null, null, false, null, "1000")
        assertTrue(runBlocking { repository.moveFileToTrash(kept.absolutePath, db.getAllRecords()[0].uuid) })
        assertFalse(kept.exists())
        assertTrue(db.getAllRecords().isEmpty())
        val trashed = manager.getDeletedRecords()
        assertEquals(listOf("Kept.m4a"), trashed.map { it.name })
        // Straight after deletion, the whole retention period remains.
        assertEquals("30 days", trashed[0].remainingTimeText)

        val restored = manager.restoreRecord(trashed[0])!!
        // restoreRecord moves the file back to its old path; restoreFromTrash's record is then
        // added to the repository.
        repository.addRecord(repository.restoreFromTrash(trashed[0].path, restored.absolutePath))
        waitForLoad(repository)
        assertEquals(kept, restored)
        assertEquals(listOf("Kept"), repository.records.map { it.name })
        assertTrue(manager.getDeletedRecords().isEmpty())

        // A trash file deleted 31 days ago is removed for good at app start.
        val deletedAt = System.currentTimeMillis() - DeletedRecord.DEFAULT_RETENTION_MS - 86_400_000L
        // deletedAt is one day (86,400,000 ms) past the retention period; it goes into the name in
        // base62 after '#', behind a dot-prefixed name, in the folder ensureRecoveryFolder
        // returns.
        val old = File(DeletedRecordManager.ensureRecoveryFolder(dir), ".deletedOld.m4a#" + base62(deletedAt))
        old.writeBytes(ByteArray(10))
        // The refresh that runs at app start finds the expired trash file and deletes it.
        RecordingStatus(app).refresh()
        assertFalse(old.exists())
    }

    /**
     * Writes the base62 digits least significant first; for example, 63 gives 63 % 62 = 1 ('B')
     * and then 1 ('B'), so "BB".
     */
    private fun base62(value: Long): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz"
        var num = value
        var id = ""
        while (num > 0) {
            id += chars[(num % 62).toInt()]
            num /= 62
        }
        return id
    }
}
