package app.settings.listeners;

import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Passes tab selection to the activity's showPage. The other two callbacks do nothing.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SetupSettingsActivity activity;

    public TabSelectedListener(SetupSettingsActivity setupSettingsActivity) {
        this.activity = setupSettingsActivity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void c(TabLayout.Tab tab) {
        SetupSettingsActivity setupSettingsActivity = this.activity;
        int position = tab.d;
        setupSettingsActivity.showPage(position);
    }

    @Override
    public final void b() {
    }
}
