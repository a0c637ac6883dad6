package com.zensalio.voicerecorder2.ui.main

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.prefs.RecordListener
import app.prefs.RecordRepository
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Category
import com.zensalio.voicerecorder2.model.Record
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself in the store's listeners below; onCleared removes it so the store stops calling
 * a cleared model.
 */
class RecordingsViewModel(application: Application) : AndroidViewModel(application), RecordListener {
    @JvmField
    val recordingStore = RecordRepository.getInstance(application).apply { listeners.add(this@RecordingsViewModel) }

    /** Set: the rows are bound again. */
    @JvmField
    val updateTrigger = MutableLiveData<Unit?>()
    /** Set: the list takes the repository's filtered records again. */
    @JvmField
    val refreshTrigger = MutableLiveData<Unit?>()
    val recordsState = MutableStateFlow<List<Record>>(emptyList())
    val records = recordsState.asStateFlow()
    val selectedCategoryState = MutableStateFlow(Category(""))
    val selectedCategory = selectedCategoryState.asStateFlow()
    val sharedEvents = MutableSharedFlow<Unit>()
    val uiEvents = sharedEvents.asSharedFlow()

    override fun onRecordsChanged() {
        // Only selected records are exposed; updateRecordStarred applies the same filter so both
        // paths agree.
        recordsState.update { recordingStore.records.filter { record -> record.selected } }
        selectedCategoryState.update { recordingStore.getSelectedCategory() }
        refreshTrigger.value = null
    }

    override fun onCleared() {
        recordingStore.listeners.remove(this)
    }

    fun toggleRecordsSelected(list: List<Record>) {
        // Flips each record in place and stores the new value by path, so toggling the same list
        // twice restores it.
        list.forEach { record ->
            record.isFavourite = !record.isFavourite
            recordingStore.setRecordFavorite(record.path, record.isFavourite)
        }
        recordingStore.refreshRecords()
    }

    suspend fun deleteRecords(list: List<Record>, mainViewModel: MainViewModel) {
        var deletedCount = 0
        // The count is written on IO and read only after withContext returns.
        withContext(Dispatchers.IO) {
            deletedCount = recordingStore.delete(list)
        }
        // Zero counts as failure and shows the delete error; a negative count also shows it but
        // returns before updateServiceState, while zero still refreshes.
        if (deletedCount > 0) {
            mainViewModel.post(SnackbarMessage(0, deletedCount, 103, null))
        } else {
            mainViewModel.post(SnackbarMessage(R.string.delete_error, 0, 125, null))
        }
        if (deletedCount < 0) {
            return
        }
        updateServiceState()
    }

    fun getMovableCategories(): ArrayList<Category> {
        val categoryName = selectedCategory.value.name
        // Drops built-in categories and the selected one, matched by name.
        return recordingStore.categories.filterTo(ArrayList()) { category ->
            !category.isBuiltIn && category.name != categoryName
        }
    }

    fun updateServiceState() {
        // The file being recorded is left out by the recorder's own save (RecordService).
        recordingStore.notifyChanged(null, true)
    }

    fun selectCategoryAt(index: Int) {
        recordingStore.selectedCategoryIndex = index
        // An out-of-range index falls back to 0; both -1 and categories.size select the first
        // category.
        if (recordingStore.selectedCategoryIndex < 0 || recordingStore.selectedCategoryIndex >= recordingStore.categories.size) {
            recordingStore.selectedCategoryIndex = 0
        }
        recordingStore.refreshRecords()
    }

    /** A row's long press: the record joins the selection or leaves it (MainActivityCollector kind 2). */
    fun updateRecordStarred(record: Record) {
        record.selected = !record.selected
        recordsState.update { recordingStore.records.filter { rec -> rec.selected } }
    }

    /** The user's own categories (neither built in nor the default one): the selection may move into them. */
    val folders get() = recordingStore.categories.filter { !it.isBuiltIn && !it.isDefault }

    /** The search text of the toolbar; empty shows the whole category. */
    var query = ""

    /** The records the list shows: the selected category's, narrowed by the search text. */
    fun visibleRecords(): List<Record> {
        val records = recordingStore.filteredRecords
        if (query.isEmpty()) {
            records.forEach { it.matchType = 1 }
            return records
        }
        return RecordSearch.search(records, query)
    }
}

/** Renames the selected category of [viewModel] and stores its new color and icon. */
suspend fun renameSelectedCategory(viewModel: RecordingsViewModel, name: String, color: Int, icon: Int) {
    val store = viewModel.recordingStore
    // An out-of-range index skips the rename, yet the reload still runs.
    val category = store.categories.getOrNull(store.selectedCategoryIndex)
    if (category != null) {
        val databaseHelper = store.database
        val oldName = category.name
        // Rows under the old name are moved in the database before the in-memory category is
        // renamed.
        synchronized(databaseHelper) {
            val values = ContentValues()
            values.put("_category", name)
            databaseHelper.writableDatabase.update("recordings", values, "_category= ?", arrayOf(oldName))
            // The stored category follows; one named only by its recordings is stored now.
            val stored = ContentValues()
            stored.put("_name", name)
            stored.put("_color", color)
            stored.put("_icon", icon)
            if (databaseHelper.writableDatabase.updateWithOnConflict("categories", stored, "_name= ?", arrayOf(oldName), SQLiteDatabase.CONFLICT_IGNORE) == 0) {
                databaseHelper.addCategory(name, icon, color)
            }
        }
        category.name = name
        category.color = color
        category.endPosition = icon
    }
    // The reload refreshes the categories and the selected one (the cloud sync of categories,
    // syncCategories and refreshCategoryIfNeeded, is not in the build).
    viewModel.updateServiceState()
}
