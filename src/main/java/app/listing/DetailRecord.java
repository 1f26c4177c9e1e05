package app.listing;

import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.sync.dto.SyncEntity;
import app.ui.handlers.TextPredicate;

// Base of the app's record lists: follows a database query, keeps the records of getItemClass()
// (minus excludedUuids) sorted by getComparator(), turns each into a row with converter
// (getKeyFunction()) and publishes the rows with a diff.
public abstract class DetailRecord extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public final RecyclerView recyclerView;
    public List items = Collections.emptyList();
    public Function converter;
    public Comparator comparator;
    public final Set<String> excludedUuids = new HashSet<>();
    public int layoutMode = 1;
    public Query query;
    public ValueEventListener listener;

    public DetailRecord(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The factories are asked on each use: this constructor runs before a subclass has set the
        // fields they switch on (ItemViewAdapter2.variant, TypedListAdapter.type).
        converter = record -> getKeyFunction().apply(record);
        comparator = (a, b) -> getComparator().compare(a, b);
    }

    /** Turns one record into its row item. */
    public abstract Function getKeyFunction();

    /** Order of the records. */
    public abstract Comparator getComparator();

    /** Records of other classes are left out. */
    public abstract Class getItemClass();

    @NonNull
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    public void onAttach(@NonNull RecyclerView recyclerView) {
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        onAttach(recyclerView);
    }

    /** Last step before the rows are published; VisitAdapter groups them by day here. */
    public Stream toItemStream(Stream stream) {
        return stream;
    }

    public List getItems() {
        return items;
    }

    /** Follows the query until stopListening; each change republishes the whole list. */
    public void startListening(Supplier factory, Query query) {
        stopListening();
        this.query = query;
        this.listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                submitRecords(FirebaseUtils.streamOf(factory, snapshot.getChildren()));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Shows the records of query that filter passes (null: all), in order (null: getComparator()),
     * following the query until stopListening, or reading it once.
     */
    public void load(Supplier factory, Query query, Predicate filter, Comparator order, boolean once) {
        recordFilter = filter;
        if (order != null) comparator = order;
        if (!once) {
            startListening(factory, query);
            return;
        }
        stopListening();
        FirebaseUtils.queryOnce(factory, query, this::submitRecords);
    }

    public void stopListening() {
        if (query != null && listener != null) query.removeEventListener(listener);
        query = null;
        listener = null;
    }

    public void submitRecords(Stream records) {
        Class itemClass = getItemClass();
        Stream rows = ((Stream<Object>) records)
                .filter(itemClass::isInstance)
                .filter(record -> !(record instanceof SyncEntity) || !excludedUuids.contains(((SyncEntity) record).getUuid()))
                .filter(record -> recordFilter == null || recordFilter.test(record))
                .sorted(comparator)
                .map(converter);
        allRows = (List) toItemStream(rows).collect(Collectors.toList());
        updateItems(items, allRows);
        // A search in progress applies to the new rows too.
        if (!state.text.isEmpty()) {
            Filter filter = getFilter();
            if (filter instanceof ListFilter) ((ListFilter) filter).skipUnchanged = false;
            filter.filter(state.text);
        }
    }

    public void clearItems() {
        updateItems(items, new ArrayList());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Publishes newItems in place of oldItems, notifying only the rows that differ. */
    public void updateItems(List oldItems, List newItems) {
        List before = oldItems == null ? Collections.emptyList() : oldItems;
        List after = newItems == null ? Collections.emptyList() : newItems;
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return before.size();
            }

            @Override
            public int getNewListSize() {
                return after.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return sameItem(before.get(oldPosition), after.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return sameItem(before.get(oldPosition), after.get(newPosition));
            }
        });
        items = after;
        diff.dispatchUpdatesTo(this);
    }

    static boolean sameItem(Object a, Object b) {
        if (a instanceof ComparableItem && b instanceof ComparableItem)
            return ((ComparableItem) a).isSameContent((ComparableItem) b);
        return a == null ? b == null : a.equals(b);
    }

    /** Position of the row showing item (the row itself or its source record), or -1. */
    public int indexOfItem(Object item) {
        for (int i = 0; i < items.size(); i++) {
            Object row = items.get(i);
            if (row == item || row instanceof BaseItem && ((BaseItem) row).source == item) return i;
        }
        return -1;
    }

    /** Removes the row at index; false when index does not hold item. */
    public boolean removeItem(int index, Object item) {
        if (index < 0 || index >= items.size()) return false;
        Object row = items.get(index);
        if (row != item && !(row instanceof BaseItem && ((BaseItem) row).source == item)) return false;
        // The caller notifies the removal.
        List rest = new ArrayList(items);
        rest.remove(index);
        items = rest;
        allRows = (List) allRows.stream().filter(r -> r != row).collect(Collectors.toList());
        return true;
    }

    // ---- Record filter, search box and results of other screens ----

    /** Records it rejects are left out (the reminders' doctor and time test); null keeps all. */
    public Predicate recordFilter;

    /** Every row of the last load, before the search text. */
    public List allRows = Collections.emptyList();

    /** The search box's state: the text typed and the rows it leaves on show. */
    public static final class SearchState {
        public String text = "";
        public List rows = Collections.emptyList();
    }

    public final SearchState state = new SearchState();

    /** Keeps the rows whose name contains the search text (any case); an empty text keeps all. */
    public Stream filterStream(Stream rows) {
        return rows.filter(new TextPredicate(state.text, 3));
    }

    /** Shows newItems; the caller may have changed oldItems in place, so every row is redrawn. */
    public void applyItems(List oldItems, List newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    /** The search box's filter (SearchQueryListener): the rows of the last load that match the text. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                state.text = text == null ? "" : text.toString();
                List rows = (List) filterStream(allRows.stream()).collect(Collectors.toList());
                FilterResults results = new FilterResults();
                results.values = rows;
                results.count = rows.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                state.rows = (List) results.values;
                updateItems(items, state.rows);
            }
        };
    }

    /**
     * Position of the row showing record, or -1; a record returned by another screen is a new
     * object, so records with an id match by id.
     */
    public int indexOf(Object record) {
        String uuid = record instanceof SyncEntity ? ((SyncEntity) record).getUuid() : null;
        for (int i = 0; i < items.size(); i++) {
            Object row = items.get(i);
            Object source = row instanceof BaseItem ? ((BaseItem) row).source : row;
            if (source == record || uuid != null && source instanceof SyncEntity && uuid.equals(((SyncEntity) source).getUuid())) return i;
        }
        return -1;
    }
}
