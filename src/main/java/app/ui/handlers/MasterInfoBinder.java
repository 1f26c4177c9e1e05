/*
 * Binds a user record to MasterInfoActivity's form and builds the record back from the form on
 * save. bind stores the record on the activity, sets focus and the delete button, and fills or
 * clears the fields. createRecord reuses the stored record while it still matches masterUuid,
 * otherwise starts a new one, then copies the trimmed inputs and the switch state into it.
 */
package app.ui.handlers;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks2.FormBinder;
import app.callbacks2.RecordCreator;
import app.util.ContextUtils;
import app.sync.dto.SyncEntity;
import app.sync.dto.UserRecord;
import com.GarlaZo.identist.ui.MasterInfoActivity;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Objects;

public final class MasterInfoBinder implements RecordCreator, FormBinder {
    public final MasterInfoActivity activity;

    public MasterInfoBinder(MasterInfoActivity masterInfoActivity) {
        this.activity = masterInfoActivity;
    }

    @Override
    public final void bind(SyncEntity syncEntity) {
        UserRecord userRecord = (UserRecord) syncEntity;
        MasterInfoActivity masterInfoActivity = this.activity;
        masterInfoActivity.master = userRecord;
        InputMethodManager inputMethodManager = (InputMethodManager) masterInfoActivity.getSystemService("input_method");
        // A missing uuid or record means a new entry, so the name field gets focus and the soft
        // keyboard is requested; for an existing record, focus goes to the container instead,
        // leaving the inputs unfocused.
        if (masterInfoActivity.masterUuid == null || userRecord == null) {
            masterInfoActivity.getWindow().setSoftInputMode(4);
            ((EditText) masterInfoActivity.binding.nameInput).setFocusableInTouchMode(true);
            ((EditText) masterInfoActivity.binding.nameInput).requestFocus();
            inputMethodManager.showSoftInput((EditText) masterInfoActivity.binding.nameInput, 1);
        } else {
            ((LinearLayout) masterInfoActivity.binding.focusContainer).setFocusableInTouchMode(true);
            ((LinearLayout) masterInfoActivity.binding.focusContainer).requestFocus();
        }
        ((TextView) masterInfoActivity.binding.deleteButton).setOnClickListener(new ClickDispatcher(masterInfoActivity, 7));
        // An existing record fills the name, puts its password field into the phone input and sets
        // the access switch; a new entry clears both inputs and starts with the switch on.
        if (userRecord != null) {
            ((EditText) masterInfoActivity.binding.nameInput).setText(userRecord.name);
            ((EditText) masterInfoActivity.binding.phoneInput).setText(userRecord.password);
            ((SwitchMaterial) masterInfoActivity.binding.activeSwitch).setChecked(userRecord.hasAccess);
            return;
        }
        ((EditText) masterInfoActivity.binding.nameInput).setText("");
        ((EditText) masterInfoActivity.binding.phoneInput).setText("");
        ((SwitchMaterial) masterInfoActivity.binding.activeSwitch).setChecked(true);
    }

    @Override
    public final SyncEntity createRecord(String str) {
        MasterInfoActivity masterInfoActivity = this.activity;
        // A record is created only when FirebaseUtils.matchesUuid rejects the current master and uuid. It takes the
        // given id and the next order, which is then advanced: with nextOrder 5 the record gets
        // order 5 and nextOrder becomes 6.
        if (!FirebaseUtils.matchesUuid(masterInfoActivity.master, masterInfoActivity.masterUuid)) {
            masterInfoActivity.master = new UserRecord();
            masterInfoActivity.master.id = str;
            UserRecord userRecord = masterInfoActivity.master;
            int i = masterInfoActivity.nextOrder;
            userRecord.order = i;
            masterInfoActivity.masterUuid = str;
            masterInfoActivity.nextOrder = i + 1;
        }
        // These reads run on every save, for new and reused records alike, so the form always
        // overwrites the stored name, password and access flag.
        masterInfoActivity.master.name = masterInfoActivity.readText((EditText) masterInfoActivity.binding.nameInput).trim();
        masterInfoActivity.master.password = masterInfoActivity.readText((EditText) masterInfoActivity.binding.phoneInput).trim();
        masterInfoActivity.master.hasAccess = ((SwitchMaterial) masterInfoActivity.binding.activeSwitch).isChecked();
        // Only when the edited record belongs to the current user is it also passed to
        // ContextUtils.saveMaster, which keeps that user's stored copy in step with the edit.
        if (Objects.equals(masterInfoActivity.masterUuid, ContextUtils.getCurrentUserUuid(masterInfoActivity))) {
            ContextUtils.saveMaster(masterInfoActivity, masterInfoActivity.master);
        }
        return masterInfoActivity.master;
    }
}
