/*
 * A view model for a model download screen. It registers with the app's download manager and keeps
 * Compose observable state for the model name, the presets, the loading flag and the progress.
 * Status updates flow through onStateUpdate, which adjusts that state, logs analytics and emits
 * one-off events on a channel that is exposed as a read-only flow. onCleared cancels pending
 * downloads and unregisters the listener, mirroring the registration done in the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.play.core.assetpacks.bs;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public final class ModelDownloadViewModel2 extends ViewModelBase implements ViewModelCallback {
    public final Context appContext;
    public final DownloadManager downloadManager;
    /**
     * Holds the downloads to cancel in onCleared; the list is emptied on statuses 4, 5, 6 and 8
     * without cancelling anything.
     */
    public final ArrayList pendingDownloads;
    public final ObservableState modelName;
    public final ObservableState qualityPreset;
    public final ObservableState speedPreset;
    public final ObservableState isLoading;
    public final FloatValueState progress;
    public final ObservableState progressText;
    public final ObservableState isProgressVisible;
    public final StorageHelper storageHelper;
    public final EventChannel eventChannel;
    public final EventFlow eventFlow;

    public ModelDownloadViewModel2(Context context) {
        super();
        // Throws NullPointerException for a null context before the view model registers with
        // anything.
        context.getClass();
        // Only the application context is kept, so the view model does not hold on to the
        // shorter-lived context it was given.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        DownloadManager downloadManager = CommonUtils.downloadManagerFor(applicationContext);
        downloadManager.getClass();
        // Pairs with unregisterListener in onCleared; without that call, the manager would keep
        // delivering updates to a cleared view model.
        downloadManager.registerListener(this);
        this.downloadManager = downloadManager;
        this.pendingDownloads = new ArrayList();
        this.modelName = androidx.compose.runtime.d.g(null);
        this.qualityPreset = androidx.compose.runtime.d.g(ModelQuality.UNIVERSAL);
        this.speedPreset = androidx.compose.runtime.d.g(ModelSpeed.FAST);
        this.isLoading = androidx.compose.runtime.d.g(Boolean.FALSE);
        this.progress = androidx.compose.runtime.d.c(0.0f);
        this.progressText = androidx.compose.runtime.d.g("");
        this.isProgressVisible = androidx.compose.runtime.d.g(Boolean.FALSE);
        this.storageHelper = new StorageHelper(this.appContext);
        this.eventChannel = SharedFlows.create(1, 5, null);
        // UI code sees only the read-only flow, so events can be emitted only through
        // eventChannel.
        this.eventFlow = StateFlowUtils.readOnly(this.eventChannel);
        // modelName starts with whatever installed model is found on the device, rather than
        // staying at its initial null.
        String installedModel = AppUtils.findInstalledModel(this.appContext);
        ((MutableStateRecordHolder) this.modelName).setValue(installedModel);
    }

    @Override
    public final void onStateUpdate(Object obj) {
        bs state = (bs) obj;
        String name = state.a;
        int status = state.b;
        Object here = this.isLoading;
        Object prepareToScan = this.isProgressVisible;
        ArrayList arrayList = this.pendingDownloads;
        // Reacts to the download status code of the update.
        switch (status) {
            case 2:
                long totalBytes = state.e;
                long downloadedBytes = state.d;
                // A zero or unknown total would divide by zero, so in that case progress is set to
                // 0. For example, 30 MB of 120 MB gives 0.25, and coerceIn clamps any overshoot
                // into the range 0 to 1.
                if (totalBytes > 0) {
                    float fraction = Ranges.coerceIn(((float) downloadedBytes) / ((float) totalBytes), 0.0f, 1.0f);
                    this.progress.setFloatValue(fraction);
                } else {
                    this.progress.setFloatValue(0.0f);
                }
                // Integer division truncates the sizes; 31,457,280 of 125,829,120 bytes reads as
                // "30/120 MB".
                String sizeText = (downloadedBytes / 1024 / 1024) + "/" + (totalBytes / 1024 / 1024) + " MB";
                ((MutableStateRecordHolder) this.progressText).setValue(sizeText);
                ((MutableStateRecordHolder) prepareToScan).setValue(Boolean.FALSE);
                return;
            case 7:
            case 9:
                ((MutableStateRecordHolder) prepareToScan).setValue(Boolean.TRUE);
                this.eventChannel.tryEmit(UserActionEvent.INSTANCE);
                return;
            case 4:
                // Logs a model_downloaded analytics event with the name before recording that name
                // as the current model.
                Bundle bundle = InterpolationUtils.bundleOf("model_name", name);
                FirebaseAnalytics.getInstance(this.appContext).a(bundle, "model_downloaded");
                ((MutableStateRecordHolder) this.modelName).setValue(name);
            // Status 4 has no return and reaches this point by fall-through, so it also clears the
            // loading flag and the pending list.
            case 5:
            case 6:
            case 8:
                ((MutableStateRecordHolder) here).setValue(Boolean.FALSE);
                arrayList.clear();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCleared() {
        ArrayList arrayList = this.pendingDownloads;
        // cancel is called only with a non-empty list, and the list is emptied afterwards so the
        // same downloads are not cancelled twice.
        if (!arrayList.isEmpty()) {
            this.downloadManager.cancel(arrayList);
            arrayList.clear();
        }
        ((MutableStateRecordHolder) this.isLoading).setValue(Boolean.FALSE);
        this.downloadManager.unregisterListener(this);
    }
}
