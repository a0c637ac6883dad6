package app.cloud.sync;

import android.content.Context;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * The signed-in user's cloud copy of the recordings.
 */
public final class CloudStorageClient {
    private static CloudStorageClient instance;
    private final Context context;
    private final String userId;

    private CloudStorageClient(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * Null while nobody is signed in; a new client when another user has signed in since.
     */
    public static synchronized CloudStorageClient getOrCreateInstance(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            instance = null;
        } else if (instance == null || !instance.userId.equals(user.getUid())) {
            instance = new CloudStorageClient(context.getApplicationContext(), user.getUid());
        }
        return instance;
    }
}
