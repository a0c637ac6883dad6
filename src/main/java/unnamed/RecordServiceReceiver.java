/*
 * Broadcast receiver for a RecordService, with behavior chosen by kind. Kind 0 handles the app's
 * stop, pause toggle and place-flag actions against the static recorder, and sends onFlagAdded to
 * remote callbacks when a flag is placed. Any other kind handles device shutdown: if
 * recorder.state is 1, recording is stopped and finished, then handle_shutdown is logged through
 * the service's analytics.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zensalio.voicerecorder2.services.RecordService;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class RecordServiceReceiver extends BroadcastReceiver {
   public final RecordService service;
   public final int kind;

   public RecordServiceReceiver(RecordService service, int kind) {
      super();
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      int kind = this.kind;
      RecordService service = this.service;
      // A null context or intent fails here with NullPointerException.
      context.getClass();
      intent.getClass();
      RecordServiceBinder binder;
      switch(kind) {
      case 0:
         // Actions are checked in order and the first match ends the method, so at most one of
         // them runs.
         if(Checks.equal(intent.getAction(), "com.zensalio.voicerecorder2.STOP_RECORDING")) {
            service.handleStopRequest();
            return;
         }

         if(Checks.equal(intent.getAction(), "com.zensalio.voicerecorder2.PAUSE_RECORDING")) {
            // The same action toggles: a paused recorder resumes, and any other recorder is
            // paused.
            if(RecordService.recorder.isPaused()) {
               RecordService.recorder.resumeRecording();
               return;
            }

            RecordService.recorder.pauseRecording();
            return;
         }

         if(Checks.equal(intent.getAction(), "com.zensalio.voicerecorder2.PLACE_FLAG")) {
            // The flag is stamped with the recorder's current elapsed time.
            RecordService.addFlag(RecordService.recorder.getElapsedTime(), "");
            binder = service.binder;
            // Locking the binder lets only one beginBroadcast/finishBroadcast pair run at a time,
            // since RemoteCallbackList rejects a nested broadcast.
            synchronized(binder) {
               int count = binder.callbacks.beginBroadcast();

               for(int i = 0; i < count; ++i) {
                  RemoteCallbackList callbacks = binder.callbacks;
                  try {
                     ((ErrorListener)callbacks.getBroadcastItem(i)).onFlagAdded();
                  } catch (RemoteException e) {
                     // Callbacks that can no longer be reached are skipped.
                  }
               }

               // Every beginBroadcast must be matched by finishBroadcast, or the next broadcast
               // fails.
               binder.callbacks.finishBroadcast();
            }
         }
         break;
      default:
         // The standard shutdown action and QUICKBOOT_POWEROFF are handled the same way.
         if("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWEROFF".equals(intent.getAction())) {
            if(RecordService.recorder.state == 1) {
               // The recording is stopped before the service finishes it.
               RecordService.recorder.stopRecording(false);
               service.finishRecording(false);
            }

            FirebaseAnalytics analytics = service.mFirebaseAnalytics;
            if(analytics != null) {
               analytics.a((String)null, "handle_shutdown");
            } else {
               // A null analytics field goes to Checks.throwUninitialized and is not logged.
               Checks.throwUninitialized("mFirebaseAnalytics");
               throw null;
            }
         }
      }

   }
}
