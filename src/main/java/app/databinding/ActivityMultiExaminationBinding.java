// View binding of activity_multi_examination.xml: the chart, treatment type, tooth areas, note and the sync switch.
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.ui.ExpandableHeightGridView;
import com.GarlaZo.identist.ui.ToothAreaPicker;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds views handed to its public constructor; nothing is looked up or checked, so a null
 * argument stays null.
 */
public final class ActivityMultiExaminationBinding implements ViewBinding {
    public final ScrollView rootView;
    public final EditText editTextNote;
    public final ExpandableHeightGridView gridView;
    public final ImageView imageViewActionNote;
    /**
     * Typed as ToothAreaPicker, not ImageView, although its name matches the ImageView fields
     * around it.
     */
    public final ToothAreaPicker imageViewActionToothAreaPicker;
    public final ImageView imageViewActionTreatmentType;
    public final LinearLayout linearLayoutNote;
    public final LinearLayout linearLayoutRoot;
    public final SwitchMaterial switchSyncTreatment;

    /**
     * imageViewActionNote and imageViewActionTreatmentType share a type, so swapping them in a
     * call still compiles and binds the wrong views.
     */
    public ActivityMultiExaminationBinding(ScrollView rootView, EditText editTextNote, ExpandableHeightGridView gridView,
            ImageView imageViewActionNote, ToothAreaPicker imageViewActionToothAreaPicker,
            ImageView imageViewActionTreatmentType, LinearLayout linearLayoutNote, LinearLayout linearLayoutRoot,
            SwitchMaterial switchSyncTreatment) {
        this.rootView = rootView;
        this.editTextNote = editTextNote;
        this.gridView = gridView;
        this.imageViewActionNote = imageViewActionNote;
        this.imageViewActionToothAreaPicker = imageViewActionToothAreaPicker;
        this.imageViewActionTreatmentType = imageViewActionTreatmentType;
        this.linearLayoutNote = linearLayoutNote;
        this.linearLayoutRoot = linearLayoutRoot;
        this.switchSyncTreatment = switchSyncTreatment;
    }

    @Override
    public View getRoot() {
        // The ScrollView is the root; linearLayoutRoot is a separate field and not what getRoot
        // returns.
        return rootView;
    }
}
