/*
 * Builds a ServiceRecord from the expense-type form and fills the form back from one. createRecord
 * keeps the activity's record or starts a new one, stamps the given id, then copies the name and
 * the parsed price out of the inputs. bind stores the entity on the activity, picks which view
 * gets focus, copies its fields into the inputs and sets formLoaded. Both methods read and write
 * the activity's record and recordId.
 */
package app.ui.handlers;

import android.view.inputmethod.InputMethodManager;

import com.GarlaZo.identist.ui.ExpenseTypeActivity;
import com.bumptech.glide.FirebaseUtils;

import app.callbacks2.FormBinder;
import app.callbacks2.RecordCreator;
import app.format.Formatters;
import app.sync.dto.ServiceRecord;
import app.sync.dto.SyncEntity;

public final class ExpenseTypeFormCallbacks implements RecordCreator, FormBinder {

    public final ExpenseTypeActivity activity;

    public ExpenseTypeFormCallbacks(ExpenseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final SyncEntity createRecord(String id) {
        ExpenseTypeActivity activity = this.activity;
        ServiceRecord record = activity.record;
        // When FirebaseUtils.matchesUuid rejects the current record against recordId, a fresh ServiceRecord is used
        // and recordId takes the given id.
        if (!FirebaseUtils.matchesUuid(record, activity.recordId)) {
            record = new ServiceRecord();
            record.id = id;
            activity.recordId = id;
        }
        activity.record = record;
        // The id is set again on a kept record too, so the returned record carries the given id in
        // every case.
        record.id = id;
        // A null text is stored as an empty name.
        activity.record.name = activity.binding.nameInput.getText() == null ? "" : activity.binding.nameInput.getText().toString();
        // A null price text reaches Formatters.parseNumber as an empty string.
        activity.record.price = Formatters.parseNumber(activity.binding.priceInput.getText() == null ? "" : activity.binding.priceInput.getText().toString());
        return activity.record;
    }

    @Override
    public final void bind(SyncEntity entity) {
        // A null entity passes the cast; any other type than ServiceRecord throws
        // ClassCastException.
        ServiceRecord record = (ServiceRecord)entity;
        ExpenseTypeActivity activity = this.activity;
        activity.record = record;
        // With no recordId or no record, soft input mode 4 (SOFT_INPUT_STATE_VISIBLE) and
        // showSoftInput open the keyboard on the name input; otherwise focus goes to focusView, so
        // no input takes it.
        if(activity.recordId == null || record == null) {
            activity.getWindow().setSoftInputMode(4);
            activity.binding.nameInput.setFocusableInTouchMode(true);
            activity.binding.nameInput.requestFocus();
            ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.binding.nameInput, 1);
        }
        else {
            activity.binding.focusView.setFocusableInTouchMode(true);
            activity.binding.focusView.requestFocus();
        }
        if(record != null) {
            activity.binding.nameInput.setText(record.name);
            activity.binding.priceInput.setText(String.valueOf(record.price));
        }
        // formLoaded is set even when the record was null and the inputs kept their text.
        activity.formLoaded = true;
    }
}
