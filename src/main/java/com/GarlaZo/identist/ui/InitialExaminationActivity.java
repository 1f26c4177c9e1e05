/*
 * onCreate reads three intent extras: the exam uuid, the exam JSON (loaded into a new ExamRecord
 * by SyncRecords.loadInto) and a JSON map of treatment types (parsed by
 * SettingsLoader.parseJsonMap). It then fills the views from the exam. examTarget holds the type
 * to save; it is seeded from the stored uuid and name and replaced only when onImageChosen gets a
 * type found in options. Taps on the type row go to ClickDispatcher with code 5. Saving passes the
 * exams reference of the exam's profile to FirebaseUtils.saveRecord with a ForwardingCallback,
 * then closes the screen.
 */
package com.GarlaZo.identist.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;

import java.util.Map;

import app.callback.ForwardingCallback;
import app.callbacks.Constants;
import app.callbacks.SettingsLoader;
import app.dispatch.ScreenHost;
import app.sync.dto.ExamRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.SyncRecords;
import app.ui.handlers.ClickDispatcher;
import app.ui.handlers.ModelSupplier;

/**
 * One examination of a tooth (opened from the teeth history): its treatment type (the tooth
 * state it shows), the examined tooth areas and a note; saved under the patient's exams.
 */
public class InitialExaminationActivity extends ScreenHost {

    /** Views of activity_initial_examination. */
    public static final class Binding {
        public final ImageView typeImage;
        public final TextView typeText;
        public final ToothAreaPicker toothAreaPicker;
        public final EditText notesInput;

        /**
         * Uses the activity's findViewById, so it only finds the views once the layout has been
         * set as content.
         */
        public Binding(InitialExaminationActivity activity) {
            typeImage = activity.findViewById(R.id.imageViewType);
            typeText = activity.findViewById(R.id.textViewType);
            toothAreaPicker = activity.findViewById(R.id.toothAreaPicker);
            notesInput = activity.findViewById(R.id.editTextNote);
        }
    }

    public Binding binding;
    public ExamRecord exam;
    /** The treatment type the examination takes on save (its uuid and name). */
    public ImageSync examTarget;
    public String examUuid;
    /**
     * Read by uuid, so each value is cast to ImageSync when looked up.
     */
    public Map options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_examination);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must come after setContentView; built earlier, every field would be null.
        binding = new Binding(this);

        examUuid = getIntent().getStringExtra("PROPERTY_EXAM_UUID");
        exam = (ExamRecord) SyncRecords.loadInto(new ExamRecord(), examUuid, getIntent().getStringExtra("PROPERTY_EXAM_JSON"));
        options = SettingsLoader.parseJsonMap(new ModelSupplier(3), getIntent().getStringExtra("PROPERTY_TREATMENT_TYPES_JSON"));

        // The stored type stays until another is chosen, also when it is no longer in the list.
        examTarget = new ImageSync();
        examTarget.uuid = exam.typeUuid;
        examTarget.name = exam.typeName;
        // A stored uuid that is not among the options gives null here. The screen then shows the
        // stored name without an icon and keeps the seeded target.
        onImageChosen((ImageSync) options.get(exam.typeUuid));
        // Areas are passed in the order top, right, bottom, left, centre.
        binding.toothAreaPicker.setAreaStates(exam.areaTop, exam.areaRight, exam.areaBottom, exam.areaLeft, exam.areaCenter);
        binding.notesInput.setText(exam.note);
        findViewById(R.id.linearLayoutType).setOnClickListener(new ClickDispatcher(this, 5));
    }

    /** Shows the chosen treatment type; the examination takes it on save. */
    public final void onImageChosen(ImageSync type) {
        // examTarget is left as it was, so a missing type never clears the stored one.
        if (type == null) {
            binding.typeImage.setImageDrawable(null);
            binding.typeText.setText(exam.typeName);
            return;
        }
        examTarget = type;
        // imageNum is used as an index into TREATMENT_ICONS, so a value outside that array throws.
        binding.typeImage.setImageResource(Constants.TREATMENT_ICONS[type.imageNum]);
        binding.typeText.setText(type.name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so it behaves like the back key and does not save.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            // Closes straight after saveRecord is called, without waiting for it to finish.
            FirebaseUtils.saveRecord(FirebaseUtils.examsRef(exam.profileUuid), examUuid, new ForwardingCallback(this, 7));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
