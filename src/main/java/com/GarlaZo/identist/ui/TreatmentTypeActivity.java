/*
 * Edit screen for one entry of the "treatment_types" list. onCreate inflates the layout into a
 * Binding, reads the record id from the intent and passes it to FirebaseUtils.loadRecord together
 * with a TreatmentTypeCallback bound to this activity. selectImage and onTypeChosen store the
 * picked indexes in imageNum and toothNum and show the matching icons. The save menu item calls
 * FirebaseUtils.saveRecord on the same node only when dataLoaded is true, and then closes the
 * screen.
 */
package com.GarlaZo.identist.ui;

// Add or edit one treatment type (name, image, tooth image) of the price list; saved to "treatment_types".

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.DatabaseReference;

import app.callbacks.Constants;
import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.sync.dto.ImageSync;
import app.ui.handlers.ObjectFactory;
import app.ui.handlers.TreatmentTypeCallback;

public class TreatmentTypeActivity extends ScreenHost {
    public static final int REQUEST_CODE = 0;

    /** Views of activity_treatment_type. */
    public static final class Binding {
        public final View root;
        public final LinearLayout rootLayout, imageSelector, toothSelector;
        public final EditText nameInput;
        public final ShapeableImageView iconView, toothImage;

        /**
         * Each view is looked up once by id in the inflated root. A field is null if the layout
         * has no view with that id.
         */
        public Binding(View root) {
            this.root = root;
            rootLayout = root.findViewById(R.id.ll_back);
            imageSelector = root.findViewById(R.id.linearLayoutImage);
            toothSelector = root.findViewById(R.id.linearLayoutTooth);
            nameInput = root.findViewById(R.id.editTextName);
            iconView = root.findViewById(R.id.imageViewType);
            toothImage = root.findViewById(R.id.imageViewTooth);
        }
    }

    public Binding binding;
    public ImageSync treatmentType;
    public String treatmentTypeId;
    /**
     * These are indexes into Constants.TREATMENT_ICONS and Constants.TOOTH_ICONS. Both are 0 until
     * the matching selection method runs.
     */
    public int imageNum, toothNum;
    /**
     * Only the save handler reads this flag here. While it is false, saving is skipped.
     */
    public boolean dataLoaded;
    /**
     * Resolved when the activity object is constructed, before onCreate runs. Loading and saving
     * both use this same node.
     */
    public DatabaseReference reference = DatabaseRefs.getChildReference("treatment_types");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Binding must exist before setContentView, because its root is the view that gets
        // shown.
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_treatment_type, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // If the extra is absent this is null. The id is passed unchanged to both loadRecord and
        // saveRecord.
        treatmentTypeId = getIntent().getStringExtra("PROPERTY_TREATMENT_TYPE_UUID");
        FirebaseUtils.loadRecord(new ObjectFactory(24), treatmentTypeId, reference, new TreatmentTypeCallback(this));
    }

    /** The image of the type: an index into Constants.TREATMENT_ICONS. */
    public void selectImage(int num) {
        imageNum = num;
        // num must lie within the array's bounds, or this throws ArrayIndexOutOfBoundsException.
        binding.iconView.setImageResource(Constants.TREATMENT_ICONS[num]);
    }

    /** A tooth image was picked in the tooth grid: an index into Constants.TOOTH_ICONS. */
    public void onTypeChosen(int num) {
        toothNum = num;
        binding.toothImage.setImageResource(Constants.TOOTH_ICONS[num]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (dataLoaded) {
                // finish runs right after saveRecord is called and does not wait for any result.
                FirebaseUtils.saveRecord(reference, treatmentTypeId, new TreatmentTypeCallback(this));
                finish();
            }
            // The save item is reported as handled even when nothing was saved, so it never
            // reaches the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the screen without saving.
        finish();
        return true;
    }
}
