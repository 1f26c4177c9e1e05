/*
 * Shows stored expenses newest first in a RecyclerView, with a running total and a search box.
 * onCreate gets the Realm from the application, reads a Currency record to build the total's
 * suffix, and builds ExpenseListAdapter over all Expense rows sorted by date_expense descending.
 * The adapter recomputes the total through updateTotal when it is built, filtered or told of a
 * Realm change, so totalView matches the rows it currently holds. Typing in the search view calls
 * filterExpenses, tapping a row opens ExpenseActivity for that expense, and a long press offers
 * deletion inside a Realm transaction.
 */
package com.GarlaZo.identist;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.Expense;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;

public class ExpenseListActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener{

    private RecyclerView recyclerView;
    /**
     * Obtained from the application's db helper in onCreate and closed in onDestroy; the adapter's
     * queries and the delete transaction both read through this field.
     */
    Realm realm;
    private TextView totalView;
    ExpenseListAdapter adapter;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    LinearLayout layoutBack;
    /**
     * Item id of the Delete entry added in onCreateContextMenu; it is final so it can serve as a
     * constant switch case label.
     */
    final int deleteMenuId = 1;
    /**
     * Stays empty unless a currency with a non-empty symbol is found; it then holds a space plus
     * that symbol, appended after every amount and after the total.
     */
    String currencySuffix = "";

    /**
     * Sums getAmount over every row of the given results and prints it with two decimals; empty
     * results show 0.00. For amounts 10.5 and 2.25 the text is the total label, a space, "12.75"
     * and currencySuffix. String.format uses the default locale, so the separator may be a comma.
     */
    public void updateTotal(RealmResults<Expense> items){
        double sum = 0.0;
        for (Expense item : items) {
            sum += item.getAmount();
        }
        totalView.setText(getString(R.string.total)  + " " + String.format("%.2f", sum) + currencySuffix);
    }

    /**
     * Every selection returns true, so the menu event counts as consumed here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case deleteMenuId:
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_list);
        h().b(true);
        h().a(true);
        layoutBack = (LinearLayout) findViewById(R.id.ll_back);
        // The background picture id is stored under "fon" and falls back to 1 when nothing was
        // saved.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int pictureId = preferences.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(layoutBack, getApplicationContext(), pictureId);
        realm = ((MyAppication) this.getApplicationContext()).getDbHelper().getRealm();
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        totalView = (TextView) findViewById(R.id.textViewTotal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //получаем валюту
        Currency lastCurrency = (Currency) realm.a(Currency.class).c();
            // A missing record or an empty symbol leaves currencySuffix empty, so amounts print
            // with no unit.
            if((lastCurrency != null) && (lastCurrency.getSymbol().compareTo("") != 0))
                currencySuffix = currencySuffix + " " + lastCurrency.getSymbol();
        // Must run after totalView and currencySuffix are set, because the adapter constructor
        // calls updateTotal at once.
        adapter = new ExpenseListAdapter(realm.a(Expense.class).a("date_expense", Sort.DESCENDING).b());
        recyclerView.setAdapter(adapter);

        registerForContextMenu(recyclerView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        // The Delete entry is added only when the menu is built for the expense list view.
        if (v.getId()==R.id.rv) {
            menu.add(0, deleteMenuId, 1, R.string.delete);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Submit is enabled, but submitting only clears focus; the list is filtered while typing.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding opens the text field instead of leaving it as an icon; both listener
                // methods return true so the action view is allowed to expand and collapse.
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
        // Closes the Realm taken in onCreate; nothing in the activity may query it after this.
        realm.close();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_add) {

            // Mode 0 is set for a new expense, whereas a row tap sets mode 1 plus expenseId; both
            // start ExpenseActivity with request code 1.
            ExpenseActivity.mode = 0;
            Intent payIntent = new Intent(this, ExpenseActivity.class);
            // After starting the screen the add action falls through to the superclass result
            // rather than returning true.
            startActivityForResult(payIntent, 1);
        }
        else if (id == android.R.id.home){
            this.onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs a fresh query on every keystroke; returning true marks the change as handled.
        adapter.filterExpenses(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }

    public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ExpenseListViewHolder>
            implements Filterable, RealmChangeListener<RealmResults<Expense>> {


        /**
         * Each holder keeps the uuid of the expense it was last bound to, so a long press acts on
         * the row it currently shows, even after recycling.
         */
        public class ExpenseListViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            CardView card;
            TextView amountView;
            TextView dateView;
            ImageView typeIcon;
            ImageView photoIcon;
            String uuid = "";

            ExpenseListViewHolder(View itemView) {
                super(itemView);
                card = (CardView)itemView.findViewById(R.id.cv);
                amountView = (TextView)itemView.findViewById(R.id.textViewName);
                dateView = (TextView)itemView.findViewById(R.id.textViewTotal);
                typeIcon = (ImageView)itemView.findViewById(R.id.imageViewType);
                photoIcon = (ImageView)itemView.findViewById(R.id.imageViewHavePhoto);
                itemView.setOnLongClickListener(this);
            }

