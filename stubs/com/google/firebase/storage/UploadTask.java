/*
 * Part of the local replacement of Firebase Cloud Storage (see FirebaseStorage): an upload in
 * chunks. The bytes sent so far stay in the session's file, so an upload started again with the
 * same session URI goes on from there; the finished file is moved to the object's place.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    static final int CHUNK = 256 * 1024;
    private final StorageReference reference;
    private final File source;
    private final File session;

    UploadTask(StorageReference reference, File source, File session) {
        this.reference = reference;
        this.source = source;
        this.session = session;
    }

    @Override
    UploadTask start() {
        super.start();
        return this;
    }

    @Override
    TaskSnapshot run() throws Exception {
        long total = source.length();
        session.getParentFile().mkdirs();
        long sent = session.exists() ? Math.min(session.length(), total) : 0;
        byte[] buffer = new byte[CHUNK];
        try (RandomAccessFile in = new RandomAccessFile(source, "r");
             FileOutputStream out = new FileOutputStream(session, true)) {
            out.getChannel().truncate(sent);
            in.seek(sent);
            progress(new TaskSnapshot(sent, total));
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                sent += read;
                progress(new TaskSnapshot(sent, total));
            }
        }
        File target = reference.file();
        target.getParentFile().mkdirs();
        Files.move(session.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new TaskSnapshot(sent, total);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public Uri getUploadSessionUri() {
            return Uri.fromFile(session);
        }
    }
}
