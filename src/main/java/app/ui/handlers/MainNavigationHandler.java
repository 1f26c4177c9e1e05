/*
 * Handles the main screen's callbacks, and all of them act on the one activity it holds. Drawer
 * selections run a MenuAction behind ContextUtils.runIfAllowed, start the doctors query, begin
 * logout, or build an Intent that is started once the switch ends, after which the drawer closes.
 * Logout passes a new handler to SettingsLoader.signOut, and that handler's onResult signs out of
 * Firebase and restarts at the welcome screen. Bound clinic settings are stored on the activity,
 * applied, copied into the global currency, and used to schedule reminder and backup work.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.BackupController;
import app.callbacks.MultiCallback;
import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.FormBinder;
import app.format.Formatters;
import app.callbacks.ModelFactory;
import app.reminder.ReminderKind;
import app.reminder.ReminderScheduler;
import app.views.ViewUtils2;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.SyncEntity;
import app.util.ContextUtils;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.WelcomeActivity;
import com.GarlaZo.identist.kotlin.PurchasesActivity;
import com.GarlaZo.identist.BackgroundActivity;
import com.GarlaZo.identist.ui.BirthdayListActivity;
import com.GarlaZo.identist.ui.LineChartTimeActivity;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.GarlaZo.identist.ui.MasterListActivity;
import com.GarlaZo.identist.ui.PhotoGalleryActivity;
import com.GarlaZo.identist.ui.SendMessageActivity;
import com.GarlaZo.identist.ui.SettingActivity;
import com.GarlaZo.identist.worker.notification.birthday.ProfileSyncWork;
import com.GarlaZo.identist.worker.notification.event.EventSyncWork;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import io.realm.mongodb.App;
import io.realm.mongodb.User;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Обработчики главного экрана:
 * пункты бокового меню, положительный результат (открывает список мастеров),
 * загруженные настройки клиники (валюта и фоновые напоминания)
 * и завершение выхода из аккаунта.
 * Используется в {@link MainNavigationActivity}.
 */
public final class MainNavigationHandler implements ActivityResultCallback, NavigationView.OnNavigationItemSelectedListener, FormBinder, App.Callback<User> {
    /**
     * The only state; settings and binding are read from and written to this activity.
     */
    private final MainNavigationActivity activity;

    public MainNavigationHandler(final MainNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // Unboxing means the result must be a non-null Boolean.
        boolean result = (Boolean) obj;
        if (result) {
            Intent imageIntent = new Intent(activity, MasterListActivity.class);
            activity.startActivity(imageIntent);
        }
    }

    @Override
    public void onResult(App.Result<User> obj) {
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e1) {
            // ошибка выхода не мешает вернуться на экран приветствия
        }

