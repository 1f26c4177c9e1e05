/*
 * Lists every ProcedureType in a RecyclerView with its name, its cost plus a currency suffix, and
 * its icon, and narrows the list as search text changes. onCreate opens a Realm, reads the first
 * Currency to build the suffix, and hands the query results to ProcedureTypeAdapter.
 * onQueryTextChange and the adapter's Filter both go through filterProcedures, which replaces the
 * adapter's results with a new query. Tapping a row finishes with that row's uuid, while back or
 * the home button finishes with RESULT_OK and an intent that has no "procedure_type_id".
 */
package com.GarlaZo.identist;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.ProcedureType;

import io.realm.Case;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Searchable list of procedure types; a tapped row returns its uuid
 * as the "procedure_type_id" result extra.
 */
public class ProcedureTypesListActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener {

    LinearLayout backLayout;
    private MenuItem searchMenuItem;
    private SearchView searchView;

    private RecyclerView recyclerView;
    ProcedureTypeAdapter adapter;

    /**
     * Opened in onCreate, queried again by filterProcedures, and closed in onDestroy.
     */
    private Realm realm;

    int flagChooseProfile = 0;

    final int LongClickMode = 1;
    int countOne = 0;
    int countTwo = 0;
    int countThree = 0;
    private final int searchActive = 1;
    /**
     * Empty unless the first Currency record has a non-empty symbol. In that case it holds a space
     * followed by the symbol and is appended to every cost shown.
     */
    String costSuffix = "";


    /**
     * Sets RESULT_OK with an intent that lacks "procedure_type_id" before leaving, so the caller
     * receives OK with no selection.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procedure_types_list);
        h().b(true);
        h().a(true);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
        int background = sPref.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), background);

        realm = ((MyAppication)getApplicationContext()).createRealmManager().getRealm();

        Currency currency =  realm.a(Currency.class).c();
        if (currency != null) {
            if (currency.getSymbol().compareTo("") != 0)
                costSuffix += " " + currency.getSymbol();
        }

        Intent intent = getIntent();
        flagChooseProfile = intent.getIntExtra("flag_choose_profile", 0);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapter starts with the results of the ProcedureType query, with no condition added.
        adapter = new ProcedureTypeAdapter(realm.a(ProcedureType.class).b());
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu_only, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        // Expanding the search item un-iconifies the SearchView so its text field opens at once.
        // Collapsing it only drops focus.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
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
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Filters on every keystroke, so the list follows the text without needing a submit.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filterProcedures(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }




    public class ProcedureTypeAdapter extends RecyclerView.Adapter<ProcedureTypeAdapter.ProcedureTypeViewHolder>
            implements Filterable, RealmChangeListener {

        /**
         * The results currently shown. filterProcedures replaces them, and the row count, binding
         * and click handling all read whichever set is current.
         */
        private RealmResults<ProcedureType> procedureTypes;

        // View holder for a procedure type row
        public class ProcedureTypeViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView nameView;
            TextView costView;
            ImageView photoView;

            ProcedureTypeViewHolder(View itemView) {
                super(itemView);

                cardView = (CardView)itemView.findViewById(R.id.cv);
                nameView = (TextView)itemView.findViewById(R.id.person_name);
                costView = (TextView)itemView.findViewById(R.id.person_age);
                photoView = (ImageView)itemView.findViewById(R.id.person_photo);
            }
        }

        public ProcedureTypeAdapter(RealmResults<ProcedureType> procedureTypes) {
            this.procedureTypes = procedureTypes;
            this.procedureTypes.a(this);
        }

        /**
         * Returns the size of the current results, which after filtering is the size of the
         * narrowed set.
         */
        @Override
        public int a() {
            return procedureTypes.size();
        }

        @Override
        public ProcedureTypeViewHolder onCreateViewHolder(ViewGroup parent, int type){

            return inflateViewHolder(parent, type);
        }


        @Override
        public void onBindViewHolder(ProcedureTypeViewHolder personViewHolder, int i) {

            bindProcedureType(personViewHolder, i);

        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
        }

        /**
         * Fills one row from the result at index. The cost gets two decimals plus the suffix, so
         * 12.5 with suffix " €" shows as "12.50 €" in a locale that uses a decimal point. The icon
         * comes from Lookups.procedureIcons by the type's icon index.
         */
        public void bindProcedureType(ProcedureTypeViewHolder viewHolder, int index) {
            viewHolder.nameView.setText(procedureTypes.get(index).getName());
            String costText = String.format("%.2f", procedureTypes.get(index).getCost()) + costSuffix;
            viewHolder.costView.setText(costText);
            viewHolder.photoView.setImageResource(Lookups.procedureIcons[procedureTypes.get(index).getIconIndex()]);

            // Copied into a final local at bind time, so a click returns the uuid of the type this
            // row showed when it was bound, and finishing hands that uuid to the caller.
            final String uuid = procedureTypes.get(index).getUuid();

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("procedure_type_id", uuid);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });

        }

        @Override
        public void onChange(Object element) {
            d();
        }

        /**
         * Lowercases and trims the text, so " Crown " becomes "crown", then applies it to the
         * "name_low" field ignoring case. A null or blank query adds no condition and shows every
         * type. The new results are swapped in and d() is called, the same call that onChange
         * makes.
         */
        public void filterProcedures(String query) {
            String queryFiltered;

            if (query == null) {
                queryFiltered = null;
            } else {
                queryFiltered = query.toLowerCase().trim();
            }

            RealmQuery<ProcedureType> procedureTypesTemp = realm.a(ProcedureType.class);
            if (queryFiltered != null && !"".equals(queryFiltered)) {
                Log.d("WWW ", queryFiltered);
                procedureTypesTemp.b("name_low", queryFiltered, Case.INSENSITIVE);

            }
            this.procedureTypes = procedureTypesTemp.b();
            d();
        }

        /**
         * Inflates item_procedure_type_list without attaching it to the parent, because
         * RecyclerView adds the row itself.
         */
        public ProcedureTypeViewHolder inflateViewHolder(ViewGroup parent, int viewTypes) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_procedure_type_list, parent, false);
            return new ProcedureTypeViewHolder(root);
        }

        @Override
        public Filter getFilter() {
            return new ProcedureTypeFilter(this);
        }

        /**
         * Does no work in performFiltering and returns empty results. publishResults then runs the
         * same query as typed search through filterProcedures.
         */
        private class ProcedureTypeFilter extends Filter {
            private final ProcedureTypeAdapter adapter;

            private ProcedureTypeFilter(ProcedureTypeAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                adapter.filterProcedures(constraint.toString());
            }
        }


    } //Adapter





}
