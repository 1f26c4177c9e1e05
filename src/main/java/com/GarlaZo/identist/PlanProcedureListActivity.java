/*
 * Shows the planned procedures of a visit's profile, queried on the "ready" field, and turns one
 * into an appointment of that visit with a single tap. onCreate resolves the visit from the
 * "event_id" extra and hands the query results to ProcedureAdapter, which binds each card and
 * listens for changes. A tap marks the procedure ready and copies its type, cost, amount, note and
 * teeth into a new AlarmRepeat with AppointmentProcedure children attached to the visit. It then
 * finishes with RESULT_OK.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.model.AlarmRepeat;
import com.GarlaZo.identist.model.AppointmentProcedure;
import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.Procedure;
import com.GarlaZo.identist.model.ToothSelection;
import com.GarlaZo.identist.model.Visit;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Date;
import java.util.UUID;

public class PlanProcedureListActivity extends AppCompatActivity {
    public Realm realm;
    private RecyclerView recyclerView;
    ProcedureAdapter adapter;
    public Visit visit;
    public String visitId;
    LinearLayout backLayout;
    /**
     * Either empty or a space followed by the currency symbol; it is appended to every price.
     */
    String currencySuffix = "";

    /**
     * Binds the watched Procedure results to cards. In its constructor it passes itself to those
     * results as the change listener, and it reacts in onChange.
     */
    public class ProcedureAdapter extends RecyclerView.Adapter implements RealmChangeListener {
        private RealmResults<Procedure> procedures;

        public ProcedureAdapter(RealmResults<Procedure> procedures) {
            this.procedures = procedures;
            procedures.a(this);
        }

        public class ProcedureHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView procedureName;
            TextView procedurePrice;
            TextView procedureTooth;
            ImageView treatNumImage;
            ImageView trafficLightsImage;

            ProcedureHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cv_procedure);
                procedureName = (TextView) itemView.findViewById(R.id.procedure_name);
                procedurePrice = (TextView) itemView.findViewById(R.id.procedure_price);
                procedureTooth = (TextView) itemView.findViewById(R.id.procedure_tooth);
                treatNumImage =  (ImageView)itemView.findViewById(R.id.treat_num);
                trafficLightsImage =  (ImageView)itemView.findViewById(R.id.traffic_lights);
            }
        }

        @Override
        public int getItemCount() {
            return procedures.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindProcedure((ProcedureHolder)viewHolder, i);
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
        }

        /**
         * The card title is the procedure's note, or the type name when the note is empty.
         */
        public void bindProcedure(ProcedureHolder holder, int position){
            String procedureName = procedures.get(position).getNote();
            if (procedureName.compareTo("") == 0 ) {
                holder.procedureName.setText( procedures.get(position).getProcedureType().getName() );
            }
            else {
                holder.procedureName.setText( procedureName );
            }

            // The line total is unit cost times amount; cost 12.5, amount 3 and suffix " €" give
            // "37.50 € (12.50x3)". The bracketed breakdown appears only for amounts above 1, and
            // an amount of 0 shows 0.00.
            double cost = procedures.get(position).getCost() * procedures.get(position).getAmount();
            String price = String.format("%.2f", cost ) + currencySuffix;
            if (procedures.get(position).getAmount() > 1) {
                price += " (" + String.format("%.2f", (procedures.get(position).getCost())) + "x" + procedures.get(position).getAmount() + ")";
            }

            holder.procedurePrice.setText( price );

            // Tooth labels come from Lookups.toothNumbers by grid index and are joined with
            // commas, without spaces.
            String toothList = "";
            int toothCount = 0;
            for ( ToothSelection ts: procedures.get(position).getTeeth() ) {
                if (toothList.compareTo("") != 0 ){
                    toothList += ",";
                }
                toothList += Lookups.toothNumbers[ts.getTooth()];
                toothCount++;
            }
            holder.treatNumImage.setImageResource(Lookups.procedureTypeImages[procedures.get(position).getProcedureType().getImageIndex()]);

            ViewGroup.LayoutParams lp = holder.procedureTooth.getLayoutParams();
            // Width in pixels grows with the tooth count: up to 8 teeth gives 130, 9 to 16 gives
            // 180 and more than 16 gives 230, so 10 teeth give 180.
            lp.width = toothCount > 16 ? 230 : toothCount > 8 ? 180 : 130;
            holder.procedureTooth.setLayoutParams( lp );
            holder.procedureTooth.setText(toothList);

            // Captured as final so the listener acts on the procedure shown in this row when it
            // was bound.
            final Procedure item = procedures.get( position );
            // The procedure is only marked ready, not removed. Each of its ToothSelections becomes
            // an AppointmentProcedure with a new UUID that holds the same tooth index, the
            // appointment's uuid and the profile uuid reached through the visit.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    realm.b();
                    item.setReady(true);

                    AlarmRepeat appointment = realm.a(AlarmRepeat.class, UUID.randomUUID().toString() );
                    visit.getAppointments().add(appointment);
                    appointment.setVisit( visit );
                    appointment.setProcedureType(item.getProcedureType());
                    appointment.setCost(item.getCost());
                    appointment.setAmount(item.getAmount());
                    appointment.setNote(item.getNote());
                    appointment.setDate(new Date());
                    appointment.getTeeth().e();

                    for (ToothSelection ts: item.getTeeth()){
                        AppointmentProcedure ap = realm.a(AppointmentProcedure.class, UUID.randomUUID().toString() );
                        ap.setTooth(ts.getTooth());
                        ap.setAppointment(appointment);
                        ap.setAppointmentUuid(appointment.getUuid());
                        ap.setProfileUuid(appointment.getVisit().getProfile().getUuid());
                        ap.setDate(new Date());
                        appointment.getTeeth().add( ap );
                    }
                    realm.c();
                    Intent intent = new Intent();
                    setResult( RESULT_OK , intent );
                    finish();
                }
            });
            // Green marks a procedure already turned into an appointment; red marks one still
            // pending.
            if (procedures.get(position).isReady()) {
                holder.trafficLightsImage.setImageResource(R.drawable.traffic_lights_green);
            } else {
                holder.trafficLightsImage.setImageResource(R.drawable.traffic_lights_red);
            }
        }

        /**
         * RealmChangeListener callback, run when the watched results change.
         */
        @Override
        public void onChange(Object o) {
            d();
        }

        public PlanProcedureListActivity.ProcedureAdapter.ProcedureHolder createHolder(android.view.ViewGroup rv, int i) {
            View v = LayoutInflater.from(rv.getContext()).inflate(R.layout.item_plan_procedure_select, rv, false);
            PlanProcedureListActivity.ProcedureAdapter.ProcedureHolder pvh = new PlanProcedureListActivity.ProcedureAdapter.ProcedureHolder(v);
            return pvh;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_procedure_list);
        getSupportActionBar().b( true );
        getSupportActionBar().a(true);

        this.backLayout = (LinearLayout) findViewById(R.id.ll_back);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int img = prefs.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), img);

        MyAppication globalVariable = (MyAppication) getApplicationContext();
        realm = globalVariable.getRealmHelper().getRealm();

        Currency currency = realm.a(Currency.class).c();
        if (currency != null ){
            if (currency.getSymbol().compareTo( "" ) != 0){
                currencySuffix += " " + currency.getSymbol();
            }
        }

        recyclerView = (RecyclerView)findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);

        // The visit id arrives under "event_id". If no visit matches, the screen closes before any
        // adapter is set.
        visitId = getIntent().getStringExtra("event_id");
        visit = realm.a(Visit.class).a("uuid", visitId).c();
        if (visit == null){
            finish();
            return;
        }

        // Procedures come from the visit's profile, queried on the "ready" field with false.
        adapter = new ProcedureAdapter( visit.getProfile().getProcedures().d().a("ready", false).b() );
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm instance taken from the application's helper in onCreate.
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home ) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
