package app.listing;

public interface ListItem extends ComparableItem {
    /**
     * Drawable resource id for the row icon, or null to leave the image unchanged.
     */
    Integer getIconRes();
}
