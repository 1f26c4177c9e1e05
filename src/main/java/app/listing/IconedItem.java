/*
 * Extends a list item with up to three action-icon drawable ids. Each id is computed from the
 * source by an overridable hook on first use and then kept in a field. ItemViewHolder reads the
 * ids through the getters when it binds a row. The content check adds three more projected fields
 * to the base comparison.
 */
package app.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.handlers.ProjectionFunction;

public abstract class IconedItem extends BaseItem {

    public  Integer         firstIconRes;
    public  Integer         secondIconRes;
    public  Integer         thirdIconRes;

    public IconedItem(@NonNull Object source) {
        super(source);
    }

    /**
     * The default null leaves that icon without image or click listener. Because null also means
     * "not cached yet", a hook returning null runs again on every getter call.
     */
    public @Nullable Integer computeFirstIconRes(@NonNull Object source) { return null; }


    public @Nullable Integer computeSecondIconRes(@NonNull Object source) { return null; }


    public @Nullable Integer computeThirdIconRes(@NonNull Object source) { return null; }


    public final Integer getFirstIconRes() {
        if (firstIconRes == null) firstIconRes = computeFirstIconRes(source);
        return firstIconRes;
    }

    public final Integer getSecondIconRes() {
        if (secondIconRes == null) secondIconRes = computeSecondIconRes(source);
        return secondIconRes;
    }

    public final Integer getThirdIconRes() {
        if (thirdIconRes == null) thirdIconRes = computeThirdIconRes(source);
        return thirdIconRes;
    }


    @Override
    public final boolean isSameContent(@NonNull ComparableItem other) {
        // Against an IconedItem, all base checks and the three extra projections must match. Any
        // other item is judged by the base check alone.
        if (other instanceof IconedItem) {
            IconedItem otherIconedItem = (IconedItem) other;
            return super.isSameContent(other) &&
                    fieldEquals(otherIconedItem, new ProjectionFunction(17)) &&
                    fieldEquals(otherIconedItem, new ProjectionFunction(18)) &&
                    fieldEquals(otherIconedItem, new ProjectionFunction(19));
        } else {
            return super.isSameContent(other);
        }
    }
}
