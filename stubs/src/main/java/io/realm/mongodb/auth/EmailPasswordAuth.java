// Stand-in for Realm's EmailPasswordAuth: registers accounts in the in-memory App. No e-mail is
// ever sent; a reset link that carries a token and a token id is accepted, one without is refused.
package io.realm.mongodb.auth;

import android.os.Handler;
import android.os.Looper;

import io.realm.mongodb.App;
import io.realm.mongodb.AppException;
import io.realm.mongodb.ErrorCode;

import java.util.Map;

public class EmailPasswordAuth {
    private final Map<String, String> accounts;

    public EmailPasswordAuth(Map<String, String> accounts) {
        this.accounts = accounts;
    }

    public void registerUser(String email, String password) {
        synchronized (accounts) {
            if (accounts.containsKey(email)) throw new AppException(ErrorCode.ACCOUNT_NAME_IN_USE, "name already in use");
            accounts.put(email, password);
        }
    }

    public void resetPasswordAsync(String token, String tokenId, String newPassword, App.Callback<Void> callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) throw new IllegalStateException("Asynchronous reset of a password is only possible from looper threads.");
        if (token == null || token.isEmpty() || tokenId == null || tokenId.isEmpty()) {
            AppException error = new AppException(ErrorCode.BAD_REQUEST, "invalid token data");
            new Handler(looper).post(() -> callback.onResult(App.Result.withError(error)));
            return;
        }
        new Handler(looper).post(() -> callback.onResult(App.Result.withResult(null)));
    }
}
