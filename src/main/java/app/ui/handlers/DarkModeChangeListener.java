package app.ui.handlers;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.BackgroundActivity;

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
        // Nothing is saved or rebuilt when value equals g.s_2.b, so picking the current mode again
        // does nothing.
        if (g.s_2.b != value) {
            // Stored under "MODE_NIGHT". apply() writes asynchronously.
            host.preferences.edit().putInt("MODE_NIGHT", value).apply();
            g.s_2.m(value);
            ((g.k0_2) host.r()).p(true, true);
            host.recreate();
            host.finish();
        }
    }
}
