// Stand-in for Cloud Storage for Firebase: a bucket is a folder under the app's files dir; no network.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    final FirebaseApp app;
    final File root;

    private FirebaseStorage(FirebaseApp app, File root) {
        this.app = app;
        this.root = root;
    }

    // url is "gs://<bucket>" or null for the default bucket.
    public static FirebaseStorage getInstance(FirebaseApp app, String url) {
        String bucket = url == null ? "" : Uri.parse(url).getAuthority();
        return new FirebaseStorage(app, new File(new File(app.getApplicationContext().getFilesDir(), "firebase-storage"), bucket));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
