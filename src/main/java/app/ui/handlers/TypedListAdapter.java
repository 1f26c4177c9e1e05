/*
 * One list adapter for several record types, chosen by the type code given at construction. The
 * code fixes the item class, row layout, key function and comparator that AbstractItemAdapter
 * uses. Types 0 to 6 show text rows, and any other value makes an image list. Optional callbacks
 * run after updateItems and submitRecords, so screens can react to list changes and loads.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comparators.RecordComparator;
import app.keys.KeyFunction;
import app.listing.AbstractItemAdapter;
import app.listing.BaseViewHolder;
import app.listing.ClientViewHolder;
import app.listing.ImageViewHolder;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.UserRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.ToothRecord;
import app.callbacks2.ObjectFunction;

import com.GarlaZo.identist.R;

import java.util.Comparator;
import java.util.function.Function;

public final class TypedListAdapter extends AbstractItemAdapter {
    /**
     * Codes 0 to 6 map to LabeledValue, PatientSync, ServiceRecord, ProductRecord, UserRecord,
     * ProcedureSync and ToothRecord, and every other code means ImageSync.
     */
    public final int type;

    public TypedListAdapter(RecyclerView recyclerView, int type) {
        super(recyclerView);
        this.type = type;
        switch (type) {
            case 1 -> { /* no-op */ }
            // Every type except 1 sets the base layout mode to 2; type 1 keeps the base class
            // default.
            default -> this.layoutMode = 2;
        }
    }

    /**
     * Types 1 and 4 use the client row layout with ClientViewHolder mode 0, and every other type
     * uses the two-text layout with mode 1. The default branch is reached only by type 6, since
     * onCreateViewHolder calls this method only for types 0 to 6.
     */
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        return switch (type) {
            case 0 -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_twotext_view_holder, parent, false);
                yield new ClientViewHolder(v, 1);
            }
            case 1 -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_client_view_holder, parent, false);
                yield new ClientViewHolder(v, 0);
            }
            case 2 -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_twotext_view_holder, parent, false);
                yield new ClientViewHolder(v, 1);
            }
            case 3 -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_twotext_view_holder, parent, false);
                yield new ClientViewHolder(v, 1);
            }
            case 4 -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_client_view_holder, parent, false);
                yield new ClientViewHolder(v, 0);
            }
            case 5 -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_twotext_view_holder, parent, false);
                yield new ClientViewHolder(v, 1);
            }
            default -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_twotext_view_holder, parent, false);
                yield new ClientViewHolder(v, 1);
            }
        };
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types outside 0 to 6 get the image row here. viewType is never read, so every row
        // in one adapter has the same layout.
        return switch (type) {
            case 0 -> createViewHolder(parent);
            case 1 -> createViewHolder(parent);
            case 2 -> createViewHolder(parent);
            case 3 -> createViewHolder(parent);
            case 4 -> createViewHolder(parent);
            case 5 -> createViewHolder(parent);
            case 6 -> createViewHolder(parent);
            default -> {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_treat_type_view_holder, parent, false);
                yield new ImageViewHolder(v);
            }
        };
    }

    @Override
    public final Function getKeyFunction() {
        // Each text type pairs with its own ObjectFunction code, which receives this adapter;
        // image lists use KeyFunction instead.
        return switch (type) {
            case 0 -> new ObjectFunction(this, 10);
            case 1 -> new ObjectFunction(this, 18);
            case 2 -> new ObjectFunction(this, 21);
            case 3 -> new ObjectFunction(this, 22);
            case 4 -> new ObjectFunction(this, 23);
            case 5 -> new ObjectFunction(this, 26);
            case 6 -> new ObjectFunction(this, 27);
            default -> new KeyFunction(this, 0);
        };
    }

    @Override
    public final Comparator getComparator() {
        // Each type has its own RecordComparator code, and any type outside 0 to 6 uses code 23.
        return switch (type) {
            case 0 -> new RecordComparator(7);
            case 1 -> new RecordComparator(12);
            case 2 -> new RecordComparator(14);
            case 3 -> new RecordComparator(15);
            case 4 -> new RecordComparator(16);
            case 5 -> new RecordComparator(19);
            case 6 -> new RecordComparator(20);
            default -> new RecordComparator(23);
        };
    }

    @Override
    public final Class getItemClass() {
        return switch (type) {
            case 0 -> LabeledValue.class;
            case 1 -> PatientSync.class;
            case 2 -> ServiceRecord.class;
            case 3 -> ProductRecord.class;
            case 4 -> UserRecord.class;
            case 5 -> ProcedureSync.class;
            case 6 -> ToothRecord.class;
            default -> ImageSync.class;
        };
    }

    /** Told after every change of the list (the treatment and plan screens redraw their totals). */
    public Runnable listChangedListener;

    @Override
    public void updateItems(java.util.List oldItems, java.util.List newItems) {
        // The listener runs after the base update, so it sees the new items; nothing runs when it
        // is unset.
        super.updateItems(oldItems, newItems);
        if (listChangedListener != null) listChangedListener.run();
    }

    /** The records behind the rows. */
    public java.util.List getRecords() {
        // Builds a new list on each call, so changing it leaves the adapter untouched. BaseItem
        // rows are replaced by their source, and all other rows are added as they are.
        java.util.List records = new java.util.ArrayList();
        for (Object row : items) {
            records.add(row instanceof app.listing.BaseItem ? ((app.listing.BaseItem) row).source : row);
        }
        return records;
    }

    /** Run after each load of the records (the patient list shows and caches its total). */
    public Runnable loadCallback;

    /** The patient list's handler of a patient saved on the patient screen. */
    public androidx.activity.result.ActivityResultCallback changeListener;

    @Override
    public void submitRecords(java.util.stream.Stream records) {
        // The callback runs after the base class has taken the records; when it is unset,
        // submission behaves exactly as in the base class.
        super.submitRecords(records);
        if (loadCallback != null) loadCallback.run();
    }
}
