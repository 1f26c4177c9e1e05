/*
 * Lists the visits of one profile, each row summarising its procedures, teeth, date, price and
 * attachment state, with a grand total under the list. onCreate reads the "profile_id" extra,
 * applies the "fon" background, loads the currency symbol and profile name, then calls loadVisits,
 * which attaches the adapter once and recomputes the total. The adapter's a(Object) callback and
 * onResume both call loadVisits again. Tapping a row or the add menu item hands off to
 * EventTabActivity through its static fields, which must be set before it starts. Long-pressing
 * offers a delete option that cancels the visit's alarm and then works through its attachments,
 * alarm repeats and their appointment procedures.
 */
package com.GarlaZo.identist;

import android.app.AlarmManager;
import android.app.PendingIntent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.AlarmRepeat;
import com.GarlaZo.identist.model.AppointmentProcedure;
import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.Visit;

import io.realm.af;
import io.realm.ai;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class VisitListActivity extends android.support.v7.app.c {
    private RecyclerView recyclerView;
    private TextView totalView;
    public io.realm.t realm;
    VisitAdapter adapter;
    LinearLayout backLayout;
    /**
     * Starts empty and is replaced by the intent extra in onCreate before the first load.
     */
    private String profileId = "";
    /**
     * Holds a space plus the symbol when a non-empty symbol exists, otherwise stays empty so
     * amounts print with no trailing space.
     */
    String currency = "";

    /**
     * The adapter is created and attached only on the first call; later calls reuse it and only
     * recompute the total. The total is price times quantity summed over every alarm repeat of
     * every visit, e.g. repeats of 50.0 x 2 and 30.0 x 1 give 130.00.
     */
    public void loadVisits(){
        af<Visit> visits = realm.a(Visit.class).a("profile_uuid", profileId).b().a("date_event", ai.DESCENDING);
        if (adapter == null) {
            adapter = new VisitAdapter(visits);
            recyclerView.setAdapter(adapter);
        }
        double total = 0.0;
        for (Visit visit : visits){
            for (AlarmRepeat alarmRepeat : visit.getAlarmRepeats()){
                total += alarmRepeat.getPrice() * alarmRepeat.getQuantity();
            }
        }
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        totalView.setText(getString(R.string.total) + " " + String.format("%.2f", total) + currency);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_list);
        h().b(true);
        h().a(true);

        backLayout = (LinearLayout)findViewById(R.id.ll_back);
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(VisitListActivity.this);
        int backId = sPref.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), backId);

        MyAppication app = (MyAppication)getApplicationContext();
        RealmManager manager = app.createRealmManager();
        realm = manager.getRealm();
        Currency cur = realm.a(Currency.class).c();
        // A missing currency record or an empty symbol leaves currency empty.
        if (cur != null){
            if (cur.getSymbol().compareTo("") != 0){
                currency += " " + cur.getSymbol();
            }
        }

        recyclerView = (RecyclerView)findViewById(R.id.rvVisits);
        totalView = (TextView)findViewById(R.id.textViewTotal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        Intent i = getIntent();
        // The caller must pass a "profile_id" that matches an existing profile, since its name is
        // used directly for the title.
        profileId = i.getStringExtra("profile_id");
        Profile profile = realm.a(Profile.class).a("uuid", profileId).c();
        setTitle(profile.getName() + " - " + getString(R.string.visits));

        // Must run after recyclerView, totalView and profileId are set, as loadVisits uses all
        // three.
        loadVisits();
        registerForContextMenu(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.getAdapter().d();
        // Refreshes the list and rebuilds the total so visits edited or added in EventTabActivity
        // show up on return.
        loadVisits();
    }

    public class VisitAdapter extends RecyclerView.a<VisitAdapter.VisitViewHolder> implements io.realm.v{
        private af<Visit> visits;

        public VisitAdapter(af<Visit> result){
            visits = result;
            visits.a(this);
        }

        @Override
        public void a(Object o) {
            d();
            loadVisits();
        }

        @Override
        public VisitViewHolder a(ViewGroup viewGroup, int i) {
            return new VisitViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_visit, viewGroup, false));
        }

        @Override
        public void a(final VisitViewHolder holder, int position) {

            // Kept on the holder so the long-press handler acts on the visit this row currently
            // shows.
            holder.uuid = visits.get(position).getUuid();
            String text = "";
            double total = 0.0;
            String tooth = "";
            int cnt = 0;

            // Builds the procedure names joined by ", ", the tooth names joined by "," and the
            // row's price total in one pass.
            for (AlarmRepeat alarmRepeat : visits.get(position).getAlarmRepeats()){
                if (text.compareTo("") != 0){
                    text += ", ";
                }
                text += alarmRepeat.getProcedure().getName();
                for (AppointmentProcedure appointmentProcedure : alarmRepeat.getAppointmentProcedures()){
                    if (tooth.compareTo("") != 0){
                        tooth += ",";
                    }
                    // getTooth must be a valid index into Lookups.toothNames.
                    tooth = tooth + Lookups.toothNames[appointmentProcedure.getTooth()];
                    // Counts every tooth entry before duplicates are dropped, so width reflects
                    // the raw count.
                    cnt++;
                }
                total += alarmRepeat.getPrice() * alarmRepeat.getQuantity();
            }
            holder.nameView.setText(text);

            // widen the tooth column when more teeth are listed
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.toothView.getLayoutParams();
            // Widths go straight into layout params as pixels: up to 8 entries give 130, 9 to 16
            // give 180, 17 or more give 230.
            int x = 130;
            if(cnt > 16){
                x = 230;
            } else if (cnt > 8){
                x = 180;
            }
            params.width = x;

            // drop duplicate teeth and sort them
            String[] helper = tooth.split(",");
            List<String> list = new ArrayList<>(Arrays.asList(helper));
            HashSet<String> hs = new HashSet<>();
            hs.addAll(list);
            list.clear();
            list.addAll(hs);
            // Sorting is by characters, not numbers, so "10" comes before "9".
            Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
            tooth = "";
            for (int i = 0; i < list.size(); i++){
                if (i > 0){
                    tooth += ",";
                }
                tooth += list.get(i);
            }


            // Medium date and short time in the device locale, followed by the row total and
            // currency.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            String dateString = df.format(visits.get(position).getDateEvent());
            holder.dateView.setText(dateString + " (" + String.format("%.2f", total) + currency + ")");

            // getTreatmentType must be in range for both Lookups.treatmentIcons and
            // Lookups.treatmentColors.
            holder.treatmentIcon.setImageResource( Lookups.treatmentIcons[visits.get(position).getTreatmentType()]);
            holder.treatmentIcon.setBackgroundColor(Lookups.treatmentColors[visits.get(position).getTreatmentType()]);
            holder.treatmentIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            if (visits.get(position).getAttachments().size() > 0){
                holder.clipIcon.setVisibility(View.VISIBLE);
            } else {
                // Without attachments the clip icon takes no space and the tooth column is aligned
                // to the parent's right edge instead.
                holder.clipIcon.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }


            // The params object was changed in place above; setting it again applies the new width
            // and alignment.
            holder.toothView.setLayoutParams(params);
            holder.toothView.setText(tooth);

            final String visitUuid = visits.get(position).getUuid();
            holder.a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode 1 with this visit's uuid and cleared pending values; these travel
                    // as static state rather than intent extras, so they must be set before
                    // startActivityForResult.
                    EventTabActivity.editMode = 1;
                    EventTabActivity.eventUuid = visitUuid;
                    EventTabActivity.pendingFlag = false;
                    EventTabActivity.pendingValue = "";
                    EventTabActivity.pendingText = "";

                    Intent i = new Intent(VisitListActivity.this, EventTabActivity.class);
                    startActivityForResult(i, 1);
                }
            });
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
        }

        @Override
        public int a() {
            return visits.size();
        }

        public class VisitViewHolder extends RecyclerView.w implements View.OnLongClickListener {
            String uuid = "";
            CardView cardView;
            TextView nameView;
            TextView dateView;
            ImageView treatmentIcon;
            ImageView clipIcon;
            TextView toothView;

            VisitViewHolder(View v){
                super(v);
                cardView = (CardView)v.findViewById(R.id.cv_procedure);
                nameView = (TextView)v.findViewById(R.id.visit_name);
                dateView = (TextView)v.findViewById(R.id.visit_date);
                treatmentIcon = (ImageView)v.findViewById(R.id.treat_num);
                toothView = (TextView)v.findViewById(R.id.visit_tooth);
                clipIcon = (ImageView)v.findViewById(R.id.clipImg);
                v.setOnLongClickListener(this);
            }

            @Override
            public boolean onLongClick(View v) {
                // Option 0 deletes; option 1 has no case in the switch below, so choosing it just
                // closes the dialog.
                final CharSequence [] items = {getString(R.string.delete), getString(R.string.cancel)};

                android.support.v7.app.b.a builder = new android.support.v7.app.b.a(VisitListActivity.this);
                builder.a(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("RRR", "R " + uuid);
                        switch (which){
                            case 0:
                                realm.a( new io.realm.t.a() {
                                    @Override
                                    public void a(io.realm.t realm) {
                                        // The visit is looked up again by uuid inside the
                                        // transaction, and one that is already gone is skipped.
                                        Visit deleteVisit = VisitListActivity.this.realm.a(Visit.class).a("uuid", uuid).c();

                                        if (deleteVisit != null){

                                            // Cancelling needs a PendingIntent that matches the
                                            // scheduled one: same receiver class and request code
                                            // getId(). Extras do not count in that match.
                                            Intent i = new Intent(getApplicationContext(), AlarmReceiver.class);
                                            i.putExtra("type", 2);
                                            i.putExtra("uuid", deleteVisit.getUuid());
                                            i.putExtra("id", deleteVisit.getId());
                                            i.putExtra("checked", String.valueOf(false));
                                            ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(getApplicationContext(), deleteVisit.getId(), i, PendingIntent.FLAG_UPDATE_CURRENT));

                                            deleteVisit.getAttachments().e();
                                            // Each repeat's procedure list is handled while the
                                            // repeats can still be iterated, before the repeats
                                            // list and the visit object itself.
                                            for (AlarmRepeat alarmRepeat : deleteVisit.getAlarmRepeats()) {
                                                alarmRepeat.getAppointmentProcedures().e();
                                            }
                                            deleteVisit.getAlarmRepeats().e();
                                            deleteVisit.Q();
                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
                builder.c();
                return true;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_references, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.add_reference_item) {
            // New visit: edit mode 0 with no uuid, while the pending fields carry this profile's
            // id and the current time as dd/MM/yyyy HH:mm in the default locale.
            EventTabActivity.editMode = 0;
            EventTabActivity.eventUuid = "";
            EventTabActivity.pendingFlag = true;
            EventTabActivity.pendingValue = profileId;
            EventTabActivity.pendingText = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());

            Intent intent = new Intent(VisitListActivity.this, EventTabActivity.class);
            startActivityForResult(intent, 1);
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the instance obtained in onCreate, which the adapter's visit results came from,
        // so nothing in this activity may use it afterwards.
        realm.close();
    }
}
