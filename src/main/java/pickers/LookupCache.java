package pickers;

// The picker list of the statistics' doctor filter: the masters (UserRecord rows, by name); the
// tapped one goes to listener.

import android.content.Context;

import java.util.List;
import java.util.function.Function;

import app.callbacks2.ObjectFunction;
import app.comparators.ResolveInfoComparator;
import app.listing.ItemListAdapter;

public final class LookupCache extends ItemListAdapter {
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setItems(List itemList) {
        items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public Function createFormatter() {
        return new ObjectFunction(this, 24);
    }

    @Override
    public ResolveInfoComparator createComparator() {
        return new ResolveInfoComparator(7);
    }
}
