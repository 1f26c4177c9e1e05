/*
 * Adapts the shared visit list to three item kinds chosen by variant: 0 for RecordRow, 1 for
 * AppointmentRecord and any other value for ExpenseRecord. The same variant picks the key function
 * and the row layout, so the single constructor argument keeps item class, key and view holder in
 * step.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import app.callbacks2.ObjectFunction;
import app.listing.BaseViewHolder;
import app.listing.ClientViewHolder;
import app.listing.ItemViewHolder2;
import app.listing.VisitAdapter;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;

import java.util.function.Function;

public final class ItemViewAdapter2 extends VisitAdapter {
    public final int variant;

    @Override
    public final Class getItemClass() {
        switch (variant) {
            case 0:
                return RecordRow.class;
            case 1:
                return AppointmentRecord.class;
            default:
                return ExpenseRecord.class;
        }
    }

    @Override
    public final BaseViewHolder createItemViewHolder(android.view.ViewGroup parent) {
        // Only variant 2 uses the two-text row. Variants 0, 1 and any value other than 2 use the
        // base row, so variant 3 would show ExpenseRecord items in the base layout.
        switch (variant) {
            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_twotext_view_holder, parent, false);
                return new ClientViewHolder(itemView, 1);
            }
            default: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_view_holder, parent, false);
                return new ItemViewHolder2(itemView, 0);
            }
        }
    }

    public ItemViewAdapter2(RecyclerView recyclerView, int type) {
        super(recyclerView);
        variant = type;
    }


    @Override
    public final Function getKeyFunction() {
        switch (variant) {
            case 0:
                return new ObjectFunction(this, 4);
            case 1:
                return new ObjectFunction(this, 9);
            default:
                return new ObjectFunction(this, 20);
        }
    }

}
