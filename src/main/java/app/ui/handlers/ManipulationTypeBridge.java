/*
 * Connects the product-type edit screen to the form loading and record saving steps. bind puts the
 * loaded record, or null, into the activity, sets focus and the keyboard, fills the name and price
 * inputs, and marks the data as loaded. createRecord works the other way round: it makes sure the
 * activity holds a record matching its uuid, copies the inputs into it, and returns it. Both
 * methods share the activity's record, recordUuid and binding.
 */
package app.ui.handlers;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.GarlaZo.identist.ui.ManipulationTypeActivity;

import app.format.Formatters;
import app.sync.dto.ProductRecord;
import app.sync.dto.SyncEntity;
import app.callbacks2.FormBinder;
import app.callbacks2.RecordCreator;

public final class ManipulationTypeBridge implements RecordCreator, FormBinder {
  public final ManipulationTypeActivity activity;

  public ManipulationTypeBridge(ManipulationTypeActivity manipulationTypeActivity) {
    this.activity = manipulationTypeActivity;
  }

  @Override
  public final void bind(SyncEntity syncEntity) {
    ProductRecord productRecord = (ProductRecord)syncEntity;
    ManipulationTypeActivity manipulationTypeActivity = this.activity;
    manipulationTypeActivity.record = productRecord;
    InputMethodManager inputMethodManager = (InputMethodManager)manipulationTypeActivity.getSystemService("input_method");
    // When an existing record is being edited, the content layout takes focus, so the keyboard
    // does not open over the filled form.
    if (manipulationTypeActivity.recordUuid != null && productRecord != null) {
      manipulationTypeActivity.binding.contentLayout.setFocusableInTouchMode(true);
      manipulationTypeActivity.binding.contentLayout.requestFocus();
    } else {
      // For a new record, 4 is SOFT_INPUT_STATE_VISIBLE and the flag 1 is SHOW_IMPLICIT. Together
      // they focus the name input and ask for the keyboard.
      manipulationTypeActivity.getWindow().setSoftInputMode(4);
      manipulationTypeActivity.binding.nameInput.setFocusableInTouchMode(true);
      manipulationTypeActivity.binding.nameInput.requestFocus();
      inputMethodManager.showSoftInput(manipulationTypeActivity.binding.nameInput, 1);
    }
    if (productRecord != null) {
      manipulationTypeActivity.binding.nameInput.setText((CharSequence)productRecord.name);
      // The price is shown with String.valueOf, so its text is the plain Java form of the number.
      manipulationTypeActivity.binding.priceInput.setText((CharSequence)String.valueOf(productRecord.price));
    }
    // Set in both cases, including a new record with no data.
    manipulationTypeActivity.dataLoaded = true;
  }

  @Override
  public final SyncEntity createRecord(String uuid) {
    ManipulationTypeActivity manipulationTypeActivity = this.activity;
    if (!com.bumptech.glide.FirebaseUtils.matchesUuid(manipulationTypeActivity.record, manipulationTypeActivity.recordUuid)) {
      ProductRecord productRecord = new ProductRecord();
      manipulationTypeActivity.record = productRecord;
      productRecord.id = uuid;
      manipulationTypeActivity.recordUuid = uuid;
    }
    ProductRecord productRecord = manipulationTypeActivity.record;
    productRecord.id = uuid;
    EditText editText = manipulationTypeActivity.binding.nameInput;
    // A null Editable becomes an empty name instead of the text "null".
    productRecord.name = editText.getText() == null ? "" : editText.getText().toString();
    ProductRecord productRecord2 = manipulationTypeActivity.record;
    EditText editText2 = manipulationTypeActivity.binding.priceInput;
    // The price input goes through Formatters.parseNumber, with null text passed as an empty
    // string.
    productRecord2.price = Formatters.parseNumber(editText2.getText() == null ? "" : editText2.getText().toString());
    return manipulationTypeActivity.record;
  }
}
