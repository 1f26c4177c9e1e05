// Stand-in for Cloud Storage for Firebase's upload: copies the content at a Uri into the local bucket.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(StorageReference reference, Uri uri) {
        super(() -> {
            File file = reference.file();
            file.getParentFile().mkdirs();
            copy(reference.context().getContentResolver().openInputStream(uri), new FileOutputStream(file));
            return new TaskSnapshot();
        });
    }

    public static class TaskSnapshot {
    }
}
