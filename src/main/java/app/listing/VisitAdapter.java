/*
 * Shows visit rows grouped by day. The incoming stream is grouped by a date key into a TreeMap and
 * each day's list is processed. The groups are then flattened so that a DateHeaderItem (type 0)
 * comes before that day's VisitItem rows (type 1). Binding branches on the row type: headers get a
 * cached, formatted date text, and other rows are bound with their index and size within their
 * day. ItemComparator reads sortMode.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.callbacks.BackupSupplier;
import app.callbacks.TaskDispatcher;
import app.callbacks2.ObjectFunction;
import app.comparators.RecordComparator;

public abstract class VisitAdapter extends AbstractItemAdapter {
    public int sortMode;
    public final RecordComparator itemComparator;
    // header text cached per date
    public final HashMap groupedItems;
    public final DateTimeFormatter dateFormatter;
    public final DateTimeFormatter localizedDateFormatter;

    public VisitAdapter(@NonNull RecyclerView adapterView) {
        super(adapterView);
        // With 1, ItemComparator reverses the item comparator's order for group keys; with 2 it
        // keeps that order.
        sortMode = 1;
        itemComparator = new RecordComparator(9);
        groupedItems = new HashMap();
        dateFormatter = DateTimeFormatter.ofPattern("EEEE");
        localizedDateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
    }

    @Override
    public final int getItemType(int position) {
        return ((ListEntry) items.get(position)).getItemType();
    }

    @Override
    public final void onAttach(@NonNull RecyclerView recyclerView) {
    }

    @Override
    public final void bindItem(@NonNull BaseViewHolder holder, int position) {
        int type = getItemType(position);
        ListEntry entry = (ListEntry) items.get(position);
        if (type == 0) {
            DateHeaderItem headerItem = (DateHeaderItem) entry;
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            LocalDateTime date = (LocalDateTime) headerItem.date;
            // The key may be null. HashMap accepts a null key, so a header without a date also
            // caches its empty text.
            String headerText = (String) groupedItems.get(date);
            if (headerText == null) {
                if (date != null) {
                    // Weekday name in the default locale, a comma, then the medium localized date;
                    // for example, a Monday starts with "Monday, ".
                    headerText = dateFormatter.format(date) + ", " + localizedDateFormatter.format(date);
                } else {
                    headerText = "";
                }
                groupedItems.put(date, headerText);
            }
            TextView groupName = headerHolder.groupName;
            if (groupName != null) {
                groupName.setText(headerText);

            }
            // Headers skip scheduleBind, so they get no listeners and no deferred task.
            return;
        }
        // Every row that is not a header must be a VisitItem, or this cast throws.
        ListEntry item = (VisitItem) entry;
        BaseViewHolder viewHolder = holder;
        // Unlike the base bindItem, the deferred task receives the row's index and size within its
        // day rather than the adapter position and count.
        scheduleBind(viewHolder, item.groupPosition, item.groupSize);
        viewHolder.bind(item);
    }

    @Override
    public final Comparator getComparator() {
        // Each call creates a new comparator.
        return new RecordComparator(10);
    }

    public final ListFilter getFilter() {
        return new VisitFilter(this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int type) {
        if (type == 0) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit_header, parent, false);
            return new HeaderViewHolder(header);
        }
        return createItemViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public final Stream toItemStream(Stream list) {
        return groupByDate(list).stream();
    }

    public final ArrayList groupByDate(Stream stream) {
        // The map from BackupSupplier must be a TreeMap for this cast to hold, and its key order
        // decides the order of the day groups.
        TreeMap groupedData = (TreeMap) stream.collect(Collectors.groupingBy(
                new ObjectFunction(this, 13),
                new BackupSupplier(this, 1),
                Collectors.toList()
        ));
        // Each day's list is handled here before the loop below numbers its entries.
        groupedData.values().stream().forEach(
                new TaskDispatcher(this, 6)
        );
        // one header per date, followed by that date's entries with their position in the group
        ArrayList result = new ArrayList();
        for (Object entry : groupedData.entrySet()) {
            Object date = ((Map.Entry) entry).getKey();
            DateHeaderItem header = new DateHeaderItem(date);
            result.add(header);
            List daySessions = (List) ((Map.Entry) entry).getValue();
            int index = 0;
            for (Object session : daySessions) {
                ListEntry sessionItem = (ListEntry) session;
                sessionItem.groupPosition = index++;
                // Example: a day with three visits gives positions 0, 1 and 2, each with a group
                // size of 3.
                sessionItem.groupSize = daySessions.size();
                result.add(sessionItem);
            }
        }
        return result;
    }

    public abstract BaseViewHolder createItemViewHolder(android.view.ViewGroup parent);

    /** Order of two rows of one day: the order of their records (getComparator). */
    public final int compareEntries(ListEntry first, ListEntry second) {
        // Compares the records behind the rows, not the row wrappers.
        return comparator.compare(first.source, second.source);
    }
}
