package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for Play Asset Delivery (not served here). The packs are folders on this machine: the
 * folder named by the system property "voicerecorder.assetpacks", else "assetpacks" in the app's
 * files folder, holds one folder per pack (e.g. asset_model_base/model_base.bin). Installing
 * downloads nothing: a pack whose folder exists goes through the states PENDING, DOWNLOADING and
 * COMPLETED on the main thread and is then installed, its folder being its location; a missing
 * folder fails with PACK_UNAVAILABLE. Which packs are installed is kept in the app's preferences.
 */
public final class AssetPackManagerFactory {
    private static final int PACK_UNAVAILABLE = -2;

    private AssetPackManagerFactory() {
    }

    public static AssetPackManager getInstance(Context context) {
        return new FolderPackManager(context.getApplicationContext());
    }

    private static final class FolderPackManager implements AssetPackManager {
        /** Listeners and running fetches are shared by every manager of the process. */
        private static final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();
        private static final Set<String> fetching = new HashSet<>();
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());

        FolderPackManager(Context context) {
            this.context = context;
        }

        private File packDir(String name) {
            String root = System.getProperty("voicerecorder.assetpacks");
            return new File(root != null ? new File(root) : new File(context.getFilesDir(), "assetpacks"), name);
        }

        private SharedPreferences installed() {
            return context.getSharedPreferences("asset_packs", Context.MODE_PRIVATE);
        }

        private static long size(File dir) {
            long total = 0;
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) total += f.isDirectory() ? size(f) : f.length();
            return total;
        }

        private void report(String name, int status, long done, long total) {
            AssetPackState state = new AssetPackState(name, status, done, total);
            for (AssetPackStateUpdateListener l : new ArrayList<>(listeners)) l.onStateUpdate(state);
        }

        @Override
        public void registerListener(AssetPackStateUpdateListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(AssetPackStateUpdateListener listener) {
            listeners.remove(listener);
        }

        @Override
        public Task<Void> fetch(List<String> packNames) {
            TaskCompletionSource<Void> result = new TaskCompletionSource<>();
            for (String name : packNames) {
                if (!packDir(name).isDirectory()) {
                    result.setException(new AssetPackException(PACK_UNAVAILABLE));
                    return result.getTask();
                }
            }
            fetching.addAll(packNames);
            result.setResult(null);
            for (String name : packNames) {
                long total = size(packDir(name));
                main.post(() -> {
                    if (fetching.contains(name)) report(name, AssetPackStatus.PENDING, 0, total);
                });
                main.post(() -> {
                    if (fetching.contains(name)) report(name, AssetPackStatus.DOWNLOADING, total, total);
                });
                main.post(() -> {
                    if (fetching.remove(name)) {
                        installed().edit().putBoolean(name, true).commit();
                        report(name, AssetPackStatus.COMPLETED, total, total);
                    }
                });
            }
            return result.getTask();
        }

        @Override
        public void cancel(List<String> packNames) {
            for (String name : packNames) {
                if (fetching.remove(name)) report(name, AssetPackStatus.CANCELED, 0, 0);
            }
        }

        @Override
        public AssetPackLocation getPackLocation(String packName) {
            File dir = packDir(packName);
            return installed().getBoolean(packName, false) && dir.isDirectory() ? new AssetPackLocation(dir.getAbsolutePath()) : null;
        }

        @Override
        public Task<Void> removePack(String packName) {
            installed().edit().remove(packName).commit();
            main.post(() -> report(packName, AssetPackStatus.NOT_INSTALLED, 0, 0));
            return Tasks.forResult(null);
        }
    }
}
