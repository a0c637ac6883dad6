/*
 * Adapts one OnSuccessListener to several kinds of target. The int passed at construction decides
 * how the target is cast and how it receives the task result.
 */
package unnamed;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskSuccessListener implements OnSuccessListener {
    public final int type;
    public final Object target;

    /**
     * Arguments arrive as (target, type). A type that does not match the target's class fails with
     * ClassCastException only when onSuccess runs.
     */
    public TaskSuccessListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    // The type selects which wrapped callback receives the result.
    @Override
    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                ((x) this.target).invoke(obj);
                return;
            case 1:
                ((x) this.target).invoke(obj);
                return;
            case 2:
                // Cases 2 to 4 pass the target and the result to static helpers on
                // CredentialProviderPlayServicesImpl.
                CredentialProviderPlayServicesImpl.$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc((xa1) this.target, obj);
                return;
            case 3:
                CredentialProviderPlayServicesImpl.$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8((za1) this.target, obj);
                return;
            case 4:
                CredentialProviderPlayServicesImpl.$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y((bb1) this.target, obj);
                return;
            case 5:
                ((x) this.target).invoke(obj);
                return;
            case 6:
                ((g61) this.target).invoke(obj);
                return;
            // Any type outside 0 to 6 treats the target as a TaskCompletionSource and completes
            // it. setResult throws if that source has already completed.
            default:
                ((TaskCompletionSource) this.target).setResult(obj);
                return;
        }
    }
}
