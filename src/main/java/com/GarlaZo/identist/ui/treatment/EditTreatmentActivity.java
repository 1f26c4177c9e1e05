/*
 * Creates or edits one dental treatment record stored in Realm for a patient profile. The form
 * covers date and time, treatment type, note, teeth in a grid and tooth areas, and it lists the
 * treatment's procedures, which can be opened or deleted. onCreate finds the views and reads the
 * profile and treatment by UUID from the intent, building an unsaved treatment when none matches.
 * It then binds the views and, for a new treatment, may copy the date and time of the profile's
 * latest recent event. Saving, adding a procedure or opening one runs saveAll. Its first
 * transaction attaches a new treatment to the profile and doctor and copies the form in; its
 * second rewrites the tooth records from the grid.
 */
package com.GarlaZo.identist.ui.treatment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.MainActivity;
import com.GarlaZo.identist.MyAppication;
import com.GarlaZo.identist.ui.ExpandableHeightGridView;
import com.GarlaZo.identist.NoteDialog;
import com.GarlaZo.identist.ProcedureActivity;
import com.GarlaZo.identist.ProfileTabActivity;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.Session;
import com.GarlaZo.identist.ToothGridAdapter;
import com.GarlaZo.identist.ToothImages;
import com.GarlaZo.identist.TreatmentTypesListActivity;
import com.GarlaZo.identist.model.Doctor;
import com.GarlaZo.identist.model.Event;
import com.GarlaZo.identist.model.PatientProfile;
import com.GarlaZo.identist.model.Procedure;
import com.GarlaZo.identist.model.SurfaceRecord;
import com.GarlaZo.identist.model.ToothProcedureRecord;
import com.GarlaZo.identist.model.Treatment2;
import com.GarlaZo.identist.model.TreatmentType;
import com.GarlaZo.identist.model.Visit;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EditTreatmentActivity extends AppCompatActivity {

    /**
     * Patient found by the intent's profile_uuid; supplies the events for prefilling, the teeth
     * flag and the list a new treatment is added to.
     */
    private PatientProfile profile;
    /**
     * Either the stored treatment matched by treatment_uuid, or the one built by createTreatment
     * until attachToProfile replaces it with what realm.j0 returns.
     */
    private Treatment2 treatment;
    /**
     * Type picked in the form; it reaches the treatment only when fillTreatment runs, so choosing
     * a type stores nothing until a save.
     */
    private TreatmentType treatmentType;

    /**
     * Holds the per-tooth state that saveTeeth reads: -2 for a selected tooth, -1 for one that is
     * not.
     */
    private ToothGridAdapter toothAdapter;

    LinearLayout backLayout;

    private Realm realm;
    private ImageView startButton;
    private ImageView stopButton;
    private TextView dateView;
    private TextView timeView;
    private EditText noteEdit;
    private ExpandableHeightGridView toothGrid;
    private ListView selectAllList;
    private TextView doctorView;
    private RecyclerView procedureList;

    private ImageView treatmentTypeImage;

    private RelativeLayout addProcedureLayout;

    /**
     * Loaded from the treatment in setupViews and written back into it by exportAreas in
     * fillTreatment.
     */
    private ToothAreaPicker toothAreaPicker;

    /**
     * The dd.MM.yyyy text in dateView, not the treatment's stored date, is what
     * getTreatmentDateTime parses at save time.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Either a space plus the currency of the earliest visit, or empty; appended to every total
     * price in the procedure list.
     */
    private String currencySuffix;

    /**
     * Starts true and is cleared only in readIntent; when false, save, adding a procedure,
     * deleting one and showing prices are all skipped.
     */
    boolean canEdit = true;
    /**
     * Comes from the intent's editable extra and is set true after the first save, so a new
     * treatment is attached to the profile and doctor once only.
     */
    private boolean editable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_treatment);

        // The soft keyboard stays hidden when the screen opens, so the note field does not pop it
        // up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);

        getApplicationContext().getSharedPreferences("main_prefs", 0);

        MainActivity.applyBackground(backLayout ,getApplicationContext());
        // This Realm instance serves every query and transaction here and is closed in onDestroy.
        realm = ((MyAppication) getApplicationContext()).getRealmManager().getRealm();

        toothAreaPicker = (ToothAreaPicker) findViewById(R.id.toothAreaPicker);

        dateView = (TextView) findViewById(R.id.textViewTreatmentDate);
        timeView = (TextView) findViewById(R.id.textViewTreatmentTime);

        startButton = (ImageView) findViewById(R.id.imageStart);

        stopButton = (ImageView) findViewById(R.id.imageStop);

        noteEdit = (EditText) findViewById(R.id.etNote);
        toothGrid = (ExpandableHeightGridView) findViewById(R.id.gridTeethPicker);
        selectAllList = (ListView) findViewById(R.id.lvSelectAll);
        procedureList = (RecyclerView) findViewById(R.id.recyclerViewProcedure);

        treatmentTypeImage = (ImageView) findViewById(R.id.ivTreatmentType);

        addProcedureLayout = (RelativeLayout) findViewById(R.id.addProcedureLayout);

        // Needs realm from above and must run before setupViews builds the procedure adapter that
        // shows prices.
        loadCurrencySuffix();

        doctorView = (TextView) findViewById(R.id.textViewDoctor);

        // Order matters: readIntent sets profile, treatment, editable and canEdit, which
        // setupViews reads, and prefillFromLastEvent runs last so its date and time replace those
        // setupViews wrote.
        readIntent(getIntent());
        setupViews();
        prefillFromLastEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Managed objects held in fields cannot be used after this close.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.action_cancel:
                finish();
                return true;

            case R.id.action_save:

                // Without canEdit the save item does nothing and the screen stays open.
                if(canEdit) {
                    try {
                        saveAll();
                        finish();
                    } catch (Exception ex){
                        // When a failure leaves a transaction open, realm.e() is called before
                        // logging; the error text is shown as a toast and the screen stays open
                        // for another try.
                        if (realm.isInTransaction()) realm.e();
                        Log.e("EditTreatmentActivity", "save failed", ex);
                        Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
                    }

                }

                break;
            default:
                // Other items are consumed without any action.
                return true;
        }

        return true;

    }

    /**
     * Runs only for a new treatment. It takes the profile's event with the latest date_event
     * between twenty days ago and now and shows that event's date and time. For example, at noon
     * on the 25th the window starts at noon on the 5th. Any exception is swallowed, leaving the
     * values setupViews wrote.
     */
    private void prefillFromLastEvent() {
        try{
            if(!editable){
                Calendar dateFrom = Calendar.getInstance();

                Date currDate = new Date();
                dateFrom.setTime(currDate);
                dateFrom.add(Calendar.DATE, -20);

                Calendar dateTo = Calendar.getInstance();

                Date currDateTo = new Date();
                dateTo.setTime(currDateTo);
                // Adding zero days keeps the upper bound at the current moment, so future events
                // are left out.
                dateTo.add(Calendar.DATE, 0);

                RealmQuery<Event> query = profile.getEvents().where()
                        .between("date_event", dateFrom.getTime(), dateTo.getTime())
                        .sort("date_event", Sort.DESCENDING);

                Event lastEvent = query.findFirst();

                if(lastEvent!=null) {
                    if (lastEvent.getDate() != null){
                        dateView.setText(EditTreatmentActivity.dateFormat.format(lastEvent.getDate()));
                        timeView.setText(EditTreatmentActivity.timeFormat.format( lastEvent.getDate()));
                    }
                }
            }
        }catch(Exception ex){
        }
    }

    /**
     * A visit counts only when it exists and its currency is not the empty string.
     */
    private boolean isValidVisit(Visit visit) {
        return visit != null && visit.getCurrency().compareTo("") != 0;
    }

    /**
     * Also rerun from onActivityResult after ProcedureActivity returns OK. It then rebuilds the
     * tooth grid from the stored teeth and the procedure list from the treatment, and resets the
     * date, time and note from the treatment.
     */
    private void setupViews() {

        NoteDialog alertDialog = new NoteDialog(EditTreatmentActivity.this, noteEdit);
        ((ImageView) findViewById(R.id.imageViewNote)).setOnClickListener((view) -> {
            alertDialog.show();
        });


        View.OnClickListener onDateClickListener = this::onDateClick;

        View.OnClickListener onTimeClickListener = this::onTimeClick;


        toothAreaPicker.setTreatmentToothArea(treatment);


        dateView.setOnClickListener(onDateClickListener);

        startButton.setOnClickListener(onDateClickListener);

        // Save parses these texts, so the date and time shown here are what a save stores unless
        // the user changes them.
        dateView.setText(EditTreatmentActivity.dateFormat.format(treatment.getDate()));
        timeView.setOnClickListener(onTimeClickListener);

        stopButton.setOnClickListener(onTimeClickListener);

        timeView.setText(EditTreatmentActivity.timeFormat.format(treatment.getDate()));
        noteEdit.setText(treatment.getNote());


        // createAdapter also assigns the toothAdapter field before marking stored teeth.
        toothAdapter = createAdapter(treatment);

        ViewGroup.LayoutParams layoutParams = toothGrid.getLayoutParams();

        Display display = getWindowManager().getDefaultDisplay();

        int screenWidth = display.getWidth();

        Log.d("RRR0", "R" + screenWidth);

        // Room for two rows, each a sixteenth of the screen width plus 80 pixels; a
        // 1080-pixel-wide screen gives 2 * (67 + 80) = 294 pixels.
        layoutParams.height = 2 * ((display.getWidth() / 16) + 80);

        toothGrid.setLayoutParams(layoutParams);

        toothGrid.setNumColumns(toothAdapter.getColumnCount());
        toothGrid.setAdapter(toothAdapter);
        toothGrid.invalidateViews();


        toothGrid.setOnItemClickListener(this::onToothClick);
        refreshTeeth();

        selectAllList.setVisibility(View.VISIBLE);

        selectAllList.setOnItemClickListener(this::onSelectAllClick);

        // A one-row list; tapping its row selects all teeth, whatever its text says.
        setSelectAllOption(getString(R.string.select_last), 2131231733);

        procedureList.setLayoutManager(new LinearLayoutManager(this));
        // The treatment's teeth flag decides how tooth labels are written in each procedure row.
        procedureList.setAdapter(new ProcedureAdapter(treatment.getProcedures(), treatment.getTeethFlag()));


        // Uses the icon at the type's icon index, or a fixed image resource when the treatment has
        // no type.
        treatmentTypeImage.setImageResource( treatment.getTreatmentType()!=null? ToothImages.treatmentTypeIcons[treatment.getTreatmentType().getIconIndex()] : 2131231978);
        treatmentTypeImage.setOnClickListener(this::onTypeClick);


        addProcedureLayout.setOnClickListener(this::onProcedureAddClick);

        // Shows the user label followed by the doctor's name, or nothing when no doctor is linked.
        String doctorString = treatment.getDoctor() != null? this.getString(R.string.user) + " " + treatment.getDoctor().getName() : ""  ;
        doctorView.setText(doctorString);
    }

    /**
     * Only a stored treatment is marked: each saved tooth record's index is set to -2 so the grid
     * shows the earlier selection.
     */
    private void markSelectedTeeth(Treatment2 treatment) {

        if(editable && treatment.getTeeth()!=null) {

            // -2 marks a selected tooth in the grid adapter
            for (ToothProcedureRecord toothProcRec : treatment.getTeeth()) {
                toothAdapter.setState(toothProcRec.getToothIndex(), -2);
            }
        }
    }

    /**
     * Takes the day, month and year from dateView and the hour, minute and second from timeView.
     * For example, "14:30" gives 14:30:00, since timeFormat has no seconds.
     */
    private Date getTreatmentDateTime() {

        Date treatmentDate;
        Date treatmentTime;

        try {
            treatmentDate = dateFormat.parse(dateView.getText().toString());
            treatmentTime = timeFormat.parse(timeView.getText().toString());
        } catch (ParseException ex) {
            // If either text fails to parse, both parts fall back to the current moment, so the
            // stored date and time become now.
            treatmentDate = new Date();
            treatmentTime = new Date();
        }

        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(treatmentDate);

        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(treatmentTime);

        // Starts from the current instant, so the milliseconds of the current time remain in the
        // result.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MONTH, dateCal.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, dateCal.get(Calendar.YEAR));

        calendar.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));

        return calendar.getTime();

    }

    /**
     * Both transactions run synchronously on this thread. Attaching and form data commit first, so
     * a failure in the second leaves them stored while the tooth records are not rewritten.
     */
    private void saveAll() {

        realm.executeTransaction(realm ->  onRealmTransaction(realm));

        realm.executeTransaction((realm) -> {
            saveProcedures(realm);
        });
    }

    /**
     * The first save of a new treatment attaches it before filling in the form values; later saves
     * only refill them.
     */
    private void onRealmTransaction(Realm realm) {

        if(!editable) {
            attachToProfile(realm);
            attachDoctor(realm);
            editable = true;
        }

        fillTreatment(realm);
    }


    private void saveProcedures(Realm realm) {
        saveTeeth(realm);
    }

    private void fillTreatment(Realm realm) {
        treatment.setDate(getTreatmentDateTime());
        treatment.setTreatmentType(treatmentType);
        toothAreaPicker.exportAreas(treatment);
        treatment.setNote(noteEdit.getText().toString());
    }

    private void attachToProfile(Realm realm) {
        // The field is replaced by the returned object, so every later write, including saveTeeth,
        // goes to it.
        treatment = realm.j0(treatment);
        // The teeth flag is copied from the profile only at this first save.
        treatment.setTeethFlag(profile.getTeethFlag());
        profile.getTreatments().add(treatment);
    }


    private void attachDoctor(Realm realm) {
        // Links the treatment to the logged-in doctor, or to no one when logged out; a linked
        // doctor gets the treatment added to their list.
        Doctor doctor = Session.loggedIn?Session.currentDoctor: null;
        treatment.setDoctor(doctor);
        if (doctor != null) {
            doctor.getTreatments().add(treatment);
        }
    }

    /**
     * Deletes all existing tooth records, then creates one with a random UUID key for each grid
     * index in state -2, so the stored set matches the grid exactly. With teeth 0 and 5 selected,
     * two records with indexes 0 and 5 are created.
     */
    private void saveTeeth(Realm realm) {

        treatment.getTeeth().deleteAllFromRealm();

        for(int toothIndex  =0;toothIndex< toothAdapter.getCount(); ++toothIndex){
            if(toothAdapter.getState(toothIndex) == -2){

                ToothProcedureRecord toothProc = realm.createObject(ToothProcedureRecord.class, UUID.randomUUID().toString());

                toothProc.setToothIndex(toothIndex);
                toothProc.setTreatment(treatment);
                treatment.getTeeth().add(toothProc);
            }
        }
    }


    /**
     * Redraws through the adapter set on the grid, which is toothAdapter once setupViews has run.
     */
    private void refreshTeeth() {
        ToothGridAdapter adapter = ((ToothGridAdapter) (toothGrid.getAdapter()));
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens on the year, month and day of eventDate, passing Calendar's month value unchanged.
     */
    private DatePickerDialog createDatePicker(Date eventDate, Context context, DatePickerDialog.OnDateSetListener dateSetListener) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(eventDate);

        DatePickerDialog datePickerFragment = DatePickerDialog.newInstance(
                dateSetListener,
                currentCal.get(Calendar.YEAR),
                currentCal.get(Calendar.MONTH),
                currentCal.get(Calendar.DAY_OF_MONTH));

        datePickerFragment.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerFragment.u2(getResources().getColor(R.color.dark_blue));
        datePickerFragment.B2(false);

        return datePickerFragment;

    }

    /**
     * Builds a treatment dated now, with the first TreatmentType found in Realm, empty surface and
     * procedure lists and a link to the profile; it is not stored until the first save.
     */
    private Treatment2 createTreatment() {
        Treatment2 treatment = new Treatment2();
        treatment.setDate(new Date());
        treatment.setTreatmentType(realm.where(TreatmentType.class).findFirst());
        treatment.setSurfaces(new RealmList<>());
        treatment.setProcedures(new RealmList<>());
        treatment.setProfile(profile);

        return treatment;
    }

    /**
     * profileAllowsEdit passes the profile's teeth flag into the adapter.
     */
    private ToothGridAdapter createAdapter(Treatment2 treatment) {
        toothAdapter = new ToothGridAdapter(getApplicationContext(), ProfileTabActivity.toothNumbering, profileAllowsEdit());
        markSelectedTeeth(treatment);
        return toothAdapter;
    }


    /**
     * Opens on the hour and minute of eventDate in 24-hour mode.
     */
    private TimePickerDialog createTimePicker(Date eventDate, Context context, TimePickerDialog.OnTimeSetListener timeSetListener) {

        Calendar currentCal = Calendar.getInstance();

        currentCal.setTime(eventDate);

        TimePickerDialog timePickerFragment = TimePickerDialog.newInstance(
                timeSetListener,
                currentCal.get(Calendar.HOUR_OF_DAY),
                currentCal.get(Calendar.MINUTE),
                true);

        timePickerFragment.O2(getResources().getColor(R.color.dark_blue));

        timePickerFragment.X2(false);

        return timePickerFragment;

    }

    private void readIntent(Intent intent)
    {

        // A missing editable extra means a new treatment.
        editable = intent.getBooleanExtra("editable", false);
        String profileUUID = intent.getStringExtra("profile_uuid");
        String treatmentUUID = intent.getStringExtra("treatment_uuid");

        RealmQuery<PatientProfile> profileRealmQuery = realm.where(PatientProfile.class);
        profileRealmQuery.equalTo("uuid", profileUUID);

        profile= profileRealmQuery.findFirst();

        RealmQuery<Treatment2> query = realm.where(Treatment2.class);
        query.equalTo("uuid", treatmentUUID);

        treatment = query.findFirst();

        // No match for the UUID gives a fresh treatment, and canEdit keeps its default of true.
        if(treatment==null) {
            treatment = createTreatment();
        } else {
            // The ownership check runs only when editable is set and a doctor is logged in;
            // otherwise canEdit stays true.
            canEdit = true;
            boolean sessionOk = Session.loggedIn;
            if(editable && sessionOk) {

                Doctor currentUser = Session.currentDoctor;

                if(currentUser != null){

                    // Only an admin or the treatment's own doctor may edit it
                    if(!currentUser.isAdmin())
                    {
                        // A logged-in non-admin loses edit rights when the treatment has no doctor
                        // or its doctor's name differs from theirs.
                        if(treatment.getDoctor()==null || !treatment.getDoctor().getName().equals(Session.currentDoctor.getName())) canEdit = false;
                    }
                }
            }
        }
        // The form's type starts as the treatment's own type, so saving without picking one keeps
        // it.
        treatmentType = treatment.getTreatmentType();

        RealmQuery<TreatmentType> treatmentTypeRealmQuery = realm.where(TreatmentType.class);

        treatmentTypeRealmQuery.w();
    }

    /**
     * Without a profile the answer is false.
     */
    private boolean profileAllowsEdit() {
        return profile !=null? profile.getTeethFlag():false;
    }

    /**
     * The picker opens on the treatment's stored date, not on the text in dateView, so after a
     * prefill or an earlier pick it may start elsewhere.
     */
    private void onDateClick(View view) {
        final Date date = treatment.getDate();
        DatePickerDialog datePickerFragment = createDatePicker(date, this, (DatePickerDialog, year, monthOfYear, dayOfMonth) -> {
            onDateSet(date, DatePickerDialog, year, monthOfYear, dayOfMonth);
        });

        datePickerFragment.show(getSupportFragmentManager(), "treatmentDatePicker");

    }

    private void onTimeClick(View view) {
        final Date date = treatment.getDate();
        TimePickerDialog datePickerFragment = createTimePicker(date, this, (TimePickerDialog,hourOfDay, minute, second) -> {
            onTimeSet(date,TimePickerDialog, hourOfDay, minute, second);
        });

        datePickerFragment.show(getSupportFragmentManager(), "treatmentTimePicker");
    }
    /**
     * A tooth not in state -2 becomes -2 with its selected image; a selected one becomes -1 with
     * its plain image, both images taken by grid position.
     */
    private void onToothClick(AdapterView<?> adapterView, View view, int i, long l) {
        ImageView img = (ImageView)view.findViewById(R.id.toothImg);

        boolean selected = toothAdapter.getState(i)!= -2;

        // Toggle between selected (-2) and not selected (-1)
        if(selected) {
            img.setImageResource(ToothImages.selectedTeeth[i]);
            toothAdapter.setState(i,-2);
        }
        else
        {
            img.setImageResource(ToothImages.teeth[i]);
            toothAdapter.setState(i,-1);
        }
        refreshTeeth();
    }


    /**
     * Sets all teeth to -2; only single taps can deselect them again.
     */
    private void onSelectAllClick(AdapterView<?> adapterView, View view, int i, long l) {
        for(int k=0;k<toothAdapter.getCount();++k) toothAdapter.setState(k, -2);
        refreshTeeth();
    }

    /**
     * Request code 1 is read in onActivityResult to apply the chosen type.
     */
    private void onTypeClick(View view) {
        Intent intent = new Intent(this, TreatmentTypesListActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * Saves first so the treatment and its tooth records are stored before ProcedureActivity reads
     * them by treatment_uuid; the tooth count passed is the number of saved records.
     */
    private void onProcedureAddClick(View view) {

        if(canEdit){
            saveAll();

            Intent intent = new Intent(view.getContext(), ProcedureActivity.class);

            // An edit value of 0 marks a new procedure, against 1 in openProcedure.
            intent.putExtra("edit", 0);
            intent.putExtra("num_of_teeth", treatment.getTeeth().size());
            intent.putExtra("treatment_uuid", treatment.getUuid());
            startActivityForResult(intent, 2);
        }

    }

    /**
     * Keeps the time of eventDate and replaces year, month and day; only dateView changes, and the
     * treatment is updated at save.
     */
    private void onDateSet(Date eventDate, DatePickerDialog DatePickerDialog, int year, int monthOfYear, int dayOfMonth) {

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(eventDate);

        currentCal.set(Calendar.YEAR, year);
        currentCal.set(Calendar.MONTH, monthOfYear);
        currentCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);


        String dateStr = dateFormat.format(currentCal.getTime());
        dateView.setText(dateStr);

    }
    /**
     * Only hour and minute reach timeView, since timeFormat is HH:mm; the treatment's date changes
     * only at save.
     */
    private void onTimeSet(Date eventDate, TimePickerDialog TimePickerDialog, int hourOfDay, int minute, int second) {

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(eventDate);

        currentCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        currentCal.set(Calendar.MINUTE, minute);
        currentCal.set(Calendar.SECOND, second-second);


        String timeStr = timeFormat.format(currentCal.getTime());
        timeView.setText(timeStr);

    }
    /**
     * One row whose image value is the resource id as a string, which SimpleAdapter loads into the
     * ImageView as a resource.
     */
    public void setSelectAllOption(String str, int imageId) {

        String[] from = {"text", "image"};
        int[] to = {R.id.profileText, R.id.profileImg};

        List<Map<String, String>> data = new ArrayList();

        Map<String, String> map = new HashMap<String, String>();

        map.put("text", str);
        map.put("image", Integer.toString(imageId));

        data.add(map);


        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.item_select, from, to);

        selectAllList.setAdapter(simpleAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        switch(requestCode)
        {
            // Request 2 is a procedure screen; on OK the views are rebuilt to show its changes.
            case 2:
            {
                if (resultCode == Activity.RESULT_OK) {
                    setupViews();
                }
                break;
            }
            case 1:
            {

                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                    {

                        // An OK result with no data leaves the type unchanged.
                        if (intent == null) {
                            break;
                        }

                        String treatmentTypeId = intent.getStringExtra("treatment_type_id");
                        RealmQuery<TreatmentType> treatmentTypeRealmQuery = realm.where(TreatmentType.class);

                        treatmentTypeRealmQuery.equalTo("uuid", treatmentTypeId);

                        TreatmentType type = treatmentTypeRealmQuery.findFirst();

                        // An unknown type id leaves both icon and treatmentType unchanged.
                        if(type != null) {
                            treatmentTypeImage.setImageResource(ToothImages.treatmentTypeIcons[type.getIconIndex()]);
                            treatmentType = type;
                        }
                        break;
                    }
                    case Activity.RESULT_CANCELED:
                    {
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Reads the earliest visit by date_start among all visits in Realm, not only this profile's; a
     * currency of "USD" gives " USD".
     */
    private void loadCurrencySuffix() {
        RealmQuery<Visit> visitRealmQuery = realm.where(Visit.class);
        visitRealmQuery.sort("date_start", Sort.ASCENDING);
        Visit visit = visitRealmQuery.findFirst();

        currencySuffix = isValidVisit(visit) ? (" " + visit.getCurrency()) :  "";
    }

    /**
     * Shows the treatment's procedure list as handed in at construction, so rebuilding the views
     * is what picks up a new list.
     */
    private class ProcedureAdapter extends RecyclerView.Adapter<EditTreatmentActivity.ProcedureAdapter.ProcedureViewHolder> {
        private final List<Procedure> procedures;
        private final boolean showLabels;

        public ProcedureAdapter(List<Procedure> procedures, boolean showLabels){
            this.procedures = procedures;
            this.showLabels = showLabels;
        }

        @Override
        public EditTreatmentActivity.ProcedureAdapter.ProcedureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_treatment_procedure, parent, false);

            return new EditTreatmentActivity.ProcedureAdapter.ProcedureViewHolder(view);
        }

        private void onDeleteChoice(String procedureUUID, DialogInterface dialogInterface, int option) {
            // Option 0 is the first entry, Delete; any other option, or a user without edit
            // rights, deletes nothing.
            if(option==0 && canEdit){
                realm.executeTransaction((realm) -> deleteProcedure(procedureUUID,realm));
            }
        }


        @Override
        public void onBindViewHolder(ProcedureViewHolder holder, int position) {
            final Procedure procedure = procedures.get(position);

            // A null entry leaves the holder showing whatever it last displayed.
            if(procedure == null) return;
            holder.nameView.setText(buildTitle(procedure));

            holder.priceView.setText(buildPriceText(procedure));

            holder.numberImage.setImageResource(2131231978);

            holder.toothView.setLayoutParams(applyCardWidth(procedure, holder));

            holder.toothView.setText(buildTeethText(procedure));

            final String procedureUUID = procedure.getUuid();
            // Click and long-click handlers capture this UUID, so they act on the procedure bound
            // here.
            holder.procedureUuid = procedureUUID;

            holder.itemView.setOnClickListener((View view) ->{
                openProcedure(procedureUUID, view);
            });

            holder.itemView.setOnLongClickListener((View view)->{
                return showDeleteDialog(procedureUUID, view);
            });
        }

        /**
         * Saves first only when editing is allowed; the access extra lets a read-only user still
         * open the procedure.
         */
        private void openProcedure(String procedureUUID, View view) {
            if(canEdit) {
                saveAll();
            }

            Intent intent = new Intent(view.getContext(), ProcedureActivity.class);
            intent.putExtra("edit", 1);
            intent.putExtra("access",  canEdit );
            intent.putExtra("procedure_uuid", procedureUUID);
            intent.putExtra("treatment_uuid", treatment.getUuid());
            startActivityForResult(intent, 2);
        }

        /**
         * Returning true consumes the long press, so the ordinary click does not also open the
         * procedure.
         */
        private boolean showDeleteDialog(final String procedureUUID, View v) {

            final CharSequence[] selectOptions = {getString(R.string.delete), getString(R.string.cancel)};

            final AlertDialog.Builder deleteDialog =
                    new AlertDialog.Builder(EditTreatmentActivity.this);

            deleteDialog.setItems(selectOptions,  (DialogInterface dialogInterface, int option)-> {
                onDeleteChoice(procedureUUID,dialogInterface, option);
            });

            deleteDialog.show();

            return true;
        }


        private ViewGroup.LayoutParams applyCardWidth(Procedure procedure, EditTreatmentActivity.ProcedureAdapter.ProcedureViewHolder holder) {
            //  Width of the teeth label grows with the number of surfaces
            int nSurfaces = procedure.getSurfaces().size();

            ViewGroup.LayoutParams layoutParams = holder.toothView.getLayoutParams();

            // More than 16 surfaces gives 230, 9 to 16 gives 180, otherwise 130; 10 surfaces give
            // 180 pixels.
            layoutParams.width = (nSurfaces>16? 230 : nSurfaces>8? 180 : 130) ;
            return layoutParams;
        }

        /**
         * With code "D1" and note "left" the title is "D1 - left"; an empty note gives just "D1",
         * and no catalog item gives the note alone.
         */
        private String buildTitle(Procedure procedure){
            String title = procedure.getNote();
            //  Prefix part of the title is the code of the linked catalog item

            if(procedure.getCatalogItem()!=null)
            {
                if(title.compareTo("")==0)
                {
                    title  = procedure.getCatalogItem().getCode();
                }else {
                    title  = procedure.getCatalogItem().getCode() + " - " + title;
                }
            }
            return title;
        }

        private String buildPriceText(Procedure procedure){
            //  Price string shows total price and, if count is more than 1, unit price and count
            String priceText = "";

            // Users without edit rights see an empty price.
            if(canEdit) {
                //  Total price is the unit price multiplied by the count
                double midPrice = procedure.getPrice();
                // A price of 25.5 with count 3 shows "76.50 USD (25.50x3)"; a count of 1 shows
                // only "25.50 USD". String.format uses the default locale, so the decimal mark may
                // be a comma.
                int surfaceNumber = procedure.getCount();
                priceText = String.format("%.2f",
                        midPrice * surfaceNumber) + currencySuffix;

                if (surfaceNumber > 1) {
                    priceText = priceText + " (" + String.format("%.2f", midPrice) + "x" + surfaceNumber + ")";
                }
            }
            return priceText;
        }

        /**
         * One label per surface record, joined by commas in list order, so a tooth with several
         * recorded surfaces appears once per surface.
         */
        private String buildTeethText(Procedure procedure){

            StringBuilder toothText = new StringBuilder();

            for(SurfaceRecord rec : procedure.getSurfaces()){
                if(toothText.toString().compareTo("")!=0){
                    toothText.append(",");
                }
                toothText.append(ToothImages.toothLabel(rec.getToothIndex(), ProfileTabActivity.toothNumbering, showLabels));

            }
            return toothText.toString();
        }

        @Override
        public int getItemCount() {
            return procedures.size();
        }


        private class ProcedureViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameView;
            private final TextView priceView;
            private final TextView toothView;
            private final ImageView numberImage;
            private String procedureUuid;

            public ProcedureViewHolder(View view) {
                super(view);

                CardView cardView = (CardView) view.findViewById(R.id.cv_procedure);

                nameView = (TextView) view.findViewById(R.id.procedure_name);
                priceView = (TextView) view.findViewById(R.id.procedure_price);
                toothView = (TextView) view.findViewById(R.id.procedure_tooth);

                numberImage = (ImageView) view.findViewById(R.id.treat_num);
            }

        }

        /**
         * Runs inside the transaction opened by onDeleteChoice; when no procedure matches, nothing
         * changes, otherwise the whole list is redrawn.
         */
        private void  deleteProcedure(String uuid, Realm realm){
            RealmQuery<Procedure> procedureRealmQuery = realm.where(Procedure.class);
            procedureRealmQuery.equalTo("uuid", uuid);

            Procedure procedure = procedureRealmQuery.findFirst();

            if(procedure!=null){

                procedure.deleteFromRealm();

                procedureList.getAdapter().notifyDataSetChanged();
            }

        }

    }


}
