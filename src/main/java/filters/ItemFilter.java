/*
 * Filters an AutoCompleteAdapter's suggestions. performFiltering scans the adapter's cache for
 * items whose title contains the typed text, ignoring case, and publishResults replaces the
 * adapter's contents with those matches. The cache is read while holding a lock on the cache
 * object itself, because the Filter base class runs performFiltering on a worker thread and
 * publishResults on the UI thread.
 */
package filters;

import android.widget.Filter;

import app.ui.handlers.AutoCompleteAdapter;
import app.ui.handlers.AutoCompleteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// The patient suggestions' filter: keeps the cached items whose name contains the typed text.
public final class ItemFilter extends Filter {
    public final AutoCompleteAdapter adapter;

    public ItemFilter(AutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<AutoCompleteItem> found = new ArrayList<>();
        // A null constraint becomes "". Every string contains "", so an empty query matches all
        // titled items.
        String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
        synchronized (adapter.cache) {
            for (Object value : adapter.cache.values()) {
                AutoCompleteItem item = (AutoCompleteItem) value;
                // Items with a null title are never offered.
                if (item.title != null && item.title.toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.clear();
        if (results.values != null) {
            adapter.addAll((List) results.values);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((AutoCompleteItem) resultValue).title;
    }
}
