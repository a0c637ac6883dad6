/*
 * One completion listener for several tasks, chosen by the int type that is passed with the target
 * object. Type 0 updates the account screen after a sign-in task. Type 1 clears the cloud session
 * and starts a background cleanup when the task failed with InvalidAccountException. Type 2 stores
 * the review info, and any other type reports asset download failures. Each branch casts target to
 * the class its type expects.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.zensalio.voicerecorder2.ui.AccountActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public final class TaskCompleteListener implements OnCompleteListener {
    public final Object target;
    public final int type;

    public TaskCompleteListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        boolean z = false;
        switch (this.type) {
            case 0:
                AccountActivity activity = (AccountActivity) this.target;
                int state = AccountActivity.accountState;
                // On success it re-reads the current user and shows the signed-in view only when a
                // user exists. On failure it shows the exception's localized message as a toast,
                // and shows nothing when the exception or the message is null.
                if (task.isSuccessful()) {
                    activity.currentUser = activity.authClient.getCurrentUser();
                    activity.showSignedIn(activity.currentUser != null ? true : z);
                    return;
                }
                Exception exception = task.getException();
                if (exception != null) {
                    String localizedMessage = exception.getLocalizedMessage();
                    if (localizedMessage != null) {
                        RecorderAccess.showToast(activity, localizedMessage);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Context context = (Context) this.target;
                // Only an InvalidAccountException triggers this branch; other failures and
                // successes do nothing. The active session is cleared before the cleanup task is
                // launched on the background pool.
                if (task.getException() instanceof InvalidAccountException) {
                    Log.i("StorageClient", "ACCOUNT IS DELETED");
                    CloudSync.activeSession = null;
                    TaskDispatcher dispatcher = DispatcherRegistry.DEFAULT;
                    Launcher.launch(ScopeFactory.create(DispatcherPool.BACKGROUND), null, null, new AccountCleanupTask(context, null, 0), 3);
                    return;
                }
                return;
            case 2:
                BannerViewModel viewModel = (BannerViewModel) this.target;
                // A failed review request leaves the earlier reviewInfo unchanged.
                if (task.isSuccessful()) {
                    viewModel.reviewInfo = (ReviewInfo) task.getResult();
                    return;
                }
                return;
            default:
                ModelDownloadViewModel downloadViewModel = (ModelDownloadViewModel) this.target;
                // Success needs no action here. A failure drops every pending model and picks a
                // message from the asset delivery error code, keeping the unknown-error text for
                // any other exception type.
                if (!task.isSuccessful()) {
                    downloadViewModel.pendingModels.clear();
                    String errorString = "Failed to download: Unknown error";
                    if (task.getException() instanceof AssetDeliveryException) {
                        AssetDeliveryException packException = (AssetDeliveryException) task.getException();
                        int errorCode = packException.getErrorCode();
                        // Codes -13, -5 and -1 give the Play Store message, -10 the space message,
                        // -6 the network message, and any other code the internal service error;
                        // for example, -10 yields There is not enough space.
                        if (errorCode != -13) {
                            if (errorCode != -10) {
                                if (errorCode != -6) {
                                    if (errorCode != -5) {
                                        if (errorCode == -1) {
                                            errorString = "Play Store not available, make sure that app was installed from the Google Play";
                                        } else {
                                            errorString = "Failed to download: Internal Service Error";
                                        }
                                    } else {
                                        errorString = "Play Store not available, make sure that app was installed from the Google Play";
                                    }
                                } else {
                                    errorString = "Failed to download: Network Error";
                                }
                            } else {
                                errorString = "There is not enough space";
                            }
                        } else {
                            errorString = "Play Store not available, make sure that app was installed from the Google Play";
                        }
                    }
                    // Downloading is switched off before the error is sent on the request channel.
                    downloadViewModel.setDownloading(false);
                    downloadViewModel.requestChannel.send(new DownloadError(errorString));
                    return;
                }
                return;
        }
    }
}
