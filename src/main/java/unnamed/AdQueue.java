/*
 * Builds an ordered list of ad source items when it is constructed. In dynamic-fill mode the list
 * holds one item whose unit id depends on two static flags. Otherwise the list is parsed from the
 * "ads_config" remote config string, and a single fallback item is added if parsing yields
 * nothing. Every item then gets a QueueCallback that carries its index and this queue, so later
 * callbacks can refer back to their position.
 */
package unnamed;

import android.content.Context;

import com.zensalio.voicerecorder2.VoiceRecorder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdQueue {
    public final TaggedDelegate callback;
    public final boolean dynamicFill;
    public boolean loaded = false;
    public ArrayList queue = new ArrayList();

    public AdQueue(Context paramContext, TaggedDelegate paramAdi, boolean paramBoolean) {
        callback = paramAdi;
        dynamicFill = paramBoolean;
        String str2 = RemoteConfig.getInstance().getString("ads_config");
        ArrayList localObject = queue = new ArrayList();
        String str1;
        if (paramBoolean) {
            // The first flag takes precedence over the second, and if neither flag is set the
            // third unit id is used.
            if (VoiceRecorder.useFirstAdUnit) {
                str1 = "<ADMOB_AD_UNIT_ID_1>";
            } else if (VoiceRecorder.useSecondAdUnit) {
                str1 = "<ADMOB_AD_UNIT_ID_2>";
            } else {
                str1 = "<ADMOB_AD_UNIT_ID_3>";
            }
            localObject.add(new AdSourceItem("AM_DF", str1));
        } else {
            try {
                // The config is expected to be an object with a "queue" array, whose entries hold
                // "identifier", "loaderID" and, for kept entries, "populateOptions". Entries with
                // loaderID 11 are skipped.
                Object localObject4 = new JSONObject(str2).getJSONArray("queue");
                for (int i = 0; i < ((JSONArray) localObject4).length(); i++) {
                    JSONObject localObject2 = ((JSONArray) localObject4).getJSONObject(i);
                    str1 = localObject2.getString("identifier");
                    int j = localObject2.getInt("loaderID");
                    if (j != 11) {
                        JSONObject localObject3 = localObject2.getJSONObject("populateOptions");
                        AdSourceItem item = createAd(j, str1, ((JSONObject) localObject3).optBoolean("useMediaView", false));
                        item.populateOptions = ((JSONObject) localObject3);
                        queue.add(item);
                    }
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // If nothing was added, for example because the array was empty or every entry had
            // loaderID 11, one fallback item with identifier "AM_HF", loader 1 and media view on
            // is added.
            if (queue.size() == 0) {
                localObject = queue;
                ((ArrayList) localObject).add(createAd(1, "AM_HF", true));
            }
        }
        int k;
        // Callback indexes match list positions, so the callbacks are attached only after the list
        // is final.
        for (k = 0; k < queue.size(); k++) {
            ((AdSourceItem) queue.get(k)).listener = new QueueCallback(k, 5, this);
        }
    }

    /**
     * Picks a unit id from the loader type and dynamicFill and passes the identifier through
     * unchanged. Loader 2 gets one of two ids depending on dynamicFill. Any other loader uses the
     * media-view flag only when dynamicFill is true. The constructor calls this only when
     * dynamicFill is false, so there the media-view flag changes nothing.
     */
    public final AdSourceItem createAd(int paramInt, String paramString, boolean paramBoolean) {
        boolean paramBoolean2 = dynamicFill;
        if (paramInt == 2) {
            String str;
            if (paramBoolean2) {
                str = "<ADMOB_AD_UNIT_ID_1>";
            } else {
                str = "<ADMOB_AD_UNIT_ID_4>";
            }
            return new AdSourceItem(paramString, str);
        } else {
            String str;
            if (paramBoolean2) {
                if (paramBoolean) {
                    str = "<ADMOB_AD_UNIT_ID_3>";
                } else {
                    str = "<ADMOB_AD_UNIT_ID_5>";
                }
            } else {
                str = "<ADMOB_AD_UNIT_ID_5>";
            }
            return new AdSourceItem(paramString, str);
        }
    }
}
