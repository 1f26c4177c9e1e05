package app.callbacks2;

import android.content.SharedPreferences;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.StreamSupport;

import app.license.AccessState;
import kotlin.jvm.functions.Function2;

// Value listener whose kind picks the job: 0 reads one record and binds it to a form (null when
// absent), 1 sets one field (key, value) on every child found, 2 hands the found children as a
// stream to a consumer, 3 hands them mapped to records to a StreamCallback, 4 checks the user's
// subscription and stores the answer in "full_version".
public final class SubscriptionListener implements ValueEventListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public SubscriptionListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        switch (kind) {
            case 0:
                ((FormBinder) second).bind(dataSnapshot.getValue() == null ? null
                        : FirebaseUtils.snapshotToRecord((Supplier) first, dataSnapshot));
                return;
            case 1:
                for (DataSnapshot child : dataSnapshot.getChildren())
                    child.getRef().updateChildren(Map.of((String) first, second));
                return;
            case 2:
                ((Consumer) first).accept(StreamSupport.stream(dataSnapshot.getChildren().spliterator(), false));
                return;
            case 3:
                ((StreamCallback) second).onStream(FirebaseUtils.streamOf((Supplier) first, dataSnapshot.getChildren()));
                return;
            default:
                boolean active = LicenseCheckListener.isSubscriptionActive(dataSnapshot);
                ((SharedPreferences) first).edit().putBoolean("full_version", active).apply();
                ((Function2) second).invoke(active ? AccessState.ACTIVE : AccessState.EXPIRED, active);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (kind == 4) ((Function2) second).invoke(AccessState.ERROR, false);
    }
}
