/*
 * Edits or creates one procedure record (an AlarmRepeat) for the Visit whose uuid arrives as the
 * "event_id" extra. The record holds a procedure type, cost, amount, note and a set of selected
 * teeth. onCreate reads the "edit" extra: 1 loads an existing record by "procedure_uuid", and 0
 * prefills the form from the first procedure type. The tooth grid then toggles entries of the
 * static ToothAdapter.toothStates array. Picking a type opens ProcedureTypesListActivity, whose
 * returned uuid onActivityResult applies, and a "select last" row copies the teeth of the
 * patient's latest procedure. The save menu item calls saveEvent, which writes the form and each
 * tooth marked -2 through the Realm opened in onCreate and closed in onDestroy.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.GarlaZo.identist.model.AlarmRepeat;
import com.GarlaZo.identist.model.AppointmentProcedure;
import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.ProcedureType;
import com.GarlaZo.identist.model.Visit;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProcedureActivity extends AppCompatActivity {

    com.GarlaZo.identist.ui.ExpandableHeightGridView toothGrid;
    ListView procedureTypeList;
    ListView lastProcedureList;
    TextView costLabel;
    EditText costInput;
    EditText amountInput;
    EditText noteInput;

    ProcedureType procedureType;
    /**
     * Request code for the type picker; onActivityResult ignores results that carry any other
     * code.
     */
    final int requestCode = 21;
    /**
     * Stays -1 until onCreate reads the "edit" extra: 1 edits the record held in visit and 0
     * starts a new one. saveEvent creates a new record for any value other than 1.
     */
    int editMode = -1;
    String procedureUuid = "";

    String procedureTypeName = "";
    /**
     * Drawable resource id taken from Lookups.procedureIcons; it stays 0 until a type is known.
     */
    int procedureImage = 0;
    String eventId;
    /**
     * The Visit found by the "event_id" extra. New records are appended to its procedures, and its
     * patient supplies the uuid stored on each tooth entry.
     */
    Visit patient;
    /**
     * The AlarmRepeat being edited when editMode is 1; saveEvent also stores a newly created
     * record here.
     */
    AlarmRepeat visit;
    LinearLayout backLayout;

    String pendingNote = "";
    public Realm realm;

    public ProcedureActivity() {

    }

    /**
     * Shows the chosen type as the only row of procedureTypeList. The image id is passed as a
     * string because SimpleAdapter binds a String to an ImageView by parsing it as a resource id,
     * and treats it as a URI only if that parse fails.
     */
    public void setProcedureTypeItems(String text, int image) {
        String[] from = {"text", "image"};

        List items = new ArrayList(1);
        Map map = new HashMap();
        map.put(from[0], text);
        map.put(from[1], Integer.toString(image));
        items.add(map);

        SimpleAdapter simp = new SimpleAdapter(getApplicationContext(), items, R.layout.item_event_profile,
                from, new int[] {R.id.profileText, R.id.profileImg});
        procedureTypeList.setAdapter(simp);
    }

    /**
     * Uses the same single-row binding as setProcedureTypeItems, for the row that offers to copy
     * the latest procedure's teeth.
     */
    public void setLastProcedureItems(String text, int image) {
        String[] from = {"text", "image"};

        List items = new ArrayList(1);
        Map map = new HashMap();
        map.put(from[0], text);
        map.put(from[1], Integer.toString(image));
        items.add(map);

        SimpleAdapter simp = new SimpleAdapter(getApplicationContext(), items, R.layout.item_event_profile,
                from, new int[] {R.id.profileText, R.id.profileImg});
        lastProcedureList.setAdapter(simp);
    }

    /**
     * Writes the form into a record. When editMode is 1 it reuses visit; otherwise it creates a
     * record under a fresh random uuid, keeps it in visit and appends it to patient's procedures.
     * It needs patient and realm from onCreate, and the record's tooth list goes through e()
     * before the current selection is added.
     */
    public void saveEvent() {
        realm.b();
        AlarmRepeat alarmRepeat;

        if (editMode == 1)  {
            alarmRepeat = visit;
        } else {
            alarmRepeat = realm.a(AlarmRepeat.class, UUID.randomUUID().toString());
            visit = alarmRepeat;
            patient.getProcedures().add(alarmRepeat);
        }

        alarmRepeat.setVisit(patient);
        alarmRepeat.setProcedureType(procedureType);
        Number cost;
        // Stays 0 when the amount field is empty or not an integer, because Integer.parseInt
        // throws and the catch leaves the value alone.
        int amount = 0;
        // Amount and cost are parsed separately. A field that does not parse is saved as 0
        // without affecting the other: "3" and "abc" give amount 3 and cost 0.
        try {
            amount = Integer.parseInt(amountInput.getText().toString());
        } catch (NumberFormatException e) {
        }
        try {
            // Uses the default locale's symbols, the same locale that String.format("%.2f") uses
            // when this field is prefilled, so the prefilled text parses back. In a locale with a
            // decimal comma, "12,50" reads as 12.5. Parsing stops at the first character that does
            // not fit, so "12x" gives 12, and an empty field throws and saves cost 0.
            DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance());
            cost = df.parse(costInput.getText().toString());
        } catch (ParseException e) {
            cost = null;
        }

        alarmRepeat.setCost(cost != null ? cost.doubleValue() : 0);
        alarmRepeat.setAmount(amount);
        alarmRepeat.setNote(noteInput.getText().toString());
        // Each save stamps the current time, so editing also moves the record's date. The "select
        // last" search in onCreate compares these dates.
        alarmRepeat.setDate(new Date());

        alarmRepeat.getToothProcedures().e();

        // -2 marks a selected tooth
        for (int i=0; i<32; i++) {
            if (ToothAdapter.toothStates[i] == -2) {
                AppointmentProcedure appointmentProcedure = realm.a(AppointmentProcedure.class, UUID.randomUUID().toString());
                appointmentProcedure.setToothNumber(i);
                appointmentProcedure.setProcedure(alarmRepeat);
                appointmentProcedure.setProcedureUuid(alarmRepeat.getUuid());
                // Goes through the record's visit, which was set to patient above, so patient must
                // have a patient object for this line to work.
                appointmentProcedure.setPatientUuid(alarmRepeat.getVisit().getPatient().getUuid());
                appointmentProcedure.setDate(new Date());
                alarmRepeat.getToothProcedures().add(appointmentProcedure);
            }
        }
        realm.c();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results from the type picker launched with requestCode. A back press there
        // returns RESULT_OK without the extra, and the null check below leaves the form unchanged
        // when no type matches.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                String uuid = data.getStringExtra("procedure_type_id");

                ProcedureType procedure = realm.a(ProcedureType.class).a("uuid",uuid).c();
                if ( procedure != null) {
                    procedureType = procedure;
                    procedureTypeName = procedureType.getName();
                    procedureImage = Lookups.procedureIcons[procedureType.getIconIndex()];
                    // Replaces any cost the user typed with the chosen type's cost, formatted to
                    // two decimals in the default locale.
                    costInput.setText(String.format("%.2f", procedureType.getCost()));
                    setProcedureTypeItems(procedureTypeName, procedureImage);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procedure);

        h().b(true);
        h().a(true);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        // The "fon" preference, 1 when unset, selects the background that
        // MainActivity.setLinearLayoutBackground applies.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
        int background = sPref.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), background);

        toothGrid = (com.GarlaZo.identist.ui.ExpandableHeightGridView) findViewById(R.id.gridview);
        procedureTypeList = (ListView) findViewById(R.id.lvProcedureType);
        lastProcedureList = (ListView) findViewById(R.id.lvSelectLast);
        costInput = (EditText) findViewById(R.id.editTextCost);
        amountInput = (EditText) findViewById(R.id.editTextAmount);
        noteInput = (EditText) findViewById(R.id.editTextNote);
        costInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        amountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        noteInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        noteInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

        costLabel = (TextView) findViewById(R.id.textViewCost);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // saveEvent, the result handler and the list listeners all use the Realm opened here, and
        // onDestroy closes it.
        realm = ((MyAppication)getApplicationContext()).createRealmManager().getRealm();

        String labelText = getString(R.string.cost);

        // Only the first Currency record is read. A non-empty symbol is appended after a comma, so
        // symbol "€" turns the label into the cost string followed by ", €".
        Currency currency = realm.a(Currency.class).c();
        if (currency != null) {
            if (currency.getSymbol().compareTo("") != 0) labelText += ", " + currency.getSymbol();
        }
        costLabel.setText(labelText);

        Intent intent = getIntent();
        editMode = intent.getIntExtra("edit", -1);
        eventId = intent.getStringExtra("event_id");
        patient = realm.a(Visit.class).a("uuid", eventId).c();

        // Without an "edit" extra the method returns here, so the tooth grid, both lists and their
        // click listeners are never set up.
        if (editMode == -1) return;

        if (editMode == 1) {
            procedureUuid = intent.getStringExtra("procedure_uuid");

            visit = realm.a(AlarmRepeat.class).a("uuid", procedureUuid).c();

            // A uuid that matches no record closes the screen instead of showing an empty form.
            if (visit == null) {
                finish();
                return;
            }

            procedureType = visit.getProcedureType();
            procedureTypeName = procedureType.getName();
            procedureImage = Lookups.procedureIcons[procedureType.getIconIndex()];
            costInput.setText(String.format("%.2f", visit.getCost()));
            amountInput.setText(Integer.toString(visit.getAmount()));
            noteInput.setText(visit.getNote());

        } else if (editMode == 0) {
            // A new record starts from the first procedure type in the results. With no types,
            // procedureType stays null, the name stays empty and the image stays 0.
            RealmResults<ProcedureType> procedureTypes =
                    realm.a(ProcedureType.class).b();
            if (procedureTypes.size() > 0) {
                procedureType = procedureTypes.get(0);
                procedureTypeName = procedureType.getName();
                procedureImage = Lookups.procedureIcons[procedureType.getIconIndex()];
                costInput.setText(String.format("%.2f", procedureType.getCost()));
            }
        }

        ToothAdapter adapter = new ToothAdapter(getApplicationContext());

        // Marks the edited record's teeth as selected in the shared static array before the
        // adapter is set on the grid.
        if (editMode == 1) {
            for (AppointmentProcedure appointmentProcedure : visit.getToothProcedures()) {
                ToothAdapter.toothStates[appointmentProcedure.getToothNumber()] = -2;
            }
        }

        toothGrid.setAdapter(adapter);

        ((ToothAdapter)toothGrid.getAdapter()).notifyDataSetChanged();
        toothGrid.invalidateViews();

        toothGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Swaps the tapped cell's image from Lookups by position right away and flips the
                // shared state that saveEvent reads later.
                ImageView imageItem = (ImageView) v.findViewById(R.id.toothImg);
                // -2 marks a selected tooth, -1 a free one
                if (ToothAdapter.toothStates[position] != -2) {
                    imageItem.setImageResource(Lookups.selectedToothImages[position]);
                    ToothAdapter.toothStates[position] = -2;
                } else {
                    imageItem.setImageResource(Lookups.toothImages[position]);
                    ToothAdapter.toothStates[position] = -1;
                }
                ((ToothAdapter)toothGrid.getAdapter()).notifyDataSetChanged();
            }
        });

        setProcedureTypeItems(procedureTypeName, procedureImage);

        setLastProcedureItems(getString(R.string.select_last), R.drawable.color_blue_dark);

        // A tap anywhere on the single type row opens the picker, and its answer comes back
        // through onActivityResult.
        procedureTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(ProcedureActivity.this, ProcedureTypesListActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });

        // The option to copy the last procedure's teeth appears only when creating a record.
        if (editMode == 1) lastProcedureList.setVisibility(View.GONE);

        lastProcedureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                // Finds the procedure with the latest date, first across every visit of this
                // visit's patient and then across this visit's own procedures. Because after is
                // strict, ties keep the procedure found first. For example, times 10 and 30 in
                // earlier visits and 20 here select the procedure at 30.
                Date maxDate = new Date();
                AlarmRepeat finalAppointment = null;
                int count = 0;
                for (Visit visitPatient : patient.getPatient().getVisits()) {
                    for (AlarmRepeat appointment : visitPatient.getProcedures()) {
                        if (count == 0) {
                            maxDate = appointment.getDate();
                            finalAppointment = appointment;
                            count++;
                        } else {
                            if (appointment.getDate().after(maxDate)) {
                                maxDate = appointment.getDate();
                                finalAppointment = appointment;
                            }
                        }
                    }
                }
                for (AlarmRepeat appointment : patient.getProcedures()) {
                    if ((count == 0) || appointment.getDate().after(maxDate)) {
                        maxDate = appointment.getDate();
                        finalAppointment = appointment;
                    }
                    count++;
                }


                // When a procedure is found, every tooth is first cleared to -1 and then only that
                // procedure's teeth are set to -2. With no procedures at all, the current
                // selection is left untouched.
                if (finalAppointment != null) {
                    for (int i=0; i<32; i++) {
                        ToothAdapter.toothStates[i] = -1;
                    }
                    for (AppointmentProcedure appointmentProcedure : finalAppointment.getToothProcedures()) {
                        ToothAdapter.toothStates[appointmentProcedure.getToothNumber()] = -2;
                    }
                    ((ToothAdapter)toothGrid.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Save and cancel both finish with RESULT_OK and an empty intent, and only save calls
     * saveEvent first. The home button goes through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intentNew;

        switch (id) {
            case R.id.action_save:
                saveEvent();
                intentNew = new Intent();
                setResult(RESULT_OK, intentNew);
                finish();
                break;
            case R.id.action_cancel:
                intentNew = new Intent();
                setResult(RESULT_OK, intentNew);
                finish();
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
