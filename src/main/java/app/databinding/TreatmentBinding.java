// View binding of activity_treatment.xml: a treatment's type, doctor, date and time, teeth and their areas, procedures and note.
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
 * Can be built only through inflate. Besides one field per looked-up view, it keeps second names
 * that point at the same objects.
 */
public final class TreatmentBinding implements ViewBinding {
    public final View rootView;
    public final ImageView typeAction;
    public final TextView masterText;
    public final ImageLabelView dateLabel;
    public final ImageLabelView timeLabel;
    public final ImageView teethSelectIcon;
    public final TextView teethSelectLabel;
    public final ExpandableHeightGridView gridView;
    public final LinearLayout procedureLayout;
    public final RecyclerView procedureList;
    public final TextView procedureTotal;
    public final EditText noteEdit;
    public final ImageView noteAction;
    public final ToothAreaPicker toothArea;
    public final ImageView procedureRefresh;
    public final ImageView procedureAdd;
    // The names MultiCallback's treatment form (kind 13) uses for the views above.
    public final ExpandableHeightGridView toothGrid;
    public final TextView procedureButton;
    public final ImageView typeButton;
    public final ImageView doctorButton;
    public final ImageView stateButton;
    public final ImageView toothImage;
    public final EditText noteField;
    public final EditText noteInput;
    public final TextView doctorNameText;

    /**
     * The lookups must come before the alias assignments, because Java refuses to compile a read
     * of a final field before it is assigned. Each lookup leaves its field null if the id is
     * missing.
     */
    private TreatmentBinding(View rootView) {
        this.rootView = rootView;
        typeAction = rootView.findViewById(R.id.typeAction);
        masterText = rootView.findViewById(R.id.masterText);
        dateLabel = rootView.findViewById(R.id.dateLabel);
        timeLabel = rootView.findViewById(R.id.timeLabel);
        teethSelectIcon = rootView.findViewById(R.id.teethSelectIcon);
        teethSelectLabel = rootView.findViewById(R.id.teethSelectLabel);
        gridView = rootView.findViewById(R.id.gridView);
        procedureLayout = rootView.findViewById(R.id.procedureLayout);
        procedureList = rootView.findViewById(R.id.procedureList);
        procedureTotal = rootView.findViewById(R.id.procedureTotal);
        noteEdit = rootView.findViewById(R.id.noteEdit);
        noteAction = rootView.findViewById(R.id.noteAction);
        toothArea = rootView.findViewById(R.id.toothArea);
        procedureRefresh = rootView.findViewById(R.id.procedureRefresh);
        procedureAdd = rootView.findViewById(R.id.procedureAdd);
        // Each alias is the same object as its source, so setting a listener through one name
        // replaces one set through the other. For example, noteField and noteInput both point at
        // noteEdit, doctorButton at procedureAdd, and stateButton at procedureRefresh.
        toothGrid = gridView;
        procedureButton = teethSelectLabel;
        typeButton = typeAction;
        doctorButton = procedureAdd;
        stateButton = procedureRefresh;
        toothImage = teethSelectIcon;
        noteField = noteEdit;
        noteInput = noteEdit;
        doctorNameText = masterText;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller attaches getRoot itself.
     */
    public static TreatmentBinding inflate(LayoutInflater inflater) {
        return new TreatmentBinding(inflater.inflate(R.layout.activity_treatment, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
