/*
 * Saved view state of a pager: currentItem, seenItemCount and recyclerViewState, written and read
 * in that order.
 */
package ui.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.u3_2;

public final class PagerSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new u3_2(8);
    public int currentItem;
    public int seenItemCount;
    public Parcelable recyclerViewState;

    public PagerSavedState(Parcel parcel) {
        super(parcel);
        // The reads must keep the order of writeToParcel: two ints, then the parcelable.
        currentItem = parcel.readInt();
        seenItemCount = parcel.readInt();
        recyclerViewState = parcel.readParcelable(null);
    }

    public PagerSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        currentItem = parcel.readInt();
        seenItemCount = parcel.readInt();
        // Unlike the one-argument form, the given loader is used for recyclerViewState.
        recyclerViewState = parcel.readParcelable(loader);
    }

    public PagerSavedState(Parcelable superState) {
        // Fields stay 0, 0 and null until the caller sets them.
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentItem);
        dest.writeInt(seenItemCount);
        dest.writeParcelable(recyclerViewState, flags);
    }


}
