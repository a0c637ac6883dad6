/*
 * Static wrappers around framework calls. They read raw screen coordinates of a motion event's
 * first and second pointer, create codec performance points, and create a media session with extra
 * info.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.MotionEvent;

public abstract class MediaUtils
{
    /**
     * Pointer index 1 reads the second pointer, and index 0 in the sibling methods reads the
     * first.
     */
    public static float getSecondaryRawX(MotionEvent ev)
    {
        return ev.getRawX(1);
    }

    public static float getPrimaryRawY(MotionEvent ev)
    {
        return ev.getRawY(0);
    }

    public static float getSecondaryRawY(MotionEvent ev)
    {
        return ev.getRawY(1);
    }

    public static float getPrimaryRawX(MotionEvent ev)
    {
        return ev.getRawX(0);
    }

    /**
     * A fixed point of 1280×720 at 60 frames per second.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createDefaultPerformancePoint()
    {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    /**
     * The performance point constructors and this MediaSession constructor exist from API level
     * 29.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int rate)
    {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, rate);
    }

    public static MediaSession createMediaSession(Context context, String tag, Bundle sessionInfo)
    {
        return new MediaSession(context, tag, sessionInfo);
    }

    public static void noop()
    {
    }
}
