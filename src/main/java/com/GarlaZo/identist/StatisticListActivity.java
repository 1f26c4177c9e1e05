/*
 * Shows a fixed list of three statistic categories (finance, visits, debtors) on a themed
 * background and hands the chosen one back to the caller as an activity result. onCreate applies
 * the background picked by the "fon" preference, then fills a RecyclerView from the inner adapter,
 * whose parallel title and icon arrays define the rows. Tapping a row finishes with RESULT_OK and
 * a "type_id" extra equal to the row position (0, 1 or 2). Leaving by back or the home arrow also
 * returns RESULT_OK but without that extra, so the caller must check for it.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatisticListActivity extends AppCompatActivity {

    LinearLayout backLayout;
    StatisticTypeAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // Back still reports RESULT_OK, with an empty intent that lacks "type_id", so callers can
        // tell a dismissal from a choice only by the missing extra.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_types_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        backLayout = (LinearLayout)findViewById(R.id.ll_back);
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(StatisticListActivity.this);
        // Falls back to background 1 when the "fon" preference has never been saved.
        int backId = sPref.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), backId);


        recyclerView = (RecyclerView)findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        adapter = new StatisticTypeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed so it returns the same empty result as the back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class StatisticTypeAdapter extends RecyclerView.Adapter<StatisticTypeAdapter.TypeViewHolder>{
        /**
         * Titles and icons are parallel arrays: index i of each describes row i and is the type_id
         * returned on tap, so both must keep the same order and length. They are filled when the
         * adapter is built in onCreate, after super.onCreate, so getString can reach the
         * resources.
         */
        String[] titles = {getString(R.string.finance), getString(R.string.visits), getString(R.string.debtors)};
        int[] icons = {R.drawable.finance, R.drawable.visits, R.drawable.debtors};

        @Override
        public StatisticTypeAdapter.TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photos_in_profile, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            holder.nameView.setText(titles[position]);
            holder.iconView.setImageResource(icons[position]);
            // Captured as final for the listener, so row 0 returns type_id 0 (finance) and row 2
            // returns 2 (debtors).
            final int type_id = position;
            // the whole item view returns the chosen statistic type
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type_id", type_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            // Row count follows titles only, so icons must be at least as long or binding a row
            // fails with an index error.
            return titles.length;
        }

        public class TypeViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView nameView;
            ImageView iconView;

            /**
             * Resolves the row's views once, so binding only sets text and image.
             */
            TypeViewHolder(View v){
                super(v);
                cardView = (CardView)v.findViewById(R.id.cv);
                nameView = (TextView)v.findViewById(R.id.textViewName);
                iconView = (ImageView)v.findViewById(R.id.imageViewType);
            }
        }
    }
}
