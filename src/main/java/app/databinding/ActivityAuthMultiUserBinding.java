// View binding of activity_auth_multi_user.xml: doctor name and password, log-in button.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.R;

public final class ActivityAuthMultiUserBinding implements ViewBinding {
    public final LinearLayout root;
    public final EditText usernameField;
    public final EditText passwordField;
    public final Button loginButton;

    /**
     * Views are found by id without checks, so a missing id leaves its field null rather than
     * failing here; the root must be a LinearLayout or the cast throws.
     */
    private ActivityAuthMultiUserBinding(View root) {
        this.root = (LinearLayout) root;
        usernameField = root.findViewById(R.id.usernameField);
        passwordField = root.findViewById(R.id.passwordField);
        loginButton = root.findViewById(R.id.loginButton);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityAuthMultiUserBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent and attachToRoot false returns a detached tree; the caller
        // still has to set getRoot() as its content.
        return new ActivityAuthMultiUserBinding(inflater.inflate(R.layout.activity_auth_multi_user, null, false));
    }
}
