package app.storage;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

// The signed-in user's cloud folder of photo files (<uid>/<file name>, as ImageStorage stores them).
public final class CloudStorage {
    private CloudStorage() {
    }

    /** The cloud copy of the named image file; null when nobody is signed in. */
    public static StorageReference imageReference(String fileName) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || fileName == null) return null;
        return FirebaseStorage.getInstance(FirebaseApp.getInstance(), null).getReference().child(user.getUid()).child(fileName);
    }
}
