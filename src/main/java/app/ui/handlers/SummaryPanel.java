/*
 * Runs a summary block over a LimitedAdapter. The constructor attaches the adapter to the
 * RecyclerView, registers a change callback on the adapter and click listeners on the previous and
 * next buttons, and then calls refresh once. refresh sets which views are visible from the item
 * counts and writes a label followed by the summed amount of the filtered items. config.kind picks
 * the label and the DoubleMapper that reads each item's amount.
 */
package app.ui.handlers;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import app.callbacks2.DoubleMapper;
import app.listing.LimitedAdapter;
import app.format.Formatters;


import java.util.List;

public final class SummaryPanel {
    public final LimitedAdapter adapter;
    public final ItemActionListener config;
    public final ImageView nextButton;
    public final ImageView previousButton;
    public final RecyclerView recyclerView;
    public final TextView totalText;
    public boolean initialized = true;

    public SummaryPanel(LimitedAdapter limitedAdapter, RecyclerView recyclerView, TextView textView, ImageView imageView, ImageView imageView2, ItemActionListener summaryConfig) {
        this.adapter = limitedAdapter;
        this.recyclerView = recyclerView;
        this.totalText = textView;
        this.previousButton = imageView;
        this.nextButton = imageView2;
        this.config = summaryConfig;
        // The callback is installed before setAdapter and the first refresh, so any later change
        // to the adapter's list reaches this panel.
        limitedAdapter.changeListener = new androidx.recyclerview.widget.ListChangedCallback(this, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(limitedAdapter);
        imageView.setOnClickListener(new ToggleClickListener(this, 0));
        imageView2.setOnClickListener(new ToggleClickListener(this, 1));
        // refresh runs last because it reads every field assigned above.
        refresh();
    }

    public final void refresh() {
        int i;
        String text;
        LimitedAdapter limitedAdapter = this.adapter;
        List list = limitedAdapter.getFilteredItems();
        // A null filtered list leaves every view as it was.
        if (list == null) {
            return;
        }
        this.totalText.setVisibility(list.isEmpty() ? 8 : 0);
        this.recyclerView.setVisibility(list.isEmpty() ? 8 : 0);
        this.previousButton.setVisibility(list.isEmpty() ? 8 : 0);
        ImageView imageView = this.nextButton;
        // The next button follows the unfiltered item count, not the filtered one: 6 items show it
        // and 5 hide it.
        if (limitedAdapter.items.size() > 5) {
            i = 0;
        } else {
            i = 8;
        }
        imageView.setVisibility(i);
        ItemActionListener summaryConfig = this.config;
        int type = summaryConfig.kind;
        Fragment fragment = summaryConfig.owner;
        // Kind 2 sums through DoubleMapper 4 with the plan label, kind 6 through mapper 3 with the
        // treatments label, and any other kind through mapper 5 with the payments label. trim
        // removes the trailing space when the formatted amount is empty.
        switch (type) {
            case 2:
                text = String.format("%s %s", fragment.getString(R.string.app_plan), Formatters.formatAmount(list.stream().mapToDouble(new DoubleMapper(4)).sum())).trim();
                this.totalText.setText(text);
                return;
            case 6:
                text = String.format("%s %s", fragment.getString(R.string.app_treatments), Formatters.formatAmount(list.stream().mapToDouble(new DoubleMapper(3)).sum())).trim();
                this.totalText.setText(text);
                return;
            default:
                text = String.format("%s %s", fragment.getString(R.string.app_payments), Formatters.formatAmount(list.stream().mapToDouble(new DoubleMapper(5)).sum())).trim();
                this.totalText.setText(text);
                return;
        }
    }
}
