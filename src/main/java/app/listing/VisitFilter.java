/*
 * Reduces the adapter's original rows to visit items that match the text, sorts them with
 * ItemComparator and regroups them by date. publishItems then hands the result to updateItems.
 */
package app.listing;

import java.util.stream.Stream;

import java.util.List;

import app.ui.handlers.ItemFilter;
import app.callbacks.FilterPredicate;
import app.ui.handlers.TextPredicate;

public final class VisitFilter extends ListFilter {
    public final VisitAdapter owner;
    public static final int FILTER_NONE = 0;

    public VisitFilter(VisitAdapter owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final List filterItems(String filterText) {
        Stream stream = originalItems.stream().
                filter(new FilterPredicate(VisitItem.class, 4)).filter(new ItemFilter(6)).
                filter(new TextPredicate(filterText, 2));
        // Kind 2 falls to ItemComparator's default case, which orders rows through compareEntries.
        return owner.groupByDate(stream.sorted(new ItemComparator(owner,2)));
    }

    @Override
    public final void publishItems(List results) {
        owner.updateItems(owner.items, results);
    }

}
