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
    public ExamRecord exam;
    public String examUuid;
    public Map options;
    public ImageView typeImage;
    public TextView typeText;
    public ToothAreaPicker toothAreaPicker;
    public EditText notesInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_examination);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        typeImage = findViewById(R.id.imageViewType);
        typeText = findViewById(R.id.textViewType);
        toothAreaPicker = findViewById(R.id.toothAreaPicker);
        notesInput = findViewById(R.id.editTextNote);

        examUuid = getIntent().getStringExtra("PROPERTY_EXAM_UUID");
        exam = (ExamRecord) SyncRecords.loadInto(new ExamRecord(), examUuid, getIntent().getStringExtra("PROPERTY_EXAM_JSON"));
        options = SettingsLoader.parseJsonMap(new ModelSupplier(3), getIntent().getStringExtra("PROPERTY_TREATMENT_TYPES_JSON"));

        onImageChosen((ImageSync) options.get(exam.typeUuid));
        toothAreaPicker.setAreaStates(exam.areaTop, exam.areaRight, exam.areaBottom, exam.areaLeft, exam.areaCenter);
        notesInput.setText(exam.note);
        findViewById(R.id.linearLayoutType).setOnClickListener(new ClickDispatcher(this, 5));
    }

    /** Shows the chosen treatment type; the examination takes it on save. */
    public final void onImageChosen(ImageSync type) {
        if (type == null) {
            typeImage.setImageDrawable(null);
            typeText.setText(exam.typeName);
            return;
        }
        exam.typeUuid = type.uuid;
        exam.typeName = type.name;
        typeImage.setImageResource(Constants.TREATMENT_ICONS[type.imageNum]);
        typeText.setText(type.name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            FirebaseUtils.saveRecord(FirebaseUtils.examsRef(exam.profileUuid), examUuid, uuid -> {
                exam.id = uuid;
                exam.note = notesInput.getText() != null ? notesInput.getText().toString() : "";
                int[] areas = toothAreaPicker.getAreaStates();
                exam.areaTop = areas[0];
                exam.areaRight = areas[1];
                exam.areaBottom = areas[2];
                exam.areaLeft = areas[3];
                exam.areaCenter = areas[4];
                return exam;
            });
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
