/*
 * Lets the user create or edit one planned procedure for a profile by choosing its type, cost,
 * amount, note and the teeth it covers, and writes it to Realm on save. onCreate reads the "edit"
 * and "profile_id" extras, loads the profile and, in edit mode 1, the existing procedure, then
 * fills the form and the tooth grid. The tooth selection lives in the static
 * ToothAdapter.toothStates array. The grid listener, the "select last" row and saveProcedure all
 * read or write that array, so the grid and the saved teeth match only through it. Choosing a type
 * opens ProcedureTypesListActivity, and its reply comes back through onActivityResult.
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

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.Procedure;
import com.GarlaZo.identist.model.ProcedureType;
import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.ToothSelection;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlanProcedureActivity extends AppCompatActivity {
    public Realm realm;
    LinearLayout backLayout;
    com.GarlaZo.identist.ui.ExpandableHeightGridView toothGrid;
    TextView costLabel;
    ListView procedureTypeList, lastProcedureList;
    EditText costEdit;
    EditText amountEdit;
    EditText noteEdit;

    Procedure procedure;
    Profile profile;
    ProcedureType procedureType;

    /**
     * Request code passed to startActivityForResult when the type row is tapped; onActivityResult
     * handles only replies that carry this same value.
     */
    final int requestCode = 21;
    /**
     * Taken from the "edit" extra. 1 edits the procedure named by "procedure_uuid", 0 creates a
     * new one preset to the first stored type, and -1 (extra absent) ends onCreate right after the
     * profile lookup.
     */
    int editMode = -1;
    String profileId;
    String procedureUuid="";
    String procedureTypeName = "";
    /**
     * Drawable resource id from Lookups.procedureTypeImages, or 0 until a type is known.
     */
    int procedureImage = 0;
    String pendingLabel = "";

    /**
     * Builds a one-row SimpleAdapter so the type list shows a single item with a name and an
     * image. The image id goes in as a string, which SimpleAdapter turns into an image resource
     * for an ImageView. Each call replaces the previous adapter.
     */
    public void showProcedureType(String name, int image){
        String[] from = { "text", "image" };
        int[] to = { R.id.profileText, R.id.profileImg };
        ArrayList<Map<String, Object>> data = new ArrayList<>(1);
        Map<String, Object> m =  new HashMap<>();
        m.put(from[0], name);
        m.put(from[1], Integer.toString(image));
        data.add(m);
        SimpleAdapter adapterProfile = new SimpleAdapter(getApplicationContext(), data, R.layout.item_event_profile, from, to);
        procedureTypeList.setAdapter(adapterProfile);
    }

    /**
     * Same one-row pattern as showProcedureType, aimed at the "select last" list, whose only job
     * is to be tapped.
     */
    public void showLastProcedures( String text, int img2 ){
        String[] from = { "text", "image" };
        int[] to = { R.id.profileText, R.id.profileImg };

        ArrayList<Map<String, Object>> data = new ArrayList<>(1);
        Map<String, Object> m =  new HashMap<>();
        m.put(from[0], text);
        m.put(from[1], Integer.toString(img2));
        data.add(m);

        SimpleAdapter adapterProfile = new SimpleAdapter(getApplicationContext(), data, R.layout.item_event_profile, from, to);
        lastProcedureList.setAdapter(adapterProfile);
    }

    /**
     * In edit mode 1 the loaded procedure is updated in place; otherwise a new one with a random
     * UUID is created and appended to the profile's list. Every save resets the date to now and
     * clears ready. The tooth selections are then rebuilt from toothStates.
     */
    public void saveProcedure(){
        realm.b();
        Procedure procedure;
        if (editMode == 1){
            procedure = this.procedure;
        }
        else {
            procedure = realm.a(Procedure.class, UUID.randomUUID().toString());
            this.procedure = procedure;
            profile.getProcedures().add( procedure );
        }
        procedure.setProfile(profile);
        procedure.setProcedureType(procedureType);

        double procedureCost = 0;
        int procedureAmount = 0;
        Number num;
        // The amount and the cost are parsed separately. A field that does not parse is saved
        // as 0 without affecting the other.
        try {
            procedureAmount = Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {

        }
        try {
            // Parsing uses the default locale's symbols, the same ones behind the "%.2f" text the
            // field is prefilled with, so "12,50" in a comma-decimal locale reads as 12.5.
            // DecimalFormat parses the leading number and ignores trailing text, so "12abc" gives
            // 12. Text with no leading digits throws and leaves the cost at 0.
            DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance());
            num = df.parse( costEdit.getText().toString());
            procedureCost = num != null ? num.doubleValue() : 0;
        } catch (ParseException e) {

        }
        procedure.setCost(procedureCost);
        procedure.setAmount(procedureAmount);
        procedure.setNote(noteEdit.getText().toString());
        procedure.setDate(new Date());
        procedure.getTeeth().e();
        procedure.setReady(false);

        // -2 marks a selected tooth
        for (int i = 0; i < 32; i++){
            if (ToothAdapter.toothStates[i] == -2){
                ToothSelection toothSelection = realm.a(ToothSelection.class, UUID.randomUUID().toString());
                toothSelection.setTooth(i);
                toothSelection.setProcedure(procedure);
                toothSelection.setProcedureUuid( procedure.getUuid() );
                toothSelection.setProfileUuid( profile.getUuid() );
                toothSelection.setDate(new Date());
                procedure.getTeeth().add( toothSelection );
            }
        }
        realm.c();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the type picker's reply is handled; a cancelled pick or a missing intent leaves the
        // current type and cost unchanged.
        if (requestCode == this.requestCode){
            if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    String procedureTypeId = data.getStringExtra("procedure_type_id");
                    // A uuid that matches no stored type yields null, and the reply is then
                    // ignored.
                    ProcedureType procedureType = realm.a(ProcedureType.class).a("uuid", procedureTypeId).c();
                    if (procedureType != null) {
                        this.procedureType = procedureType;
                        procedureTypeName = procedureType.getName();
                        procedureImage = Lookups.procedureTypeImages[procedureType.getImageIndex()];
                        // Picking a type overwrites any cost typed so far with that type's default
                        // cost, formatted to two decimals.
                        costEdit.setText(String.format("%.2f", procedureType.getCost()));
                        showProcedureType( procedureTypeName, procedureImage);
                    }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_procedure);
        getSupportActionBar().b( true );
        getSupportActionBar().a(true);

        this.backLayout = (LinearLayout) findViewById(R.id.ll_back);
        // The "fon" preference chooses the background image, defaulting to 1 when it was never
        // set.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int img = prefs.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), img);

        this.toothGrid = (com.GarlaZo.identist.ui.ExpandableHeightGridView) findViewById(R.id.gridview);
        this.procedureTypeList = (ListView)findViewById(R.id.lvProcedureType);
        this.lastProcedureList = (ListView)findViewById(R.id.lvSelectLast);
        this.costEdit = (EditText)findViewById(R.id.editTextCost);
        this.amountEdit = (EditText)findViewById(R.id.editTextAmount);
        this.noteEdit = (EditText)findViewById(R.id.editTextNote);
        costEdit.setImeOptions( EditorInfo.IME_ACTION_NEXT );
        amountEdit.setImeOptions( EditorInfo.IME_ACTION_NEXT );
        noteEdit.setImeOptions( EditorInfo.IME_ACTION_DONE );
        noteEdit.setRawInputType( InputType.TYPE_CLASS_TEXT );

        costLabel = (TextView)findViewById(R.id.textViewCost);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        MyAppication globalVariable = (MyAppication) getApplicationContext();
        realm = globalVariable.getRealmHelper().getRealm();

        String cost = getString(R.string.cost);
        // Only the first Currency object is used. A non-empty symbol is appended after a comma, so
        // a symbol of "€" makes the label the cost string followed by ", €".
        Currency currency = realm.a(Currency.class).c();
        if (currency != null ){
            if (currency.getSymbol().compareTo( "" ) != 0){
                cost += ", " + currency.getSymbol();
            }
        }
        costLabel.setText(cost);

        Intent intent = getIntent();
        editMode = intent.getIntExtra("edit", -1);

        profileId = intent.getStringExtra( "profile_id" );
        Profile profile = realm.a( Profile.class )
                .a("uuid", profileId)
                .c();
        this.profile = profile;
        if (profile == null) {
            finish();
        }

        // With no "edit" extra nothing below runs, so the tooth grid and both lists get no
        // adapters or listeners.
        if (editMode == -1) return;

        if (editMode == 1) {
            procedureUuid = intent.getStringExtra("procedure_uuid");
            Procedure procedure = realm.a(Procedure.class).a("uuid", procedureUuid).c();
            this.procedure = procedure;
            if (procedure == null) {
                finish();
                return;
            }
            // The type, its image and the saved cost, amount and note are copied into the form, so
            // saving without changes writes the same values back.
            procedureType = procedure.getProcedureType();
            procedureTypeName = procedureType.getName();
            procedureImage = Lookups.procedureTypeImages[procedureType.getImageIndex()];

            costEdit.setText(String.format("%.2f", procedure.getCost()));
            amountEdit.setText(Integer.toString(procedure.getAmount()));
            noteEdit.setText(procedure.getNote());
        }
        else if (editMode == 0) {
            // New procedures start with the first stored type and its default cost. With no types
            // stored, the name stays empty and the image stays 0.
            RealmResults<ProcedureType> procedureTypeList = realm.a(ProcedureType.class).b();
            if (procedureTypeList.size() > 0) {
                procedureType = procedureTypeList.get(0);
                procedureTypeName = procedureType.getName();
                procedureImage = Lookups.procedureTypeImages[procedureType.getImageIndex()];

                costEdit.setText(String.format("%.2f", procedureType.getCost()));
            }
        }
        ToothAdapter ta =  new ToothAdapter(getApplicationContext());
        // Teeth of the procedure being edited are marked in the shared static array before the
        // adapter is attached, so the grid draws them as selected.
        if (editMode == 1) {
            for(ToothSelection t: this.procedure.getTeeth()){
                ToothAdapter.toothStates[t.getTooth()] = -2;
            }
        }
        toothGrid.setAdapter(ta);
        // Tapping a tooth toggles its state between -2 (selected image) and -1 (plain image). The
        // image is swapped at once, and the adapter is notified so the grid redraws from
        // toothStates.
        toothGrid.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                ImageView image = (ImageView) itemClicked.findViewById(R.id.toothImg);
                if (ToothAdapter.toothStates[position] != -2) {
                    image.setImageResource(Lookups.selectedToothImages[position]);
                    ToothAdapter.toothStates[position] = -2;
                } else {
                    image.setImageResource(Lookups.toothImages[position]);
                    ToothAdapter.toothStates[position] = -1;
                }
                ToothAdapter ta2 = (ToothAdapter)toothGrid.getAdapter();
                ta2.notifyDataSetChanged();

            }
        });

        showProcedureType( procedureTypeName, procedureImage );

        String noLastEvent = getString(R.string.select_last);
        showLastProcedures( noLastEvent, R.drawable.color_blue_dark );

        // Tapping the single type row opens the picker; its result arrives in onActivityResult
        // under requestCode.
        procedureTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(PlanProcedureActivity.this, ProcedureTypesListActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });
        // Copying another procedure's teeth is offered only when creating, not when editing.
        if (editMode == 1 ){
            lastProcedureList.setVisibility( View.GONE );
        }
        // Finds the profile's procedure with the latest date and replaces the whole selection with
        // its teeth: every state is reset to -1 first, then each of its teeth is set to -2. For
        // dates day 1, day 3 and day 2, the day-3 procedure is picked. Because after() is strict,
        // the earlier one in the list wins a tie. With no procedures, nothing changes.
        lastProcedureList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Date date = new Date();
                Procedure procedure2 = null;
                if (profile != null) {
                    int i = 0;
                    for (Procedure priocedure2 : profile.getProcedures()) {
                        if (i == 0) {
                            date = priocedure2.getDate();
                            procedure2 = priocedure2;
                            i++;
                        } else {
                            if (priocedure2.getDate().after(date)) {
                                date = priocedure2.getDate();
                                procedure2 = priocedure2;
                            }
                        }
                    }
                }
                if (procedure2 != null) {
                    for (int i = 0; i < 32; i++) {
                        ToothAdapter.toothStates[i] = -1;
                    }

                    for (ToothSelection ts2 : procedure2.getTeeth()) {
                        ToothAdapter.toothStates[ts2.getTooth()] = -2;
                    }

                    ToothAdapter ta2 = (ToothAdapter) toothGrid.getAdapter();
                    ta2.notifyDataSetChanged();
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
     * Cancel and save both return RESULT_OK and finish, and only save writes the procedure first.
     * The up arrow goes through onBackPressed, which sets no result here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement

        if (id == R.id.action_cancel) {
            Intent intent = new Intent();
            setResult( RESULT_OK , intent );
            finish();
        }
        if (id == R.id.action_save) {
            saveProcedure();

            Intent intent = new Intent();
            setResult( RESULT_OK , intent );
            finish();
        }
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
