/*
 * Handles the setup buttons. kind 0 moves to the next tab and, past the last one, falls through to
 * finishing; any other kind finishes at once. Finishing turns the settings state into a record and
 * writes four values under settings in the user's root reference. It then opens the main
 * navigation screen and closes the setup activity.
 */
package app.settings.listeners;

import android.view.View;

import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;

import app.callbacks2.DatabaseRefs;
import app.setup.SettingsState;
import app.sync.dto.ClinicSettingsRecord;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SetupSettingsActivity activity;

    public SettingsClickListener(SetupSettingsActivity setupSettingsActivity, int kind) {
        this.kind = kind;
        this.activity = setupSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SetupSettingsActivity setupSettingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Go to the next tab; after the last one, leave the setup
                TabLayout.Tab tab = setupSettingsActivity.binding.tabs.getTabAt(++setupSettingsActivity.currentPage);
                if (tab != null) {
                    // Selecting the tab fires TabSelectedListener, which shows the page at that
                    // position.
                    tab.select();
                    return;
                }
                // After the last tab, Next stores the chosen settings and leaves the setup as
                // the finish button does.
            default:
                // Store the chosen settings and leave the setup
                SettingsState settingsState = setupSettingsActivity.settingsState;
                DatabaseReference reference = DatabaseRefs.getUserRootReference();
                ClinicSettingsRecord clinicSettingsRecord = settingsState.toRecord();
                com.bumptech.glide.FirebaseUtils.setSingleValue(reference, "settings", "time_from", clinicSettingsRecord.timeFrom);
                com.bumptech.glide.FirebaseUtils.setSingleValue(reference, "settings", "time_to", clinicSettingsRecord.timeTo);
                // Both booleans are written as 1 or 0 rather than as true or false.
                com.bumptech.glide.FirebaseUtils.setSingleValue(reference, "settings", "birthdays_use", clinicSettingsRecord.birthdaysUsed ? 1 : 0);
                com.bumptech.glide.FirebaseUtils.setSingleValue(reference, "settings", "chart_usa", clinicSettingsRecord.chartUsed ? 1 : 0);
                setupSettingsActivity.startActivity(MainNavigationActivity.newIntent(setupSettingsActivity));
                // Calling finish after startActivity removes the setup screen, so Back does not
                // return to it.
                setupSettingsActivity.finish();
                return;
        }
    }
}
