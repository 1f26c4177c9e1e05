// Stand-in for Firebase core options: read from the app's resources as the real library does.
package com.google.firebase;

public final class FirebaseOptions {
    private final String storageBucket;

    FirebaseOptions(String storageBucket) {
        this.storageBucket = storageBucket;
    }

    public String getStorageBucket() {
        return storageBucket;
    }
}