            @Override
            public boolean onLongClick(View v) {
                // Entries are picked by index: 0 is Delete and 1 is Cancel, so only which == 0
                // does anything and Cancel just closes the dialog.
                CharSequence[] subMenu = new CharSequence[]{getString(R.string.delete), getString(R.string.cancel)};
                AlertDialog.Builder menuDlg = new AlertDialog.Builder(ExpenseListActivity.this);
                menuDlg.setItems(subMenu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("RRR", "R " + uuid);
                        if (which == 0) {
                            realm.a(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Looks the expense up again by uuid through the activity's
                                    // realm field; if no row matches, as when it was already
                                    // removed, nothing happens.
                                    Expense exp = (Expense) ExpenseListActivity.this.realm.a(Expense.class).a("uuid", uuid).c();
                                    if (exp != null) {
                                        exp.getPhotos().e();
                                        exp.Q();
                                        recyclerView.getAdapter().d();
                                        // Recomputes the total from the adapter's current items
                                        // right after the removal.
                                        updateTotal(items);
                                    }
                                }
                            });
                        }
                    }

                });
                menuDlg.c();
                // Returning true consumes the long press so a click is not also delivered.
                return true;
            }
        }

        public ExpenseListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense,  parent, false);
            ExpenseListViewHolder pvh = new ExpenseListViewHolder(v);
            return pvh;
        }

        public void bindExpense(ExpenseListViewHolder holder, int position) {


            // Row text is the amount with two decimals, the currency suffix, a space and the
            // expense type name; every expense must have a type, or getName fails.
            holder.amountView.setText(String.format("%.2f", items.get(position).getAmount()) + currencySuffix + " " + items.get(position).getExpenseType().getName());
            // Date in the medium style with short time, formatted in the default locale.
            holder.dateView.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(items.get(position).getDate()));
            holder.typeIcon.setImageResource(R.drawable.expense);
            holder.uuid = items.get(position).getUuid();

            //add photo marker
            if(items.get(position).getPhotos().size() > 0)
                holder.photoIcon.setVisibility(View.VISIBLE);
            else
                holder.photoIcon.setVisibility(View.GONE);

            // Captured per bind so the click opens the expense bound now; each bind replaces the
            // previous listener on the recycled view.
            final String uuid = items.get(position).getUuid();
            //click event
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpenseActivity.mode = 1;
                    ExpenseActivity.expenseId = uuid;

                    Intent intent = new Intent(ExpenseListActivity.this, ExpenseActivity.class);

                    ExpenseListActivity.this.startActivityForResult(intent, 1);
                }
            });
        }

        /**
         * Replaced by filterExpenses; binding, counting and the total all read whichever results
         * are current.
         */
        private RealmResults<Expense> items;

        /**
         * Computes the total as soon as the adapter exists, before any row is bound.
         */
        public ExpenseListAdapter(RealmResults<Expense> items) {
            this.items = items;
            updateTotal(items);
            items.a(this);
        }

        @Override
        public int a() {
            return items.size();
        }

        @Override
        public ExpenseListViewHolder a(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        @Override
        public void a(ExpenseListViewHolder customViewHolder, int i) {
            bindExpense(customViewHolder, i);
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);

        }

        @Override
        public void onChange(RealmResults<Expense> expenses) {
            d();
            updateTotal(items);
        }

        /**
         * Lowercases and trims the text first. Null or blank text adds no condition, and the
         * filtered query keeps the newest-first order.
         */
        public void filterExpenses(String query){
            // Normalises the text, so "  Fuel " becomes "fuel"; null stays null and is treated
            // like blank text below.
            if(query != null)
                query = query.toLowerCase().trim();
            else
                query = null;

            RealmQuery<Expense> qExps = realm.a(Expense.class);
            if((query != null) && (!"".equals(query))){

                Log.d("WWW ", query);
                // The text is matched case-insensitively against both the type's lowercased name
                // field and the note field.
                qExps.b("expenseType.name_low", query, Case.INSENSITIVE).a().b("note", query, Case.INSENSITIVE);
            }
            // A new result set replaces items, then the list and total are refreshed from it.
            items = qExps.a("date_expense", Sort.DESCENDING).b();
            d();
            updateTotal(items);
        }

        @Override
        public Filter getFilter() {
            return new ExpenseListFilter(this);
        }

        /**
         * performFiltering does no work and returns empty results; publishResults, which runs on
         * the UI thread, reruns filterExpenses with the constraint text.
         */
        private class ExpenseListFilter extends Filter {

            private final ExpenseListAdapter adapter;

            private ExpenseListFilter(ExpenseListAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                adapter.filterExpenses(constraint.toString());
            }
        }
    }


}
