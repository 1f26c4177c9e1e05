/*
 * Shows the saved user names as a tappable list and returns the tapped row's position to the
 * caller. onCreate splits the comma-separated "users" preference into the users list, first adding
 * an "all" row when the "from" extra is nonzero, and hands that same list to DoctorAdapter. A tap
 * stores the position as the active user index in preferences when from is 0, or in
 * Session.selectedUser when from is 1. It then finishes with the position in the "user" extra.
 * Because of the extra row, positions are offset by one whenever from is nonzero.
 */
package com.GarlaZo.identist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

public class DoctorListActivity extends AppCompatActivity {

    /**
     * Row labels in display order; the adapter keeps this same list object, so a row position
     * equals an index here.
     */
    ArrayList<String> users = new ArrayList<>();
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    DoctorAdapter adapter;
    LinearLayout backLayout;


    /**
     * Caller mode from the "from" extra: 0 writes the chosen index to preferences, 1 writes it to
     * Session, and any nonzero value adds the leading "all" row.
     */
    int from = 0;

    @Override
    public void onBackPressed() {
        // Backing out still reports RESULT_OK but with no "user" extra, so callers tell a pick
        // from a back press by that extra.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        String doctors = "";
        SharedPreferences pref = getApplicationContext().getSharedPreferences("main_prefs", 0);
        if (pref != null) {
            doctors = pref.getString("users", "");
        }
        from = getIntent().getIntExtra("from", 0);

        // Added before the saved names, so with "A,B" stored and from 1 the rows are [all, A, B]
        // and tapping A returns 1.
        if (from != 0)
            users.add(getString(R.string.all));
        // Skips the split for an empty preference, since "".split(",") yields one empty string and
        // would add a blank row.
        if (!"".equals(doctors))
            users.addAll(new ArrayList<String>(Arrays.asList(doctors.split(","))));

        getSupportActionBar().v(true);
        getSupportActionBar().w(true);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        MainActivity.applyStyle(backLayout, getApplicationContext());


        recyclerView = (RecyclerView) findViewById(R.id.rv_doctors);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list object, so later changes to users appear only after
        // the adapter is notified.
        adapter = new DoctorAdapter(users);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {
        private ArrayList<String> users;

        public DoctorAdapter(ArrayList<String> users) {
            this.users = users;
        }

        @Override
        public DoctorAdapter.DoctorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doctor, viewGroup, false);
            DoctorViewHolder pvh = new DoctorViewHolder(v);
            return pvh;
        }

        /**
         * Every row gets the same placeholder drawable; no per-user photo is loaded.
         */
        private void setDefaultPhoto(ImageView photoView) {
            photoView.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_user));
        }

        @Override
        public void onBindViewHolder(final DoctorAdapter.DoctorViewHolder contactViewHolder, final int i) {
            // i is the position at bind time and is captured by the click listener below.
            final String username = users.get(i);
            contactViewHolder.nameView.setText(username);
            setDefaultPhoto(contactViewHolder.photoView);
            contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With from 0 the choice persists across launches through the
                    // "active_user_index" preference; from 1 only sets the in-memory Session
                    // field; other values skip both.
                    if (from == 0) {
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("main_prefs", 0); // 0 - for private mode
                        if (pref != null) {
                            pref.edit().putInt("active_user_index", i).apply();
                        }
                    } else if (from == 1) {
                        Session.selectedUser = i;
                    }
                    Intent returnIntent = new Intent();
                    // The returned "user" is the row position, including the offset from the "all"
                    // row when that row is present.
                    returnIntent.putExtra("user", i);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows.
            if (users != null)
                return users.size();
            else
                return 0;
        }

        @Override
        public void m(RecyclerView recyclerView) {
            super.m(recyclerView);
        }

        public class DoctorViewHolder extends RecyclerView.ViewHolder {

            /**
             * Kept so binding does not search the row layout each time.
             */
            TextView nameView;
            ImageView photoView;

            DoctorViewHolder(View itemView) {
                super(itemView);
                CardView cv = (CardView) itemView.findViewById(R.id.cv);
                nameView = (TextView) itemView.findViewById(R.id.person_name);
                photoView = (ImageView) itemView.findViewById(R.id.person_photo);
            }
        }
    }
}
