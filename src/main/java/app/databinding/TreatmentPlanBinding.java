// View binding of the treatment plan screen: activity_treatment.xml under the names the plan's callers use.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.ExpandableHeightGridView;
import com.GarlaZo.identist.ui.ImageLabelView;
import com.GarlaZo.identist.ui.ToothAreaPicker;

/**
 * Can be built only through inflate. It binds only some of the treatment layout's views, and some
 * of them under names that differ from TreatmentBinding's.
 */
public final class TreatmentPlanBinding implements ViewBinding {
    public final View rootView;
    public final ImageLabelView dateLabel;
    public final ImageLabelView timeLabel;
    public final ImageView noteAction;
    public final RecyclerView procedureList;
    public final TextView procedureTotal;
    public final LinearLayout procedureLayout;
    // TreatmentPlanClickListener: the select-all icon and label.
    public final ImageView teethSelectIcon;
    public final TextView teethSelectLabel;
    // MultiCallback's plan form: label (toggle teeth), type icon (type picker), add, redraw, icon.
    public final TextView procedureButton;
    public final ImageView teethImageView;
    public final ImageView typeButton;
    public final ImageView typeImageView;
    public final ImageView stateImageView;
    public final ExpandableHeightGridView toothGrid;
    public final ToothAreaPicker toothArea;
    public final EditText noteField;
    public final EditText noteInput;
    public final TextView doctorNameText;
    public final ImageView typeAction;

    /**
     * Every call finds its own views in a new tree. The aliases can only copy fields assigned
     * above them, since reading an unassigned final field will not compile.
     */
    private TreatmentPlanBinding(View rootView) {
        this.rootView = rootView;
        dateLabel = rootView.findViewById(R.id.dateLabel);
        timeLabel = rootView.findViewById(R.id.timeLabel);
        noteAction = rootView.findViewById(R.id.noteAction);
        procedureList = rootView.findViewById(R.id.procedureList);
        procedureTotal = rootView.findViewById(R.id.procedureTotal);
        procedureLayout = rootView.findViewById(R.id.procedureLayout);
        teethSelectIcon = rootView.findViewById(R.id.teethSelectIcon);
        teethSelectLabel = rootView.findViewById(R.id.teethSelectLabel);
        // typeAction is looked up before teethImageView copies it, so the two names refer to one
        // view.
        typeAction = rootView.findViewById(R.id.typeAction);
        procedureButton = teethSelectLabel;
        teethImageView = typeAction;
        // Here typeButton is the procedureAdd view and typeImageView the procedureRefresh view,
        // whereas in TreatmentBinding typeButton is typeAction. Code moved between the two
        // bindings must be checked name by name.
        typeButton = rootView.findViewById(R.id.procedureAdd);
        typeImageView = rootView.findViewById(R.id.procedureRefresh);
        // stateImageView and teethSelectIcon are one object, so a listener set through either name
        // replaces the other's.
        stateImageView = teethSelectIcon;
        toothGrid = rootView.findViewById(R.id.gridView);
        toothArea = rootView.findViewById(R.id.toothArea);
        noteField = rootView.findViewById(R.id.noteEdit);
        // noteField and noteInput are the same EditText.
        noteInput = noteField;
        doctorNameText = rootView.findViewById(R.id.masterText);
    }

    public static TreatmentPlanBinding inflate(LayoutInflater inflater) {
        // Inflates the same layout as TreatmentBinding, detached. Each call builds its own tree,
        // so no view is shared between the two bindings.
        return new TreatmentPlanBinding(inflater.inflate(R.layout.activity_treatment, null, false));
    }

    /**
     * Returns the inflated root unchanged.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
