/*
 * Keeps the setup page in step with the tabs: selecting a tab shows the page at its position,
 * while unselecting and reselecting do nothing.
 */
package app.settings.listeners;

import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;
import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SetupSettingsActivity activity;

    public TabSelectedListener(SetupSettingsActivity setupSettingsActivity) {
        this.activity = setupSettingsActivity;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        SetupSettingsActivity setupSettingsActivity = this.activity;
        int position = tab.getPosition();
        // Runs both for user taps and for tab.select() from the Next button, so showPage follows
        // every tab change.
        setupSettingsActivity.showPage(position);
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
