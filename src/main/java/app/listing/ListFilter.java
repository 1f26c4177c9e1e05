/*
 * Filters an adapter's rows by search text using Android's Filter, so performFiltering builds the
 * filtered, sorted list on a worker thread and publishResults hands it to the adapter on the UI
 * thread. The filter starts from the adapter's full row list and its last search text. It writes
 * each new text back into the adapter's state so that a newly created filter resumes from it.
 */
package app.listing;

import android.widget.Filter;

import java.util.stream.Collectors;

import java.util.Collections;
import java.util.List;

import app.ui.handlers.ItemFilter;
import app.ui.handlers.TextPredicate;

public class ListFilter extends Filter {

    public static final int             DEFAULT_MODE    = 0;
    //--------------------------------------------------------------------------------------------//
    public final        VisitAdapter    adapter;
    public              String          constraint      = "";
    public              boolean         skipUnchanged   = true;
    public              List            originalItems   = Collections.emptyList();

    public ListFilter(VisitAdapter adapter) {
        this.adapter = adapter;
        // Filtering starts from the adapter's last load, and the adapter keeps the text, since
        // every search key asks for a new filter.
        originalItems = adapter.allRows;
        constraint = adapter.state.text;
    }

    public final FilterResults computeResults(CharSequence filter) {
        String newConstraint = filter.toString();
        // Example: a filter built while the adapter text is "ab" returns null for "ab", and
        // applyResults then does nothing. Setting skipUnchanged to false forces the list to be
        // rebuilt anyway.
        if (newConstraint.equals(constraint) && skipUnchanged) {
            // Same constraint as before: nothing to publish
            return null;
        }
        constraint = newConstraint;
        // Stored before filtering, so the adapter keeps the text even if the results are never
        // published.
        adapter.state.text = newConstraint;

        List filteredItems = filterItems(newConstraint);

        // Prepare filter results
        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredItems;
        filterResults.count = filteredItems.size();
        return filterResults;
    }


    public final void applyResults(CharSequence charSequence, FilterResults filterResults) {
        if (filterResults == null || filterResults.values == null) return;

        publishItems((List) filterResults.values);
    }


    @Override
    public final FilterResults performFiltering(CharSequence filter) {
        return computeResults(filter);
    }


    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        applyResults(charSequence, filterResults);
    }


    public List filterItems(String constraint) {
        // originalItems is only read: each call keeps the rows that pass the ItemFilter and the
        // text predicate, sorts them with the adapter's comparator and collects them into a new
        // list.
        return (List) originalItems.stream().filter(new ItemFilter(8))
                .filter(new TextPredicate(constraint, 3))
                .sorted(new ItemComparator(adapter, 1))
                .collect(Collectors.toList());
    }


    public void publishItems(List newItems) {
        // The adapter receives its currently shown items together with the new list.
        adapter.updateItems(adapter.items, newItems);
    }
}
