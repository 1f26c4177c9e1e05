// Stand-in for Realm's App (Atlas App Services): a sign-in server kept in memory. Accounts are
// those registered through getEmailPassword(); nothing is sent over the network.
package io.realm.mongodb;

import android.os.Handler;
import android.os.Looper;

import io.realm.mongodb.auth.EmailPasswordAuth;
import io.realm.mongodb.sync.Sync;

import java.util.HashMap;
import java.util.Map;

public class App {
    // e-mail -> password, filled by EmailPasswordAuth.registerUser
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final EmailPasswordAuth emailPassword = new EmailPasswordAuth(accounts);
    private final Sync sync = new Sync();
    private User currentUser;

    public interface Callback<T> {
        void onResult(Result<T> result);
    }

    public static class Result<T> {
        private final T result;
        private final AppException error;

        private Result(T result, AppException error) {
            this.result = result;
            this.error = error;
        }

        public static <T> Result<T> withResult(T result) {
            return new Result<>(result, null);
        }

        public static <T> Result<T> withError(AppException exception) {
            return new Result<>(null, exception);
        }

        public T get() {
            return result;
        }

        public AppException getError() {
            return error;
        }
    }

    // The configuration names a remote app; this stand-in has none to reach.
    public App(AppConfiguration configuration) {
    }

    public synchronized User currentUser() {
        return currentUser != null && currentUser.isLoggedIn() ? currentUser : null;
    }

    public synchronized User login(Credentials credentials) {
        String password;
        synchronized (accounts) {
            password = accounts.get(credentials.email);
        }
        if (password == null || !password.equals(credentials.password)) {
            throw new AppException(ErrorCode.INVALID_EMAIL_PASSWORD, "invalid username/password");
        }
        User user = users.get(credentials.email);
        if (user == null) {
            user = new User(credentials.email);
            users.put(credentials.email, user);
        }
        user.loggedIn = true;
        currentUser = user;
        return user;
    }

    public void loginAsync(Credentials credentials, Callback<User> callback) {
        Result<User> result;
        try {
            // This stub signs in at once on the calling thread, before deliver checks for a
            // looper, so a call from a thread without one signs the user in and then throws; Realm
            // checks the looper first and signs in off the calling thread.
            result = Result.withResult(login(credentials));
        } catch (AppException e) {
            result = Result.withError(e);
        }
        deliver(callback, result);
    }

    public EmailPasswordAuth getEmailPassword() {
        return emailPassword;
    }

    public Sync getSync() {
        return sync;
    }

    /** Async answers come on the caller's looper, as Realm's do. */
    static <T> void deliver(Callback<T> callback, Result<T> result) {
        Looper looper = Looper.myLooper();
        if (looper == null) throw new IllegalStateException("Asynchronous calls are only possible from looper threads.");
        new Handler(looper).post(() -> callback.onResult(result));
    }
}
