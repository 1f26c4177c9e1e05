// Stand-in for Cloud Storage for Firebase's download: copies a file of the local bucket to a Uri.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(StorageReference reference, Uri destination) {
        super(() -> {
            FileInputStream in = new FileInputStream(reference.file());
            copy(in, "file".equals(destination.getScheme()) ? new FileOutputStream(destination.getPath())
                    : reference.context().getContentResolver().openOutputStream(destination, "wt"));
            return new TaskSnapshot();
        });
    }

    public static class TaskSnapshot {
    }
}
