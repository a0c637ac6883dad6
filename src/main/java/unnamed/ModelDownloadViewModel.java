/*
 * Registers with a shared download manager and turns its download state events into Compose state:
 * progress, a megabyte status line, and loading, downloading and completion flags. Events also
 * clear the pending model list, log a model_downloaded event to Firebase Analytics, or push a
 * default status into requestChannel, which readers see through requestFlow. onCleared cancels
 * pending models and unregisters the listener.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public final class ModelDownloadViewModel extends AppViewModel implements ViewModelCallback {
	public final MutableEventFlow requestChannel;
	public final EventFlow requestFlow;
	public final MutableState downloadComplete;
	public final MutableState isDownloading;
	public final FloatState progress;
	public final MutableState statusText;
	public final MutableState isLoading;
	public final MutableState sortKey;
	public final MutableState userLocation;
	public final DownloadManager manager;
	public final ArrayList pendingModels;
	public final Application application;

	public ModelDownloadViewModel(Application application) {
		super(application);
		this.application = application;
		DownloadManager downloadManager = PermissionChecker.getInstance(application.getApplicationContext());
		downloadManager.getClass();
		downloadManager.addListener(this);
		manager = downloadManager;
		pendingModels = new ArrayList();
		requestChannel = EventFlowFactory.create(1, 5, null);
		requestFlow = StateFlowUtils.asStateFlow(requestChannel);
		Boolean bool = Boolean.FALSE;
		downloadComplete = androidx.compose.runtime.d.g(bool);
		isDownloading = androidx.compose.runtime.d.g(bool);
		progress = androidx.compose.runtime.d.c(0.0F);
		statusText = androidx.compose.runtime.d.g("");
		isLoading = androidx.compose.runtime.d.g(bool);
		sortKey = androidx.compose.runtime.d.g("accuracy");
		// The initial location value is built from whether AppUtils reports enough device memory.
		userLocation = androidx.compose.runtime.d.g(new UserLocation(AppUtils.hasEnoughMemory(application.getApplicationContext())));
	}

	@Override
	public final void onDownloadEvent(Object obj) {
		com.google.android.play.core.assetpacks.bs state = (com.google.android.play.core.assetpacks.bs) obj;
		String name = state.a;
		int i = state.b;
		MutableState mutableState = isLoading;
		ArrayList arrayList = pendingModels;
		switch (i) {
			case 2:
				long bytesDownloaded = state.d;
				long totalBytes = state.e;
				// Progress is bytes downloaded over total, clamped to 0..1, and 0 when the total
				// is zero or negative; e.g. 30 of 120 bytes gives 0.25.
				float f = totalBytes > 0 ? MathUtils.clamp((float) bytesDownloaded / (float) totalBytes, 0.0f, 1.0f) : 0.0f;
				progress.setValue(f);
				// Integer division floors each figure to whole MiB, e.g. 5,767,168 of 10,485,760
				// bytes shows as 5/10 MB.
				String s = (bytesDownloaded / 1024 / 1024) + "/" + (totalBytes / 1024 / 1024) + " MB";
				MutableStateRecordHolder mutableStateRecordHolder = (MutableStateRecordHolder) statusText;
				mutableStateRecordHolder.setValue(s);
				((MutableStateRecordHolder) mutableState).setValue(Boolean.FALSE);
				return;
			case 4:
				Bundle bundle = InterpolationUtils.createBundle("model_name", name);
				FirebaseAnalytics.getInstance(application.getApplicationContext()).a(bundle, "model_downloaded");
				// Pending models are cleared so onCleared will not cancel a finished download.
				arrayList.clear();
				((MutableStateRecordHolder) downloadComplete).setValue(Boolean.TRUE);
				setDownloading(false);
				return;
			case 5:
			case 6:
			case 8:
				setDownloading(false);
				arrayList.clear();
				return;
			// Cases 7 and 9 set the loading flag and send the default status through
			// requestChannel.
			case 7:
				((MutableStateRecordHolder) mutableState).setValue(Boolean.TRUE);
				requestChannel.emit(ModelStatus.DEFAULT);
				return;
			case 9:
				((MutableStateRecordHolder) mutableState).setValue(Boolean.TRUE);
				requestChannel.emit(ModelStatus.DEFAULT);
				return;
			default:
				return;
		}
	}

	@Override
	public final void onCleared() {
		ArrayList list = pendingModels;
		boolean empty = list.isEmpty();
		DownloadManager downloadManager = this.manager;
		// Downloads are cancelled only when models are pending, but the listener is removed in
		// every case.
		if (!empty) {
			downloadManager.cancelDownloads(list);
			list.clear();
		}
		setDownloading(false);
		downloadManager.removeListener(this);
	}

	public final String getSortKey() {
		return (String) ((MutableStateRecordHolder) sortKey).getValue();
	}

	public final void setDownloading(boolean z) {
		Boolean bool = z;
		((MutableStateRecordHolder) isDownloading).setValue(bool);
	}
}
