/*
 * Typed row carrying its index and group size, which groupByDate fills in.
 */
package app.listing;

public abstract class ListEntry extends IconedItem {
    public int groupPosition = 0;
    public int groupSize = 0;

    public ListEntry(Object source) {
        super(source);
    }

    public abstract int getItemType();
}
