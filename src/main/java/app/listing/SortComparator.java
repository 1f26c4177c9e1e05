package app.listing;

import java.util.Comparator;

/** Orders an ItemListAdapter's rows (kind 2): by their sources, with the adapter's comparator. */
public final class SortComparator implements Comparator {
    public final ItemListAdapter owner;
    public final int kind;

    public SortComparator(ItemListAdapter owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        return owner.comparator.compare(((BaseItem) left).source, ((BaseItem) right).source);
    }
}
