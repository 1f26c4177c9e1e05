package app.listing;

import androidx.annotation.NonNull;

import java.util.Objects;

import java.util.Arrays;

import app.ui.handlers.ProjectionFunction;

/**
 * Wraps one source object and lazily caches values derived from it. Each cache uses null as "not
 * computed", so a compute method that returns null is called again on every access.
 */
public abstract class BaseItem implements ListItem {
    /**
     * The data.
     */
    public final Object source;

    /**
     * Whether the item's action icons are shown.
     */
    public boolean visible;

    /**
     * The selection of the list item.
     */
    public boolean selected;

    /**
     * Cached count.
     */
    public Integer   cachedCount;

    /**
     * Cached order.
     */
    public Integer   cachedOrder;

    /**
     * Cached data.
     */
    public Object    cachedData;

    /**
     * Cached byte data compared for equality.
     */
    public byte[]    cachedBytes;

    /**
     * Cached sort key.
     */
    public Integer   cachedSortKey;

    /**
     * Cached hash code.
     */
    public Integer   cachedHashCode;

    /**
     * Cached label.
     */
    public String   cachedLabel;

    /**
     * Cached title.
     */
    public String   cachedTitle;

    /**
     * Cached subtitle.
     */
    public String   cachedSubtitle;

    /**
     * Cached name.
     */
    public String   cachedName;

    /**
     * Name computed from the source on first use (getSourceName).
     */
    public String sourceName;

    /**
     * Compute methods run only after construction, when subclass fields (a kind) are set.
     */
    public BaseItem(Object source) {
        this.source     = source;
        selected        = false;
        visible         = false;
    }

    /*=============================== Cached props and access =============================*/
    public abstract Object  computeData(Object source);
    public          Integer computeCount(Object source)        { return null; }
    public          Integer computeOrder(Object source)        { return null; }
    public          Integer computeHashCode(Object source)     { return null; }
    public          String  computeLabel(Object source)        { return null; }
    public          String  computeTitle(Object source)        { return null; }
    public          String  computeSubtitle(Object source)     { return null; }
    public abstract String  computeName(Object source);
    public          String  computeSourceName(Object source)   { return getLabel(); }
    public          byte[]  computeBytes(Object source)        { return null; }

    public final Object getData() {
        if (cachedData == null) cachedData = computeData(source);
        return cachedData;
    }

    public final Integer getHashCode() {
        if (cachedHashCode == null) {
            cachedHashCode = computeHashCode(source);
        }
        return cachedHashCode;
    }

    public Integer getOrder() {
        if (cachedOrder == null) {
            cachedOrder = computeOrder(source);
        }
        return cachedOrder;
    }

    public final String getLabel() {
        if (cachedLabel == null) {
            cachedLabel = computeLabel(source);
        }
        return cachedLabel;
    }

    public final String getName() {
        if (cachedName == null) {
            cachedName = computeName(source);
        }
        return cachedName;
    }

    /**
     * Items match only if seven projected fields match, the byte data matches, and the visible and
     * selected flags are equal. A ListItem that is not a BaseItem fails the casts below with
     * ClassCastException.
     */
    @Override
    public boolean isSameContent(@NonNull ComparableItem other) {
        if (other instanceof ListItem) {
            ListItem otherItem = (ListItem) other;
            boolean equalsByFields = fieldEquals(otherItem, new ProjectionFunction(20))
                    && fieldEquals(otherItem, new ProjectionFunction(21))
                    && fieldEquals(otherItem, new ProjectionFunction(22))
                    && fieldEquals(otherItem, new ProjectionFunction(23))
                    && fieldEquals(otherItem, new ProjectionFunction(24))
                    && fieldEquals(otherItem, new ProjectionFunction(25))
                    && fieldEquals(otherItem, new ProjectionFunction(26));
            if (!equalsByFields) return false;
            // Byte data is computed lazily for both sides and cached on each, so this comparison
            // also fills the other item's cache.
            if (cachedBytes == null) cachedBytes = computeBytes(source);
            byte[] otherCachedBytes = ((BaseItem) otherItem).cachedBytes;
            if (otherCachedBytes == null) {
                otherCachedBytes = ((BaseItem) otherItem).computeBytes(((BaseItem) otherItem).source);
                ((BaseItem) otherItem).cachedBytes = otherCachedBytes;
            }
            // Arrays.equals treats two null arrays as equal, so two items without byte data pass
            // this check.
            return Arrays.equals(cachedBytes, otherCachedBytes)
                    && visible == ((BaseItem) otherItem).visible
                    && selected == ((BaseItem) otherItem).selected;
        } else
            return false;
    }

    /*====================================== Helpers ======================================*/
    public final boolean fieldEquals(@NonNull ListItem other, ProjectionFunction accessor) {
        // Objects.equals is null-safe: two nulls compare equal, and one null against a value does
        // not.
        return Objects.equals(accessor.apply(this), accessor.apply(other));
    }

    /** Clears the row's selection state (selected flag and shown action icons). */
    public void reset() {
        selected = false;
        visible = false;
    }

    /**
     * Name computed from the source (search text), on first use: a subclass's own fields (its kind)
     * are set only after this class's constructor has run.
     */
    public final String getSourceName() {
        if (sourceName == null) sourceName = computeSourceName(source);
        return sourceName;
    }

    /** Drawable id of the row's leading icon; null shows the item's image bytes instead. */
    public Integer computeIconRes(Object source) { return null; }

    @Override
    public Integer getIconRes() {
        return computeIconRes(source);
    }
}
