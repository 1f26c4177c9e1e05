/*
 * Adapts one object to seven callback interfaces, so a single instance can be handed to list,
 * item-click, stream, PDF-mapping, tap, record-creation and Realm login APIs. The constructor
 * stores a kind code and three untyped slots: target, first and second. Each callback casts these
 * slots to the types it needs, and onItemClick, onStream and onResult branch on kind to pick a
 * behaviour. The caller must pair the kind and slot contents with the callback that actually
 * fires, or the casts throw ClassCastException. onResult also builds a new kind-1 instance to
 * receive a Realm login result, which chains Realm login into account creation.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.callbacks2.RecordCreator;
import app.callbacks2.ListCallback;
import app.callbacks2.StreamCallback;
import app.util.ContextUtils;
import androidx.appcompat.app.AlertDialog;
import app.filters.DateRangeFilter;
import app.listing.ItemClickListener;
import app.listing.ItemTapListener;
import app.notification.ReminderNotification;
import app.reminder.ReminderKind;
import app.reminder.ReminderScheduler;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.SyncEntity;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.UserRecord;
import app.ui.handlers.BirthdayItem;
import app.ui.handlers.ClientFragment;
import app.ui.handlers.ItemFilter;
import app.ui.handlers.PropertyExtractor;
import app.views.ViewUtils2;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.WelcomeActivity;
import com.GarlaZo.identist.pdf.PdfItemMapper;
import com.GarlaZo.identist.pdf.PdfLineItem;
import com.GarlaZo.identist.ui.BirthdayListActivity;
import com.GarlaZo.identist.ui.MultiExaminationActivity;
import com.GarlaZo.identist.ui.PayingActivity;
import com.GarlaZo.identist.ui.ToothAreaPicker;
import com.GarlaZo.identist.worker.notification.event.EventSyncWork;
import com.google.android.material.switchmaterial.SwitchMaterial;

import io.realm.mongodb.App;
import io.realm.mongodb.AppException;
import io.realm.mongodb.ErrorCode;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.List;
import java.util.Map;

public final class ActivityCallbacks implements ListCallback, ItemClickListener, StreamCallback, PdfItemMapper, ItemTapListener, RecordCreator, App.Callback {
    /**
     * Behaviour selector: onItemClick treats 2 as the birthday email and any other value as the
     * examination picker; onStream treats 3 as the client fragment and others as event sync;
     * onResult treats 0 as the welcome-mode dispatch and others as the Realm login result.
     */
    public final int kind;
    /**
     * Receiver whose state the callback reads or changes, such as an activity, fragment, worker or
     * map, depending on kind and on which callback runs.
     */
    public final Object target;
    /**
     * first and second carry the per-kind arguments, for example greeting and extra text, two
     * runnables, two date bounds, or email and password; order matters, since onResult kind 0
     * holds the email in first while kind 1 holds the password there.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void onItemClick(View view, Object obj) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (kind) {
            case 2:
                BirthdayListActivity birthdayListActivity = (BirthdayListActivity) target;
                // first is the message body and second an optional text appended to it; either may
                // be null.
                String str = (String) first;
                String str2 = (String) second;
                BirthdayItem birthdayItem = (BirthdayItem) obj;
                int i2 = BirthdayListActivity.DEFAULT_VALUE;
                birthdayListActivity.getClass();
                String str3 = birthdayItem.email;
                // A SENDTO intent on a bare mailto: URI is offered only to email apps; the
                // recipient comes from the tapped item.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{str3});
                intent.putExtra("android.intent.extra.SUBJECT", birthdayListActivity.getString(R.string.app_happy_birthday));
                intent.putExtra("android.intent.extra.TEXT", str);
                // Joins the two texts with a blank line, e.g. "A" and "B" become "A\n\nB"; when
                // only second is set, the EXTRA_TEXT put earlier stays null.
                if (str != null && str2 != null) {
                    str = str + "\n\n" + str2;
                    intent.putExtra("android.intent.extra.TEXT", str);
                } else if (str != null) {
                    intent.putExtra("android.intent.extra.TEXT", str);
                }
                // Launches only when some installed app resolves the intent, so a device without a
                // mail client does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(birthdayListActivity.getPackageManager()) != null) {
                    birthdayListActivity.startActivity(intent);
                    return;
                }
                return;
            default:
                // Default kind: the tapped ImageSync is the treatment type chosen in the picker
                // dialog held in second.
                MultiExaminationActivity multiExaminationActivity = (MultiExaminationActivity) target;
                AlertDialog pickerResult = (AlertDialog) second;
                ImageSync imageSync = (ImageSync) obj;
                // The grid's current selection decides which slot changes; the same index goes to
                // both the adapter and the view model so they stay in step.
                int i3 = multiExaminationActivity.gridAdapter.selectedIndex;
                multiExaminationActivity.updateGridItem(i3, imageSync);
                multiExaminationActivity.selectedTreatmentType = imageSync;
                ImageSlotStore imageSlotStore = multiExaminationActivity.viewModel;
                ((EditText) multiExaminationActivity.binding.editTextNote).getText().toString();
                // Saves the slot with the new treatment type, the primary-teeth flag and the five
                // tooth-area values read from the picker view.
                imageSlotStore.updateSlot(i3, multiExaminationActivity.selectedTreatmentType, multiExaminationActivity.gridAdapter.primaryTeeth, ((ToothAreaPicker) multiExaminationActivity.binding.imageViewActionToothAreaPicker).getAreaTop(), ((ToothAreaPicker) multiExaminationActivity.binding.imageViewActionToothAreaPicker).getAreaRight(), ((ToothAreaPicker) multiExaminationActivity.binding.imageViewActionToothAreaPicker).getAreaBottom(), ((ToothAreaPicker) multiExaminationActivity.binding.imageViewActionToothAreaPicker).getAreaLeft(), ((ToothAreaPicker) multiExaminationActivity.binding.imageViewActionToothAreaPicker).getAreaCenter());
                ((ImageView) multiExaminationActivity.binding.imageViewActionTreatmentType).setImageResource(Constants.TREATMENT_ICONS[multiExaminationActivity.selectedTreatmentType.imageNum]);
                ((SwitchMaterial) multiExaminationActivity.binding.switchSyncTreatment).setChecked(true);
                // The picker closes only after the grid, view model, icon and switch have all been
                // updated.
                pickerResult.dismiss();
                return;
        }
    }

    /**
     * Stores the slots as given without checking them; casts happen only when a callback fires.
     */
    public ActivityCallbacks(int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i2;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    /**
     * Chooses one of two runnables from the user list. first runs when there is more than one user
     * and the saved user is missing, not found in the list by name and password, or the
     * WAS_MULTIUSER_LOGOUT flag is set. second runs otherwise; kind is not consulted.
     */
    @Override
    public final void onList(List list) {
        Context context = (Context) this.target;
        Runnable runnable = (Runnable) this.first;
        Runnable runnable2 = (Runnable) this.second;
        // A list of zero or one entries skips every check and goes straight to second.
        if (list.size() > 1) {
            UserRecord savedUser = ContextUtils.getCurrentUser(context);
            if (savedUser == null || ContextUtils.findUser(list, savedUser.name, savedUser.password) == null || SettingsLoader.getPreferences(context).getBoolean("WAS_MULTIUSER_LOGOUT", false)) {
                runnable.run();
                return;
            }
        }
        runnable2.run();
    }

    /**
     * Maps one procedure to a PDF line: target maps treatment uuids to treatments, first maps
     * treatment type uuids to ImageSync, and second maps product type uuids to products. A missing
     * type or product falls back to a freshly constructed default object.
     */
    @Override
    public final Object toPdfItem(Object obj) {
        Map map = (Map) this.target;
        Map map2 = (Map) this.first;
        Map map3 = (Map) this.second;
        ProcedureSync procedureSync = (ProcedureSync) obj;
        int i2 = ClientFragment.ZERO;
        ImageSync imageSync = (ImageSync) map2.getOrDefault(((TreatmentRecord) map.get(procedureSync.treatmentUuid)).typeUuid, new ImageSync());
        ProductRecord productRecord = (ProductRecord) map3.getOrDefault(procedureSync.typeUuid, new ProductRecord());
        int i3 = Constants.TREATMENT_ICONS[imageSync.imageNum];
        String str = productRecord.name;
        double d2 = procedureSync.price;
        int i4 = procedureSync.amount;
        // The total is price times amount only when amount exceeds 1, e.g. price 40.0 with amount
        // 3 gives 120.0, while amount 0 or 1 leaves 40.0.
        if (i4 > 1) {
            double d3 = i4;
            Double.isNaN(d3);
            Double.isNaN(d3);
            d2 *= d3;
        }
        // Passes the icon resource, product name, unit price, amount and computed total.
        return new PdfLineItem(i3, str, procedureSync.price, i4, d2);
    }

    /**
     * Consumes the stream once; kind 3 takes the client fragment path, and any other kind
     * reschedules event reminders.
     */
    @Override
    public final void onStream(Stream stream) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (kind) {
            case 3:
                ClientFragment clientFragment = (ClientFragment) target;
                Runnable runnable = (Runnable) first;
                Runnable runnable2 = (Runnable) second;
                // Does nothing when the fragment's binding is null, so a result arriving after the
                // view is gone runs neither runnable.
                if (clientFragment.binding != null) {
                    // Keeps the treatment types that pass ValidityPredicate(17), sorts them by the
                    // key from PropertyExtractor(19), and stores the list on the fragment.
                    clientFragment.treatmentTypes = (List) stream.filter(new ValidityPredicate(17)).sorted(Comparator.comparing(new PropertyExtractor(19))).collect(Collectors.toList());
                    // With no types left, the user is told one is needed and first runs; otherwise
                    // second runs.
                    if (clientFragment.treatmentTypes.isEmpty()) {
                        Toast.makeText(clientFragment.requireContext(), clientFragment.getString(R.string.app_need_treatment_type), Toast.LENGTH_SHORT).show();
                        runnable.run();
                        return;
                    }
                    runnable2.run();
                    return;
                }
                return;
            default:
                EventSyncWork eventSyncWork = (EventSyncWork) target;
                LocalDateTime localDateTime = (LocalDateTime) first;
                LocalDateTime localDateTime2 = (LocalDateTime) second;
                eventSyncWork.getClass();
                // Keeps records that pass ItemFilter(28) and both DateRangeFilter checks, which
                // are bounded by the date-times in first and second.
                List list = (List) stream.filter(new ItemFilter(28)).filter(new DateRangeFilter(localDateTime, 0)).filter(new DateRangeFilter(localDateTime2, 1)).collect(Collectors.toList());
                LocalDateTime now = LocalDateTime.now();
                Context context = eventSyncWork.appContext;
                ReminderScheduler reminderScheduler = new ReminderScheduler(context.getApplicationContext());
                // Existing EVENT work is cancelled only when there is something to reschedule; an
                // empty result leaves earlier reminders in place.
                if (!list.isEmpty()) {
                    AppointmentRecord firstRecord = (AppointmentRecord) list.iterator().next();
                    context.getApplicationContext();
                    SettingsLoader.loadClinicSettings(context);
                    reminderScheduler.cancelWork(ReminderKind.EVENT);
                }
                for (AppointmentRecord appointmentRecord : (List<AppointmentRecord>) list) {
                    try {
                        // Only records with notifications on and a notification time strictly
                        // after now are scheduled; each record runs in its own try, so an
                        // exception on one does not stop the rest.
                        if (appointmentRecord.notificationOn && appointmentRecord.notificationDateTime.isAfter(now)) {
                            // Clinic settings are reloaded for each record and passed into its
                            // notification.
                            reminderScheduler.scheduleReminder(new ReminderNotification(context.getApplicationContext(), appointmentRecord, SettingsLoader.loadClinicSettings(context)));
                        }
                    } catch (Exception unused) {
                    }
                }
                return;
        }
    }

    /**
     * Handles a Realm App result. Kind 0 ignores the result itself and dispatches on the welcome
     * callback's mode; any other kind treats the result as a Realm login outcome and either
     * creates the account or shows an error on the password field.
     */
    @Override
    public final void onResult(App.Result result) {
        String str;
        int i3 = 0;
        int i4 = this.kind;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (i4) {
            case 0:
                // In kind 0, first is the email and second the password.
                String str2 = (String) first;
                String str3 = (String) second;
                int i5 = WelcomeActivity.DEFAULT_MODE;
                WelcomeResultCallback welcomeResultCallback = (WelcomeResultCallback) target;
                int i6 = welcomeResultCallback.mode;
                WelcomeActivity welcomeActivity = welcomeResultCallback.activity;
                switch (i6) {
                    case 1:
                        // The email sign-in path runs when setup settings still need opening or
                        // the MAIN_PAGE_WAS_SHOWN_WITH_FIREBASE flag is set; otherwise Realm login
                        // is tried first.
                        if (!(!welcomeActivity.getSharedPreferences("main_prefs", 0).getBoolean("WelcomeActivity_needOpenSetupSettings", true) && !SettingsLoader.getPreferences(welcomeActivity).getBoolean("MAIN_PAGE_WAS_SHOWN_WITH_FIREBASE", false))) {
                            String string = SettingsLoader.getPreferences(welcomeActivity).getString("realm-mongo-l", "");
                            // Credentials are stored only when both saved values are empty or
                            // blank, so an existing stored value is never overwritten.
                            if (string == null || string.trim().isEmpty()) {
                                String string2 = SettingsLoader.getPreferences(welcomeActivity).getString("realm-mongo-p", "");
                                if (string2 == null || string2.trim().isEmpty()) {
                                    SettingsLoader.getPreferences(welcomeActivity).edit().putString("realm-mongo-l", str2).putString("realm-mongo-p", str3).apply();
                                }
                            }
                            welcomeActivity.signInWithEmail(str2, str3);
                            return;
                        }
                        // The new callback gets the password as first and the email as second, the
                        // reverse of this kind's order, which matches what the default branch
                        // reads.
                        SettingsLoader.logInRealm(str2, str3, new ActivityCallbacks(1, welcomeActivity, str3, str2));
                        return;
                    default:
                        // Other modes create the account directly; the listener keeps the email
                        // for the later purchases login.
                        welcomeActivity.auth.createUserWithEmailAndPassword(str2, str3).addOnCompleteListener(welcomeActivity, new WelcomeTaskListener(welcomeActivity, str2, i3));
                        return;
                }
            default:
                // Realm login result: first is the password and second the email.
                WelcomeActivity welcomeActivity2 = (WelcomeActivity) target;
                String str4 = (String) first;
                String str5 = (String) second;
                int i7 = WelcomeActivity.DEFAULT_MODE;
                welcomeActivity2.getClass();
                if (result.getError() == null) {
                    // Passwords shorter than six characters are replaced by a fixed fallback
                    String str6;
                    // For example, a five-character password is swapped for the fallback, while a
                    // six-character one is used as is.
                    if (str4.length() < 6) {
                        str6 = "FALLBACK_PASSWORD_PLACEHOLDER";
                    } else {
                        str6 = str4;
                    }
                    // The listener receives the email, the original password, the password
                    // actually used and kind 0.
                    welcomeActivity2.auth.createUserWithEmailAndPassword(str5, str6).addOnCompleteListener(new TaskCompletionListener(welcomeActivity2, str5, str4, str6, i3));
                    return;
                }
                // Error path: hide progress, then turn the error code into a message on the
                // password field.
                welcomeActivity2.showProgress(false);
                if (result.getError() != null) {
                    // Wrong credentials show the incorrect-password text. A network I/O error
                    // shows the VPN hint when a VPN is active and the connectivity warning
                    // otherwise. Any other code shows the server message, or the generic error
                    // plus the code when the message contains "java.".
                    if (((AppException) result.getError()).getErrorCode() != ErrorCode.INVALID_EMAIL_PASSWORD) {
                        if (((AppException) result.getError()).getErrorCode() == ErrorCode.NETWORK_IO_EXCEPTION && ViewUtils2.isVpnActive(welcomeActivity2)) {
                            welcomeActivity2.binding.editTextPassword.setError(welcomeActivity2.getString(R.string.app_error_vpn));
                        } else if (((AppException) result.getError()).getErrorCode() != ErrorCode.NETWORK_IO_EXCEPTION || ViewUtils2.isVpnActive(welcomeActivity2)) {
                            if (((AppException) result.getError()).getMessage().contains("java.")) {
                                str = welcomeActivity2.getString(R.string.error) + " " + ((AppException) result.getError()).getErrorCode();
                            } else {
                                str = ((AppException) result.getError()).getMessage();
                            }
                            welcomeActivity2.binding.editTextPassword.setError(str);
                        } else {
                            welcomeActivity2.binding.editTextPassword.setError(welcomeActivity2.getString(R.string.warning_internet_connection));
                        }
                    } else {
                        welcomeActivity2.binding.editTextPassword.setError(welcomeActivity2.getString(R.string.app_incorrect_password));
                    }
                    // Focusing the field brings the error into view.
                    welcomeActivity2.binding.editTextPassword.requestFocus();
                    return;
                }
                Toast.makeText(welcomeActivity2, R.string.error, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * Builds a dated payment entry for the current client: the uuid comes from first and the
     * payment date from second. Doctor and sum are copied from the activity's current payment, and
     * the profile name and uuid from its client.
     */
    @Override
    public final SyncEntity createRecord(String str) {
        PayingActivity payingActivity = (PayingActivity) this.target;
        String str2 = (String) this.first;
        LocalDateTime localDateTime = (LocalDateTime) this.second;
        payingActivity.getClass();
        PaymentByDateSync paymentByDateSync = new PaymentByDateSync();
        paymentByDateSync.uuid = str2;
        PaymentSync paymentSync = payingActivity.paying;
        paymentByDateSync.doctorUuid = paymentSync.doctorUuid;
        paymentByDateSync.paymentDate = localDateTime;
        paymentByDateSync.profileName = payingActivity.client.name;
        paymentByDateSync.profileUuid = payingActivity.clientUuid;
        paymentByDateSync.sum = paymentSync.sum;
        return paymentByDateSync;
    }
}
