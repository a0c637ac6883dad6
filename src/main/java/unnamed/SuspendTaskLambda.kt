/*
 * Runs one of twenty-nine numbered suspend bodies, or a fallback body, inside a single coroutine
 * lambda class, chosen by the case index fixed at construction. create copies the captured object
 * and index into a fresh instance, and invoke builds that copy and starts its invokeSuspend at
 * once. Each body casts the captured object to the type it expects, makes one or a few suspending
 * calls, and returns the suspension marker as soon as any call returns it. Otherwise a body
 * returns bi7.a or the value its last call produced.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.os.RemoteException
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.VoiceRecorder
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.ui.SaveActivity
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.io.EOFException
import java.io.File
import okhttp3.OkHttpClient

/**
 * Suspend lambda shared by many call sites: [caseIndex] selects the body to run and
 * [captureObject] holds the receiver captured by that body.
 */
class SuspendTaskLambda(
    private val captureObject: Any?,
    completion: l51?,
    private val caseIndex: Int
) : qv6(2, completion), gp2 {

    // Resume label; cases 11 and 21 also read it as their argument.
    private var state: Int = 0

    /**
     * Runs the primary constructor first and then overwrites state, so the copy starts with the
     * caller's value instead of 0; create uses this only for cases 11 and 21.
     */
    constructor(captureObject: Any?, state: Int, completion: l51?, caseIndex: Int) : this(captureObject, completion, caseIndex) {
        this.state = state
    }

    /**
     * The value argument is ignored; only the captured object, the index and, for two cases, state
     * are carried into the new instance.
     */
    override fun create(value: Any?, completion: l51): l51 {
        return when (caseIndex) {
            // These two cases read state as input before any suspension, so the copy must keep it;
            // every other case starts from state 0.
            11, 21 -> SuspendTaskLambda(captureObject, state, completion, caseIndex)
            else -> SuspendTaskLambda(captureObject, completion, caseIndex)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 must be an l51, or the cast throws ClassCastException. The body runs on the fresh
        // copy, not on this instance.
        return (create(p1, p2 as l51) as SuspendTaskLambda).invokeSuspend(bi7.a)
    }

    /**
     * No branch reads value or changes state; each branch decides its result only from the
     * captured object and its own calls.
     */
    override fun invokeSuspend(value: Any?): Any? {
        // Fetched once before dispatch, although only cases 7, 13, 14 and 25 use it.
        val preferencesProvider = tt.j
        // Each suspending call's result is compared with this marker, and a match is returned
        // unchanged so the caller knows the body suspended.
        val local = g71.COROUTINE_SUSPENDED
        when (caseIndex) {
            0 -> {
                val obj0 = captureObject as hh0
                // Whatever c returns, marker or final value, goes straight back to the caller.
                return obj0.c(1, this)
            }
            1 -> {
                val obj1 = captureObject as ConstraintTrackingWorker
                return ConstraintTrackingWorker.f(obj1, this)
            }
            2 -> {
                val obj2 = captureObject as je1
                val manager = k94.c.m(obj2.a)
                val items = obj2.h
                // The call's own result is dropped; the body finishes with bi7.a.
                if (manager.q(items, this) == local) return local
                return bi7.a
            }
            3 -> {
                val commandBundle = vs5()
                val requestBundle = vs5()
                val responseBundle = vs5()
                val owner = captureObject as ei1
                val flow = owner.o.a
                // Always reports suspension, whatever af6.l returns; three new vs5 objects go into
                // the ym0 block with the owner.
                af6.l(flow, ym0(commandBundle, requestBundle, responseBundle, owner, 2), this)
                return local
            }
            4 -> {
                val accountOwner = captureObject as gy3
                val user: FirebaseUser? = FirebaseAuth.getInstance().currentUser
                // A signed-out user gets the yr block; a signed-in user gets the k61 block built
                // from the profile.
                if (user == null) {
                    val defaultUser = yr(accountOwner, null, 3)
                    if (cq8.Q(yy3.a, defaultUser, this) == local) return local
                } else {
                    // A missing display name becomes an empty string and a missing photo URL stays
                    // null. For example, a user with a name but no photo gives k61 a null photo
                    // and that name.
                    var name = ""
                    if (user.getDisplayName() != null) {
                        name = user.getDisplayName()!!
                    }
                    var photo: String? = null
                    if (user.getPhotoUrl() != null) {
                        photo = user.getPhotoUrl().toString()
                    }
                    val userFetch = k61(accountOwner, photo, name, user, null, 1)
                    if (cq8.Q(yy3.a, userFetch, this) == local) return local
                }
                return bi7.a
            }
            5 -> {
                val flow = captureObject as rg2
                if (flow.collect(pr4.a, this) == local) return local
                return bi7.a
            }
            6 -> {
                val receiver8 = captureObject as ak2
                if (ng8.k(receiver8, null, this) == local) return local
                return bi7.a
            }
            7 -> {
                val receiver7 = captureObject as s43
                // If this flag is already true, the body ends before the suspending read and no ad
                // is prepared.
                if (preferencesProvider.h(receiver7.c as Context).e.a.value as Boolean) return bi7.a
                val v = preferencesProvider.h(receiver7.c as Context).c(this)
                if (v == local) return local
                val canShowAd = v as Boolean
                // All four conditions must hold. receiver7.b is set before the preload starts, so
                // a later run of this case sees it set and skips the preload.
                if (canShowAd && !receiver7.b && receiver7.d == null && VoiceRecorder.f.get()) {
                    val bundle = Bundle()
                    // A debug flag selects a fixed literal in place of the unit id from resources.
                    val adUnitId = if (VoiceRecorder.d) "ca-app-pub-0000000000000000/0000000000" else (receiver7.c as Context).getString(R.string.interstitialAdsUid)
                    val adRequest = (z7(adUnitId).b(bundle) as z7).d()
                    receiver7.b = true
                    val preloadInterstitial = z8(adRequest, receiver7, null, 10)
                    if (cq8.Q(yy3.a, preloadInterstitial, this) == local) return local
                }
                return bi7.a
            }
            8 -> {
                val prefs = captureObject as uq2
                val preferenceManager = prefs.appPreferences
                if (preferenceManager.H("", this) == local) return local
                return bi7.a
            }
            9 -> {
                val resultToAc = captureObject as fc3
                val inviteId = resultToAc.c.getData()
                val first = yq8.A(inviteId, this)
                if (first == local) return local
                // Both a null result from yq8.A and a null from a() fall back to o22.a.
                var result: Any? = (first as rl4?)?.a()
                if (result == null) result = o22.a
                return result
            }
            10 -> {
                val animationOwner = captureObject as e73
                val mSpring = (animationOwner.c as sn)
                val springSpec = ed0.M(0.0f, 400.0f, 0.5f, 1)
                // Animates mSpring toward 0.0f with the spring spec built above.
                if (va6.f(mSpring, 0.0f, springSpec, nk6(3), this) == local) return local
                return bi7.a
            }
            11 -> {
                val coroutineMediator = captureObject as lo3
                // Here state is the target index. With state 3, if position.b reports 3 and
                // position.c reports 0, pending is left untouched; any other pair clears it before
                // the move.
                val index = state
                val position = coroutineMediator.e
                if ((position.b as uk6).g() != index || (position.c as uk6).g() != 0) {
                    val pending = coroutineMediator.n
                    pending.d()
                    pending.b = null
                }
                position.c(index, 0)
                position.d = null
                // The safe call makes this a no-op when k is null.
                coroutineMediator.k?.k()
                return bi7.a
            }
            12 -> {
                val owner = captureObject as ny3
                // Waits once on y before the loop, so a set channel is drained before t is
                // checked.
                val initialChannel = owner.y
                if (initialChannel != null) {
                    if (initialChannel.b(this) === local) return local
                }
                // Loops until one of the two calls suspends, and returns the suspension marker
                // then. Returns normally once neither field is set.
                while (true) {
                    // The only normal exit: both fields must be null at the top of a pass.
                    if (owner.t == null && owner.y == null) return bi7.a
                    if (owner.t != null) {
                        val request = vq2(28)
                        // Sends a ts2 request through the handler built from this coroutine's
                        // context; a suspended send breaks out of the loop.
                        if (ng8.x(context).a(
                                ts2(1, request),
                                this
                            ) === local) {
                            break
                        }

                        // Runs only after the request finished without suspending; the loop then
                        // checks both fields again, so it ends only after both are cleared.
                        owner.t?.let {
                            (it as t55).d()
                        }
                    }

                    val channel = owner.y
                    if (channel != null) {
                        if (channel.b(this) === local) {
                            break
                        }
                    }
                }
                // Reached only through one of the breaks, so the result here is always the marker.
                return local
            }
            13 -> {
                val activity = captureObject as MainActivity
                val isPremium = preferencesProvider.h(activity).v(this)
                if (isPremium == local) return local
                if (!(isPremium as Boolean)) {
                    val application: Application = activity.application
                    // The dialog is shown only to non-premium users, only when zi5 allows it, and
                    // only while the activity is not finishing.
                    if (zi5.q.m(application).b() && !activity.isFinishing) {
                        try {
                            val dialog = dd5()
                            // Stored on the activity before show, so the tag read back through
                            // activity.c is the new dialog's tag.
                            activity.c = dialog
                            val supportFragmentManager = activity.supportFragmentManager
                            dialog.show(supportFragmentManager, activity.c!!.tag)
                            // An IllegalStateException from these steps is ignored, and activity.c
                            // still points at the new dialog.
                            FirebaseAnalytics.getInstance(activity).a(null, "show_subscriptions_ad")
                        } catch (ex: IllegalStateException) {
                        }
                    }
                }
                return bi7.a
            }
            14 -> {
                val settingsFragment = captureObject as jz3
                val context = settingsFragment.requireContext()
                val isPremium = preferencesProvider.h(context).v(this)
                if (isPremium == local) return local
                if (isPremium as Boolean) {
                    // For premium users the "pref_ads_remove" entry is removed from the "other"
                    // category; the cast throws if "other" is absent.
                    val removePref: Preference? = settingsFragment.i("pref_ads_remove")
                    if (removePref != null) {
                        val removePrefCategory: PreferenceGroup = settingsFragment.i("other") as PreferenceCategory
                        removePrefCategory.M(removePref)
                    }
                }
                return bi7.a
            }
            15 -> {
                val receiver5 = captureObject as c44
                return receiver5.a.c(this)
            }
            16 -> {
                val flowlib = captureObject as le4
                // Emits gf5.a into g, suspending while the emit waits.
                if (flowlib.g.emit(gf5.a, this) == local) return local
                return bi7.a
            }
            17 -> {
                val colReceiver = captureObject as jg4
                if (am.c(colReceiver.c0, 0.0f, null, this, 14) == local) return local
                return bi7.a
            }
            18 -> {
                val extension = captureObject as ri4
                val responseChannel = extension.g
                // The value from dv0.t, or the marker, is returned unchanged.
                return dv0.t(rc2(responseChannel, null, 18), this)
            }
            19 -> {
                val exchangeCodec = captureObject as ku4
                val clients = exchangeCodec.h
                try {
                    // Waits for the job stored under rz1.s. If join suspends, the body returns
                    // before any cleanup; a throw cleans up all clients and rethrows.
                    val job = exchangeCodec.f.get(rz1.s) as hd3
                    if (job.join(this) === local) return local
                } catch (throwable: Throwable) {
                    for (entry in clients.entries) {
                        val client = entry.value as OkHttpClient
                        client.connectionPool.evictAll()
                        client.dispatcher.executorService.shutdown()
                    }
                    throw throwable
                }
                // Normal completion repeats the same cleanup: every client's pool is evicted and
                // its dispatcher executor shut down.
                for (entryRetry in clients.entries) {
                    val client = entryRetry.value as OkHttpClient
                    client.connectionPool.evictAll()
                    client.dispatcher.executorService.shutdown()
                }
                return bi7.a
            }
            20 -> {
                val settingsReceiver = captureObject as xb5
                val preference = settingsReceiver.recordingPreferences
                if (settingsReceiver.n(preference, this) == local) return local
                return bi7.a
            }
            21 -> {
                val ioBase = captureObject as io5
                val source = ioBase.b
                val buffer = ioBase.d
                var readCount = 0L
                // Reads while buffer.c stays below state. A read result of -1 or an EOFException
                // leaves readCount at -1 and ends the loop.
                while (buffer.c < state && readCount >= 0) {
                    readCount = -1L
                    try {
                        val resultRead = source.Y(buffer, Long.MAX_VALUE)
                        readCount = resultRead
                    } catch (nos: EOFException) {
                    }
                }
                // With state 100 and buffer.c at 40, a read of 60 ends the loop with readCount 60,
                // so nothing is closed. If buffer.c already reached state, readCount stays 0 and
                // nothing is closed either.
                if (readCount == -1L) {
                    source.close()
                    ioBase.e.g0()
                    ioBase.c = tr0(null)
                }
                return bi7.a
            }
            22 -> {
                val recordingPreferencesViewModel = captureObject as yn5
                if (yn5.i(
                        recordingPreferencesViewModel,
                        this
                    ) === local
                ) return local
                return bi7.a
            }
            23 -> {
                val viewModel = captureObject as tq5
                val currentRecord: Record = viewModel.currentRecord
                // File.length returns 0 when the file does not exist, so a missing recording
                // passes size 0 to sq5.
                val currentRecordSize = File(currentRecord.h).length()
                val newSignedAudioData = sq5(viewModel, currentRecordSize, null)
                if (cq8.Q(yy3.a, newSignedAudioData, this) === local) return local
                return bi7.a
            }
            24 -> {
                val preferences = captureObject as gr5
                val createArgs = yq8.y(preferences.c, this)
                if (createArgs === local) return local
                val companyResponse = createArgs as cr5
                // Returns field q of the cr5 result, not bi7.a.
                return companyResponse.q
            }
            25 -> {
                val reviewHost = captureObject as mr5
                val context2 = reviewHost.requireContext()
                val reviewRequested = preferencesProvider.h(context2).s(this)
                if (reviewRequested === local) return local
                // Starts a review only if none was requested yet. inAppReview.b is set before
                // launching, so a second run does not start another.
                if (!(reviewRequested as Boolean)) {
                    val inAppReview = reviewHost.inAppReview
                    if (!inAppReview.b) {
                        inAppReview.b = true
                        cq8.v(dv0.a(xq1.a), null, null, yr(inAppReview, null, 7), 3)
                    }
                }
                return bi7.a
            }
            26 -> {
                val audioPlayer: ud3 = captureObject as ov0
                return audioPlayer.x(this)
            }
            27 -> {
                val activity2 = captureObject as SaveActivity
                val je = je1.m.s(activity2)
                val path = activity2.path
                val uuid = activity2.uuid
                // Success stops the bound service if connected, removes matching transcription
                // rows, shows a message and finishes with RESULT_OK; failure only shows a message.
                val deleteResult = je.k(path, uuid, this)
                if (deleteResult === local) return local
                val isDeleted = deleteResult as Boolean
                if (isDeleted) {
                    try {
                        if (activity2.recordServiceConnection.b()) {
                            activity2.recordServiceConnection.d!!.n0()
                        }
                    } catch (e: RemoteException) {
                    }
                    val transcriptions = w97.E(activity2)
                    val deletedUuid = activity2.uuid
                    transcriptions.c = deletedUuid
                    val helper: SQLiteOpenHelper = transcriptions.b as ga7
                    // The uuid is passed as a selection argument, not joined into the where
                    // clause.
                    helper.writableDatabase.delete("transcriptions", "_audio_uuid= ?", arrayOf(deletedUuid))
                    a51.b(activity2, activity2.originName + " successfully deleted")
                    activity2.setResult(Activity.RESULT_OK, Intent("ACTION_DELETE"))
                    activity2.finish()
                } else {
                    a51.b(activity2, "An error occurred while deleting recording")
                }
                return bi7.a
            }
            28 -> {
                val receiver = captureObject as f86
                val fileOutputStream = receiver.g()
                // Nothing happens when g() returns null or u is null; the body still returns
                // bi7.a.
                if (fileOutputStream != null) {
                    val request = fileOutputStream.a as go
                    val file = fileOutputStream.b as h37
                    val inputDevice = receiver.u
                    if (inputDevice != null) {
                        val createCall = inputDevice.d(request, file.a, this)
                        if (createCall === local) {
                            return local
                        }
                    }
                }
                return bi7.a
            }
            else -> {
                // Handles every index not listed above, including negative ones, by calling the
                // handler in q with the receiver and this continuation.
                val sReceiver = captureObject as wv6
                val forEachInReceiver: PointerInputEventHandler = sReceiver.q
                val deviceInputsList = forEachInReceiver(sReceiver, this)
                if (deviceInputsList === local) return local
                return bi7.a
            }
        }
    }
}
