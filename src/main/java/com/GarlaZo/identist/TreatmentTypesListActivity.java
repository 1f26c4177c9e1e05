/*
 * Lists TreatmentType records, lets the user narrow the list with a search box, and returns the
 * chosen type's id to the caller. onCreate gets the Realm from the application's database manager
 * and hands a TreatmentType result set to the inner adapter. Search text from the SearchView goes
 * through onQueryTextChange to the adapter's filterByName, which swaps in a new result set and
 * redraws. Tapping a row finishes with RESULT_OK and a treatment_type_id extra. Leaving by back or
 * home also gives RESULT_OK, but with an empty Intent, so callers must check for the extra rather
 * than the result code.
 */
package com.GarlaZo.identist;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.model.TreatmentType;
import com.GarlaZo.identist.model.Visit;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class TreatmentTypesListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private SearchView searchView;
    private MenuItem searchItem;
    /**
     * Opened in onCreate and closed in onDestroy; filterByName runs its queries through this
     * field, so it must stay open while the list is shown.
     */
    private Realm realm;

    String subtitle = "";

    /**
     * Set in onCreate; onQueryTextChange uses it without a null check, which holds because the
     * options menu carrying the SearchView is built after onCreate.
     */
    TreatmentTypeAdapter adapter;

    LinearLayout backLayout;


    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with no extras, so a cancel differs from a choice only by
        // the missing treatment_type_id extra.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procedure_types_list);
        this.N().v(true);
        this.N().w(true);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        getApplicationContext().getSharedPreferences("main_prefs", 0);
        MainActivity.applyStyle(backLayout, getApplicationContext());

        // Получение объекта Realm для работы с базой данных
        realm = ((MyAppication) getApplicationContext()).getDbManager().getRealm();

        RealmQuery<Visit> queryVis = realm.where(Visit.class);
        queryVis.J("date_start", Sort.ASCENDING);
        Visit vis = queryVis.x();
        // A null visit leaves subtitle unchanged, and only a non-empty title is appended, after a
        // single space.
        if (vis != null && vis.getTitle().compareTo("") != 0)
            subtitle = subtitle + " " + vis.getTitle();


        getIntent().getIntExtra("flag_choose_profile", 0);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);

        // The adapter passes itself to this result set as a RealmChangeListener in its
        // constructor, so its onChange is tied to these results.
        adapter = new TreatmentTypeAdapter(realm.where(TreatmentType.class).w().o("name"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // No dialog is offered for any id; returning null tells the framework none can be created.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu_only, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();

        // Every text change is reported to this activity, and that is what drives the live
        // filtering; submit only handles focus.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        // Both callbacks return true so the action view may expand and collapse; expanding opens
        // the field with setIconified(false), and collapsing drops focus from it.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            // Called when SearchView is collapsing
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.clearFocus();
                return true;
            }

            // Called when SearchView is expanding
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                searchView.setFocusable(true);
                searchView.setIconified(false);
                return true;
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy; the adapter's results belong to this Realm, so nothing may
        // read them afterwards.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes through onBackPressed, so it returns the same RESULT_OK with an
            // empty Intent.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs on every keystroke; a blank or whitespace-only string adds no name condition in
        // filterByName.
        adapter.filterByName(s);
        return true;

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning true marks the query as handled by this listener; the list already matches the
        // text from onQueryTextChange.
        searchView.clearFocus();
        return true;
    }

    /**
     * Adapts a TreatmentType result set to card rows; filterByName replaces the set wholesale, and
     * getItemCount and onBindViewHolder always read the current one.
     */
    public class TreatmentTypeAdapter extends RecyclerView.Adapter<TreatmentTypeAdapter.TypeViewHolder> implements RealmChangeListener, Filterable {
        private RealmResults<TreatmentType> items;

        @Override
        public void m(RecyclerView recyclerView) {
            super.m(recyclerView);
        }

        public class TypeViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView photoView;

            /**
             * Looks the row's views up once per inflated card, keeping only the name text and the
             * icon image for binding.
             */
            TypeViewHolder(View itemView) {
                super(itemView);
                CardView cv = (CardView)itemView.findViewById(R.id.cv);
                nameView = (TextView)itemView.findViewById(R.id.person_name);
                TextView ageView = (TextView)itemView.findViewById(R.id.person_age);
                photoView = (ImageView)itemView.findViewById(R.id.person_photo);
            }
        }

        public TreatmentTypeAdapter(RealmResults<TreatmentType> items) {
            this.items = items;
            this.items.t((RealmChangeListener<RealmResults<TreatmentType>>) this);
        }

        @Override
        public TreatmentTypeAdapter.TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_procedure_type_list, viewGroup, false);
            TypeViewHolder pvh = new TypeViewHolder(v);
            return pvh;
        }



        @Override
        public void onChange(Object element) {
            l();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {
            return new TypeFilter(this);
        }

        /**
         * Builds a fresh query each time: the text is lower-cased and trimmed, so "  Crown "
         * becomes "crown", and a case-insensitive condition on the name_low field is added only if
         * something remains. The new set replaces items, and the adapter passes itself to it as a
         * listener before redrawing.
         */
        public void filterByName(String query){
            String queryLow = query == null ? null : query.toLowerCase().trim();
            RealmQuery<TreatmentType> q = realm.where(TreatmentType.class);

            if (queryLow != null && !"".equals(queryLow)) {
                Log.d("WWW ", queryLow);
                q.f("name_low", queryLow, Case.INSENSITIVE);
            }
            items = q.w();
            items.t((RealmChangeListener<RealmResults<TreatmentType>>) this);
            l();
        }

        @Override
        public void onBindViewHolder(TypeViewHolder patientViewHolder, int i) {
            // The stored icon index selects an entry of ToothImages.icons, so it must lie within
            // that array.
            patientViewHolder.nameView.setText(items.get(i).getName());
            patientViewHolder.photoView.setImageResource(ToothImages.icons[items.get(i).getIconIndex()]);
            // Copied into a final local so each row's click listener returns the id of the type
            // bound here, not whichever row is bound later.
            final String treatmentTypeId = items.get(i).getId();
            patientViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("treatment_type_id", treatmentTypeId);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        /**
         * Returned by getFilter; performFiltering computes nothing, and publishResults hands the
         * constraint to filterByName, so the Realm query runs where results are published, not on
         * the filtering thread.
         */
        private class TypeFilter extends Filter {
            private final TreatmentTypeAdapter adapter;

            private TypeFilter(TreatmentTypeAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                adapter.filterByName(charSequence.toString());
            }
        }
    }
}
