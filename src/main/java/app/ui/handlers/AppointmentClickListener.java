package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import app.callbacks.BackupSyncTask;
import app.callbacks.MultiCallback;
import app.dialogs.DialogUtils;
import androidx.appcompat.app.AlertDialog;
import pickers.LookupCache;
import app.sync.dto.UserRecord;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.ClientActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Map;

/**
 * Обработчик кликов на экране записи на приём.
 * Диспатчит события в зависимости от {@code kind}:
 * <ul>
 *   <li>{@code kind == 0} — открывает карту клиента, а если клиент не выбран — запускает проверку;</li>
 *   <li>{@code kind == 1} — открывает диалог с сеткой цветов;</li>
 *   <li>иначе — открывает диалог выбора пользователя из списка активити.</li>
 * </ul>
 * Используется в {@link AppointmentActivity}.
 */
public record AppointmentClickListener(AppointmentActivity activity, int kind) implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> {
                // With no client chosen, AppointmentRunnable(2) goes through validateAndRun, with
                // BackupSyncTask(1) as its failure path.
                boolean empty = (activity.client == null);
                if (empty) {
                    Runnable runnable = new AppointmentRunnable(activity, 2);
                    Runnable failure = new BackupSyncTask(1);
                    activity.validateAndRun(runnable, failure);
                } else if (activity.client != null) {
                    // A client without a non-empty uuid opens nothing.
                    if (activity.clientUuid != null && !activity.clientUuid.isEmpty()) {
                        // Открываем карту клиента
                        Intent imageIntent = ClientActivity.createIntent(activity, activity.clientUuid);
                        activity.startActivity(imageIntent);
                    }
                }
            }
            case 1 -> {
                GridView g = new GridView(activity);
                // The dialog is created before the item listener is attached, so the listener can
                // be given that dialog.
                g.setNumColumns(3);
                var a = new ToothColorAdapter(activity, ToothOption.COLORS);
                g.setAdapter(a);
                MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(activity);
                b.setView(g);
                AlertDialog dialog = b.show();
                g.setOnItemClickListener(new Manager(activity, dialog, 0));
            }
            default -> {
                Map lookupOptions = activity.items;
                // A null or empty user map shows no dialog at all.
                if ((lookupOptions != null) && (!lookupOptions.isEmpty())) {
                    var peek = new LookupCache();
                    // Создание объекта UserRecord без id и с пустым именем
                    var nullProfile = new UserRecord();
                    peek.allOption = nullProfile;

                    // The object is already referenced by allOption, so setting its fields
                    // afterwards still reaches that option.
                    nullProfile.id = null;
                    nullProfile.name = "";

                    peek.bind(view, activity.items.values());

                    AlertDialog dialog = DialogUtils.showPicker(activity, peek);
                    // The callback is attached only after showDialog returns, so it is not in
                    // place while the dialog is being shown.
                    peek.listener = new MultiCallback(3, activity, dialog);
                }
            }
        }
    }
}
