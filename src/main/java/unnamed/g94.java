/*
 * Wraps a platform MediaSession with its compat token, an f94 callback bound to this object, and
 * shared state. The session is created in the constructor through the overridable a, and the na4
 * player is read and written under a private lock.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.RemoteCallbackList;

import androidx.media3.session.legacy.MediaMetadataCompat;
import androidx.media3.session.legacy.MediaSessionCompat$Token;
import androidx.media3.session.legacy.PlaybackStateCompat;

import java.util.List;

public class g94 {
    public final Object d = new Object();
    public final MediaSession a;
    public final f94 b;
    public final MediaSessionCompat$Token c;
    public final Bundle e;
    public final RemoteCallbackList f = new RemoteCallbackList();
    public e94 l;
    public na4 m;
    public PlaybackStateCompat g;
    public MediaMetadataCompat i;
    public List h;
    public int j;
    public int k;

    public g94(Context context, String tag, Bundle sessionInfo) {
        // a runs inside the constructor, so an override executes before any subclass fields are
        // set.
        MediaSession sessionFwkV21 = this.a(context, tag, sessionInfo);
        this.a = sessionFwkV21;
        this.b = new f94(this);
        // The token pairs the platform session token with the f94 built on the line before, so b
        // must exist first.
        this.c = new MediaSessionCompat$Token(sessionFwkV21.getSessionToken(), this.b, null);
        this.e = sessionInfo;
        sessionFwkV21.setFlags(3);
    }

    public MediaSession a(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag);
    }

    public na4 b() {
        // b and c both lock on d, so a player set on one thread is seen by readers on another.
        synchronized (d) {
            return m;
        }
    }

    public void c(na4 player) {
        synchronized (d) {
            this.m = player;
        }
    }
}
