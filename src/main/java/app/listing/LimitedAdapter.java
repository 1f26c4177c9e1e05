package app.listing;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class LimitedAdapter extends AbstractItemAdapter {
    public boolean limited = true;

    public LimitedAdapter(@NonNull RecyclerView adapterView) {
        super(adapterView);
    }

    @Override
    public final int getCount() {
        // While limited, at most five rows show. Eight items give 5, and three give 3.
        return limited && items.size() > 5 ? 5 : super.getCount();
    }

    /** Told after every change of the list (the patient card's sections redraw their totals). */
    public Runnable changeListener;

    /** The records of all rows (not only the first five), for the totals. */
    public List getFilteredItems() {
        List records = new ArrayList();
        for (Object row : items) {
            records.add(row instanceof BaseItem ? ((BaseItem) row).source : row);
        }
        return records;
    }

    @Override
    public void updateItems(List oldItems, List newItems) {
        super.updateItems(oldItems, newItems);
        if (changeListener != null) changeListener.run();
    }
}
