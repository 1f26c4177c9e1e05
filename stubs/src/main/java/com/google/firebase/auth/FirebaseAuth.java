// Stand-in for Firebase Authentication: e-mail accounts kept in memory; no network, no mail sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String[]> accounts = new HashMap<>(); // e-mail -> {uid, password}
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No address format check is made, unlike Firebase, which rejects a badly formed e-mail.
        String key = email.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key))
            return fail("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        if (password.length() < 6)
            return fail("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
        accounts.put(key, new String[]{UUID.randomUUID().toString().replace("-", ""), password});
        return signInWithEmailAndPassword(key, password);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        String[] account = accounts.get(key);
        if (account == null)
            return fail("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
        if (!account[1].equals(password))
            return fail("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
        FirebaseUser user = currentUser = new FirebaseUser(this, account[0], key);
        // The task is already complete. Nothing is persisted, so the signed-in user and all
        // accounts are lost when the process ends.
        return Tasks.forResult(() -> user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email.toLowerCase(Locale.ROOT)))
            return fail("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        accounts.remove(user.getEmail());
        if (currentUser != null && currentUser.getUid().equals(user.getUid()))
            currentUser = null;
        return Tasks.forResult(null);
    }

    private static <T> Task<T> fail(String code, String message) {
        return Tasks.forException(new FirebaseAuthException(code, message));
    }
}
