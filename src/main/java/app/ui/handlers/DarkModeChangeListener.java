package app.ui.handlers;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.BackgroundActivity;

/** Saves and applies the chosen light/dark mode, then rebuilds the activity so the theme takes effect. */
public final class DarkModeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final BackgroundActivity activity;

    public DarkModeChangeListener(BackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        BackgroundActivity host = activity;
        int value;
        if (checkedId == R.id.radioDarkModeSystem) {
            value = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        } else if (checkedId == R.id.radioDarkModeNo) {
            value = AppCompatDelegate.MODE_NIGHT_NO;
        } else if (checkedId == R.id.radioDarkModeYes) {
            value = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            // An unknown radio id falls back to MODE_NIGHT_NO.
            value = AppCompatDelegate.MODE_NIGHT_NO;
        }
        // Nothing is saved or rebuilt when value equals the current default mode, so picking the current mode again
        // does nothing.
        if (AppCompatDelegate.getDefaultNightMode() != value) {
            // Stored under "MODE_NIGHT". apply() writes asynchronously.
            host.preferences.edit().putInt("MODE_NIGHT", value).apply();
            AppCompatDelegate.setDefaultNightMode(value);
            host.getDelegate().applyDayNight();
            host.recreate();
        }
    }
}
