// Stand-in for Realm's Credentials: the e-mail and password a user signs in with.
package io.realm.mongodb;

public class Credentials {
    final String email;
    final String password;

    private Credentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public static Credentials emailPassword(String email, String password) {
        return new Credentials(email, password);
    }
}
