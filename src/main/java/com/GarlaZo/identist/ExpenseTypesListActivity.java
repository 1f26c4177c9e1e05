/*
 * Lets the user browse and search expense types and pick one for the calling screen. onCreate
 * loads every ExpenseType from the application's Realm into ExpenseTypeListAdapter, and typing in
 * the search view rebuilds the query on the lowercased name field. Tapping a row returns RESULT_OK
 * with the type's uuid under "expense_type_id" and finishes, while leaving by back or the home
 * button returns RESULT_OK with an intent that has no extra. The Realm is closed in onDestroy.
 */
package com.GarlaZo.identist;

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

import com.GarlaZo.identist.model.ExpenseType;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class ExpenseTypesListActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener{

    private RecyclerView recyclerView;
    Realm realm;

    ExpenseTypeListAdapter adapter;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    LinearLayout backLayout;

    /**
     * The result is OK even when nothing was picked; the missing "expense_type_id" extra is the
     * only difference from a row tap.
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
        setContentView(R.layout.activity_expense_types_list);
        h().b(true);
        h().a(true);
        // The Realm must be assigned before the adapter is built from its query below.
        realm = ((MyAppication) this.getApplicationContext()).getDbHelper().getRealm();
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        // Background picture id saved under "fon", with 1 used when no value exists.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int pictureId = preferences.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), pictureId);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Starts with every expense type, with no sort order applied.
        adapter = new ExpenseTypeListAdapter(realm.a(ExpenseType.class).b());
        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu has no add action, so onOptionsItemSelected only handles the home button.
        getMenuInflater().inflate(R.menu.search_menu_only, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchView.setFocusable(true);
                searchView.setIconified(false);

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.clearFocus();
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
        // Home goes through onBackPressed so the same empty OK result is set before finishing.
        if (id == android.R.id.home){
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The list is re-queried on every keystroke; submit only clears focus.
        adapter.filterTypes(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }

    public class ExpenseTypeListAdapter extends RecyclerView.Adapter<ExpenseTypeListAdapter.ExpenseTypeListViewHolder>
            implements Filterable, RealmChangeListener<RealmResults<ExpenseType>> {


        /**
         * ageView shows the type's price and photoView a fixed icon, as set in bindType.
         */
        public class ExpenseTypeListViewHolder extends RecyclerView.ViewHolder  {
            CardView card;
            TextView nameView;
            TextView ageView;
            ImageView photoView;

            ExpenseTypeListViewHolder(View itemView) {
                super(itemView);
                card = (CardView)itemView.findViewById(R.id.cv);
                nameView = (TextView)itemView.findViewById(R.id.person_name);
                ageView = (TextView)itemView.findViewById(R.id.person_age);
                photoView = (ImageView)itemView.findViewById(R.id.person_photo);
            }


        }

        public ExpenseTypeListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_procedure_type_list,  parent, false);
            ExpenseTypeListViewHolder pvh = new ExpenseTypeListViewHolder(v);
            return pvh;
        }

        public void bindType(ExpenseTypeListViewHolder holder, int position) {
            holder.nameView.setText(items.get(position).getName());
            // Price with two decimals in the default locale, so 3.5 shows as 3.50.
            holder.ageView.setText(String.format("%.2f", items.get(position).getPrice()));
            holder.photoView.setImageResource(R.drawable.expense);

            // Captured per bind so the tap returns the uuid of the type shown in this row when it
            // was bound.
            final String typeId = items.get(position).getUuid();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("expense_type_id", typeId);
                    setResult(RESULT_OK, intent);

                    // finish delivers the result set just above to the activity that started this
                    // screen.
                    finish();
                }
            });
        }

        /**
         * Replaced by filterTypes; all row lookups read whichever results are current.
         */
        private RealmResults<ExpenseType> items;

        public ExpenseTypeListAdapter(RealmResults<ExpenseType> items) {
            this.items = items;
            items.a(this);
        }

        @Override
        public int a() {
            return items.size();
        }

        @Override
        public ExpenseTypeListViewHolder a(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        @Override
        public void a(ExpenseTypeListViewHolder customViewHolder, int i) {
            bindType(customViewHolder, i);
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);

        }

        @Override
        public void onChange(RealmResults<ExpenseType> procedures) {
            d();
        }

        /**
         * Trims and lowercases the text; null or blank text leaves the query unconditioned, so
         * every type is listed again.
         */
        public void filterTypes(String query){
            if(query != null)
                query = query.toLowerCase().trim();
            else
                query = null;

            RealmQuery<ExpenseType> qExps = realm.a(ExpenseType.class);
            if((query != null) && (!"".equals(query))){

                // The lowercased text is matched case-insensitively against the name_low field;
                // results keep no explicit order.
                qExps.b("name_low", query, Case.INSENSITIVE);
            }
            items = qExps.b();
            d();
        }

        @Override
        public Filter getFilter() {
            return new ExpenseTypeListFilter(this);
        }

        /**
         * performFiltering returns empty results, and publishResults, on the UI thread, reruns
         * filterTypes with the constraint text.
         */
        private class ExpenseTypeListFilter extends Filter {

            private final ExpenseTypeListAdapter adapter;

            private ExpenseTypeListFilter(ExpenseTypeListAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                adapter.filterTypes(constraint.toString());
            }
        }
    }


}
