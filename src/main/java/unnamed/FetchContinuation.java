/*
 * Continuation that turns a finished installation ID task and auth token task into a config fetch.
 * If either task did not succeed, it fails with InstallationException. Otherwise it asks the fetch
 * handler to build a FetchResult from the ID, token, fetch time and custom headers. A non-zero
 * status is returned as an already completed task. Status 0 sends the result's data through the
 * config client and maps the response with FetchResultMapper on the handler's executor.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class FetchContinuation implements Continuation {

    public final HashMap customHeaders;
    public final Date fetchTime;
    public final ItemRecordingBinding fetchHandler;
    public final Task installationIdTask;
    public final Task authTokenTask;

    public FetchContinuation(ItemRecordingBinding fetchHandler, Task installationIdTask, Task authTokenTask, Date fetchTime, HashMap customHeaders) {
        this.fetchHandler = fetchHandler;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
        this.customHeaders = customHeaders;
    }

    @Override
    public final Object then(Task task) {
        ItemRecordingBinding fetchHandler = this.fetchHandler;
        Date fetchTime = this.fetchTime;
        HashMap customHeaders = this.customHeaders;
        Task installationIdTask = this.installationIdTask;
        // The ID task is checked before the token task, so when both failed only the ID failure is
        // reported; a task that has not finished also counts as unsuccessful here.
        if (!installationIdTask.isSuccessful()) {
            return Tasks.forException(
                new InstallationException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException()));
        }
        Task authTokenTask = this.authTokenTask;
        if (!authTokenTask.isSuccessful()) {
            return Tasks.forException(
                new InstallationException(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    authTokenTask.getException()));
        }
        // Both tasks are known to have succeeded at this point, so getResult is never called on a
        // failed task.
        String installationId = (String) installationIdTask.getResult();
        String authToken = ((InstallationToken) authTokenTask.getResult()).token;
        try {
            FetchResult fetchResult =
                fetchHandler.buildFetchResult(installationId, authToken, fetchTime, customHeaders);
            return fetchResult.status != 0
                ? Tasks.forResult(fetchResult)
                : ((ConfigClient) fetchHandler.configClient)
                        .fetch(fetchResult.data)
                        .onSuccessTask(
                            (Executor) fetchHandler.executor,
                            new FetchResultMapper(fetchResult, 9));
        } catch (FetchException fetchException) {
            // A FetchException from building the result becomes a failed task instead of escaping
            // from then.
            return Tasks.forException(fetchException);
        }
    }
}
