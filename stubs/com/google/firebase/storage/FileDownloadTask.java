/*
 * Part of the local replacement of Firebase Cloud Storage (see FirebaseStorage): a download of an
 * object into a local file.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final File destination;

    FileDownloadTask(StorageReference reference, File destination) {
        this.reference = reference;
        this.destination = destination;
    }

    @Override
    FileDownloadTask start() {
        super.start();
        return this;
    }

    @Override
    TaskSnapshot run() throws Exception {
        File object = reference.file();
        if (!object.isFile()) throw new FileNotFoundException("Object does not exist at " + reference.getPath());
        Files.copy(object.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        TaskSnapshot done = new TaskSnapshot(object.length());
        // Progress is reported only once, after the whole copy, unlike Firebase, which reports it
        // as the bytes arrive.
        progress(done);
        return done;
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
