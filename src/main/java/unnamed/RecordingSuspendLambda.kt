/*
 * Runs one of five suspendable jobs, chosen by switching_field: collecting records into the
 * repository (0), hiding settings entries (1), saving a finished recording and telling its
 * listeners (2), animating a value to a target (3), or running a prefetch sequence (4 and any
 * other number). Calling invoke makes a fresh copy through create and starts its invokeSuspend.
 * Each job saves its resume point in label and keeps values it needs after a suspension in flag or
 * payload. On resume, a job reads the awaited result and continues from there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.location.Location
import android.os.Bundle
import android.os.RemoteException
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.ui.tasks.LocationDecodeWorker
import java.io.File
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class RecordingSuspendLambda :
  SuspendLambda,
  Function2<CoroutineScope, Continuation<Any?>, Any?> {
  /**
   * Resume point of the running job: 0 on first entry, then set just before each suspending call.
   * A value the job does not expect throws IllegalStateException.
   */
  @JvmField var label: Int = 0

  // Selects which of the merged coroutine bodies this instance runs.
  @JvmField val switching_field: Int

  /**
   * Main input of the job, cast to the type that job expects. A wrong type fails with
   * ClassCastException.
   */
  @JvmField val subject: Any?

  @JvmField var flag: Boolean = false

  /**
   * Second input of the job. Job 2 sets it to the recording's file name before it suspends, so
   * that the name can be read back on resume.
   */
  @JvmField var payload: Any? = null

  /**
   * Builds job 4: the request becomes subject and the controller becomes payload.
   */
  constructor(
    request: ads_mobile_sdk.ac3,
    controller: ads_mobile_sdk.bb2,
    flag: Boolean,
    continuation: Continuation<Any?>?
  ) : super(2, continuation) {
    switching_field = 4
    subject = request
    payload = controller
    this.flag = flag
  }

  /**
   * Builds job 1. flag stays false until the pro check returns.
   */
  constructor(
    settings: AppSettings,
    fragment: SettingsFragment,
    continuation: Continuation<Any?>?
  ) : super(2, continuation) {
    switching_field = 1
    subject = settings
    payload = fragment
  }

  /**
   * Builds job 2. payload stays null until the job stores the file name.
   */
  constructor(
    service: RecordService,
    flag: Boolean,
    continuation: Continuation<Any?>?
  ) : super(2, continuation) {
    switching_field = 2
    subject = service
    this.flag = flag
  }

  /**
   * General constructor, which create uses for jobs 0 and 3.
   */
  constructor(
    type: Int,
    continuation: Continuation<Any?>?,
    subject: Any?,
    payload: Any?,
    flag: Boolean
  ) : super(2, continuation) {
    switching_field = type
    this.subject = subject
    this.flag = flag
    this.payload = payload
  }

  /**
   * Copies subject, payload and flag into a new instance bound to completion, so the copy starts
   * at label 0. value is not used. Any switching_field other than 0 to 3 builds job 4.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    @Suppress("UNCHECKED_CAST")
    val continuation = completion as Continuation<Any?>
    return when (switching_field) {
      0 -> RecordingSuspendLambda(0, continuation, subject as RecordRepository, payload as String, flag)
      1 -> RecordingSuspendLambda(subject as AppSettings, payload as SettingsFragment, continuation)
      2 -> RecordingSuspendLambda(subject as RecordService, flag, continuation)
      3 -> RecordingSuspendLambda(3, continuation, subject as am, payload as mn6, flag)
      else ->
        RecordingSuspendLambda(
          subject as ads_mobile_sdk.ac3,
          payload as ads_mobile_sdk.bb2,
          flag,
          continuation
        )
    }
  }

  /**
   * The scope p1 reaches create as value and is ignored there. The copy starts with a successful
   * Unit result.
   */
  override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
    return (create(p1, p2) as RecordingSuspendLambda).invokeSuspend(Result.success(Unit))
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    when (switching_field) {
      // Builds a query from the repository's context, payload and flag, and wraps it in a flow
      // with error handling. It collects the flow into a RepositoryCollector. On resume (label 1),
      // it only checks the result.
      0 -> {
        val repository = subject as RecordRepository
        val state = label
        if (state != 0) {
          if (state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          }
          result.throwOnFailure()
        } else {
          result.throwOnFailure()
          val dispatchers = repository.dispatchers
          val context = repository.context
          val query = RecordQuery(context, payload as String, flag)
          val block = QueryLambda(query, dispatchers, null, 7)
          val flow = LambdaFlow(block, 4)
          val handler = ErrorLambda(3, null, 0)
          val records = yq8.C(CatchingFlow(flow, handler, 1), dispatchers.dispatcher as y61)
          val collector = RepositoryCollector(repository, 1)
          // label is set before collect, so a suspended collect resumes in the state-1 branch.
          label = 1
          if (records.collect(collector, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
      1 -> {
        val settings = subject as AppSettings
        val fragment = payload as SettingsFragment
        val state = label
        val isPro: Boolean
        val adsRemovedResult: Any?
        if (state == 2) {
          isPro = flag
          result.throwOnFailure()
          adsRemovedResult = result.getOrNull()
        } else {
          val proResult: Any?
          if (state == 1) {
            result.throwOnFailure()
            proResult = result.getOrNull()
          } else if (state == 0) {
            result.throwOnFailure()
            label = 1
            proResult = settings.isProUser(this)
            if (proResult === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          }
          isPro = proResult as Boolean
          // Saved here because the isAdsRemoved call may suspend and resume later with label 2.
          flag = isPro
          label = 2
          adsRemovedResult = settings.isAdsRemoved(this)
          if (adsRemovedResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        val adsRemoved = adsRemovedResult as Boolean
        // findPreference returns null when the key is absent, so each removal is skipped if its
        // entry is already gone.
        if (isPro) {
          val preference: Preference? = fragment.findPreference("go_pro")
          if (preference != null) {
            fragment.preferenceScreen.removePreference(preference)
          }
        }
        if (adsRemoved) {
          val preference: Preference? = fragment.findPreference("pref_ads_remove")
          if (preference != null) {
            // pref_ads_remove is removed from the category "other", not from the screen root. If
            // that category is missing, nothing is removed.
            val group: PreferenceGroup? = fragment.findPreference<PreferenceCategory>("other")
            group?.removePreference(preference)
          }
        }
        return Unit
      }
      2 -> {
        // flag holds the sync choice given to the constructor. Further down, it controls the
        // follow-up task and goes into the listener broadcast.
        val shouldSync = flag
        val service = subject as RecordService
        val state = label
        val name: String
        val categoryResult: Any?
        if (state != 0) {
          if (state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          }
          name = payload as String
          result.throwOnFailure()
          categoryResult = result.getOrNull()
        } else {
          result.throwOnFailure()
          name = RecordingSession.file.name
          val settings = AppSettings.getInstance(service.applicationContext)
          // Stored before suspending on defaultCategory, because the label-1 branch reads the name
          // back from payload.
          payload = name
          label = 1
          categoryResult = settings.defaultCategory(service, this)
          if (categoryResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        val category = categoryResult as String
        // New path is parent + "/" + title + extension. For example, with parent /rec, title T and
        // extension .m4a, the path is /rec/T.m4a.
        val title = FileNames.getNewFilename(name)
        val extension = FileNames.getExtension(RecordingSession.file.name)
        val continuedRecordId = RecordService.session.continuedRecordId
        val parent: String = RecordingSession.file.parent
        val newPath = parent + "/" + title + extension
        var file = File(newPath)
        val absolutePath = file.absolutePath
        // The file is renamed only when the path changes. If the target already exists or renameTo
        // fails, the current file is kept.
        if (absolutePath != RecordingSession.file.absolutePath) {
          if (file.exists()) {
            file = RecordingSession.file
          }
          if (!RecordingSession.file.renameTo(file)) {
            file = RecordingSession.file
          }
        }
        // Updated in every case, so the record path and the broadcast use the file that actually
        // exists.
        RecordingSession.file = file
        val format = RecordService.session.format
        val repository = RecordRepository.getInstance(service.applicationContext)
        val currentTimeMillis = System.currentTimeMillis()
        val duration = "" + RecordService.session.duration
        val recordPath = RecordingSession.file.absolutePath
        val record = Record(currentTimeMillis, title, duration, recordPath, format)
        record.category = category
        record.bookmarks = RecordService.session.bookmarks
        // Uses the current location if there is one, or else the tracker's last location. With
        // either, place is "Unknown" plus that longitude and latitude. With neither, or with no
        // tracker, the location has an empty place and 0.0 for both coordinates.
        val tracker = service.mLastLocation
        if (tracker != null) {
          var lastLocation: Location? = tracker.currentLocation
          if (lastLocation == null) {
            lastLocation = tracker.lastLocation
          }
          if (lastLocation != null) {
            val longitude = lastLocation.longitude
            val latitude = lastLocation.latitude
            tracker.location =
              com.zensalio.voicerecorder2.model.Location("Unknown", longitude, latitude)
          } else {
            tracker.location = com.zensalio.voicerecorder2.model.Location("", 0.0, 0.0)
          }
          record.location = tracker.location
        } else {
          val location = com.zensalio.voicerecorder2.model.Location()
          location.place = ""
          location.longitude = 0.0
          location.latitude = 0.0
          record.location = location
        }
        // When this recording continues an earlier one, the new bookmarks are shifted by the
        // elapsed time in seconds, rounded to tenths. For example, 12345 ms becomes 123.45, rounds
        // to 123, and gives 12.3. If the earlier record exists, its category, location, note and
        // tag replace the new ones, and its bookmarks are appended.
        if (continuedRecordId != null) {
          val previous = RecordStore.getInstance(service.applicationContext).getRecord(continuedRecordId)
          val offset = Math.round(RecordService.session.timer.elapsedMillis / 100.0f) / 10.0f
          for (bookmark in record.bookmarks) {
            bookmark.time += offset
          }
          if (previous != null) {
            record.category = previous.category
            record.bookmarks.addAll(previous.bookmarks)
            record.location = previous.location
            record.note = previous.note
            record.tag = previous.tag
            val path: String = record.path
            val bundle = Bundle()
            val formatFromExtension =
              FileNames.getFormatFromExtension(FileNames.getExtension(path).replace(".", ""))
            // success is true only when the renamed file reports a duration above zero. It is
            // logged with the audio format under continued_recording.
            val success = AudioFiles.getDuration(File(path)) > 0
            bundle.putString("audio_format", FileNames.fromFormat(formatFromExtension))
            bundle.putBoolean("success", success)
            service.mFirebaseAnalytics.a(bundle, "continued_recording")
          }
        }
        // The record is inserted before location work is queued and before listeners are told.
        repository.insert(record)
        val applicationContext = service.applicationContext
        val set = LinkedHashSet<Any?>()
        val networkType = fq4.CONNECTED
        val networkRequest = zp4(null)
        val triggers = set.toSet()
        // A CONNECTED network constraint with an empty trigger set. The -1L values are passed as
        // they stand.
        val constraints = u21(networkRequest, networkType, false, false, false, false, -1L, -1L, triggers)
        val builder = rw(LocationDecodeWorker::class.java)
        (builder.c as fy7).j = constraints
        builder.i(1L, TimeUnit.SECONDS)
        builder.g(1L)
        val workRequest = builder.a()
        val workManager = tx7.d(applicationContext)
        // LocationDecodeWorker work is queued under the unique name update-locations with the
        // REPLACE policy.
        workManager.a("update-locations", f62.REPLACE, workRequest).a()
        val recordingPath = RecordingSession.file.absolutePath
        // When not syncing, ServiceTask is launched for the format and the repository reloads.
        if (!shouldSync) {
          cq8.v(dv0.a(xq1.a), null, null, ServiceTask(service, format, null, 25), 3)
          RecordRepository.getInstance(service.applicationContext).reload(null, true)
        }
        val mListener = service.mListener
        val action = PathBroadcast(1, recordingPath, format, shouldSync)
        // Each callback gets the recording path, format and sync flag. beginBroadcast is paired
        // with finishBroadcast, and items are read only between the two calls. The lock on
        // mListener keeps other broadcasts on it from overlapping this one.
        synchronized(mListener) {
          val count = mListener.callbacks.beginBroadcast()
          for (i in 0 until count) {
            val item = mListener.callbacks.getBroadcastItem(i)
            try {
              action.invoke(item)
            } catch (e: RemoteException) {
              // A listener whose process has died is skipped.
            }
          }
          mListener.callbacks.finishBroadcast()
        }
        return Unit
      }
      3 -> {
        val state = label
        if (state != 0) {
          if (state != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          }
          result.throwOnFailure()
        } else {
          result.throwOnFailure()
          val animatable = subject as am
          // Target is 1.0 when flag is true and 0.8 otherwise.
          val target = if (flag) 1.0f else 0.8f
          val spec = payload as mn6
          label = 1
          if (am.c(animatable, target, spec, this, 12) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
      else -> {
        // Up to four suspension points. Label 1 follows the step for a preloaded item, label 2 the
        // status query, and labels 3 and 4 one of the final steps.
        val controller = payload as ads_mobile_sdk.bb2
        val eventSink = controller.e
        val adUnit = controller.d
        val prefetch = controller.j
        val state = label
        val statusResult: Any?
        if (state == 2) {
          result.throwOnFailure()
          statusResult = result.getOrNull()
        } else if (state == 3 || state == 4) {
          result.throwOnFailure()
          return Unit
        } else {
          if (state == 0) {
            result.throwOnFailure()
            // The first step runs only when the request holds a preloaded item; otherwise the job
            // goes straight to the status query.
            val preloaded = (subject as ads_mobile_sdk.ac3).b.t
            if (preloaded != null) {
              val id = adUnit.m()
              label = 1
              if (ads_mobile_sdk.b53.a(prefetch, preloaded, id, eventSink, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
              }
            }
          } else if (state == 1) {
            result.throwOnFailure()
          } else {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          }
          val id = adUnit.m()
          label = 2
          statusResult = ads_mobile_sdk.b53.a(prefetch, id, eventSink, this)
          if (statusResult === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        // When flag is false, b53.d runs for any status except INVALID. When flag is true, b53.c
        // runs only for HAS_WATERFALL. In every other case the job ends.
        val status = statusResult as ads_mobile_sdk.zr0
        if (!flag) {
          if (status != ads_mobile_sdk.zr0.INVALID) {
            val id = adUnit.m()
            label = 3
            if (ads_mobile_sdk.b53.d(prefetch, id, eventSink, this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }
        } else if (status == ads_mobile_sdk.zr0.HAS_WATERFALL) {
          val id = adUnit.m()
          label = 4
          if (ads_mobile_sdk.b53.c(prefetch, id, eventSink, this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
    }
  }
}
