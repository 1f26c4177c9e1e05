// View binding of activity_paying.xml: a payment's amount (with calculator), date and time, doctor and note.
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.ui.ImageLabelView;

/**
 * Holds views passed in by the caller and finds nothing itself.
 */
public final class PayingBinding implements ViewBinding {
    /**
     * Returned by getRoot. linearLayoutRoot is a separate argument of the same type and may or may
     * not be this same view.
     */
    public final LinearLayout rootView;
    public final EditText editTextNote;
    public final EditText editTextPaying;
    /** The same field under DayActionListener's name (calculator start value). */
    public final EditText paymentInput;
    /**
     * The date and time pickers are held only; their values are read and written by the caller.
     */
    public final ImageLabelView imageLabelViewDate;
    public final ImageLabelView imageLabelViewTime;
    public final ImageView imageViewActionNote;
    /**
     * This is the calculator icon beside the amount field; the field itself is editTextPaying.
     */
    public final ImageView imageViewCalcPaying;
    public final LinearLayout linearLayoutDateTime;
    public final LinearLayout linearLayoutNote;
    public final LinearLayout linearLayoutPaying;
    public final LinearLayout linearLayoutRoot;
    public final TextView textViewMaster;
    public final TextView textViewNote;
    public final TextView textViewPaying;

    /**
     * Many parameters share a type: there are two EditText, several LinearLayout and several
     * TextView. Arguments must follow this order exactly, because swapped ones compile and bind
     * the wrong views.
     */
    public PayingBinding(LinearLayout rootView, EditText editTextNote, EditText editTextPaying,
            ImageLabelView imageLabelViewDate, ImageLabelView imageLabelViewTime, ImageView imageViewActionNote,
            ImageView imageViewCalcPaying, LinearLayout linearLayoutDateTime, LinearLayout linearLayoutNote,
            LinearLayout linearLayoutPaying, LinearLayout linearLayoutRoot, TextView textViewMaster,
            TextView textViewNote, TextView textViewPaying) {
        this.rootView = rootView;
        this.editTextNote = editTextNote;
        this.editTextPaying = editTextPaying;
        // Both fields refer to one EditText object, so text set or read through paymentInput is
        // the text in editTextPaying. There is no second input on screen.
        this.paymentInput = editTextPaying;
        this.imageLabelViewDate = imageLabelViewDate;
        this.imageLabelViewTime = imageLabelViewTime;
        this.imageViewActionNote = imageViewActionNote;
        this.imageViewCalcPaying = imageViewCalcPaying;
        this.linearLayoutDateTime = linearLayoutDateTime;
        this.linearLayoutNote = linearLayoutNote;
        this.linearLayoutPaying = linearLayoutPaying;
        this.linearLayoutRoot = linearLayoutRoot;
        this.textViewMaster = textViewMaster;
        this.textViewNote = textViewNote;
        this.textViewPaying = textViewPaying;
    }

    /**
     * Returns rootView, not linearLayoutRoot.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
