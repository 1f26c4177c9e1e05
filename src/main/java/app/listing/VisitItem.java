/*
 * Row of type 1, the kind of row that is not a header in VisitAdapter's grouped list.
 */
package app.listing;

import androidx.annotation.NonNull;

public abstract class VisitItem extends ListEntry {
    @Override
    public final int getItemType() {
        return 1;
    }

    public VisitItem(@NonNull Object source) {
        super(source);
    }
}