        // Calling finish after starting the welcome screen takes this screen off the back stack.
        Intent imageIntent = WelcomeActivity.createIntent(activity, true);
        activity.startActivity(imageIntent);
        activity.finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Items that act directly leave this null, and only a non-null intent is started after the
        // switch.
        Intent imageIntent = null;
        switch (item.getItemId()) {
            // Backup, contact import and account deletion each run a MenuAction (kinds 0, 1 and
            // 2), but only through runIfAllowed.
            case R.id.navigation_backup_data -> {
                var c = new MenuAction(activity,0);
                ContextUtils.runIfAllowed(activity, c);
            }
            case R.id.navigation_import_contacts -> {
                var c = new MenuAction(activity,1);
                ContextUtils.runIfAllowed(activity, c);
            }
            case R.id.navigation_account_deletion -> {
                var c = new MenuAction(activity,2);
                ContextUtils.runIfAllowed(activity, c);
            }
            // Starts a query on the "doctors" reference and returns at once; MultiCallback(21)
            // receives the two MenuActions (kinds 4 and 5) for the query's outcome.
            case R.id.navigation_masters -> {
                var c = new MenuAction(activity,4);
                var d = new MenuAction(activity,5);
                var r = DatabaseRefs.getChildReference("doctors");
                var callbacksForm = new ModelFactory(1);
                com.bumptech.glide.FirebaseUtils.observeQuery(callbacksForm, r, null, new MultiCallback(21, c, d));
            }
            case R.id.navigation_statistic -> {
                imageIntent = new Intent(activity, LineChartTimeActivity.class);
            }
            case R.id.navigation_settings -> {
                imageIntent = new Intent(activity, SettingActivity.class);
            }
            case R.id.navigation_change_background -> {
                imageIntent = new Intent(activity, BackgroundActivity.class);
            }
            case R.id.navigation_shop -> {
                // The receiving screen must read the email under the same "EXTRA_USER_EMAIL" key.
                String userEmail = ViewUtils2.currentUserEmail();
                imageIntent = new Intent(activity, PurchasesActivity.class);
                imageIntent.putExtra("EXTRA_USER_EMAIL", userEmail);
            }
            case R.id.navigation_gallery -> {
                imageIntent = new Intent(activity, PhotoGalleryActivity.class);
            }
            case R.id.navigation_send_message -> {
                imageIntent = new Intent(activity, SendMessageActivity.class);
            }
            case R.id.navigation_birthday_reminders -> {
                imageIntent = new Intent(activity, BirthdayListActivity.class);
            }
            case R.id.navigation_feedback -> {
                imageIntent = new Intent(Intent.ACTION_SENDTO);
                imageIntent.setData(Uri.parse("mailto:"));// only email apps should handle this
                imageIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                imageIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                // проверяем есть ли приложение, которое может отправить запрос
                if (imageIntent.resolveActivity(activity.getPackageManager()) == null) {
                    // With no app that can handle the request, the intent is dropped silently, and
                    // the drawer still closes.
                    imageIntent = null;
                }
            }
            case R.id.navigation_votate -> {
                try {
                    // The store-app URI is started here directly. If that throws, for example
                    // because no store app is installed, a web page intent is built instead and
                    // started after the switch.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (Exception e) {
                    imageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                }
            }
            case R.id.navigation_help -> {
                String lang = Locale.getDefault().getLanguage();
                // Languages ru, uk, be and kk select the first playlist, and any other language,
                // such as "de", gets the second.
                boolean b = (lang.equals("ru") || lang.equals("uk") || lang.equals("be") || lang.equals("kk"));
                var s = b ? "https://www.youtube.com/playlist?list=PLAYLIST_ID_RU" : "https://www.youtube.com/playlist?list=PLAYLIST_ID_EN";
                imageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            }
            case R.id.navigation_logout -> {
                // A fresh handler is the callback, so its onResult completes the logout.
                SettingsLoader.signOut(new MainNavigationHandler(activity));
            }
            default -> {
                // Unknown items return false and leave the drawer open.
                return false;
            }
        }
        if (imageIntent != null) {
            activity.startActivity(imageIntent);
        }
        // Every handled item reaches this point, so the drawer closes even when no intent was
        // started.
        DrawerLayout drawer = (DrawerLayout) activity.binding.drawerLayout;
        drawer.closeDrawers();
        return true;
    }

    @Override
    public void bind(SyncEntity obj) {
        // A null record returns early, and any settings already on the activity stay as they were.
        ClinicSettingsRecord setting = (ClinicSettingsRecord) obj;
        if (setting == null) {
            return;
        }
        // Must be assigned before scheduling, because the birthday check reads activity.settings
        // rather than the local variable.
        activity.settings = setting;

        // применяем настройки и текущую валюту
        SettingsLoader.applySettings(activity, setting);
        // Formatters.currency is static, so this value applies to every formatter user in the
        // process.
        Formatters.currency = setting.currency;
        try {
            ReminderScheduler s = new ReminderScheduler(activity.getApplicationContext());
            s.createChannels();
            // Periodic sync is scheduled only with notification permission, which older OS versions
            // do not require. Without it nothing is scheduled or cancelled, but the backup below is
            // still scheduled.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                s.schedulePeriodic(ReminderKind.SYNC_EVENT, EventSyncWork.class, TimeUnit.MINUTES);
                // With birthdays turned off, both the birthday sync work and the birthday reminder
                // work are cancelled.
                if (activity.settings.birthdaysUsed) {
                    s.schedulePeriodic(ReminderKind.SYNC_PROFILE_BIRTHDAY, ProfileSyncWork.class, TimeUnit.MINUTES);
                } else {
                    s.cancelWork(ReminderKind.SYNC_PROFILE_BIRTHDAY);
                    s.cancelWork(ReminderKind.PROFILE_BIRTHDAY);
                }
            }
            // The backup is scheduled whether or not notification permission was granted.
            BackupController.scheduleBackup(activity);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
