/*
 * Lists the stored profiles sorted by last name, filters them live from the search box and opens
 * ProfileTabActivity to add or edit one, or returns the tapped profile's uuid when started with
 * "flag_choose_profile" set to 1. The activity and its inner ProfileAdapter share the realm opened
 * in onCreate and closed in onDestroy; every query, the filter and the delete all go through it.
 * Before starting ProfileTabActivity the code writes that class's static mode and profileId,
 * because the editor reads those statics in its own onCreate. A long press on a row deletes the
 * profile after cancelling the alarms tied to it.
 */
package com.GarlaZo.identist;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.GarlaZo.identist.model.AlarmRepeat;
import com.GarlaZo.identist.model.Procedure;
import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.Visit;

import io.realm.ae;
import io.realm.af;
import io.realm.ai;

public class ProfileListActivity extends android.support.v7.app.c implements SearchView.OnQueryTextListener {
    private io.realm.t realm;
    private RecyclerView recyclerView;
    ProfileAdapter adapter;
    int pickMode = 0;
    LinearLayoutManager layoutManager;
    final int editRequestCode = 1;
    int selectedIndex = 0;
    LinearLayout backLayout;
    int pendingCount = 0;
    int lastPosition = 0;
    private SearchView searchView;
    private MenuItem searchItem;
    private final int shopRequestCode = 1;
    final int profileRequestCode = 30;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 30 are handled here; that code is used only by the add
        // path. The edit path and the shop both start with request code 1, so their results do
        // nothing in this method.
        if (requestCode == profileRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // The returned uuid is used to scroll the list to the profile that was just added;
                // a missing profile is skipped by the null check below.
                String profileId = data.getStringExtra("profile_id");
                Profile profile = realm.a(Profile.class).a("uuid", profileId).c();
                if (profile != null) {
                    String name = profile.getUuid();
                    Log.d("TTT", name);
                    // indexOf returns 0 when the uuid is not in the current list, so an unmatched
                    // profile scrolls to the top row.
                    int index = ((ProfileAdapter)recyclerView.getAdapter()).indexOf(profile.getUuid());
                    layoutManager.b(index, 0);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result intent carries no extras, so a caller in pick mode gets RESULT_OK without a
        // "profile_id" when the user backs out.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);

        android.support.v7.app.a actionBar = h();
        actionBar.b(true);
        actionBar.a(true);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The "fon" preference picks the background, with 1 used when it has never been stored.
        int fonIndex = sPref.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), fonIndex);

        MyAppication app = (MyAppication) getApplicationContext();
        realm = app.createRealmManager().getRealm();

