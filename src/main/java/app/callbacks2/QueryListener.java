package app.callbacks2;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

// Maps the children of a query to records, optionally passes the stream through a function, and
// hands the resulting list to the callback.
public final class QueryListener implements ValueEventListener {
    public final Supplier factory;
    public final Function function;
    public final ListCallback callback;

    public QueryListener(Supplier factory, Function function, ListCallback callback) {
        this.factory = factory;
        this.function = function;
        this.callback = callback;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Stream stream = FirebaseUtils.streamOf(factory, dataSnapshot.getChildren());
        if (function != null) stream = (Stream) function.apply(stream);
        callback.onList((java.util.List) stream.collect(Collectors.toList()));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
