/*
 * Reacts to each broadcast it receives by storing that broadcast's context, rereading the
 * call-recording preference and, the first time the preference is on, registering a call-state
 * listener with the telephony service.
 */
package com.zensalio.voicerecorder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallReceiver extends BroadcastReceiver {
    static boolean active = false;

    /**
     * Shared across the process: once true, later broadcasts skip registration. Nothing in this
     * class sets it back to false.
     */
    private static boolean listening = false;

    /**
     * Preference: Whether to record calls.
     */
    private static boolean recordCallsEnabled = false;

    /**
     * Phone state listener.
     */
    private PhoneStateListener phoneListener = new CallStateListener(this);

    /**
     * Context of the last received broadcast.
     *
     */
    static Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        SharedPreferences prefs = context.getSharedPreferences("VOICE_RECORDER_PREFERENCE", 0);
        // Defaults to false when the key is absent, so no listener is registered until the
        // preference has been saved as true.
        recordCallsEnabled = prefs.getBoolean("CALL_RECORDING_PREFERENCE", false);

        if(recordCallsEnabled && !listening){
            TelephonyManager telephony = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        }
    }
}
