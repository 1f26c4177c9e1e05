// Stand-in for Realm's User: an account signed in to the in-memory App.
package io.realm.mongodb;

import java.util.UUID;

public class User {
    private final String id;
    boolean loggedIn;

    /** The id stays the same for an e-mail, so the account's synced realm is found again. */
    User(String email) {
        id = UUID.nameUUIDFromBytes(email.getBytes()).toString();
    }

    public String getId() {
        return id;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logOutAsync(App.Callback<User> callback) {
        loggedIn = false;
        App.deliver(callback, App.Result.withResult(this));
    }
}
