// Stand-in for the Realm Object Server's SyncUser: no server and no account is reachable, so there
// is no current user and every account request is refused. Nothing is sent anywhere.
package io.realm;

import android.os.Handler;
import android.os.Looper;

public class SyncUser {
    public interface Callback<T> {
        void onSuccess(T result);

        void onError(ObjectServerError error);
    }

    private SyncUser() {
    }

    public static SyncUser current() {
        return null;
    }

    public static void requestEmailConfirmationAsync(String email, String authenticationUrl, Callback<Void> callback) {
        refuse(callback, "Unknown account: " + email);
    }

    public static void confirmEmailAsync(String confirmationToken, String authenticationUrl, Callback<Void> callback) {
        refuse(callback, "Invalid confirmation token");
    }

    public static void requestPasswordResetAsync(String email, String authenticationUrl, Callback<Void> callback) {
        refuse(callback, "Unknown account: " + email);
    }

    public static void completePasswordResetAsync(String token, String newPassword, String authenticationUrl, Callback<Void> callback) {
        refuse(callback, "Invalid password reset token");
    }

    /** Answers on the caller's looper, as the async calls do. */
    private static void refuse(Callback<Void> callback, String message) {
        Looper looper = Looper.myLooper();
        Runnable answer = () -> callback.onError(new ObjectServerError(message));
        if (looper == null) answer.run();
        else new Handler(looper).post(answer);
    }
}
