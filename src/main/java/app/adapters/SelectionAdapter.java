package app.adapters;

// A list of patients that can each be ticked (SendMessageActivity's recipients); a row tap toggles it.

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

public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final RecyclerView view;
    public List<ItemState> items = new ArrayList<>();

    public SelectionAdapter(RecyclerView view) {
        this.view = view;
    }

    /** Shows these rows (patients or their states) in view. */
    public void bind(RecyclerView view, List list, Object unused) {
        List<ItemState> states = new ArrayList<>();
        for (Object item : list) states.add(item instanceof ItemState ? (ItemState) item : new ItemState((PatientSync) item));
        items = states;
        if (view.getAdapter() != this) view.setAdapter(this);
        notifyDataSetChanged();
    }

    public List<ItemState> getItems() {
        return items;
    }

    public void setAllSelected(boolean selected) {
        for (ItemState item : items) item.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked_view_holder, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemState state = items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.text_view_top)).setText(state.item.name);
        ((TextView) row.findViewById(R.id.text_view_bottom)).setText(state.item.phone);
        CheckBox checkBox = row.findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(state.selected);
        checkBox.setOnCheckedChangeListener((button, checked) -> state.selected = checked);
        row.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }
}
