// View binding of activity_setup_settings.xml: slide tabs, picture and text, working-hour pickers, the switches, buttons.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.ImageLabelView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

/**
 * Can be built only through inflate, because the constructor is private; every field is looked up
 * once there and then kept for the life of the binding.
 */
public final class ActivitySetupSettingsBinding implements ViewBinding {
    public final LinearLayout root;
    public final TabLayout tabs;
    public final ImageView slideImage;
    public final TextView slideText;
    public final ImageLabelView timeFromPicker;
    public final ImageLabelView timeToPicker;
    public final SwitchMaterial birthdaysSwitch;
    public final SwitchMaterial calendarSwitch;
    public final SwitchMaterial notificationsSwitch;
    public final SwitchMaterial chartSwitch;
    public final Button nextButton;
    public final Button saveButton;

    /**
     * The root is cast to LinearLayout, so a layout whose top element is another type throws
     * ClassCastException here. Each findViewById result is cast to its field's type on assignment.
     * An id missing from the tree leaves that field null instead of failing.
     */
    private ActivitySetupSettingsBinding(View root) {
        this.root = (LinearLayout) root;
        tabs = root.findViewById(R.id.tabs);
        slideImage = root.findViewById(R.id.slideImage);
        slideText = root.findViewById(R.id.slideText);
        timeFromPicker = root.findViewById(R.id.timeFromPicker);
        timeToPicker = root.findViewById(R.id.timeToPicker);
        birthdaysSwitch = root.findViewById(R.id.birthdaysSwitch);
        calendarSwitch = root.findViewById(R.id.calendarSwitch);
        notificationsSwitch = root.findViewById(R.id.notificationsSwitch);
        chartSwitch = root.findViewById(R.id.chartSwitch);
        nextButton = root.findViewById(R.id.nextButton);
        saveButton = root.findViewById(R.id.saveButton);
    }

    /**
     * Returns the LinearLayout narrowed from ViewBinding's View, so callers need no cast of their
     * own.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root comes back detached and the
     * caller must attach it itself.
     */
    public static ActivitySetupSettingsBinding inflate(LayoutInflater inflater) {
        return new ActivitySetupSettingsBinding(inflater.inflate(R.layout.activity_setup_settings, null, false));
    }
}
