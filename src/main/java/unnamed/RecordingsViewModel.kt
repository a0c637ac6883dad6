package unnamed

import android.app.Application
import android.os.RemoteException
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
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
class RecordingsViewModel(val application: Application) : AppViewModel(application), RecordListener {
    val recorderHolder = RecorderServiceHolder.getInstance(application)
    val backupManager = BannerViewModel(application)
    val recordingStore = RecordingStore.getInstance(application).apply { listeners.add(this@RecordingsViewModel) }
    val repository = Repository.getInstance(application)
    val syncManager = SyncManager.getInstance(application)

    val messageChannel = SnackbarQueue(viewModelScope)
    val updateTrigger = ConflatedTrigger(1)
    val refreshTrigger = ConflatedTrigger(1)
    val eventChannel = Channel<RecordEvent>(Channel.CONFLATED)
    val eventFlow = EventFlow(eventChannel)
    val recordsState = MutableStateFlow<List<Record>>(emptyList())
    val records = recordsState.asStateFlow()
    val selectedCategoryState = MutableStateFlow(Category(""))
    val selectedCategory = selectedCategoryState.asStateFlow()
    val sharedEvents = MutableSharedFlow<Unit>()
    val uiEvents = sharedEvents.asSharedFlow()

    companion object {
        @JvmStatic
        suspend fun refreshCategoryIfNeeded(self: RecordingsViewModel) {
            val store = self.recordingStore
            // With three or fewer categories nothing is sent to the repository.
            if (store.categories.size <= 3) return
            val category = store.getSelectedCategory()
            if (category.isSynced) return
            val name = category.name
            // The name is read first, then the update runs on the repository's own dispatcher
            // whatever dispatcher the caller uses.
            withContext(self.repository.dispatcher) {
                self.repository.updateCategory(name)
            }
        }
    }

    override fun updateStateFlows() {
        // Only starred records are exposed; updateRecordStarred applies the same filter so both
        // paths agree.
        recordsState.update { recordingStore.records.filter { record -> record.isStarred } }
        selectedCategoryState.update { recordingStore.getSelectedCategory() }
        refreshTrigger.trigger(null)
    }

    override fun onCleared() {
        recordingStore.listeners.remove(this)
    }

    fun toggleRecordsSelected(list: List<Record>) {
        // Flips each record in place and stores the new value by path, so toggling the same list
        // twice restores it.
        list.forEach { record ->
            record.isFavourite = !record.isFavourite
            recordingStore.updateFavourite(record.path, record.isFavourite)
        }
        refreshTrigger.trigger(null)
    }

    suspend fun deleteRecords(list: List<Record>) {
        val controller = RecordController.instance()
        val recordFile = controller.currentRecord.value()?.path
        var deletedCount = 0
        // The count is written on IO and read only after withContext returns.
        withContext(Dispatchers.IO) {
            deletedCount = recordingStore.delete(list, recordFile, controller)
        }
        // Zero counts as failure and shows the delete error; a negative count also shows it but
        // returns before updateServiceState, while zero still refreshes.
        if (deletedCount > 0) {
            messageChannel.send(SnackbarMessage(0, deletedCount, 103, null))
        } else {
            messageChannel.send(SnackbarMessage(R.string.delete_error, 0, 125, null))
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
        // An unbound holder, a null service or a RemoteException all give null, and the refresh
        // still runs.
        val recorderState = try {
            if (!recorderHolder.isBound) null else recorderHolder.service?.let { service -> service.getRecordingPath() }
        } catch (_: RemoteException) {
            null
        }
        recordingStore.startRefresh(recorderState, true)
    }

    fun startBackup() {
        CoroutineScope(Dispatchers.IO).launch {
            backupManager.load()
        }
    }

    fun startRecordingIfPermitted() {
        try {
            // Starts only when bound, state is 0 and RECORD_AUDIO is granted (0 is
            // PERMISSION_GRANTED); a RemoteException abandons the start and sends no event.
            if (recorderHolder.isBound && recorderHolder.service!!.state() == 0 && ContextCompat.checkSelfPermission(application, "android.permission.RECORD_AUDIO") == 0) {
                recorderHolder.service!!.startRecording()
                // The channel is conflated, so only the latest unconsumed event is kept.
                eventChannel.trySend(RecordEvent.RECORD)
            }
        } catch (_: RemoteException) {
        }
    }

    fun selectCategoryAt(index: Int) {
        recordingStore.selectedCategoryIndex = index
        // An out-of-range index falls back to 0; both -1 and categories.size select the first
        // category.
        if (recordingStore.selectedCategoryIndex < 0 || recordingStore.selectedCategoryIndex >= recordingStore.categories.size) {
            recordingStore.selectedCategoryIndex = 0
        }
        recordingStore.reloadRecords()

        CoroutineScope(Dispatchers.IO).launch {
            refreshCategoryIfNeeded(this@RecordingsViewModel)
        }
    }

    fun updateRecordStarred(record: Record) {
        record.isStarred = !record.isStarred
        recordsState.update { recordingStore.records.filter { rec -> rec.isStarred } }
    }
}
