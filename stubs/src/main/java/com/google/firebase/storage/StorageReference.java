// Stand-in for Cloud Storage for Firebase's reference: a file path in the local bucket folder.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder out = new StringBuilder(path);
        for (String part : pathString.split("/"))
            if (!part.isEmpty())
                out.append(out.length() == 0 ? "" : "/").append(part);
        return new StorageReference(storage, out.toString());
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }

    public FileDownloadTask getFile(Uri destinationUri) {
        return new FileDownloadTask(this, destinationUri);
    }

    public Task<Void> delete() {
        // A missing object fails with FileNotFoundException here, whereas Firebase fails with a
        // StorageException whose code is object-not-found.
        return file().delete() ? Tasks.forResult(null) : Tasks.forException(new FileNotFoundException("Object does not exist at location."));
    }

    File file() {
        return new File(storage.root, path);
    }

    Context context() {
        return storage.app.getApplicationContext();
    }
}
