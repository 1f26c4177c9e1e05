/*
 * Builds a date-ordered list of upcoming reminders and shows it in a RecyclerView. The list
 * combines future Visit records from the query built on notif_use with the next noon birthday of
 * each Profile. onResume calls loadReminders, which fills the shared reminders field, and then
 * attaches a new ReminderAdapter each time the screen comes to the foreground, so changes made in
 * an editor opened from a row appear on return. Tapping a row sets static fields of
 * EventTabActivity or ProfileTabActivity and starts it. The Realm handle is taken from the
 * application in onCreate and closed in onDestroy.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.Visit;

import io.realm.Realm;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RemindersListActivity extends android.support.v7.app.AppCompatActivity {

    public Realm realm;
    List<ReminderItem> reminders;
    LinearLayout backLayout;
    ReminderAdapter adapter;
    private RecyclerView recycler;

    /**
     * Orders reminders by date, earliest first. Both arguments are cast to ReminderItem, so it
     * only works on lists of them, and a null date throws.
     */
    public class DateComparator implements Comparator {
        public int compareByDate(ReminderItem a, ReminderItem b) {
            return a.date.compareTo(b.date);
        }

        @Override
        public int compare(Object a, Object b) {
            return compareByDate((ReminderItem) a, (ReminderItem) b);
        }
    }

    /**
     * One row of the list. profileId holds the visit UUID for type 1 and the profile UUID for type
     * 2, and the row click hands it to the editor. subtitle must not be null, because bindReminder
     * calls compareTo on it.
     */
    class ReminderItem {
        String title;
        Date date;
        // 1 = visit, 2 = birthday
        int type;
        String profileId;
        String subtitle;
        public ReminderItem(String title, Date date, int type, String profileId,String subtitle) {
            this.title = title;
            this.date = date;
            this.type = type;
            this.profileId = profileId;
            this.subtitle = subtitle;
        }
    }

    public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder> {
        private List<ReminderItem> reminders;

        public class ReminderViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView nameView;
            TextView totalView;
            ImageView typeIcon;
            String profileId;

            ReminderViewHolder(View itemView) {
                super(itemView);
                profileId = "";
                cardView = (CardView) itemView.findViewById(R.id.cv);
                nameView = (TextView)itemView.findViewById(R.id.textViewName);
                totalView = (TextView)itemView.findViewById(R.id.textViewTotal);
                typeIcon = (ImageView)itemView.findViewById(R.id.imageViewType);
            }
        }

        public ReminderAdapter(List<ReminderItem> reminders){
            this.reminders = reminders;
        }

        @Override
        public int getItemCount() {
            return reminders.size();
        }

        @Override
        public ReminderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ReminderViewHolder pvh = inflateViewHolder(viewGroup, i);
            return pvh;
        }

        @Override
        public void onBindViewHolder(ReminderAdapter.ReminderViewHolder reminderViewHolder, int i) {
            bindReminder(reminderViewHolder, i);
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
        }

        String placeholder = "";
        public void bindReminder(ReminderViewHolder holder, final int i) {
            // Formats the date with a medium date part and a short time part in the default
            // locale. " - subtitle" is appended only when the subtitle is non-empty, so a birthday
            // reads as its date followed by " - " and the birthday label.
            String reminderDate = DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM, DateFormat.SHORT).format(reminders.get(i).date);
            if (reminders.get(i).subtitle.compareTo("")!=0)
                reminderDate += " - " + reminders.get(i).subtitle;
            holder.totalView.setText(reminderDate);
            holder.nameView.setText(reminders.get(i).title);
            // Any type other than 1, which here means birthdays, gets the shop icon.
            if (reminders.get(i).type == 1)
                holder.typeIcon.setImageResource(R.drawable.visits);
            else
                holder.typeIcon.setImageResource(R.drawable.shop);
            // Final local copies let the anonymous listener capture this row's values. The
            // listener is replaced on every bind, so a recycled holder never opens the item it
            // showed before.
            final int type = reminders.get(i).type;
            final String profileId = reminders.get(i).profileId;
            holder.profileId = reminders.get(i).profileId;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newEventIntent = null;
                    // Visits are opened by writing EventTabActivity's static fields before
                    // starting it: edit mode 1, the visit UUID as eventUuid, and the pending
                    // fields reset so that values left by an earlier launch are not carried over.
                    if (type == 1) {
                        newEventIntent = new Intent(RemindersListActivity.this, EventTabActivity.class);
                        EventTabActivity.editMode = 1;
                        EventTabActivity.eventUuid = profileId;
                        EventTabActivity.pendingFlag = false;
                        EventTabActivity.pendingValue = "";
                        EventTabActivity.pendingText = "";
                    }
                    else {
                        // Profiles receive the id twice: through ProfileTabActivity's static
                        // fields and as the "edit" and "profile_id" extras.
                        newEventIntent = new Intent(RemindersListActivity.this, ProfileTabActivity.class);
                        ProfileTabActivity.mode = 1;
                        ProfileTabActivity.profileId = profileId;
                        newEventIntent.putExtra("edit", 1);
                        newEventIntent.putExtra("profile_id", profileId);
                    }
                    // Uses request code 1. The refreshed list comes from onResume when this screen
                    // returns.
                    startActivityForResult(newEventIntent, 1);
                }
            });
        }

        public ReminderViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reminder, viewGroup, false);
            ReminderViewHolder pvh = new ReminderViewHolder(v);
            return pvh;
        }
    }

    /**
     * Rebuilds reminders into a brand-new list, so an adapter built from the old list keeps
     * showing old data until onResume creates a new one.
     */
    public void loadReminders() {
        reminders = new ArrayList <ReminderItem>();
        for(Visit visit : realm.a(Visit.class)
                .a("notif_use", Integer.valueOf(1))
                .b()) {
            // A visit is kept only when it falls strictly after the current moment; one at or
            // before now is dropped.
            if (visit.getDate().after(new Date()))
                reminders.add(new ReminderItem(visit.getTitle(), visit.getDate(),1, visit.getUuid(), visit.getSubtitle()));
        }
        for(Profile profile : realm.a(Profile.class)
                .b()) {
            // next birthday at noon: this year, or next year if already passed
            Date bdayDate = profile.getBirthday();
            // Example: a birthday of 10 March checked on 1 May becomes 10 March of this year at
            // 12:00, which has already passed, so a year is added; checked on 1 March it stays in
            // this year. On the birthday itself it counts as upcoming until noon. A null birthday
            // makes setTime throw, and 29 February rolls to 1 March in a non-leap year because
            // Calendar is lenient by default.
            Calendar c = Calendar.getInstance();
            c.setTime(bdayDate);
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            c.set(Calendar.YEAR, now.get(Calendar.YEAR));
            c.set(Calendar.HOUR_OF_DAY,12);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);
            Date thisYearBirthday = c.getTime();
            if (new Date().after(thisYearBirthday)) {
                c.add(Calendar.YEAR, 1);
            }
            // The title is "LastName FirstName". Every profile yields exactly one birthday
            // reminder.
            reminders.add(new ReminderItem(profile.getLastName() + " "+profile.getFirstName(), c.getTime(), 2, profile.getUuid(),
                    getString(R.string.birthday)));
        }
        // Sorting after both loops interleaves visits and birthdays by date.
        Collections.sort(reminders, new DateComparator());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders_list);
        android.support.v7.app.ActionBar actionBar = h();
        actionBar.b(true);
        actionBar.a(true);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The background theme index comes from the "fon" preference, with 1 when it is unset, and
        // a MainActivity helper applies it.
        int theme = sp.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), theme);
        MyAppication app = ((MyAppication) getApplicationContext());
        // Uses the application-held database; this handle is closed in onDestroy.
        realm = app.getDatabase().getRealm();
        recycler = (RecyclerView) findViewById(R.id.rvReminders);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        // No adapter is set yet; onResume attaches one after loading the data.
        recycler.setLayoutManager(llm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_references, menu);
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
        // The home arrow in the action bar behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, since onResume follows onCreate, so this is the only place the
        // list is built.
        loadReminders();
        adapter = new ReminderAdapter(reminders);
        recycler.setAdapter(adapter);
    }
}
