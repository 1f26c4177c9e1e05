package app.listing;

public interface ListItem extends ComparableItem {
    /**
     * Drawable resource id for the row icon, or null to leave the image unchanged.
     */
    Integer getIconRes();

    /**
     * The row's data: null shows the item's image bytes, an Integer is a drawable resource id.
     */
    Object getData();
}
