/*
 * Checks runtime permissions and runs an ImageIntentLauncher once they are granted. request
 * launches at once when all are held; otherwise it stores the callback in pending and asks the
 * system under requestCode. The screen must then forward its onRequestPermissionsResult, which
 * takes pending, clears it, and launches or cancels. Only one callback waits at a time: a second
 * request before the answer replaces the first.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callbacks.ImageIntentLauncher;

/**
 * Asks for runtime permissions under one request code and then launches (all granted) or cancels
 * the pending callback. The screen passes its onRequestPermissionsResult on to this helper.
 */
public final class PermissionHelper {
    public final int requestCode;
    public ImageIntentLauncher pending;

    public PermissionHelper(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(Activity activity, ImageIntentLauncher callback, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            callback.launch();
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int code, int[] grantResults) {
        if (code != requestCode || pending == null) {
            return;
        }
        ImageIntentLauncher callback = pending;
        // Cleared before the callback runs, so a callback that calls request again stores its own
        // pending.
        pending = null;
        // An empty grantResults counts as denied; otherwise every result must be
        // PERMISSION_GRANTED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.launch();
        } else {
            callback.cancel();
        }
    }
}
