package app.ui.handlers;

import android.view.View;
import android.widget.CompoundButton;

import app.callbacks.ImageIntentLauncher;
import app.reminder.ReminderKind;
import app.reminder.ReminderScheduler;

import com.GarlaZo.identist.ui.SettingActivity;
import com.GarlaZo.identist.worker.notification.birthday.ProfileSyncWork;
import com.GarlaZo.identist.worker.notification.event.EventSyncWork;

import java.util.concurrent.TimeUnit;

/**
 * Обработчик подтверждения включения переключателей на экране настроек.
 * <ul>
 *   <li>{@code kind == 0} — включает настройку и отмечает переключатель;</li>
 *   <li>{@code kind == 1} — напоминания о днях рождения (планирует {@link ProfileSyncWork});</li>
 *   <li>иначе — напоминания о событиях (планирует {@link EventSyncWork}).</li>
 * </ul>
 * Используется в {@link SettingActivity}.
 */
public record SettingToggleCallback(SettingActivity settings, CompoundButton toggle, int kind) implements ImageIntentLauncher {
    @Override
    public void launch() {
        // The switch is checked only on confirmation, in every branch; cancel() leaves it as it
        // was.
        switch (kind) {
            case 0 -> {
                // Kind 0 stores the setting before checking the switch and schedules no work.
                settings.calendarSync.setCalendarUseEnabled(true);
                toggle.setChecked(true);
            }
            case 1 -> {// напоминания о днях рождения
                toggle.setChecked(true);
                // Only the birthday branch reveals its extra settings block.
                settings.binding.birthdayOptions.setVisibility(View.VISIBLE);
                ReminderScheduler s = settings.reminderScheduler;
                s.schedulePeriodic(ReminderKind.SYNC_PROFILE_BIRTHDAY, ProfileSyncWork.class, TimeUnit.MINUTES);
            }
            default -> {// напоминания рабочих событий
                // Any kind other than 0 or 1 schedules event sync.
                toggle.setChecked(true);
                ReminderScheduler s = settings.reminderScheduler;
                s.schedulePeriodic(ReminderKind.SYNC_EVENT, EventSyncWork.class, TimeUnit.MINUTES);
            }
        }
    }

    @Override
    public void cancel() {
    }
}
