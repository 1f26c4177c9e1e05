/*
 * Content comparison between two list items, which subclasses widen with their own fields.
 */
package app.listing;

public interface ComparableItem {
    boolean isSameContent(ComparableItem item);
}
