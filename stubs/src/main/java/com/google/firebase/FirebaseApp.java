// Stand-in for Firebase core: the default app of the running application; no network.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;
    private final FirebaseOptions options;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
        int bucket = context.getResources().getIdentifier("google_storage_bucket", "string", context.getPackageName());
        options = new FirebaseOptions(bucket == 0 ? null : context.getString(bucket));
    }

    // The real library starts the default app from a content provider; here it starts on first use.
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null)
            defaultApp = new FirebaseApp(ActivityThread.currentApplication());
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
