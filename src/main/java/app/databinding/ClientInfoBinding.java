// View binding of activity_client_info.xml (the patient's details form).
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.R;

/**
 * Takes an already inflated root and finds its own views, so the caller decides how that root was
 * created and attached.
 */
public final class ClientInfoBinding implements ViewBinding {
    /**
     * Declared as a plain View, so getRoot returns no layout-specific type and the root may be any
     * container.
     */
    public final View rootView;
    public final ImageView imageViewBirthday;
    public final TextView textViewBirthday;
    public final SwitchCompat switchBlood;
    public final LinearLayout linearLayoutBlood;
    public final TextView textViewBloodLabel;
    public final TextView firstOptionText;
    public final TextView textViewRhesusLabel;
    public final TextView secondOptionText;
    public final SwitchCompat switchPrimaryTeeth;
    public final EditText editTextPhone;
    public final EditText editTextEmail;
    public final EditText editTextAddress;
    public final EditText editTextInsurance;
    public final EditText editTextInstagram;
    public final EditText editTextDiscount;
    public final EditText editTextAnamnesis;
    public final EditText editTextAllergy;
    public final EditText editTextOral;
    public final EditText editTextNote;

    /**
     * Each lookup searches the tree under rootView by id. A missing id leaves its field null. A
     * view of a different class throws ClassCastException on assignment, so renaming or retyping a
     * view in the layout shows up here or later as null.
     */
    public ClientInfoBinding(View rootView) {
        this.rootView = rootView;
        imageViewBirthday = rootView.findViewById(R.id.imageViewBirthday);
        textViewBirthday = rootView.findViewById(R.id.textViewBirthday);
        // The blood switch, its container and the two label-and-option text pairs are separate
        // fields. The binding links none of them, so showing the container according to the switch
        // is up to the caller.
        switchBlood = rootView.findViewById(R.id.switchBlood);
        linearLayoutBlood = rootView.findViewById(R.id.linearLayoutBlood);
        textViewBloodLabel = rootView.findViewById(R.id.textViewBloodLabel);
        firstOptionText = rootView.findViewById(R.id.firstOptionText);
        textViewRhesusLabel = rootView.findViewById(R.id.textViewRhesusLabel);
        secondOptionText = rootView.findViewById(R.id.secondOptionText);
        // Like the blood switch, this only holds the view; no state is read or set here.
        switchPrimaryTeeth = rootView.findViewById(R.id.switchPrimaryTeeth);
        // These are the free-text inputs. The binding neither reads nor validates them, and their
        // text reaches the patient card only through the caller.
        editTextPhone = rootView.findViewById(R.id.editTextPhone);
        editTextEmail = rootView.findViewById(R.id.editTextEmail);
        editTextAddress = rootView.findViewById(R.id.editTextAddress);
        editTextInsurance = rootView.findViewById(R.id.editTextInsurance);
        editTextInstagram = rootView.findViewById(R.id.editTextInstagram);
        editTextDiscount = rootView.findViewById(R.id.editTextDiscount);
        editTextAnamnesis = rootView.findViewById(R.id.editTextAnamnesis);
        editTextAllergy = rootView.findViewById(R.id.editTextAllergy);
        editTextOral = rootView.findViewById(R.id.editTextOral);
        editTextNote = rootView.findViewById(R.id.editTextNote);
    }

    /**
     * Returns the root exactly as it was passed to the constructor.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
