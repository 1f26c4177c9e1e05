// Stand-in for Firebase Authentication's user: an e-mail account of the in-memory FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    // Accounts are only made with an e-mail and password.
    public boolean isAnonymous() {
        return false;
    }

    public Task<Void> delete() {
        return auth.delete(this);
    }
}
