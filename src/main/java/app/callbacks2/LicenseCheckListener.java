package app.callbacks2;

import android.content.SharedPreferences;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.callbacks.ModelFactory;
import app.license.AccessState;
import app.sync.dto.NewsletterRecord;
import kotlin.jvm.functions.Function2;

// Value listener whose kind picks the job: 0 hands the records of a query to a StreamCallback
// (queryOnce), 1 maps them, passes the stream through an optional function and hands the list to a
// ListCallback (newLoadTask), 2 checks the user's subscription (subscriptions/<uid>: the date plus
// one year) and stores the answer in "identist_allowed".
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
    public void onDataChange(DataSnapshot dataSnapshot) {
        switch (kind) {
            case 0:
                ((StreamCallback) second).onStream(FirebaseUtils.streamOf((Supplier) first, dataSnapshot.getChildren()));
                return;
            case 1:
                Stream stream = FirebaseUtils.streamOf((Supplier) first, dataSnapshot.getChildren());
                if (second != null) stream = (Stream) ((Function) second).apply(stream);
                ((ListCallback) third).onListLoaded((List) stream.collect(Collectors.toList()));
                return;
            default:
                boolean active = isSubscriptionActive(dataSnapshot);
                ((SharedPreferences) first).edit().putBoolean("identist_allowed", active).apply();
                ((Function2) second).invoke(active ? AccessState.ACTIVE : AccessState.EXPIRED, false);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (kind == 2) ((Function2) second).invoke(AccessState.ERROR, false);
    }

    /** A subscription runs one year from its date; no record or no date means not active. */
    static boolean isSubscriptionActive(DataSnapshot dataSnapshot) {
        if (dataSnapshot.getValue() == null) return false;
        NewsletterRecord record = (NewsletterRecord) FirebaseUtils.snapshotToRecord(new ModelFactory(14), dataSnapshot);
        return record.subscriptionDate != null && !record.subscriptionDate.plusYears(1).isBefore(LocalDate.now());
    }
}
