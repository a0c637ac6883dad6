/*
 * Process-wide holder of the binding to RecordService. getInstance creates one manager per
 * Application and binds with BIND_AUTO_CREATE, which creates the service if needed. The connection
 * callbacks turn the binder into an IRecordService and mirror the result in serviceState.
 */
package app.recording

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.recorder.IRecordService
import com.zensalio.voicerecorder2.services.RecordService

/** Keeps the app bound to the record service; serviceState is true while connected. */
class RecorderServiceManager private constructor(private val application: Application) : ServiceConnection {
    var recordService: IRecordService? = null
        private set
    private val state = MutableLiveData(false)
    val serviceState: LiveData<Boolean> get() = state
    val isConnected: Boolean get() = recordService != null

    private fun bind() {
        application.bindService(Intent(application, RecordService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        recordService = IRecordService.asInterface(binder)
        // asInterface returns null for a binder without the local interface, and serviceState then
        // reports false.
        state.value = recordService != null
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        recordService = null
        // The binding stays registered, so onServiceConnected runs again if the service comes
        // back.
        state.value = false
    }

    companion object {
        private var instance: RecorderServiceManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): RecorderServiceManager =
            instance?.takeIf { it.application === application }
                ?: RecorderServiceManager(application).also { instance = it; it.bind() }
    }
}
