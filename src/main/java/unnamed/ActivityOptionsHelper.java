/*
 * Static helpers that set the background-activity-start mode that ActivityOptions grants to
 * pending intents, in a chaining form and a void form, plus one helper that sends a broadcast
 * carrying an options bundle.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class ActivityOptionsHelper {
    public static ActivityOptions optBackgroundStartIfVisible(ActivityOptions activityOptions) {
        // Mode 4 is MODE_BACKGROUND_ACTIVITY_START_ALLOW_IF_VISIBLE, 3 is ALLOW_ALWAYS and 1 is
        // ALLOWED. The opt variants return the options for chaining.
        return activityOptions.setPendingIntentBackgroundActivityStartMode(4);
    }

    /**
     * Makes the same call as the opt variants but discards the returned options, so callers keep
     * using their own reference.
     */
    public static void setBackgroundStartAlways(ActivityOptions activityOptions) {
        activityOptions.setPendingIntentBackgroundActivityStartMode(3);
    }

    /**
     * A null receiver permission means receivers need no permission, and the bundle is passed
     * through as the broadcast options.
     */
    public static void sendBroadcastWithOptions(Context context, Intent intent, Bundle bundle) {
        context.sendBroadcast(intent, null, bundle);
    }

    public static ActivityOptions optBackgroundStartAllowed(ActivityOptions activityOptions) {
        return activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }

    /**
     * Has the same effect as optBackgroundStartAllowed without returning the options.
     */
    public static void setBackgroundStartAllowed(ActivityOptions activityOptions) {
        activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }
}
