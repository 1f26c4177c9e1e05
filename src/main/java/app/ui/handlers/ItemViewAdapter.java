/*
 * Fills in the choices LimitedAdapter asks for (item class, key function, comparator and holder
 * factory), so the base class does the list handling and this class only fixes those choices.
 */
package app.ui.handlers;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import java.util.Comparator;
import java.util.function.Function;

import app.callbacks2.ObjectFunction;
import app.listing.ClientViewHolder;
import app.listing.LimitedAdapter;
import app.sync.dto.PaymentSync;
import app.comparators.RecordComparator;

/**
 * Adapter for PaymentSync rows shown in two-text holders. Keys come from ObjectFunction 6 and
 * ordering from RecordComparator 4.
 */
public final class ItemViewAdapter extends LimitedAdapter
{
    public ItemViewAdapter(final RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup recyclerView, final int n) {
        // The view type n is ignored, so every row gets the same mode-1 ClientViewHolder.
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        return new ClientViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_twotext_view_holder, recyclerView, false), 1);
    }

    @Override
    public final Function getKeyFunction() {
        // A new key function is built on each call and receives this adapter.
        return new ObjectFunction(this, 6);
    }

    @Override
    public final Comparator getComparator() {
        return new RecordComparator(4);
    }

    @Override
    public final Class getItemClass() {
        return PaymentSync.class;
    }
}