        Intent intent = getIntent();
        // A value of 1 turns row taps into "pick and return" (see the row click handler); any
        // other value, including the default 0, opens the editor.
        pickMode = intent.getIntExtra("flag_choose_profile", 0);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // The initial list holds every profile ordered by "LastName"; filterProfiles later
        // replaces it with a filtered list in the same order.
        adapter = new ProfileAdapter(realm.a(Profile.class).a("LastName", ai.ASCENDING).b());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id yields null, so no managed dialog is ever created here.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                searchView.setFocusable(true);
                searchView.setIconified(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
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

        if (id == R.id.action_add) {
            // применить проверку на порог профилей
            if (realm.a(Profile.class).b().size()<10 || PremiumChecker.isPremium(getApplicationContext())) {
                // The statics must be set before the start call, since ProfileTabActivity decides
                // between add and edit from them; mode 0 makes it clear its profile and profileId.
                ProfileTabActivity.mode = 0;
                ProfileTabActivity.profileId ="";
                Intent intent = new Intent(this, ProfileTabActivity.class);
                intent.putExtra("edit", 0);
                intent.putExtra("flag_add_profile",1);
                startActivityForResult(intent,profileRequestCode);
            } else {
                Intent intent = new Intent(this, ShopActivity.class);
                startActivityForResult(intent,shopRequestCode);
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // The add branch does not return true, so it also falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the keyboard focus; filtering already happened on every keystroke
        // through onQueryTextChange.
        searchView.clearFocus();
        return true;
    }

    @Override public boolean onQueryTextChange(String newText) {
        adapter.filterProfiles(newText);
        return true;
    }

    public class ProfileAdapter extends RecyclerView.a<ProfileAdapter.ProfileHolder> implements Filterable, io.realm.v {
        /**
         * Replaced by filterProfiles on every search change, so the adapter always shows the most
         * recent query's list.
         */
        private af<Profile> profiles;

        public class ProfileHolder extends RecyclerView.w implements View.OnLongClickListener {// все view в строке
            CardView cardView;
            TextView nameView;
            ImageView photoView;
            /**
             * Filled in onBind with the row's profile uuid and read by the delete action, which
             * looks the profile up by this value rather than by row position.
             */
            String uuid="";

            ProfileHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cv);
                nameView = (TextView)itemView.findViewById(R.id.person_name);
                photoView = (ImageView)itemView.findViewById(R.id.person_photo);

                itemView.setOnLongClickListener(this);
            }

            @Override
            public boolean onLongClick(View view) {
                CharSequence[] charSequenceItems = {getString(R.string.delete), getString(R.string.cancel)};

                AlertDialog.Builder builder= new AlertDialog.Builder(ProfileListActivity.this);
                builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is "delete"; item 1, "cancel", falls through to default and does
                        // nothing.
                        switch (which) {
                            case 0:
                                // delete action

                                realm.a(new io.realm.t.a() {
                                    @Override
                                    public void a(io.realm.t bgRealm) {
                                        Profile pr = realm.a(Profile.class).a("uuid", uuid).c();
                                        if (pr != null) {
                                            // Each visit's alarm is cancelled with an intent built
                                            // like the one used to schedule it: PendingIntent
                                            // matching uses the request code (the alarm id) and
                                            // the intent's component and categories, not its
                                            // extras, so the same AlarmReceiver target and id are
                                            // what make cancel find it.
                                            for (Visit visit : pr.getVisits())
                                            {
                                                Intent visitIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                                                visitIntent.putExtra("type",2);
                                                visitIntent.putExtra("uuid", visit.getUuid());
                                                visitIntent.putExtra("id", visit.getAlarmId());
                                                visitIntent.putExtra("checked",String.valueOf(false));

                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                                        getApplicationContext(), visit.getAlarmId(), visitIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                                                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);

                                                // Nested collections are processed inside the loop,
                                                // while the visit and its alarm repeats can still be
                                                // iterated; the visits list itself is handled only
                                                // after the loop has finished with every visit.
                                                visit.getItems().e();
                                                for (AlarmRepeat alarmRepeat : visit.getAlarmRepeats())
                                                {
                                                    alarmRepeat.getItems().e();
                                                }

                                                visit.getAlarmRepeats().e();

                                            }
                                            pr.getVisits().e();

                                            pr.getEntries().e();
                                            // Each procedure's items are handled before the
                                            // procedures list, in the same child-first order as
                                            // the visits above.
                                            for (Procedure procedure : pr.getProcedures())
                                            {
                                                procedure.getItems().e();
                                            }
                                            pr.getProcedures().e();
                                            pr.getRecords().e();

                                            Intent prIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                                            prIntent.putExtra("type",1);
                                            // The birthday alarm carries the "birthday" category,
                                            // and categories take part in PendingIntent matching,
                                            // so it must be added here too for the cancel to match
                                            // the scheduled alarm.
                                            prIntent.addCategory("birthday");
                                            prIntent.putExtra("uuid", pr.getUuid());
                                            prIntent.putExtra("id", pr.getAlarmId());
                                            prIntent.putExtra("checked",String.valueOf(false));
                                            PendingIntent prPendingIntent = PendingIntent.getBroadcast(
                                                    getApplicationContext(), pr.getAlarmId(), prIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                                            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(prPendingIntent);

                                            pr.Q();
                                        }
                                        // Runs whether or not a profile was found, so the list is
                                        // refreshed even when the uuid no longer matched anything.
                                        recyclerView.getAdapter().d();
                                    }
                                });
                                break;
                            case 1:
                                // cancel action
                            default:
                                break;
                        }
                    }
                });
                builder.show();
                return true;
            }
        }
        /**
         * The adapter passes itself to the result it wraps; a(Object) below, its io.realm.v
         * callback, just calls d().
         */
        public ProfileAdapter(af<Profile> profiles) {
            this.profiles = profiles;
            this.profiles.a(this);
        }
        @Override
        public int a()
        {
            return profiles.size();
        }

        /**
         * Scans every profile and keeps the last index whose uuid equals id, falling back to 0.
         * Example: for rows [A, B, C] and C's uuid the result is 2; for an unknown uuid it is 0,
         * the same as a match on the first row.
         */
        public int indexOf(String id) {
            int i = 0;
            int result = 0;
            for (Profile profile : profiles) {
                if (profile.getUuid().compareTo(id) == 0)
                    result = i;
                i++;
            }
            return result;
        }

        @Override
        public ProfileHolder a(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void a(ProfileHolder holder, int position) {

            // The row shows "LastName FirstName"; getAvatarIndex must be a valid index into
            // Lookups.avatarIcons, otherwise this line throws.
            holder.nameView.setText(profiles.get(position).getLastName() + " " + profiles.get(position).getFirstName());
            holder.photoView.setImageResource(Lookups.avatarIcons[profiles.get(position).getAvatarIndex()]);
            // Captured as a final local so the click listener keeps this row's uuid even after the
            // holder is rebound to another position.
            final String uuid = profiles.get(position).getUuid();
            holder.uuid = uuid;
            holder.a_4.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // In pick mode the uuid goes back to the caller under "profile_id" and the
                    // list closes; otherwise the editor opens in mode 1 for this profile.
                    if (pickMode == 1) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("profile_id", uuid);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    else {
                        ProfileTabActivity.mode = 1;
                        ProfileTabActivity.profileId = uuid;
                        Intent intent = new Intent(ProfileListActivity.this, ProfileTabActivity.class);
                        intent.putExtra("edit", 1);
                        intent.putExtra("profile_id", uuid);
                        // Request code 1 is not handled by onActivityResult, so returning from an
                        // edit does not scroll the list.
                        startActivityForResult(intent,1);
                    }
                }
            });
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
        }

        @Override
        public void a(Object o) {
            d();
        }

        // производить фильтрацию соответственно
        public void filterProfiles(String filterString) {
            // Trimming and lowercasing let the text be matched against the stored lowercase name
            // fields; for example "  Ivan " becomes "ivan".
            if (filterString != null)
                filterString = filterString.toLowerCase().trim();
            final ae<Profile> filtered = realm.a(Profile.class);
            // A null or blank query leaves the query unconditioned, so the full list comes back,
            // still sorted by "LastName".
            if (filterString != null && !"".equals(filterString)) {
                Log.d("WWW ", filterString);
                // Matches when either the lowercase last name or the lowercase first name meets
                // the condition with the query text.
                filtered.b("LastName_low", filterString, io.realm.d.INSENSITIVE).a().b("FirstName_low", filterString, io.realm.d.INSENSITIVE);
            }
            profiles = filtered.a("LastName", ai.ASCENDING).b();
            // The new result replaces the old one, so the adapter is registered on it again to
            // keep the change callback working for the list it now shows.
            profiles.a(this);
            d(); //notifyDataSetChanged
        }

        public ProfileHolder createHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile, parent, false);
            ProfileHolder vh = new ProfileHolder(v);
            return vh;
        }

        @Override
        public Filter getFilter() {
            return new ProfileFilter(this);
        }

        private class ProfileFilter extends Filter {
            private final ProfileAdapter adapter;
            private ProfileFilter(ProfileAdapter a) {
                this.adapter = a;
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence query) {
                final Filter.FilterResults filterResults = new Filter.FilterResults();
                return filterResults;
            }
            //The content of the adapter needs to be updated for the UI but the refresh is done in the main Thread after the filtering!
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // The constraint must not be null, since toString is called on it directly; the
                // results argument is ignored.
                adapter.filterProfiles(constraint.toString());
            }
        }
    }

}
