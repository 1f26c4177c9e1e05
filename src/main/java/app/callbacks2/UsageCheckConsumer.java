/*
 * Decides whether a catalog entry can be removed by counting the stream of its usages. A non-empty
 * stream shows a long toast and keeps the entry. An empty stream deletes the entry at the stored
 * reference and path. Kinds 0 and 1 show the treatment type message, and every other kind shows
 * the expense type message.
 */
package app.callbacks2;

import android.content.Context;
import android.widget.Toast;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DatabaseReference;

import java.util.stream.Stream;

import java.util.function.Consumer;

/**
 * Receives a stream of usages of an entry. It either warns the user or passes the reference and
 * path on to FirebaseUtils.deleteRecord.
 */
public final class UsageCheckConsumer implements Consumer {
    /**
     * Chooses which toast message a non-empty stream shows; the delete path is the same for every
     * kind.
     */
    public final int kind;
    public final Context context;
    public final DatabaseReference reference;
    /**
     * Passed together with the reference to FirebaseUtils.deleteRecord to name what is removed.
     */
    public final String path;

    public UsageCheckConsumer(Context context, DatabaseReference databaseReference, String str, int i) {
        this.kind = i;
        this.context = context;
        this.reference = databaseReference;
        this.path = str;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Context context = this.context;
        String str = this.path;
        DatabaseReference databaseReference = this.reference;
        switch (i) {
            case 0:
                // count() is a terminal operation and consumes the stream, so the same stream
                // cannot be used again after accept.
                if (((Stream) obj).count() > 0) {
                    Toast.makeText(context, R.string.app_treatment_type_used, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    FirebaseUtils.deleteRecord(databaseReference, str);
                    return;
                }
            case 1:
                if (((Stream) obj).count() > 0) {
                    Toast.makeText(context, R.string.app_treatment_type_used, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    FirebaseUtils.deleteRecord(databaseReference, str);
                    return;
                }
            default:
                if (((Stream) obj).count() > 0) {
                    Toast.makeText(context, R.string.app_expense_type_used, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    FirebaseUtils.deleteRecord(databaseReference, str);
                    return;
                }
        }
    }

    /**
     * Every kind uses the interface default, which runs accept and then the given consumer with
     * the same argument.
     */
    @Override // java.util.function.Consumer
    public final Consumer andThen(Consumer consumer) {
        switch (this.kind) {
            case 0:
                return Consumer.super.andThen(consumer);
            case 1:
                return Consumer.super.andThen(consumer);
            default:
                return Consumer.super.andThen(consumer);
        }
    }
}
