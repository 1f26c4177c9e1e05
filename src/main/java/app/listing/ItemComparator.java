package app.listing;

import java.util.Comparator;

/**
 * Comparator with two modes over a VisitAdapter. Kind 1 orders group keys with the adapter's item
 * comparator, reversed unless sortMode is 2. Kind 0 and any other kind order rows through
 * compareEntries.
 */
public final class ItemComparator implements Comparator{
    public final VisitAdapter owner;
    public final int kind;

    public ItemComparator(VisitAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            case 1: {
                // group keys, ordered by the adapter's sort mode
                int result = 0;
                // If either key is null, the two compare as equal.
                if (o1 != null && o2 != null) {
                    if (owner.sortMode == 2) {
                        result = owner.itemComparator.compare(o1, o2);
                    } else {
                        result = owner.itemComparator.compare(o2, o1);
                    }
                }
                return result;
            }
            case 0:
            default: {
                return owner.compareEntries((ListEntry) o1, (ListEntry) o2);
            }
        }
    }
}
