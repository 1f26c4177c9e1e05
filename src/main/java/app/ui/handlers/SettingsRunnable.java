package app.ui.handlers;

import com.GarlaZo.identist.ui.SettingActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Отложенное действие на экране настроек.
 * <ul>
 *   <li>{@code kind == 1} — снимает отметку с переключателя.</li>
 *   <li>иначе — разворачивает панель в состояние {@code STATE_EXPANDED}.</li>
 * </ul>
 * Используется в {@link SettingActivity}.
 */
public record SettingsRunnable(SettingActivity settings, int kind) implements Runnable {
    @Override
    public void run() {
        // Only kind 1 unchecks the switch; every other value, not only 0, expands the sheet.
        switch (kind) {
            case 1 ->
                    settings.binding.logoSwitch.setChecked(false);
            default ->
                    settings.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }
}
