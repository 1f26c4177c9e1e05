/*
 * Binds a treatment type to its edit form and rebuilds it from the form for saving. bind stores
 * the loaded entity, wires the image and tooth selector dialogs, sets focus, fills the fields and
 * only then marks dataLoaded. createRecord reads treatmentType, treatmentTypeId, imageNum and
 * toothNum on the activity back into the entity.
 */
package app.ui.handlers;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.GarlaZo.identist.ui.TreatmentTypeActivity;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.imageview.ShapeableImageView;

import app.callbacks.Constants;
import app.callbacks2.FormBinder;
import app.callbacks2.RecordCreator;
import app.sync.dto.ImageSync;
import app.sync.dto.SyncEntity;

public final class TreatmentTypeCallback implements FormBinder, RecordCreator {

    public final TreatmentTypeActivity activity;

    public TreatmentTypeCallback(TreatmentTypeActivity treatmentTypeActivity) {
        this.activity = treatmentTypeActivity;
    }

    @Override // app.callbacks2.FormBinder
    public final void bind(SyncEntity syncEntity) {
        ImageSync imageSync = (ImageSync)syncEntity;
        TreatmentTypeActivity treatmentTypeActivity = this.activity;
        treatmentTypeActivity.treatmentType = imageSync;
        ((LinearLayout) treatmentTypeActivity.binding.imageSelector).setOnClickListener(new TreatmentDialogClickHandler(treatmentTypeActivity, 0));
        ((LinearLayout) treatmentTypeActivity.binding.toothSelector).setOnClickListener(new TreatmentDialogClickHandler(treatmentTypeActivity, 1));
        ImageSync imageSync2 = treatmentTypeActivity.treatmentType;
        InputMethodManager inputMethodManager = (InputMethodManager) treatmentTypeActivity.getSystemService("input_method");
        // With no id or no entity the form is new, so the name field gets focus and the keyboard
        // is requested (soft input mode 4 is SOFT_INPUT_STATE_VISIBLE, flag 1 is SHOW_IMPLICIT).
        // For an existing entity, focus moves to the root layout so no field is active.
        if (treatmentTypeActivity.treatmentTypeId == null || imageSync2 == null) {
            treatmentTypeActivity.getWindow().setSoftInputMode(4);
            treatmentTypeActivity.binding.nameInput.setFocusableInTouchMode(true);
            treatmentTypeActivity.binding.nameInput.requestFocus();
            inputMethodManager.showSoftInput(treatmentTypeActivity.binding.nameInput, 1);
        } else {
            ((LinearLayout) treatmentTypeActivity.binding.rootLayout).setFocusableInTouchMode(true);
            ((LinearLayout) treatmentTypeActivity.binding.rootLayout).requestFocus();
        }
        // toothNum defaults to 0 and indexes TOOTH_ICONS, so a stored value outside the array's
        // bounds throws here.
        int i = 0;
        if (imageSync2 != null) {
            treatmentTypeActivity.binding.nameInput.setText(imageSync2.name);
            treatmentTypeActivity.selectImage(imageSync2.imageNum);
            i = imageSync2.toothNum;
        } else {
            treatmentTypeActivity.selectImage(0);
        }
        treatmentTypeActivity.toothNum = i;
        ((ShapeableImageView) treatmentTypeActivity.binding.toothImage).setImageResource(Constants.TOOTH_ICONS[i].intValue());
        treatmentTypeActivity.dataLoaded = true;
    }

    @Override // app.callbacks2.RecordCreator
    public final SyncEntity createRecord(String str) {
        TreatmentTypeActivity treatmentTypeActivity = this.activity;
        ImageSync imageSync = treatmentTypeActivity.treatmentType;
        String str2 = treatmentTypeActivity.treatmentTypeId;
        if (!FirebaseUtils.matchesUuid(imageSync, str2)) {
            treatmentTypeActivity.treatmentType = new ImageSync();
            treatmentTypeActivity.treatmentType.uuid = str;
            treatmentTypeActivity.treatmentTypeId = str;
        }
        ImageSync imageSync2 = treatmentTypeActivity.treatmentType;
        EditText editText = treatmentTypeActivity.binding.nameInput;
        imageSync2.name = editText.getText() != null ? editText.getText().toString() : "";
        treatmentTypeActivity.treatmentType.imageNum = treatmentTypeActivity.imageNum;
        treatmentTypeActivity.treatmentType.toothNum = treatmentTypeActivity.toothNum;
        return treatmentTypeActivity.treatmentType;
    }
}
