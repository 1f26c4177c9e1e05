/*
 * Lets the user edit one planned treatment of a patient: its date, time, chosen teeth, tooth
 * areas, treatment type, note and list of plan procedures. readIntent looks up the patient and
 * treatment by the uuids in the Intent and builds a new, not yet stored treatment when none is
 * found; setupViews then fills every view from that treatment. Edits stay in the views, the tooth
 * grid states and the treatmentType field until saveTreatment writes them all in one Realm
 * transaction through saveToRealm. A save runs on the save menu item and before
 * PlanProcedureActivity opens; that activity's result reruns setupViews, and the type list's
 * result only changes treatmentType and its image.
 */
package com.GarlaZo.identist.ui.plan;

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
import com.GarlaZo.identist.PlanProcedureActivity;
import com.GarlaZo.identist.ProfileTabActivity;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.Session;
import com.GarlaZo.identist.ToothGridAdapter;
import com.GarlaZo.identist.ToothImages;
import com.GarlaZo.identist.TreatmentTypesListActivity;
import com.GarlaZo.identist.model.PatientProfile;
import com.GarlaZo.identist.model.PlanProcedure;
import com.GarlaZo.identist.model.ToothEntry;
import com.GarlaZo.identist.model.Treatment;
import com.GarlaZo.identist.model.TreatmentType;
import com.GarlaZo.identist.model.Visit;
import com.GarlaZo.identist.model.Doctor;
import com.GarlaZo.identist.ui.treatment.ToothAreaPicker;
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

public class EditPlanTreatmentActivity extends AppCompatActivity {
    LinearLayout backLayout;

    private PatientProfile patient;
    private Treatment treatment;
    private TreatmentType treatmentType;

    TextView doctorText;

    private ToothAreaPicker toothAreaPicker;
    private TextView dateText;
    private TextView timeText;
    private ImageView startImage;
    private ImageView stopImage;

    private EditText noteEdit;

    private ExpandableHeightGridView teethGrid;
    private ListView procedureListView;
    private RecyclerView procedureList;
    private ImageView treatmentTypeImage;

    private ToothGridAdapter teethAdapter;
    private RelativeLayout addProcedureLayout;

    /**
     * Set once in onCreate and appended to every procedure price; it is empty or a space followed
     * by a visit name.
     */
    private String visitSuffix;

    /**
     * Obtained from the application's database in onCreate and closed in onDestroy, so every query
     * and transaction here must run between those two calls.
     */
    private Realm realm;

    /**
     * Starts as the "editable" Intent extra and is set to true by the first saveToRealm, which
     * stops later saves from adding the treatment to the patient and doctor again and lets
     * markSelectedTeeth show its stored teeth.
     */
    private boolean editable = false;

    // ****** INITIALIZATION **************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_treatment);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        backLayout = findViewById(R.id.ll_back);

        getApplicationContext().getSharedPreferences("main_prefs", 0);
        MainActivity.applyBackground(backLayout, getApplicationContext());

        realm = ((MyAppication) getApplicationContext())
                .getDatabase()
                .getRealm();

        toothAreaPicker = findViewById(R.id.toothAreaPicker);

        dateText = findViewById(R.id.textViewTreatmentDate);
        timeText = findViewById(R.id.textViewTreatmentTime);
        startImage = findViewById(R.id.imageStart);
        stopImage = findViewById(R.id.imageStop);
        noteEdit = findViewById(R.id.etNote);

        teethGrid = findViewById(R.id.gridTeethPicker);
        procedureListView = findViewById(R.id.lvSelectAll);
        procedureList = findViewById(R.id.recyclerViewProcedure);

        treatmentTypeImage = findViewById(R.id.ivTreatmentType);
        addProcedureLayout = findViewById(R.id.addProcedureLayout);
        doctorText = findViewById(R.id.textViewDoctor);

        // Must run after realm is assigned, since it queries Visit objects.
        loadVisitSuffix();

        // readIntent must come before setupViews, which reads treatment without a null check.
        readIntent(getIntent());

