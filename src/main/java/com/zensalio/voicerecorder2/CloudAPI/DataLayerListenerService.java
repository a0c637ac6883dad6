/*
 * Receives recordings sent over the Wearable data layer, saves each one under a fixed folder in
 * the first writable storage root, registers new files with MediaSaver and can open them in a
 * player. onCreate builds and connects apiClient. onDataChanged filters events by path and file
 * name. For a new file, getFileFromAsset reconnects with blockingConnect, reads the asset's stream
 * and hands it to writeStreamToFile. getStorageDir and folderName together give the target folder,
 * and each helper rebuilds that path on its own.
 */
package com.zensalio.voicerecorder2.CloudAPI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.zensalio.voicerecorder2.MediaSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class DataLayerListenerService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private GoogleApiClient apiClient;
    /**
     * Appended directly to the storage root path, so it carries both a leading and a trailing
     * slash.
     */
    public String folderName = "/VoiceRecorderWear/";

    @Override
    public void onCreate() {
        super.onCreate();

        // The client built here is reused by getFileFromAsset, which disconnects it after each
        // fetch and reconnects on the next one.
        apiClient = new GoogleApiClient.Builder(this)
                        .addApi(Wearable.API)
                        .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                        .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                        .build();
        apiClient.connect();
    }

    @Override
    public void onDestroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {

            // Only changed items at the path "/count" are handled; deletions and other paths are
            // ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED
                    && event.getDataItem().getUri().getPath().equals("/count")) {
                // Any exception thrown while handling one event, including an IOException from
                // isInsideFolder, ends that event here, and the loop moves on to the next one.
                try {
                    DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());

                Asset asset = item.getDataMap().getAsset("recording");

                String fileName = item.getDataMap().getString("FILE_NAME");
                // Names that resolve outside the target folder, such as "../a.wav", are skipped.
                if (!isInsideFolder(fileName)) {
                    continue;
                }
                int duration = item.getDataMap().getInt("SAMPLE_LENGHT_KEY");
                boolean open = item.getDataMap().getBoolean("ONLY_OPEN_KEY");

                File file;

                // A file that is already present is reused as is, and is neither fetched nor
                // registered again. Only a new file is written, announced and added to MediaSaver
                // with the sender's duration.
                if (!fileExists(fileName)) {
                    file = getFileFromAsset(asset, fileName);
                    Toast.makeText(getApplicationContext(),"added to playlist: " +  file.getName(), Toast.LENGTH_LONG).show();
                    new MediaSaver(this).addRecording(file, duration, "audio/wav", fileName, "Wear");
                } else {
                    file = (new File(getStorageDir().getAbsolutePath() + folderName + fileName));
                }

                // ONLY_OPEN_KEY asks for a viewer to be launched; the NEW_TASK flag is needed
                // because startActivity is called from a service rather than an activity.
                if (open) {
                    Intent playVideoIntent = new Intent(Intent.ACTION_VIEW);
                    playVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    playVideoIntent.setDataAndType(Uri.fromFile(file), "audio/*");
                    startActivity(playVideoIntent);
                }
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved before the check. With folder
     * /s/VoiceRecorderWear, the name "a.wav" gives /s/VoiceRecorderWear/a.wav and passes, while
     * "../a.wav" gives /s/a.wav and fails. The trailing separator stops a sibling such as
     * /s/VoiceRecorderWear2 from matching.
     */
    private boolean isInsideFolder(String fileName) throws IOException {
        File dirFolder = new File(getStorageDir().getAbsolutePath() + folderName).getCanonicalFile();
        File file = new File(dirFolder.getPath() + "/" + fileName).getCanonicalFile();
        return file.getPath().startsWith(dirFolder.getPath() + File.separator);
    }

    /**
     * Builds the same path that writeStreamToFile writes to.
     */
    private boolean fileExists(String fileName) {
        File file = new File(getStorageDir().getAbsolutePath() + folderName + fileName);
        return file.exists();
    }

    /**
     * mkdir creates only the last level, so dir itself must already exist. createNewFile leaves an
     * existing file in place, and the FileOutputStream then truncates it. Data is copied in
     * 1024-byte chunks. An IOException during copying is printed, and the file is still returned
     * holding whatever was written. Both streams are closed in every case.
     */
    private File writeStreamToFile(InputStream in, File dir, String fileName) throws IOException {

        File dirFolder = new File(dir.getAbsolutePath() + folderName);
        if (!dirFolder.exists())
            dirFolder.mkdir();

        File file=new File(dirFolder.getAbsolutePath() + "/" + fileName);
        file.createNewFile();

        OutputStream out = null;
        try {
            out = new FileOutputStream(file.getAbsolutePath());
            byte[] buf = new byte[1024];
            int len;

            while((len=in.read(buf))!=-1){
                out.write(buf, 0, len);
            }

            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;

    }

    /**
     * Tries the candidate roots in order and returns the first that exists, is a directory and is
     * writable. The default external storage comes first, so the mount paths are only fallbacks.
     * Returns null when no candidate qualifies.
     */
    public static File getStorageDir() {
        String extDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String[] storageDirs = {extDirectory,extDirectory + "/external_sd", extDirectory + "/sd"};

        storageDirs = new String[]{storageDirs[0], storageDirs[1], storageDirs[2],
                "/sdcard2", "/mnt/emmc", "/mnt/sdcard-ext",
                "/mnt/external1", "/mnt/sdcard2", "/mnt/extSdCard",
                "/mnt/ext_card", "/mnt/extsd", "/mnt/external_sd", "/mnt/sdcard1"
        };

        for (String path: storageDirs){
            File temp = new File(path);
            if (temp.exists() && temp.isDirectory() && temp.canWrite()){
                return temp;
            }
        }
        return null;
    }

    /**
     * Blocks for up to 3000 ms to connect, then blocks again until the asset's descriptor is
     * ready. Returns null when the connection fails or the stream is missing, and the written file
     * otherwise. The client is disconnected once the descriptor is fetched.
     */
    public File getFileFromAsset(Asset asset, String fileName) {

        File file = null;
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        ConnectionResult result =
                apiClient.blockingConnect(3000, TimeUnit.MILLISECONDS);
        if (!result.isSuccess()) {
            return null;
        }
        // convert asset into a file descriptor and block until it's ready
        InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
                apiClient, asset).await().getInputStream();
        apiClient.disconnect();

        if (assetInputStream == null) {
            Log.w("DataLayerSample", "Requested an unknown Asset.");
            return null;
        }

        File storage = new File(getStorageDir().getAbsolutePath());

        try {
            file = writeStreamToFile(assetInputStream, storage, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;

    }

    /**
     * Connection outcomes are not acted on here; getFileFromAsset checks its own blockingConnect
     * result instead.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {}

    @Override
    public void onConnectionSuspended(int cause) {}
}
