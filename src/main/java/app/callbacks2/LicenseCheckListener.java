// Value listener of the realtime database by kind: 0 reads a query once and 1 follows it, both handing the records
// (made by the factory, passed through the function when there is one) as a stream (or, to a ListCallback, a list) to
// the callback; 2 decides the
// licence ("identist_allowed") from subscriptions/<uid>: a subscription date less than a year old is ACTIVE.
package app.callbacks2;

import android.content.SharedPreferences;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.function.Supplier;
import java.util.stream.Stream;

import app.license.AccessState;
import kotlin.jvm.functions.Function2;

public final class LicenseCheckListener implements ValueEventListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public LicenseCheckListener(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        switch (kind) {
            case 0: {
                Stream stream = FirebaseUtils.streamOf((Supplier) first, (Iterable) snapshot.getChildren());
                ((StreamCallback) second).onStream(stream);
                return;
            }
            case 1: {
                Stream stream = FirebaseUtils.streamOf((Supplier) first, (Iterable) snapshot.getChildren());
                if (second != null) {
                    stream = (Stream) ((Function) second).apply(stream);
                }
                // The chart screens take a list, the calendar a stream.
                if (third instanceof ListCallback) {
                    ((ListCallback) third).onList((List) stream.collect(Collectors.toList()));
                } else {
                    ((StreamCallback) third).onStream(stream);
                }
                return;
            }
            default: {
                SharedPreferences preferences = (SharedPreferences) first;
                Function2 callback = (Function2) second;
                boolean allowed = isSubscriptionValid(snapshot);
                preferences.edit().putBoolean("identist_allowed", allowed).apply();
                callback.invoke(allowed ? AccessState.ACTIVE : AccessState.EXPIRED, allowed);
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        if (kind == 2) {
            ((SharedPreferences) first).edit().putBoolean("identist_allowed", false).apply();
            ((Function2) second).invoke(AccessState.ERROR, false);
        }
    }

    /** A subscription holds for one year from its date ("date_subscription_string"). */
    public static boolean isSubscriptionValid(DataSnapshot snapshot) {
        String date = snapshot.child("date_subscription_string").getValue(String.class);
        LocalDate start = date == null ? null : DateUtils.parseDateOrDefault(date);
        return start != null && !start.plusYears(1).isBefore(LocalDate.now());
    }
}
