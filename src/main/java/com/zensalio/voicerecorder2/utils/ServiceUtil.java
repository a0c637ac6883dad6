/*
 * Binds activities to RecordService and keeps the one IRecordService proxy in sService for every
 * caller to share. bindToService starts the service, binds it with a ServiceBinder, and keys that
 * binder in sConnectionMap by a wrapper context; the returned token is the handle
 * unbindFromService needs to find and remove it. sService is set whenever a binding connects and
 * cleared on disconnect or when the last binding is removed. Two string helpers map a type string
 * to a file extension and strip an extension from a name.
 */
package com.zensalio.voicerecorder2.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zensalio.voicerecorder2.IRecordService;
import com.zensalio.voicerecorder2.RecordService;

import java.util.HashMap;

/**
 * A list of utility methods to help binding to and interacting with
 * the record service.
 */
public class ServiceUtil {

    public static IRecordService sService = null;
    private static HashMap<Context, ServiceBinder> sConnectionMap =
        new HashMap<Context, ServiceBinder>();

    public static ServiceToken bindToService(Activity context) {
        return bindToService(context, null);
    }

    public static boolean isServiceBind(){
        return sService != null;
    }

    public static ServiceToken bindToService(Activity context,
            ServiceConnection callback) {
        // A child activity binds through its parent so the binding follows the hosting activity.
        Activity realActivity = context.getParent();
        if (realActivity == null) {
            realActivity = context;
        }
        ContextWrapper cw = new ContextWrapper(realActivity);
        // The service is started before binding with flags 0, so binding does not create it and it
        // keeps running after unbinding.
        cw.startService(new Intent(cw, RecordService.class));
        ServiceBinder sb = new ServiceBinder(callback);
        ServiceToken token = null;
        // A failed bind records nothing and returns a null token, which unbindFromService ignores.
        if (cw.bindService((new Intent()).setClass(cw, RecordService.class), sb, 0)) {
            sConnectionMap.put(cw, sb);
            token = new ServiceToken(cw);
        }
        return token;
    }

    /**
     * Matches by substring, for example "audio/3gpp" gives ".3gpp"; null gives ".wav" and anything
     * unmatched gives ".amr".
     */
    public static String getType(String data){
        if (data == null) return ".wav";
        else {
            String type = ".amr";
            if (data.contains("3gpp")) type = ".3gpp";
            else if (data.contains("aac")) type = ".aac";
            else if (data.contains("wav")) type = ".wav";
            return type;
        }
    }

    /**
     * Drops four characters after amr, aac or wav and five otherwise, so "a.3gpp" becomes "a"; a
     * string shorter than three characters throws StringIndexOutOfBoundsException.
     */
    public static String replace(String data){
        String ext = data.substring(data.length() - 3);
        if (ext.equals("amr") || ext.equals("aac") || ext.equals("wav")){
            return data.substring(0, data.length() - 4);
        } else {
            return data.substring(0, data.length() - 5);
        }
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        ContextWrapper cw = token.mWrappedContext;
        ServiceBinder sb = sConnectionMap.remove(cw);
        if (sb == null) {
            return;
        }
        cw.unbindService(sb);
        // The shared proxy is cleared only when no binding remains.
        if (sConnectionMap.isEmpty()) {
            sService = null;
        }
    }
	
	private static class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;
        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            // Every binding overwrites the same static proxy, which all callers then share.
            sService = IRecordService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            sService = null;
        }
    }

    public static class ServiceToken {
        ContextWrapper mWrappedContext;

        ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }
}
