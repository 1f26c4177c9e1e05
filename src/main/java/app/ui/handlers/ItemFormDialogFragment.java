/*
 * Builds a two-field form (name and price) in code and wraps it in a Material alert dialog.
 * showDialog sets reference, listener and item before showing, and onCreateDialog reads them to
 * prefill the fields. On save, the entry's uuid (or null for a new one) goes to
 * FirebaseUtils.saveRecord together with a callback into fill, which writes the form's values into
 * the entry.
 */
package app.ui.handlers;

// Quick add/edit dialog for a price-list entry (expense type or procedure type): name and price,
// saved under the given reference; "more" opens the entry's full editor through the listener.

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DatabaseReference;

import app.format.Formatters;
import app.listing.ItemClickListener;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.SyncEntity;

public final class ItemFormDialogFragment extends DialogFragment {
    public DatabaseReference reference;
    public ItemClickListener listener;
    /** The edited entry (a ServiceRecord or a ProductRecord); null for a new expense type. */
    public SyncEntity item;

    /**
     * The context must be a FragmentActivity, since the dialog is shown through its support
     * fragment manager; the fields are set before show so onCreateDialog finds them.
     */
    public static ItemFormDialogFragment showDialog(Context context, DatabaseReference reference, ItemClickListener listener, SyncEntity item) {
        ItemFormDialogFragment fragment = new ItemFormDialogFragment();
        fragment.reference = reference;
        fragment.listener = listener;
        fragment.item = item;
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "item_form");
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        // Recreated without its reference (after a process restart) the dialog has nothing to save.
        if (reference == null) dismissAllowingStateLoss();
        EditText nameInput = new EditText(context);
        nameInput.setHint(R.string.app_name_hint);
        EditText priceInput = new EditText(context);
        priceInput.setHint(R.string.cost);
        // Numeric keyboard with a decimal point; fill reads the text back through
        // Formatters.parseNumber.
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(48, 16, 48, 0);
        form.addView(nameInput);
        form.addView(priceInput);
        // Only a ProductRecord or ServiceRecord prefills the fields; with a null item both start
        // empty.
        if (item instanceof ProductRecord) {
            nameInput.setText(((ProductRecord) item).name);
            priceInput.setText(Formatters.formatAmount(((ProductRecord) item).price));
        } else if (item instanceof ServiceRecord) {
            nameInput.setText(((ServiceRecord) item).name);
            priceInput.setText(Formatters.formatAmount(((ServiceRecord) item).price));
        }
        // Fields are read only when saveRecord calls back with a uuid, not when the button is
        // pressed.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                .setView(form)
                .setPositiveButton(R.string.app_save, (dialog, which) -> FirebaseUtils.saveRecord(reference,
                        item == null ? null : item.getUuid(), uuid -> fill(uuid, nameInput, priceInput)))
                .setNegativeButton(R.string.app_cancel, null);
        // More is offered only for an existing entry, because onItemClick needs an entry to open.
        if (item != null) {
            builder.setNeutralButton(R.string.app_more, (dialog, which) -> listener.onItemClick(form, item));
        }
        return builder.create();
    }

    /** The entry with the form's name and price under uuid. */
    public SyncEntity fill(String uuid, EditText nameInput, EditText priceInput) {
        // Null field text counts as empty, so the name becomes "" and the price is whatever
        // parseNumber gives for "".
        String name = nameInput.getText() == null ? "" : nameInput.getText().toString();
        double price = Formatters.parseNumber(priceInput.getText() == null ? "" : priceInput.getText().toString());
        // A ProductRecord is changed in place. Any other item is treated as a ServiceRecord, and a
        // null item gets a new one, which is kept in item so that a later save reuses it.
        if (item instanceof ProductRecord) {
            ((ProductRecord) item).name = name;
            ((ProductRecord) item).price = price;
        } else {
            ServiceRecord record = item == null ? new ServiceRecord() : (ServiceRecord) item;
            record.name = name;
            record.price = price;
            item = record;
        }
        // The uuid from saveRecord is applied last, so a new entry gets its id even though it had
        // none when the dialog opened.
        item.setUuid(uuid);
        return item;
    }
}
