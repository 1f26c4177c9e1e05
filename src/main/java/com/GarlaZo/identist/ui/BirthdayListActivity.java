/*
 * onCreate reads the clinic greeting and name into fields, installs an empty adapter, then queries
 * the patients once, passing the result to a MultiCallback built with this screen and the current
 * year. The adapter wraps each entry in a BirthdayRow, sorts by birthday and rebinds everything on
 * each update. Row click handlers are created at bind time and read greeting and clinicName when
 * clicked, which is why those fields are loaded before any data arrives.
 */
package com.GarlaZo.identist.ui;

// Patients' birthdays of this year in date order, scrolled to the next one; a row opens the
// patient, its icons send greetings by WhatsApp, SMS or e-mail.

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;

import java.time.Year;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.callback.ForwardingCallback;
import app.callbacks.ActivityCallbacks;
import app.callbacks.MultiCallback;
import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.format.Formatters;
import app.listing.BaseItem;
import app.ui.handlers.BirthdayItem;
import app.ui.handlers.ContactActionListener;
import app.ui.handlers.ObjectFactory;
import lists.BirthdayRow;

public class BirthdayListActivity extends ScreenHost {
    public static final int classInit = 0, DEFAULT_VALUE = 0, REQUEST_CODE = 0;

    /** Birthday rows (BirthdayRow around each BirthdayItem); a row's selected marks the next birthday. */
    public final class BirthdayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced wholesale by updateItems; after that, every element is a BaseItem whose source
         * is a BirthdayItem.
         */
        public List<Object> items = new ArrayList<>();

        /** Shows the list in the view, then runs onLoaded (which selects the next birthday). */
        public void load(RecyclerView view, List list, Runnable onLoaded) {
            // updateItems builds the list only from newItems, so the empty old list passed here
            // has no effect.
            updateItems(new ArrayList<>(0), list);
            // post queues onLoaded on the view's message queue, so it runs after this call returns
            // and the data change has reached the view.
            view.post(onLoaded);
        }

        public void updateItems(List oldItems, List newItems) {
            items = new ArrayList<Object>();
            // Entries that are already BaseItem are kept as they are; any other entry must be a
            // BirthdayItem, or the cast throws ClassCastException.
            for (Object item : newItems) items.add(item instanceof BaseItem ? item : new BirthdayRow((BirthdayItem) item));
            // Rows in date order within the year.
            items.sort(Comparator.comparing(row -> ((BirthdayItem) ((BaseItem) row).source).birthday));
            notifyDataSetChanged();
        }

        /**
         * Compares the wrapped source by identity, not equals; returns -1 when no row wraps the
         * item.
         */
        public int positionOf(Object item) {
            for (int i = 0; i < items.size(); i++) {
                if (((BaseItem) items.get(i)).source == item) return i;
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; views are
            // looked up on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_birthday, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BirthdayItem item = (BirthdayItem) ((BaseItem) items.get(position)).source;
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.textViewName)).setText(item.name);
            ((TextView) row.findViewById(R.id.textViewDate)).setText(Formatters.formatDate(item.birthday)
                    + " (" + (item.birthday.getYear() - item.birthDate.getYear()) + ")");
            ImageView photo = row.findViewById(R.id.imageViewPhoto);
            // Arrays of 10 bytes or fewer count as no photo and get the placeholder drawable.
            if (item.photoBytes != null && item.photoBytes.length > 10) {
                photo.setImageBitmap(BitmapFactory.decodeByteArray(item.photoBytes, 0, item.photoBytes.length));
            } else {
                photo.setImageResource(R.drawable.client_unselected);
            }
            // Applied on every bind, since a recycled view would otherwise keep the previous row's
            // selected state.
            row.setSelected(((BaseItem) items.get(position)).selected);
            // Listeners are replaced on each bind so they capture this position's item, not that
            // of an earlier row.
            row.setOnClickListener(v -> new ForwardingCallback(BirthdayListActivity.this, 5).onItemClick(v, item));
            // The WhatsApp and SMS icons both use ContactActionListener with the greeting,
            // differing only in the last argument.
            row.findViewById(R.id.imageViewWhatsapp).setOnClickListener(v -> new ContactActionListener(BirthdayListActivity.this, greeting, 0).onItemClick(v, item));
            row.findViewById(R.id.imageViewSms).setOnClickListener(v -> new ContactActionListener(BirthdayListActivity.this, greeting, 1).onItemClick(v, item));
            // The mail icon also passes the clinic name, which signs the greeting.
            row.findViewById(R.id.imageViewMail).setOnClickListener(v -> new ActivityCallbacks(2, BirthdayListActivity.this, greeting, clinicName).onItemClick(v, item));
        }
    }

    public RecyclerView recyclerView;
    public BirthdayAdapter adapter;
    public List birthdays;
    /** The greeting of the clinic settings and the clinic name that signs it. */
    public String greeting, clinicName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.app_birthday);
        // Both values must be set before rows are bound, since the icon listeners read these
        // fields when clicked.
        greeting = SettingsLoader.loadClinicSettings(this).birthdaysText;
        clinicName = SettingsLoader.loadClinicSettings(this).name;
        adapter = new BirthdayAdapter();
        recyclerView.setAdapter(adapter);
        // Read once rather than observed, so later changes to patients do not refresh this list.
        FirebaseUtils.queryOnce(new ObjectFactory(0), DatabaseRefs.getChildReference("patients"), new MultiCallback(0, this, Year.now()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
