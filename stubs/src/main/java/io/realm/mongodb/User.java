// Stand-in for Realm's User: an account signed in to the in-memory App.
package io.realm.mongodb;

import java.util.UUID;

public class User {
    private final App app;
    private final String id = UUID.randomUUID().toString();
    boolean loggedIn;

    User(App app) {
        this.app = app;
    }

    public String getId() {
        return id;
    }

    public App getApp() {
        return app;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logOut() {
        loggedIn = false;
    }

    public void logOutAsync(App.Callback<User> callback) {
        logOut();
        App.deliver(callback, App.Result.withResult(this));
    }
}
