/*
 * Routes a click to one of thirteen behaviours chosen by the action code fixed at construction,
 * with target holding the screen or view holder that the behaviour casts it to. List screens open
 * pickers or a searcher over a map's values, the auth screens check a login or a password, the
 * reset screen sends a password reset, and any unlisted code toggles a checked row. Each picker
 * case builds its picker from the values, shows it in a dialog, and only then attaches a callback
 * that holds both the owner and that dialog. A target of the wrong type throws ClassCastException
 * when clicked, not when the dispatcher is built.
 */
package app.ui.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.AuthMultiUserActivity;
import com.GarlaZo.identist.ui.CheckPasswordActivity;
import com.GarlaZo.identist.ui.CostActivity;
import com.GarlaZo.identist.ui.InitialExaminationActivity;
import com.GarlaZo.identist.ui.LineChartTimeActivity;
import com.GarlaZo.identist.ui.MasterInfoActivity;
import com.GarlaZo.identist.ui.MultiExaminationActivity;
import com.GarlaZo.identist.ui.PasswordResetActivity;
import com.GarlaZo.identist.ui.ProcedureActivity;
import com.GarlaZo.identist.ui.ProcedurePlanActivity;
import com.GarlaZo.identist.ui.SimpleElementsSearcherActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;


import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; it stays fixed for the dispatcher's life.
     */
    public final int action;
    /**
     * The object the chosen branch casts and acts on; its runtime type must match that branch.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final AppointmentListFragment f = (AppointmentListFragment) target;
                // When the map is null or empty the picker is skipped, so the click does nothing.
                if (f.viewModel.entries != null && !f.viewModel.entries.isEmpty()) {
                    Collection values = f.viewModel.entries.values();
                    pickers.LookupCache cache = new pickers.LookupCache();
                    cache.setContext(f.getContext());
                    cache.postItems(view, values);
                    androidx.appcompat.app.AlertDialog res = app.dialogs.DialogUtils.showPicker(f.getContext(),
                            cache);
                    // The listener is attached after the dialog is shown because MultiCallback
                    // mode 5 needs both the fragment and the dialog it may close.
                    cache.listener = new app.callbacks.MultiCallback(5, f, res);

                }
                break;
            }
            case 1: {
                AuthMultiUserActivity act = (AuthMultiUserActivity) target;
                ((Button) act.binding.loginButton).setEnabled(false);
                // The typed name and password are matched against the activity's users list; a
                // null result counts as a failed login.
                final app.sync.dto.UserRecord u = app.util.ContextUtils.findUser(act.users, ((EditText) act.binding.usernameField).getText().toString(), ((EditText) act.binding.passwordField).getText().toString());


                // On success the login button stays disabled because the activity finishes; on
                // failure it is re-enabled and the name field shows the error.
                if (u != null) {
                    app.util.ContextUtils.setAccount(act, u);
                    // The user's id and wire JSON are stored in preferences before the user is
                    // returned to the caller and the activity finishes.
                    app.callbacks.SettingsLoader.getPreferences(act).edit().putString("CACHE_SAVED_USER_UUID", u.id).putString("CACHE_SAVED_USER_JSON", u.toWire().toJson()).apply();
                    app.callbacks.ImagePickerContract.returnResult(act, u);
                    act.finish();
                } else {
                    ((Button) act.binding.loginButton).setEnabled(true);
                    ((EditText) act.binding.usernameField).requestFocus();
                    ((EditText) act.binding.usernameField).setError(act.getString(R.string.incorrect_username_or_password));
                }
                break;
            }
            case 2: {
                final CalendarTabFragment frag = (CalendarTabFragment) target;
                // Same flow as case 0, using the calendar tab's view model.
                if (frag.stateViewModel.entries != null && !frag.stateViewModel.entries.isEmpty()) {
                    Collection values = frag.stateViewModel.entries.values();
                    pickers.LookupCache cache = new pickers.LookupCache();
                    cache.setContext(frag.getContext());
                    cache.postItems(view, values);
                    androidx.appcompat.app.AlertDialog res = app.dialogs.DialogUtils.showPicker(frag.getContext(),
                            cache);
                    // Mode 7 replaces case 0's mode 5, so a selection goes through the calendar
                    // tab's handling.
                    cache.listener = new app.callbacks.MultiCallback(7, frag, res);

                }
                break;
            }
            case 3: {
                final CheckPasswordActivity activity = (CheckPasswordActivity) target;
                ((Button) activity.binding.confirmButton).setEnabled(false);
                String enteredPassword = ((EditText) activity.binding.passwordField).getText().toString();
                final SharedPreferences prefs = app.callbacks.SettingsLoader.getPreferences(activity);
                // The P key holds the expected Base64 hash, and the S key holds the text appended
                // to the entry before hashing.
                final String typeCheckHash = prefs.getString("MULTIUSER_VALUE_HASH_CHECK_P", "");
                final String saltedTypeCheckHash = prefs.getString("MULTIUSER_VALUE_HASH_CHECK_S", "");

                boolean returnOK;
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    // The order matters: the password comes first, then the S value, hashed as
                    // UTF-8; changing the order or the encoding stops matches with stored hashes.
                    String target3 = (enteredPassword == null ? "" : enteredPassword) + saltedTypeCheckHash;
                    byte[] hash3 = digest.digest(target3.getBytes(StandardCharsets.UTF_8));
                    // Base64.DEFAULT ends its output with a newline, so the stored hash must have
                    // been encoded the same way for equals to succeed.
                    String sha256Hash3 = Base64.encodeToString(hash3, Base64.DEFAULT);
                    returnOK = sha256Hash3.equals(typeCheckHash);
                } catch (Exception ignored) {
                    // hashing failed: the password cannot be verified
                    returnOK = false;
                }
                if (returnOK) {
                    Intent intent = new Intent();
                    intent.putExtra("RESULT_PROPERTY_NAME", true);
                    // Result code 102 with RESULT_PROPERTY_NAME set to true tells the caller the
                    // password matched.
                    activity.setResult(102, intent);
                    activity.finish();
                } else {
                    ((EditText) activity.binding.passwordField).requestFocus();
                    ((EditText) activity.binding.passwordField).setError(activity.getString(R.string.incorrect_only_password));
                    ((Button) activity.binding.confirmButton).setEnabled(true);
                }

                break;
            }
            case 4: {
                CostActivity a = (CostActivity) target;
                Collection objects = a.expenseTypes;
                // Builds four parallel arrays, one entry per expense type: a value from
                // ZeroSupplier(1) for each, then three string columns from projections 4, 5 and 6.
                // They line up because the same collection is streamed each time in its own
                // iteration order.
                Intent intent = SimpleElementsSearcherActivity.newIntent(a,
                        IntStream.generate(new ZeroSupplier(1)).limit(objects.size()).toArray(),
                        (String[]) objects.stream().map(new ProjectionFunction(4)).toArray(new ArrayFactory(4)),
                        (String[]) objects.stream().map(new ProjectionFunction(5)).toArray(new ArrayFactory(5)),
                        (String[]) objects.stream().map(new ProjectionFunction(6)).toArray(new ArrayFactory(6)));
                // The searcher's choice comes back through the activity's searchLauncher callback.
                a.searchLauncher.launch(intent);
                break;
            }
            case 5: {
                InitialExaminationActivity act2 = (InitialExaminationActivity) target;
                // Unlike cases 0, 2 and 6, no empty check is made, so the dialog opens whatever
                // the options map holds.
                Collection elements = act2.options.values();
                app.picker.MultiSelectPicker picker = new app.picker.MultiSelectPicker();
                picker.postItems(view, elements);
                androidx.appcompat.app.AlertDialog selection = app.dialogs.DialogUtils.showPicker(act2, picker);
                picker.listener = new app.callbacks.MultiCallback(8, act2, selection);
                break;
            }
            case 6: {
                LineChartTimeActivity act3 = (LineChartTimeActivity) target;
                if (act3.viewModel.entries != null && !act3.viewModel.entries.isEmpty()) {
                    Collection values = act3.viewModel.entries.values();
                    pickers.LookupCache cache = new pickers.LookupCache();
                    cache.setContext(act3);
                    // "All" (no doctor) is offered with the doctors, as the appointment's choice of master offers none.
                    app.sync.dto.UserRecord all = new app.sync.dto.UserRecord();
                    all.name = act3.getString(R.string.app_all);
                    cache.allOption = all;
                    cache.bind(view, values);
                    androidx.appcompat.app.AlertDialog res = app.dialogs.DialogUtils.showPicker(act3,
                            cache);
                    // Mode 10 hands the choice, including the "all" entry, back to the chart
                    // activity and its dialog.
                    cache.listener = new app.callbacks.MultiCallback(10, act3, res);

                }
                break;
            }
            case 7: {
                // callOnClick runs the switch's own click listener, as if the switch itself had
                // been tapped.
                final MasterInfoActivity activity4 = (MasterInfoActivity) target;
                ((SwitchMaterial) activity4.binding.activeSwitch).callOnClick();
                break;
            }
            case 8: {
                MultiExaminationActivity act5 = (MultiExaminationActivity) target;
                final Collection imageSync = act5.treatmentTypes.values();
                // Treatment types are sorted by PropertyExtractor(20) with null keys last, so the
                // picker lists them in that order.
                final List sortedImages = (List) imageSync.stream()
                        .sorted(com.bumptech.glide.FirebaseUtils.nullsLastComparing(new PropertyExtractor(20)))
                        .collect(Collectors.toList());
                final app.picker.MultiSelectPicker picker2 = new app.picker.MultiSelectPicker();
                picker2.postItems(view, sortedImages);
                androidx.appcompat.app.AlertDialog selection2 = app.dialogs.DialogUtils.showPicker(act5, picker2);
                // This picker reports through ActivityCallbacks mode 5, which also keeps the
                // clicked view.
                picker2.listener = new app.callbacks.ActivityCallbacks(5, act5, view, selection2);
                break;
            }
            case 9: {
                final PasswordResetActivity activity6 = (PasswordResetActivity) target;

                // The reset is sent only when both fields hold identical text; otherwise the
                // repeat field shows the mismatch error and takes focus.
                if (Objects.equals(activity6.passwordEditText.getText().toString(), activity6.repeatPasswordEditText.getText().toString())) {
                    activity6.showProgress(true);
                    final io.realm.mongodb.App app2;
                    // The Realm App is read while holding SettingsLoader's class lock, so this
                    // read is serialized with other code that synchronizes on that class.
                    synchronized (app.callbacks.SettingsLoader.class) {
                        app2 = app.callbacks.SettingsLoader.getApp();
                    }
                    final io.realm.mongodb.auth.EmailPasswordAuth auth = app2.getEmailPassword();
                    final String token = activity6.resetToken;
                    final String tokenId = activity6.resetTokenId;
                    final String newPassword = activity6.passwordEditText.getText().toString();
                    final app.callback.ForwardingCallback callback = new app.callback.ForwardingCallback(activity6, 9);
                    // The reset runs asynchronously and ForwardingCallback mode 9 gets the
                    // outcome; nothing in this branch turns the progress indicator off again.
                    auth.resetPasswordAsync(token, tokenId, newPassword, (io.realm.mongodb.App.Callback) callback);
                } else {
                    activity6.repeatPasswordEditText.setError(activity6.getString(R.string.app_password_mismatch));
                    activity6.repeatPasswordEditText.requestFocus();
                }
                break;
            }
            case 10: {
                final ProcedureActivity activity7 = (ProcedureActivity) target;
                final Collection values3 = activity7.procedureTypes.values();
                // Opens the searcher over all procedure types; the result returns through
                // resultLauncher.
                final Intent intent3 = SimpleElementsSearcherActivity.newIntentForValues(activity7, values3);
                activity7.resultLauncher.launch(intent3);

                break;
            }
            case 11: {
                final ProcedurePlanActivity activity8 = (ProcedurePlanActivity) target;
                final Collection values4 = activity8.procedureTypes.values();
                // Same as case 10, for the plan screen.
                final Intent intent4 = SimpleElementsSearcherActivity.newIntentForValues(activity8, values4);
                activity8.resultLauncher.launch(intent4);
                break;
            }

            default: {
                app.listing.CheckedViewHolder holder = (app.listing.CheckedViewHolder) target;
                // Flips the checkbox, then calls its click listener; setChecked alone would not
                // run that onClick handler.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                holder.checkBox.callOnClick();
            }
        }
    }

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