        setupViews();
    }

    private void loadVisitSuffix() {
        RealmQuery<Visit> visitRealmQuery = realm.where(Visit.class);
        // Query call J with date_start and Sort.ASCENDING is applied before x picks the visit
        // whose name is used.
        visitRealmQuery.J("date_start", Sort.ASCENDING);
        Visit visit = visitRealmQuery.x();
        visitSuffix = "";
        if (hasVisitName(visit)) {
            visitSuffix = " " + visit.getName();
        }
    }

    private boolean hasVisitName(Visit visit) {
        // A visit counts only when it exists and its name differs from the empty string; otherwise
        // visitSuffix stays empty.
        return visit != null &&
                visit.getName().compareTo("") != 0;
    }

    // *********** "CONSTRUCTOR" *********

    private void setupViews() {

        // The dialog is built with noteEdit, and saveToRealm reads the note back from noteEdit.
        final NoteDialog noteDialog = new NoteDialog(this, noteEdit);

        ImageView imageViewNote = findViewById(R.id.imageViewNote);
        imageViewNote.setOnClickListener(view -> noteDialog.open());

        toothAreaPicker.setTreatmentToothArea(treatment);

        // Both the text and the start or stop image open the same picker, so either tap reaches
        // onDateClick or onTimeClick.
        View.OnClickListener onDateClick = v -> onDateClick(v);

        View.OnClickListener onTimeClick = v -> onTimeClick(v);


        dateText.setOnClickListener(onDateClick);
        startImage.setOnClickListener(onDateClick);
        dateText.setText(DATE_FORMAT.format(treatment.getDate()));

        timeText.setOnClickListener(onTimeClick);
        stopImage.setOnClickListener(onTimeClick);
        timeText.setText(EditPlanTreatmentActivity.TIME_FORMAT.format(treatment.getDate()));

        noteEdit.setText(treatment.getNote());

        // createTeethAdapter also assigns the teethAdapter field, which the tooth click, clear and
        // save handlers use.
        teethAdapter = createTeethAdapter(treatment);

        ViewGroup.LayoutParams params = teethGrid.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Log.d("RRR0", "R" + display.getWidth());
        // two rows of teeth, each sized from the screen width
        params.height = display.getWidth() / 16 * 2 + 80 * 2;

        teethGrid.setLayoutParams(params);
        teethGrid.setNumColumns(teethAdapter.getColumnCount());

        teethGrid.setAdapter(teethAdapter);
        teethGrid.invalidateViews();
        teethGrid.setOnItemClickListener((parent, view, position, id) -> onToothClick(parent, view, position, id));

        // refreshTeeth reads the adapter back from the grid, so it has to follow setAdapter.
        refreshTeeth();

        procedureListView.setVisibility(View.VISIBLE);
        // The list holds the single row built by setSelectAllItem, and tapping it puts every tooth
        // into state -2.
        procedureListView.setOnItemClickListener((parent, view, position, id) -> clearTeethSelection(parent, view, position, id));
        setSelectAllItem(getString(R.string.select_last), R.drawable.rsz_no_more_than_tooth);

        procedureList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds the treatment's own procedure list, so deleteProcedure only needs to
        // notify it after removing an entry.
        procedureList.setAdapter(new ProcedureAdapter(treatment.getProcedures()));

        // A treatment without a type shows the checkup image; otherwise the type's image index
        // selects from ToothImages.treatmentTypeImages.
        treatmentTypeImage.setImageResource(treatment.getTreatmentType() != null ? ToothImages.treatmentTypeImages[treatment.getTreatmentType().getImageIndex()]  :  R.drawable.tooth_checkup);
        treatmentTypeImage.setOnClickListener(v -> onTypeClick(v));

        addProcedureLayout.setOnClickListener(v -> onAddProcedureClick(v));

        String doctorTitle = "";
        // The doctor line is filled only when a doctor is logged in and is an admin and the
        // treatment has a doctor; in every other case it is set to empty.
        if (Session.loggedIn && Session.currentDoctor != null && Session.currentDoctor.isAdmin() && treatment.getDoctor() != null) {
            doctorTitle = getString(R.string.user) + " " + treatment.getDoctor().getName();
        }
        doctorText.setText(doctorTitle);

    }

    // ******** DATA INPUT ****************

    private void markSelectedTeeth(Treatment treatment) {
        // Nothing is marked before the first save, because editable is false then; after it, each
        // stored tooth number is used as its grid position, matching how saveToRealm numbers
        // teeth.
        if (!editable || treatment.getTeeth() == null)
            return;
        for (ToothEntry tooth : treatment.getTeeth()) {
            teethAdapter.setState(tooth.getNumber(), -2);
        }
    }

    /**
     * Joins the day shown in dateText with the hour and minute shown in timeText into one Date;
     * the result starts from the current moment, so its milliseconds come from the clock.
     */
    private Date combineDateTime() {
        Date date;
        Date time;

        try {
            date = EditPlanTreatmentActivity.DATE_FORMAT.parse(dateText.getText().toString());
            time = EditPlanTreatmentActivity.TIME_FORMAT.parse(timeText.getText().toString());
        } catch (ParseException e) {
            date = new Date();
            time = new Date();
        }

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(time);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, dateCalendar.get(Calendar.DATE));
        calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR));

        calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        // TIME_FORMAT keeps only hours and minutes, so parsing "09:15" yields 9, 15 and 0 seconds
        // here.
        calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
        return calendar.getTime();
    }

    private void saveTreatment() {
        // The whole save runs inside one Realm transaction through q0, with saveToRealm doing the
        // writes.
        realm.q0(realm -> saveToRealm(realm));
    }


    // ************* UTILITIES **********************

    private DatePickerDialog createDatePicker(Date date, Context context, DatePickerDialog.OnDateSetListener callBack) {

        Calendar now = Calendar.getInstance();
        now.setTime(date);

        DatePickerDialog datePicker = DatePickerDialog.newInstance(
                callBack,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        datePicker.setVersion(DatePickerDialog.Version.VERSION_2);
        datePicker.u2(getResources().getColor(R.color.dark_blue));
        datePicker.B2(false);
        return datePicker;
    }

    /**
     * Builds an unmanaged treatment dated now, with empty teeth and area lists and the
     * TreatmentType returned by x on an unfiltered query; it is stored only by the first
     * saveToRealm.
     */
    private Treatment createTreatment() {
        Treatment t = new Treatment();
        t.setDate(new Date());
        TreatmentType type = realm.where(TreatmentType.class).x();
        t.setTreatmentType(type);
        t.setToothAreas(new RealmList<>());
        t.setTeeth(new RealmList<>());
        t.setPatient(patient);
        return t;
    }

    private void refreshTeeth() {
        ToothGridAdapter adapter = (ToothGridAdapter) teethGrid.getAdapter();
        adapter.notifyDataSetChanged();
    }

    private ToothGridAdapter createTeethAdapter(Treatment treatment) {
        // The third argument is isEditable(), and the field is assigned before markSelectedTeeth
        // because that method writes states through the field.
        teethAdapter = new ToothGridAdapter(getApplicationContext(), ProfileTabActivity.toothNumbering, isEditable());
        markSelectedTeeth(treatment);
        return teethAdapter;
    }

    /**
     * Opens at the hour and minute of the given date in 24-hour mode; the context argument is not
     * read.
     */
    private TimePickerDialog createTimePicker(Date date, Context context, TimePickerDialog.OnTimeSetListener callBack) {

        Calendar now = Calendar.getInstance();
        now.setTime(date);

        TimePickerDialog timePicker = TimePickerDialog.newInstance(
                callBack,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );

        timePicker.O2(getResources().getColor(R.color.dark_blue));
        timePicker.X2(false);
        return timePicker;
    }

    private void readIntent(Intent intent) {
        // A missing extra leaves editable false, so the first save adds the treatment to the
        // patient.
        editable = intent.getBooleanExtra("editable", false);
        String profileUuid = intent.getStringExtra("profile_uuid");
        String treatmentUuid = intent.getStringExtra("treatment_uuid");

        RealmQuery<PatientProfile> patientQuery = realm.where(PatientProfile.class);
        patientQuery.q("uuid", profileUuid);
        // patient stays null when no profile has the given uuid, and saveToRealm uses it on the
        // first save.
        patient = patientQuery.x();

        RealmQuery<Treatment> treatmentQuery = realm.where(Treatment.class);
        treatmentQuery.q("uuid", treatmentUuid);
        treatment = treatmentQuery.x();

        // No stored treatment with that uuid means a new one is shown and only stored on save.
        if (treatment == null)
            treatment = createTreatment();

        // Cached here so a type picked in the type list can replace it without touching the
        // treatment before a save.
        treatmentType = treatment.getTreatmentType();
        realm.where(TreatmentType.class).w();
    }

    private boolean isEditable() {
        // Passed to ToothGridAdapter; it is true only when a patient was found and that patient is
        // a child.
        return patient != null && patient.isChild();
    }

    // ********* EVENT HANDLERS *************

    private void onDateClick(View v) {

        // The picker starts from the treatment's stored date, not from the day last picked in
        // dateText.
        final Date date = treatment.getDate();
        DatePickerDialog datePicker = createDatePicker(date, this, (picker, y, m, d) -> applyDate(date, picker, y, m, d));
        datePicker.k2(getSupportFragmentManager(), "treatmentDatePicker");
    }

    private void onTimeClick(final View v) {
        final Date time = treatment.getDate();
        // The picker starts from the treatment's stored time; the chosen value is only written to
        // timeText.
        TimePickerDialog timePicker = createTimePicker(time, this, (picker, h, m, s) -> applyTime(time, picker, h, m, s));
        timePicker.k2(getSupportFragmentManager(), "treatmentTimePicker");
    }

    private void onToothClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        ImageView toothImg = (ImageView) view.findViewById(R.id.toothImg);
        // State -2 marks a chosen tooth; grid position serves both as tooth number and as index
        // into the ToothImages arrays.
        boolean selected = (teethAdapter.getState(position) != -2);

        // A tooth in any other state becomes chosen with the selected image, and a chosen one goes
        // back to -1 with the normal image.
        if (selected) {
            toothImg.setImageResource(ToothImages.selectedTeeth[position]);
            teethAdapter.setState(position, -2);
        } else {
            toothImg.setImageResource(ToothImages.normalTeeth[position]);
            teethAdapter.setState(position, -1);
        }

        refreshTeeth();
    }

    private void clearTeethSelection(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Every position is set to -2, so after this every tooth is stored by the next save.
        for (int i = 0; i < teethAdapter.getCount(); i++)
            teethAdapter.setState(i, -2);

        refreshTeeth();
    }

    private void onTypeClick(View v) {
        Intent intent = new Intent(EditPlanTreatmentActivity.this, TreatmentTypesListActivity.class);
        // Request code 1 is handled in onActivityResult, which reads treatment_type_id from the
        // result.
        startActivityForResult(intent, 1);
    }

    private void onAddProcedureClick(View v) {
        // Saving first gives PlanProcedureActivity a stored treatment to find by treatment_uuid,
        // and makes num_of_teeth the count of teeth just written.
        saveTreatment();
        Intent intent = new Intent(v.getContext(), PlanProcedureActivity.class);
        // Edit flag 0 with no procedure_uuid; openProcedure sends 1 together with the procedure's
        // uuid.
        intent.putExtra("edit", 0);
        intent.putExtra("num_of_teeth", treatment.getTeeth().size());
        intent.putExtra("treatment_uuid", treatment.getUuid());
        startActivityForResult(intent, 2);
    }

    /**
     * Keeps the hour and minute of the given date and replaces year, month and day; only dateText
     * changes, and combineDateTime reads it back on save.
     */
    private void applyDate(Date date, DatePickerDialog datePicker, int year, int month, int day) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        dateText.setText(DATE_FORMAT.format(calendar.getTime()));
    }

    /**
     * The seconds passed in are ignored and set to 0; only timeText changes.
     */
    private void applyTime(Date time, TimePickerDialog timePicker, int hour, int minute, int second) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        timeText.setText(TIME_FORMAT.format(calendar.getTime()));
    }

    private void saveToRealm(Realm realm) {
        if (!editable) {
            // On the first save the treatment returned by j0 replaces the field, so the later
            // lines and later saves work on that object rather than the one built by
            // createTreatment.
            treatment = realm.j0(treatment);
            treatment.setChild(patient.isChild());
            patient.getTreatments().add(treatment);
            // Set inside the transaction so that any later save only updates fields and does not
            // add the treatment again.
            editable = true;
            // With no logged-in doctor the treatment gets a null doctor and no doctor list is
            // changed.
            Doctor doctor = (!Session.loggedIn) ? null : Session.currentDoctor;

            treatment.setDoctor(doctor);
            if (doctor != null)
                doctor.getTreatments().add(treatment);
        }

        treatment.setDate(combineDateTime());
        treatment.setTreatmentType(treatmentType);

        // The teeth list has o called on it before the loop adds one entry per chosen tooth.
        treatment.getTeeth().o();

        // teeth in state -2 are stored with the treatment
        for (int i = 0; i < teethAdapter.getCount(); i++) {
            if (teethAdapter.getState(i) == -2) {
                // Each entry gets a new random UUID, and its number is the grid position i.
                ToothEntry tooth = realm.o0(ToothEntry.class, UUID.randomUUID().toString());
                tooth.setNumber(i);
                tooth.setTreatment(treatment);
                treatment.getTeeth().add(tooth);
            }
        }

        toothAreaPicker.saveToothArea(treatment);

        // The note comes from noteEdit, which NoteDialog was built on in setupViews.
        treatment.setNote(noteEdit.getText().toString());
    }

    /**
     * Lists the treatment's plan procedures; a tap saves and opens a procedure for editing, and a
     * long press offers to delete it.
     */
    private class ProcedureAdapter extends RecyclerView.Adapter<EditPlanTreatmentActivity.ProcedureAdapter.ProcedureViewHolder> {

        private final List<PlanProcedure> procedures;

        public ProcedureAdapter(List<PlanProcedure> procedures) {
            this.procedures = procedures;
        }

        private void onDeleteChoice(String procedureUuid, DialogInterface dialog, int which) {
            // Item 0 is Delete; choosing Cancel (item 1) does nothing.
            if (which == 0)
                realm.q0(realm -> deleteProcedure(procedureUuid, realm));
        }

        private void openProcedure(String procedureUuid, View v) {
            // Saves the treatment before leaving so PlanProcedureActivity sees the current edits;
            // request code 2 makes onActivityResult rerun setupViews.
            saveTreatment();
            Intent intent = new Intent(v.getContext(), PlanProcedureActivity.class);
            intent.putExtra("edit", 1);
            intent.putExtra("procedure_uuid", procedureUuid);
            intent.putExtra("treatment_uuid", treatment.getUuid());
            startActivityForResult(intent, 2);
        }

        private boolean showProcedureMenu(String procedureUuid, View v) {
            final CharSequence[] items = {getString(R.string.delete), getString(R.string.cancel)};

            AlertDialog.Builder builder = new AlertDialog.Builder(EditPlanTreatmentActivity.this);
            builder.setItems(items, (dialog, which) -> onDeleteChoice(procedureUuid, dialog, which));
            builder.show();
            // Returning true consumes the long press, so the tap listener does not also run.
            return true;
        }

        private ViewGroup.LayoutParams procedureParams(Treatment treatment, ProcedureViewHolder holder) {
            int teeth = treatment.getTeeth().size();
            ViewGroup.LayoutParams params = holder.toothText.getLayoutParams();

            // More than 16 teeth give 230, 9 to 16 give 180, and up to 8 give 130; for example 10
            // teeth give 180.
            if (teeth > 16)
                params.width = 230;
            else if (teeth > 8)
                params.width = 180;
            else
                params.width = 130;
            return params;
        }

        private String procedureTitle(PlanProcedure procedure) {
            // Without a procedure type the note alone is the title; with one, an empty note gives
            // just the type name and a note gives "type name - note".
            String title = procedure.getNote();
            if (procedure.getProcedureType() != null) {
                if (title.compareTo("") == 0) {
                    title = procedure.getProcedureType().getName();
                } else {
                    title = procedure.getProcedureType().getName() + " - " + title;
                }
            }
            return title;
        }

        private String procedurePrice(PlanProcedure procedure) {
            double price = procedure.getPrice();
            int count = procedure.getCount();

            // The total is the unit price times the count, with two decimals in the default
            // locale; for a price of 12.5 and a count of 3 it is "37.50", then the suffix, then "
            // (12.50x3)".
            String price_str = String.format("%.2f", price * count);

            price_str += visitSuffix;


            if (count > 1) {
                String unitPrice = String.format("%.2f", price);
                price_str += " (" + unitPrice + "x" + count + ")";
            }
            return price_str;
        }

        private String toothLabel(Treatment treatment) {
            String label = "";
            // Built from the treatment's teeth rather than the procedure's, so every row shows the
            // same comma-separated tooth names.
            for (ToothEntry tooth : treatment.getTeeth()) {
                if (label.compareTo("") != 0)
                    label += ",";
                label += ToothImages.getToothName(tooth.getNumber(), ProfileTabActivity.toothNumbering, treatment.isChild());
            }
            return label;
        }

        private void deleteProcedure(String procedureUuid, Realm realm) {
            RealmQuery<PlanProcedure> query = realm.where(PlanProcedure.class);
            query.q("uuid", procedureUuid);
            PlanProcedure procedure = query.x();
            if (procedure != null) {
                // Runs inside the transaction started in onDeleteChoice, and the list is notified
                // right after so the removed row disappears.
                procedure.m3();
                procedureList.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(ProcedureViewHolder holder, int position) {
            PlanProcedure procedure = procedures.get(position);
            // A null entry returns before any field or listener of the holder is set.
            if (procedure == null)
                return;

            holder.nameText.setText(procedureTitle(procedure));
            holder.priceText.setText(procedurePrice(procedure));
            holder.numberImage.setImageResource(R.drawable.tooth_checkup);
            holder.toothText.setLayoutParams(procedureParams(treatment, holder));
            holder.toothText.setText(toothLabel(treatment));
            final String procedureUuid = procedure.getUuid();
            // The uuid is captured per row so the tap and long-press handlers act on this
            // procedure even after the holder is reused.
            holder.procedureUuid = procedureUuid;

            holder.itemView.setOnClickListener(v -> openProcedure(procedureUuid, v));
            holder.itemView.setOnLongClickListener(v -> showProcedureMenu(procedureUuid, v));
        }

        @Override
        public ProcedureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_treatment_procedure, parent, false);

            EditPlanTreatmentActivity.ProcedureAdapter.ProcedureViewHolder holder = new EditPlanTreatmentActivity.ProcedureAdapter.ProcedureViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return procedures.size();
        }

        private class ProcedureViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView priceText;
            private TextView toothText;
            private ImageView numberImage;
            private String procedureUuid;

            public ProcedureViewHolder(View itemView) {
                super(itemView);
                CardView cardView = itemView.findViewById(R.id.cv_procedure);
                this.nameText = itemView.findViewById(R.id.procedure_name);
                this.priceText = itemView.findViewById(R.id.procedure_price);
                this.toothText = itemView.findViewById(R.id.procedure_tooth);
                this.numberImage = itemView.findViewById(R.id.treat_num);
            }
        }
    }

    /**
     * Shared by the date text, the picker results and combineDateTime; changing either pattern
     * changes both how values are shown and how they are parsed back.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm obtained in onCreate, after which none of the stored objects held by
        // this screen may be read.
        realm.close();
    }

    /**
     * Every menu item closes the screen unless the save fails, and only action_save saves. An
     * exception from the save is caught and reported, and the screen then stays open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            try {
                saveTreatment();
            } catch (Exception e) {
                // When a transaction is still open after the failure, e is called on realm before
                // the error is logged and shown.
                if (realm.isInTransaction()) realm.e();
                Log.e("EditPlanTreatment", "Save failed", e);
                Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
                return true;
            }
        }
        finish();
        return true;
    }

    /**
     * Builds a one-row SimpleAdapter whose image column holds the drawable id as a string, which
     * SimpleAdapter binds to the ImageView as a resource.
     */
    public void setSelectAllItem(String name, int imageResourceId) {
        String[] from = {"text", "image"};

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        Map<String, String> map = new HashMap<String, String>();
        map.put("text", name);
        map.put("image", Integer.toString(imageResourceId));
        data.add(map);

        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_select, from,
                new int[]{R.id.profileText, R.id.profileImg});

        procedureListView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK; a cancelled type list leaves the current type
                // unchanged.
                if (resultCode == -1) {
                    String treatmentTypeId = data.getStringExtra("treatment_type_id");

                    RealmQuery<TreatmentType> typeQuery = realm.where(TreatmentType.class);
                    typeQuery.q("uuid", treatmentTypeId);

                    TreatmentType type = typeQuery.x();
                    // An unknown uuid leaves both the image and treatmentType unchanged; a found
                    // type is only written to the treatment by the next save.
                    if (type != null) {
                        treatmentTypeImage.setImageResource(ToothImages.treatmentTypeImages[type.getImageIndex()]);
                        treatmentType = type;
                    }
                }
                break;
            case 2:
                if (resultCode == -1) {
                    // Rebuilds every view from the stored treatment, which the save run before
                    // PlanProcedureActivity opened brought up to date with the screen.
                    setupViews();
                }
        }
    }
}
