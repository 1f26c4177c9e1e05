/*
 * Lets the user record initial dental examinations for a patient profile in one of two modes,
 * chosen by the "editable" intent extra. With it false, a tooth grid lets the user pick several
 * teeth, each with its own treatment type, ready flag and five-area mask, and saving creates one
 * InitialExamination per ready tooth. With it true, a single stored examination is loaded by uuid
 * and only its note, treatment type and areas are rewritten. onCreate finds the views,
 * loadFromIntent then builds the adapter and per-tooth arrays, and setupViews binds them. The
 * arrays are indexed by grid position and are sized from the adapter's count.
 */
package com.GarlaZo.identist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.GarlaZo.identist.MainActivity;
import com.GarlaZo.identist.MyAppication;
import com.GarlaZo.identist.ui.ExpandableHeightGridView;
import com.GarlaZo.identist.NoteDialog;
import com.GarlaZo.identist.ProfileTabActivity;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ToothGridAdapter;
import com.GarlaZo.identist.ToothImages;
import com.GarlaZo.identist.TreatmentTypesListActivity;
import com.GarlaZo.identist.model.InitialExamination;
import com.GarlaZo.identist.model.PatientProfile;
import com.GarlaZo.identist.model.TreatmentType;
import com.GarlaZo.identist.model.Visit;
import com.GarlaZo.identist.ui.treatment.ToothAreaPicker;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class EditInitialExaminationActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private ImageView chngTreatmentType;
    private InitialExamination initialExamination;
    private Realm realm;
    private EditText noteField;
    private ExpandableHeightGridView teethGrid;
    private ToothAreaPicker toothAreaPicker;
    /**
     * Grid index of the tooth being edited. It is read from the intent and then changed by grid
     * taps, and in editable mode it also picks the slot of toothAreaBits that gets saved.
     */
    public int selectedTooth = 0;
    /**
     * One entry per grid cell: 1 when the tooth is marked ready, 0 otherwise. saveExamination
     * skips every tooth whose entry is not 1.
     */
    private int[] toothSelected;
    /**
     * Per-tooth area mask packed as area3*16 + area0*8 + area1*4 + area2*2 + area4. With each area
     * 0 or 1, values run from 0 to 31.
     */
    private int[] toothAreaBits;
    private TreatmentType treatmentType;
    private ToothGridAdapter grdTeethAdapter;
    private List<TreatmentType> tTypes;
    /**
     * Treatment type per grid cell; in non-editable mode every slot starts as the first stored
     * TreatmentType.
     */
    private TreatmentType[] tTypesSelected;
    private CheckBox chkToothReady;
    /**
     * True edits one existing examination; false creates new ones per ready tooth. Views, handlers
     * and saving all branch on it.
     */
    private boolean editable = false;
    private PatientProfile profile;

    /**
     * Builds the adapter over ProfileTabActivity.teethData, editable only when the loaded profile
     * is, and resets the cell states so only selectedTooth is marked. It must run after profile
     * and selectedTooth are set.
     */
    private ToothGridAdapter createToothAdapter() {
        boolean e = isProfileEditable();
        grdTeethAdapter = new ToothGridAdapter(getApplicationContext(), ProfileTabActivity.teethData, e);
        // Needs grdTeethAdapter assigned on the line above, since refreshToothSelection reads that
        // field.
        refreshToothSelection();
        return grdTeethAdapter;
    }

    /**
     * Reads the mode, profile uuid, examination uuid and starting tooth from the intent, then
     * queries Realm. The profile is loaded before initToothArrays because the adapter's
     * editability comes from it.
     */
    private void loadFromIntent(Intent intent) {

        editable = intent.getBooleanExtra("editable", false);

        String profileUuid = intent.getStringExtra("profile_uuid");
        String tId = intent.getStringExtra("initialExamination_uuid");
        selectedTooth = intent.getIntExtra("selected_tooth", 0);

        RealmQuery<PatientProfile> pQuery = realm.where(PatientProfile.class);
        pQuery.equalTo("uuid", profileUuid);
        profile = pQuery.findFirst();


        initToothArrays();

        // The multi-tooth mode needs at least one TreatmentType stored, since each tooth defaults
        // to the first one found.
        if(!editable){
            tTypes = realm.where(TreatmentType.class).findAll();
            for (int t = 0; t < tTypesSelected.length; t++)
                tTypesSelected[t] = tTypes.get(0);
            return;
        }
        // Editable mode expects the uuid to match a stored examination, whose treatment type
        // becomes the one saved unless the user picks another.
        RealmQuery<InitialExamination> tQuery = realm.where(InitialExamination.class);
        tQuery.equalTo("uuid", tId);
        initialExamination = tQuery.findFirst();
        treatmentType = initialExamination.getTreatmentType();
    }

    /**
     * Sizes the three per-tooth arrays from the adapter's count, so any grid position can index
     * them.
     */
    private void initToothArrays() {
        grdTeethAdapter = createToothAdapter();
        toothSelected = new int[grdTeethAdapter.getCount()];
        Arrays.fill(toothSelected, 0);

        toothAreaBits = new int[grdTeethAdapter.getCount()];
        Arrays.fill(toothAreaBits, 0);

        tTypesSelected = new TreatmentType[grdTeethAdapter.getCount()];
    }

    private boolean isProfileEditable() {
        if (profile != null) {
            return (profile.isEditable());
        }
        return false;
    }

    /**
     * Grid click handler. It moves focus to the tapped tooth, shows that tooth's treatment icon
     * and ready state, repaints every cell and loads its stored area mask into the picker.
     */
    private void onToothSelected(AdapterView<?> av, View view, int tooth, long l) {
        selectedTooth = tooth;
        chngTreatmentType.setImageResource(ToothImages.treatmentIcons[tTypesSelected[tooth].getIconIndex()]);
        if(toothSelected[selectedTooth] == 1)
            chkToothReady.setChecked(true);
        else chkToothReady.setChecked(false);
        // Every cell is first cleared to -1 and ready teeth get their treatment type's tooth
        // state, so the previously focused tooth loses its -2 mark.
        for (int t = 0; t < grdTeethAdapter.getCount(); t++) {
            grdTeethAdapter.setToothState(t, -1);
            if (toothSelected[t] == 1)
                grdTeethAdapter.setToothState(t, tTypesSelected[t].getToothState());
        }
        grdTeethAdapter.setToothState(tooth, -2);
        refreshGrid();

        // Unpack the stored bit mask into the picker's five areas
        int[] toothAreas = new int[5];
        // Example: a mask of 21 gives area4 = 21%2 = 1, area2 = (21%4)/2 = 0, area1 = (21%8)/4 =
        // 1, area0 = (21%16)/8 = 0 and area3 = 21/16 = 1.
        toothAreas[4] = toothAreaBits[selectedTooth] % 2;
        toothAreas[2] = toothAreaBits[selectedTooth] % 4 / 2;
        toothAreas[1] = toothAreaBits[selectedTooth] % 8 / 4;
        toothAreas[0] = toothAreaBits[selectedTooth] % 16 / 8;
        toothAreas[3] = toothAreaBits[selectedTooth] / 16;
        toothAreaPicker.setTreatmentToothArea(toothAreas);
        // Packs the array just given to the picker back into the mask with the same weights. With
        // all five areas set to 1 this gives 16+8+4+2+1 = 31.
        toothAreaBits[selectedTooth] =
                toothAreas[3] * 16 +
                toothAreas[0] * 8 +
                toothAreas[1] * 4 +
                toothAreas[2] * 2 +
                toothAreas[4];
    }

    /**
     * Opens the treatment type list with request code 1; the chosen type comes back in
     * onActivityResult.
     */
    private void onTreatmentTypeClick(View view){
        Intent intent = new Intent(EditInitialExaminationActivity.this, TreatmentTypesListActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Picker click handler. It re-reads the five areas, stores the packed mask for the focused
     * tooth and marks that tooth ready. The grid is refreshed only outside editable mode, where an
     * adapter is attached.
     */
    private void onToothAreaChanged(View view){
        int[] toothAreas = toothAreaPicker.getTreatmentToothArea();
        toothAreaBits[selectedTooth] =
                toothAreas[3] * 16 +
                        toothAreas[0] * 8 +
                        toothAreas[1] * 4 +
                        toothAreas[2] * 2 +
                        toothAreas[4];
        toothSelected[selectedTooth] = 1;
        chkToothReady.setChecked(true);
        if(!editable)
            refreshGrid();
    }

    /**
     * Checkbox handler that toggles the focused tooth and resets its type to the first
     * TreatmentType. Unchecking clears the mask and the picker, and checking stores the picker's
     * current areas. It relies on tTypes, which only the non-editable path loads, and the checkbox
     * is hidden in editable mode.
     */
    private void onReadyChecked(View view){
        if (view instanceof CheckBox) {
            // Subtracting from 1 flips 0 to 1 and 1 to 0.
            toothSelected[selectedTooth] = 1 - toothSelected[selectedTooth];
            tTypesSelected[selectedTooth] = tTypes.get(0);
            if (toothSelected[selectedTooth] == 0) {
                grdTeethAdapter.setToothState(selectedTooth, -1);
                toothAreaBits[selectedTooth] = 0;
                int[] toothAreas = new int[5];
                toothAreaPicker.setTreatmentToothArea(toothAreas);
            }
            else {
                grdTeethAdapter.setToothState(selectedTooth, tTypesSelected[selectedTooth].getToothState());
                int[] toothAreas = toothAreaPicker.getTreatmentToothArea();
                toothAreaBits[selectedTooth] =
                        toothAreas[3] * 16 +
                                toothAreas[0] * 8 +
                                toothAreas[1] * 4 +
                                toothAreas[2] * 2 +
                                toothAreas[4];
            }
            refreshGrid();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a treatment type uuid; request 2 with RESULT_OK rebuilds the views.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        String tId = data.getStringExtra("treatment_type_id");
                        RealmQuery<TreatmentType> tQuery = realm.where(TreatmentType.class);
                        tQuery.equalTo("uuid", tId);
                        TreatmentType t = tQuery.findFirst();
                        // An unknown uuid leaves all state unchanged.
                        if(t != null) {
                            chngTreatmentType.setImageResource(ToothImages.treatmentIcons[t.getIconIndex()]);
                            // Editable mode saves treatmentType, while the multi-tooth mode saves
                            // the per-tooth arrays, so both are updated here.
                            treatmentType = t;

                            // Choosing a type also marks the focused tooth ready and captures the
                            // picker's current areas for it.
                            toothSelected[selectedTooth] = 1;
                            tTypesSelected[selectedTooth] = t;

                            int[] toothAreas = toothAreaPicker.getTreatmentToothArea();
                            toothAreaBits[selectedTooth] =
                                    toothAreas[3] * 16 +
                                            toothAreas[0] * 8 +
                                            toothAreas[1] * 4 +
                                            toothAreas[2] * 2 +
                                            toothAreas[4];
                            if(toothSelected[selectedTooth] == 1)
                                chkToothReady.setChecked(true);
                            else chkToothReady.setChecked(false);
                            // Only the multi-tooth mode has an adapter on the grid to repaint.
                            if(!editable) {
                                grdTeethAdapter.setToothState(selectedTooth, t.getToothState());
                                refreshGrid();
                            }
                        }

                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    setupViews();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_initial_examination);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        getApplicationContext().getSharedPreferences("main_prefs", MODE_PRIVATE);
        MainActivity.applyBackground(backLayout, getApplicationContext());
        // The Realm instance comes from the application's manager and is closed in onDestroy.
        realm = ((MyAppication) getApplicationContext()).getRealmManager().getRealm();
        toothAreaPicker = (ToothAreaPicker) findViewById(R.id.toothAreaPicker);
        noteField = (EditText) findViewById(R.id.etNote);
        teethGrid = (ExpandableHeightGridView) findViewById(R.id.gridTeethPicker);
        chngTreatmentType = (ImageView)findViewById(R.id.ivTreatmentType);
        chkToothReady = (CheckBox) findViewById(R.id.checkReady);


        loadClinicInfo();
        // loadFromIntent must come before setupViews, which reads the examination, adapter and
        // per-tooth arrays that loadFromIntent creates.
        loadFromIntent(getIntent());
        setupViews();


        // The listeners are attached last, after the arrays they write to exist.
        toothAreaPicker.setOnClickListener(this::onToothAreaChanged);
        chkToothReady.setOnClickListener(this::onReadyChecked);
    }


    /**
     * Binds the note dialog and the treatment type button, then fills the views for the current
     * mode. onActivityResult also calls it again.
     */
    private void setupViews(){

        final NoteDialog noteDialog = new NoteDialog(this, noteField);
        final ImageView btnNote = (ImageView) findViewById(R.id.imageViewNote);
        btnNote.setOnClickListener(view -> noteDialog.show());


        // Editable mode shows the stored examination's areas and note, and seeds toothAreaBits at
        // selectedTooth so saving without changes keeps them. It also hides the ready checkbox.
        if(editable){
            toothAreaPicker.setTreatmentToothArea(initialExamination);
            noteField.setText(initialExamination.getNote());
            chngTreatmentType.setImageResource(ToothImages.treatmentIcons[initialExamination.getTreatmentType().getIconIndex()]);

            int[] toothAreas = new int[5];
            toothAreas[4] = initialExamination.getToothArea4();
            toothAreas[2] = initialExamination.getToothArea2();
            toothAreas[1] = initialExamination.getToothArea1();
            toothAreas[0] = initialExamination.getToothArea0();
            toothAreas[3] = initialExamination.getToothArea3();

            toothAreaPicker.setTreatmentToothArea(toothAreas);

            toothAreaBits[selectedTooth] =
                    toothAreas[3] * 16  +
                            toothAreas[0] * 8 +
                            toothAreas[1] * 4 +
                            toothAreas[2] * 2 +
                            toothAreas [4];

            chkToothReady.setVisibility(View.GONE);
        }else {
            ViewGroup.LayoutParams lp = teethGrid.getLayoutParams();
            Display d = getWindowManager().getDefaultDisplay();
            Log.d("RRR0", "R" + d.getWidth());
            // The grid height comes from the screen width. At 1080 px wide, (1080/16 + 80) * 2 =
            // (67 + 80) * 2 = 294 px, because integer division drops the fraction.
            lp.height = (d.getWidth() / 16 + 80) * 2;
            teethGrid.setLayoutParams(lp);
            teethGrid.setNumColumns(grdTeethAdapter.getColumnCount());
            teethGrid.setAdapter(grdTeethAdapter);
            teethGrid.setOnItemClickListener(this::onToothSelected);
            refreshGrid();
        }

        chngTreatmentType.setOnClickListener(this::onTreatmentTypeClick);

    }

    /**
     * Marks selectedTooth with -2 and every other cell with -1, the same values onToothSelected
     * uses.
     */
    private void refreshToothSelection() {
        for (int t = 0; t < grdTeethAdapter.getCount(); t++) {
            grdTeethAdapter.setToothState(t,
                    t == selectedTooth ?
                            -2 :
                            -1);
        }
    }

    /**
     * Writes the form to Realm. If this throws, the caller cancels any transaction still open.
     */
    private void saveExamination(){

        InitialExamination exanination;
        if(!editable){
            // Each ready tooth gets its own transaction, so teeth committed before a failure stay
            // saved. Every new record gets a random UUID key, the shared note, the current time,
            // its own type and unpacked mask, and links to and from the profile.
            for (int t = 0; t < toothSelected.length; t++) {
                if (toothSelected[t] != 1)
                    continue;
                realm.beginTransaction();
                exanination = realm.createObject(InitialExamination.class, UUID.randomUUID().toString());
                profile.getInitialExaminations().add(exanination);
                exanination.setProfile(profile);
                exanination.setNote(noteField.getText().toString());
                exanination.setDate(new Date());
                exanination.setTooth(t);
                exanination.setTreatmentType(tTypesSelected[t]);
                // Same unpacking as onToothSelected: a mask of 21 stores area2 0, area4 1, area3
                // 1, area1 1 and area0 0.
                exanination.setToothArea2(toothAreaBits[t] % 4 / 2);
                exanination.setToothArea4(toothAreaBits[t] % 2);
                exanination.setToothArea3(toothAreaBits[t] / 16);
                exanination.setToothArea1(toothAreaBits[t] % 8 / 4);
                exanination.setToothArea0(toothAreaBits[t] % 16 / 8);
                exanination.setEditable(profile.isEditable());
                realm.commitTransaction();
            }
        } else {
            // Updates only the loaded record. Its tooth and date stay as stored, and the areas
            // come from the selectedTooth slot seeded in setupViews.
            realm.beginTransaction();
            initialExamination.setNote(noteField.getText().toString());
            initialExamination.setTreatmentType(treatmentType);
            initialExamination.setToothArea2(toothAreaBits[selectedTooth] % 4 / 2);
            initialExamination.setToothArea4(toothAreaBits[selectedTooth] % 2);
            initialExamination.setToothArea3(toothAreaBits[selectedTooth] / 16);
            initialExamination.setToothArea1(toothAreaBits[selectedTooth] % 8 / 4);
            initialExamination.setToothArea0(toothAreaBits[selectedTooth] % 16 / 8);
            initialExamination.setEditable(profile.isEditable());
            realm.commitTransaction();
        }
    }


    /**
     * Picks the Visit with the earliest date_start. When isClinicInfoSet holds, it forms that
     * visit's name with a leading space.
     */
    private void loadClinicInfo() {
        RealmQuery<Visit> cQuery = realm.where(Visit.class);
        cQuery.sort("date_start", Sort.ASCENDING);
        Visit clinicInfo = cQuery.findFirst();

        String cName = "";
        if(isClinicInfoSet(clinicInfo))
        { cName = " " + clinicInfo.getName(); }
    }

    /**
     * True when a Visit exists and its name differs from the empty string.
     */
    private boolean isClinicInfoSet(Visit clinicInfo){
        return clinicInfo != null && clinicInfo.getName().compareTo("") != 0;
    }

    /**
     * Assumes the grid has a ToothGridAdapter attached, which setupViews does only outside
     * editable mode.
     */
    private void refreshGrid(){
        ((ToothGridAdapter)teethGrid.getAdapter()).notifyDataSetChanged();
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
        // Closes the Realm obtained in onCreate, after which the Realm objects held in fields are
        // no longer usable.
        realm.close();
    }

    /**
     * Only the save item writes data. If saving fails, the open transaction is rolled back, the
     * error is logged, a toast is shown and the screen stays open. Otherwise any item finishes the
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            try {
                saveExamination();
            } catch (Exception e) {
                if (realm.isInTransaction())
                    realm.cancelTransaction();
                Log.e("EditInitialExamination", "Saving failed", e);
                Toast.makeText(this, "Could not save the examination", Toast.LENGTH_LONG).show();
                return true;
            }
        }
        // Any menu item closes the screen, unless saving failed.
        finish();
        return true;
    }




}
