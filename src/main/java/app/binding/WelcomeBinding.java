// View binding of activity_welcome.xml: first-page buttons, e-mail and password form, mode switch, progress logo.
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the welcome screen as final fields, each assigned once by the constructor.
 */
public final class WelcomeBinding implements ViewBinding {
    /**
     * getRoot returns this view, the top of the bound layout.
     */
    public final ConstraintLayout root;
    public final Button buttonFirstRegister;
    public final Button buttonFirstSignIn;
    public final Button buttonRegister;
    public final Button buttonRegisterMode;
    public final Button buttonResetPassword;
    public final Button buttonSignIn;
    public final EditText editTextEmail;
    public final EditText editTextPassword;
    public final ImageView imageViewProgress;
    /**
     * This field and linearLayoutSecond are typed ConstraintLayout despite their names, so code
     * using them gets ConstraintLayout methods, not LinearLayout ones.
     */
    public final ConstraintLayout linearLayoutFirst;
    public final LinearLayout linearLayoutLogin;
    public final LinearLayout linearLayoutMode;
    public final ConstraintLayout linearLayoutSecond;
    public final TextView textViewRegisterMode;

    /**
     * The constructor only stores the references it is given; it inflates and looks up nothing, so
     * each argument must already be the matching view from the layout.
     */
    public WelcomeBinding(ConstraintLayout root, Button buttonFirstRegister, Button buttonFirstSignIn, Button buttonRegister,
            Button buttonRegisterMode, Button buttonResetPassword, Button buttonSignIn, EditText editTextEmail,
            EditText editTextPassword, ImageView imageViewProgress, ConstraintLayout linearLayoutFirst,
            LinearLayout linearLayoutLogin, LinearLayout linearLayoutMode, ConstraintLayout linearLayoutSecond,
            TextView textViewRegisterMode) {
        this.root = root;
        this.buttonFirstRegister = buttonFirstRegister;
        this.buttonFirstSignIn = buttonFirstSignIn;
        this.buttonRegister = buttonRegister;
        this.buttonRegisterMode = buttonRegisterMode;
        this.buttonResetPassword = buttonResetPassword;
        this.buttonSignIn = buttonSignIn;
        this.editTextEmail = editTextEmail;
        this.editTextPassword = editTextPassword;
        this.imageViewProgress = imageViewProgress;
        this.linearLayoutFirst = linearLayoutFirst;
        this.linearLayoutLogin = linearLayoutLogin;
        this.linearLayoutMode = linearLayoutMode;
        this.linearLayoutSecond = linearLayoutSecond;
        this.textViewRegisterMode = textViewRegisterMode;
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers get root without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
