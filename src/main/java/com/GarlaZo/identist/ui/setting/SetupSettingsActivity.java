// First-run setup after the first sign-in: slides for working hours, birthday reminders, device calendar,
// notifications and tooth numbering; "save" writes the choices to the clinic settings and opens the main screen.
package com.GarlaZo.identist.ui.setting;

import android.os.Bundle;
import android.view.View;

import app.calendar.CalendarEventWriter;
import app.callback.ForwardingCallback;
import app.databinding.ActivitySetupSettingsBinding;
import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;
import app.labels.LabelItem;
import app.settings.listeners.FormulaSlide;
import app.settings.listeners.ImageLabelClickListener;
import app.settings.listeners.SettingsCheckedListener;
import app.settings.listeners.SettingsClickListener;
import app.settings.listeners.SlideItem;
import app.settings.listeners.TabSelectedListener;
import app.setup.SettingsState;

import com.GarlaZo.identist.R;

public final class SetupSettingsActivity extends ScreenHost {
    public ActivitySetupSettingsBinding binding;
    public SettingsState settingsState;
    public CalendarEventWriter calendarSync;
    /**
     * Built with request code 301. Every permission result this activity receives is forwarded to
     * it in onRequestPermissionsResult.
     */
    public final PermissionHelper permissionHelper = new PermissionHelper(301);
    public SlideItem[] slides;
    /**
     * Index into slides of the slide that showPage displayed last. The showPage(0) call at the end
     * of onCreate sets it to 0.
     */
    public int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetupSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.setup_title);
        // Starts from default settings, not stored ones. The pickers and switches below take their
        // first values from this state.
        settingsState = new SettingsState(com.bumptech.glide.FirebaseUtils.createDefaultSettings());
        calendarSync = new CalendarEventWriter(this);

        // Both time pickers share this one value formatter, so their values are labelled the same
        // way.
        ForwardingCallback hourLabels = new ForwardingCallback(this, 0);
        // Both picker click listeners share this LabelItem. They differ only in their last
        // argument: 0 for the start-time picker, 1 for the end-time picker.
        LabelItem hours = new LabelItem(this);
        binding.timeFromPicker.setTopText(getString(R.string.setup_time_from));
        binding.timeFromPicker.setValueFormatHandler(hourLabels);
        binding.timeFromPicker.setValue(settingsState.timeFrom);
        binding.timeFromPicker.setOnClickListener(new ImageLabelClickListener(this, hours, 0));
        binding.timeToPicker.setTopText(getString(R.string.setup_time_to));
        binding.timeToPicker.setValueFormatHandler(hourLabels);
        binding.timeToPicker.setValue(settingsState.timeTo);
        binding.timeToPicker.setOnClickListener(new ImageLabelClickListener(this, hours, 1));

        binding.birthdaysSwitch.setChecked(settingsState.birthdaysUsed);
        binding.birthdaysSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 0));
        // The calendar switch starts checked only when calendar writing is enabled and both
        // calendar permissions are already granted.
        binding.calendarSwitch.setChecked(calendarSync.isEnabled()
                && PermissionHelper.hasPermissions(this, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}));
        binding.calendarSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 1));
        // The notifications switch only reflects whether POST_NOTIFICATIONS is granted. It is not
        // read from settingsState.
        binding.notificationsSwitch.setChecked(PermissionHelper.hasPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}));
        binding.notificationsSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 2));
        binding.chartSwitch.setChecked(settingsState.chartUsed);
        binding.chartSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 3));

        // The array order is the page and tab order: index 0 is working hours and index 4 is tooth
        // numbering. The last slide is a FormulaSlide, given the chart switch twice.
        slides = new SlideItem[]{
                new SlideItem(R.string.setup_work_time, R.drawable.logo, binding.timeFromPicker, binding.timeToPicker),
                new SlideItem(R.string.setup_birthdays, R.drawable.logo, binding.birthdaysSwitch),
                new SlideItem(R.string.setup_calendar, R.drawable.logo, binding.calendarSwitch),
                new SlideItem(R.string.setup_notifications, R.drawable.logo, binding.notificationsSwitch),
                new FormulaSlide(binding.chartSwitch, binding.chartSwitch)};
        // One tab per slide, labelled 1 to slides.length, so a tab's position equals its slide's
        // index.
        for (int i = 0; i < slides.length; i++) {
            binding.tabs.addTab(binding.tabs.newTab().setText(String.valueOf(i + 1)));
        }
        binding.tabs.addOnTabSelectedListener(new TabSelectedListener(this));
        // Both buttons share SettingsClickListener and are told apart by the argument: 0 for next,
        // 1 for save.
        binding.nextButton.setOnClickListener(new SettingsClickListener(this, 0));
        binding.saveButton.setOnClickListener(new SettingsClickListener(this, 1));
        // This call must come after slides is filled, because showPage walks that array.
        showPage(0);
    }

    /** Shows slide position: its text and picture, and only its own views. */
    public void showPage(int position) {
        currentPage = position;
        // Every view of every slide is hidden first, so no view from the previous page stays
        // visible next to the new one.
        for (SlideItem slide : slides) {
            for (Object view : slide.views) {
                ((View) view).setVisibility(View.GONE);
            }
        }
        // position must be within 0 to slides.length - 1, or the array access throws.
        slides[position].bind(binding.slideText, binding.slideImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass runs first. The helper then gets only the request code and the grant
        // results, not the permission names.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
