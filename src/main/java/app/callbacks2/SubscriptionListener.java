// Single-read listener of the realtime database by kind: 0 binds one record (made by the factory; null when there is
// none) to a form binder; 1 sets one field (first) of every record found to a value
// (second); 2 hands the records found as a stream of snapshots to a consumer; 3 hands them, made by the factory, as a
// list to a list callback; 4 decides the licence ("full_version") from subscriptions/<uid>.
package app.callbacks2;

import android.content.SharedPreferences;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import app.license.AccessState;
import kotlin.jvm.functions.Function2;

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
    public void onDataChange(DataSnapshot snapshot) {
        switch (kind) {
            case 0:
                ((FormBinder) second).bind(snapshot.exists() ? FirebaseUtils.snapshotToRecord((Supplier) first, snapshot) : null);
                return;
            case 1:
                for (DataSnapshot child : snapshot.getChildren()) {
                    child.getRef().child((String) first).setValue(second);
                }
                return;
            case 2:
                ((Consumer) first).accept(StreamSupport.stream(snapshot.getChildren().spliterator(), false));
                return;
            case 3: {
                List list = (List) FirebaseUtils.streamOf((Supplier) first, (Iterable) snapshot.getChildren())
                        .collect(Collectors.toList());
                ((ListCallback) second).onList(list);
                return;
            }
            default: {
                SharedPreferences preferences = (SharedPreferences) first;
                boolean allowed = LicenseCheckListener.isSubscriptionValid(snapshot);
                preferences.edit().putBoolean("full_version", allowed).apply();
                ((Function2) second).invoke(allowed ? AccessState.ACTIVE : AccessState.EXPIRED, allowed);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        if (kind == 4) {
            ((SharedPreferences) first).edit().putBoolean("full_version", false).apply();
            ((Function2) second).invoke(AccessState.ERROR, false);
        }
    }
}
