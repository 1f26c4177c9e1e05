/*
 * Keeps two lists: items, the full set of rows, and shown, the rows whose title contains the
 * filter, which is all the RecyclerView counts and binds. bind replaces items, wrapping each
 * PatientSync in an ItemState, and then re-applies the stored filter, so shown is rebuilt whenever
 * rows or filter change. The ticked state lives on the row objects themselves, so it survives
 * filtering and rebinding.
 */
package app.adapters;

// Rows that can each be ticked: patients (SendMessageActivity's recipients, as ItemState) or device
// contacts (ImportContactsActivity, as Profile); a row tap toggles it, a filter hides rows.

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import java.util.ArrayList;
import java.util.List;

import app.sync.dto.PatientSync;
import app.ui.handlers.ItemState;
import app.ui.handlers.Profile;

public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final RecyclerView view;
    /** All rows; shown are the ones that match the filter. */
    public List<Object> items = new ArrayList<>();
    public List<Object> shown = new ArrayList<>();
    public String filter = "";

    public SelectionAdapter(RecyclerView view) {
        this.view = view;
    }

    /** Shows these rows (patients, their states or contacts) in view. */
    public void bind(RecyclerView view, List list, Object unused) {
        List<Object> rows = new ArrayList<>();
        // Anything that is not a PatientSync is kept as it is and must be an ItemState or a
        // Profile, or title() and onBindViewHolder throw ClassCastException.
        for (Object item : list) rows.add(item instanceof PatientSync ? new ItemState((PatientSync) item) : item);
        items = rows;
        // The adapter attaches itself only when the view holds a different one.
        if (view.getAdapter() != this) view.setAdapter(this);
        // Re-running the stored filter means new rows arrive already filtered: with "ann" typed,
        // only matching rows show.
        setFilter(filter);
    }

    public void setItems(RecyclerView view, List list, Object unused) {
        bind(view, list, unused);
    }

    public List getItems() {
        return items;
    }

    public void setAllSelected(boolean selected) {
        // Hidden rows are ticked or cleared too, since this walks items rather than shown.
        for (Object item : items) setSelected(item, selected);
        notifyDataSetChanged();
    }

    /** Shows the rows whose name contains text (any case). */
    public void setFilter(String text) {
        // Null becomes "", and "" matches every row because every title contains the empty string.
        filter = text == null ? "" : text;
        shown = new ArrayList<>();
        for (Object item : items) {
            // Both sides are lowercased, so "AN" matches "Anna Lee" and "Dan".
            if (title(item).toLowerCase().contains(filter.toLowerCase())) shown.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked_view_holder, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = shown.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.text_view_top)).setText(title(item));
        ((TextView) row.findViewById(R.id.text_view_bottom)).setText(item instanceof ItemState ? ((ItemState) item).item.phone : ((Profile) item).phone);
        CheckBox checkBox = row.findViewById(R.id.check_box);
        // A recycled holder still carries the listener of the row it showed before; without
        // clearing it, setChecked would write this row's state into that old item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item instanceof ItemState ? ((ItemState) item).selected : ((Profile) item).isChecked);
        checkBox.setOnCheckedChangeListener((button, checked) -> setSelected(item, checked));
        // Tapping anywhere on the row flips the checkbox, whose listener then updates the item.
        row.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }

    private static String title(Object item) {
        if (item instanceof ItemState) {
            String name = ((ItemState) item).item.name;
            return name == null ? "" : name;
        }
        Profile profile = (Profile) item;
        // Null parts become "", and trim drops the spare space, so a null first name and "Smith"
        // give "Smith".
        return ((profile.firstName == null ? "" : profile.firstName) + " " + (profile.lastName == null ? "" : profile.lastName)).trim();
    }

    private static void setSelected(Object item, boolean selected) {
        if (item instanceof ItemState) ((ItemState) item).selected = selected;
        else ((Profile) item).isChecked = selected;
    }
}
