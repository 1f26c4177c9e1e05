// View binding of activity_procedure_plan.xml: one procedure of a treatment or of a plan (type, price, amount, note).
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.ui.ImageLabelView;
import com.google.android.material.slider.Slider;

/**
 * Holds views passed in by the caller and finds nothing itself.
 */
public final class ProcedurePlanBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText editTextNote;
    public final EditText editTextPrice;
    /** The same field under DayActionListener's name (calculator start value). */
    public final EditText priceInput;
    public final ImageLabelView imageLabelProcedureType;
    public final ImageView imageViewActionNote;
    public final ImageView imageViewCalcPrice;
    /**
     * The amount slider and its text label are separate fields. Nothing here copies the slider's
     * value into textViewAmount; the caller must keep them matching.
     */
    public final Slider sliderAmount;
    public final TextView textViewAmount;

    /**
     * editTextNote and editTextPrice are adjacent EditText parameters, so swapping them compiles
     * and turns the note into the price.
     */
    public ProcedurePlanBinding(LinearLayout rootView, EditText editTextNote, EditText editTextPrice,
            ImageLabelView imageLabelProcedureType, ImageView imageViewActionNote, ImageView imageViewCalcPrice,
            Slider sliderAmount, TextView textViewAmount) {
        this.rootView = rootView;
        this.editTextNote = editTextNote;
        this.editTextPrice = editTextPrice;
        // This is the same EditText object as editTextPrice, so text through either name is
        // shared; it is not a second input.
        this.priceInput = editTextPrice;
        this.imageLabelProcedureType = imageLabelProcedureType;
        this.imageViewActionNote = imageViewActionNote;
        this.imageViewCalcPrice = imageViewCalcPrice;
        this.sliderAmount = sliderAmount;
        this.textViewAmount = textViewAmount;
    }

    /**
     * Returns rootView.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
