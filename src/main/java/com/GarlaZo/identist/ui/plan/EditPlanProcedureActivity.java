/*
 * Edits one plan procedure: its element type, price, count and note, stored through Realm.
 * onCreate first loads a currency suffix from the Visit found after ordering by date_start. It
 * then reads the treatment and procedure uuids from the intent and creates a fresh procedure if
 * none matches. Next it fills the views from that procedure. The element picker returns an index
 * into elements, which updates selectedType. On save, the typed values are written back inside the
 * lambda passed to realm.q0. In the non-editable case, the procedure is first passed through
 * realm.j0 and appended to the treatment's procedures.
 */
package com.GarlaZo.identist.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.GarlaZo.identist.MyAppication;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ToothImages;
import com.GarlaZo.identist.model.PlanProcedure;
import com.GarlaZo.identist.model.ElementType;
import com.GarlaZo.identist.model.Treatment;
import com.GarlaZo.identist.model.Visit;
import com.GarlaZo.identist.ui.SimpleElementsSearcherActivity;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class EditPlanProcedureActivity extends AppCompatActivity
{
    /**
     * Holds the ElementTypes in the order they are shown in the picker; the index the picker
     * returns points into this list.
     */
    private List<ElementType> elements;
    /**
     * Set by loadCurrency to either an empty string or a space followed by the currency.
     * formatPrice appends it and parsePrice strips it, so it must be set before either one runs.
     */
    private String currencySuffix;

    private Realm realm;
    private PlanProcedure procedure;
    private Treatment treatment;
    /**
     * The type picked in this screen. It is kept apart from the procedure and only copied onto it
     * in saveProcedure, so cancelling leaves the stored type unchanged.
     */
    private ElementType selectedType;
    /**
     * False means the procedure is not yet attached to the treatment. The first save attaches it
     * and sets this flag to true.
     */
    private boolean editable = false;

    // Interface Elements
    private ImageView typeIcon;
    private TextView priceText;
    private TextView countText;
    private SeekBar countBar;
    private EditText noteEdit;
    private EditText priceEdit;

     private PlanProcedure createProcedure()
     {
         // A new procedure takes whichever ElementType this query's x() returns as its default
         // type. It starts at price 0, count 1 and note "-".
         ElementType defaultElement = realm.where(ElementType.class).x();

         PlanProcedure procedure = new PlanProcedure();
         procedure.setDate(new Date());
         procedure.setPrice(0.0);
         procedure.setCount(1);
         procedure.setNote("-");
         procedure.setElementType(defaultElement);

         return procedure;
     }

    private void loadArguments(Intent intentParams)
    {
        editable = intentParams.getBooleanExtra("EXTRA_IS_EDITABLE", false);
        String treatmentUuid = intentParams.getStringExtra("EXTRA_TREATMENT_UUID");
        String procedureUuid = intentParams.getStringExtra("EXTRA_PROCEDURE_UUID");

        // Load Treatment
        RealmQuery<Treatment> query = realm.where(Treatment.class);
        query.q("uuid", treatmentUuid);
        treatment = query.x();

        // Load or create procedure
        RealmQuery<PlanProcedure> query1 = realm.where(PlanProcedure.class);
        query1.q("uuid", procedureUuid);
        procedure = query1.x();
        // If no procedure matches the uuid, including when the intent has none, a new unsaved one
        // from createProcedure is used.
        if (procedure == null) {
            procedure = createProcedure();
        }
        selectedType = procedure.getElementType();

        RealmQuery<ElementType> query2 = realm.where(ElementType.class);
        elements = query2.w();
    }

    /**
     * The realm parameter is the one passed into savePlan's lambda, and it hides the field. Only
     * in the non-editable case is the procedure replaced by the result of j0, re-dated and added
     * to the treatment. After that, every save only updates the fields.
     */
    private void saveProcedure(Realm realm) {
        if (!editable) {
            procedure = realm.j0(procedure);
            procedure.setDate(new Date());
            treatment.getProcedures().add(procedure);
            editable = true;
        }

        procedure.setPrice(parsePrice());
        // The saved count is read straight from the SeekBar, whose listener only mirrors the value
        // into countText.
        procedure.setCount(countBar.getProgress());
        procedure.setNote(noteEdit.getText().toString());
        procedure.setElementType(selectedType);
    }

    private void bindProcedure()
    {
        // Type select
        typeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and name arrays follow the order of elements, so the index the picker
                // returns maps straight back to the same ElementType.
                int[] elementIds = new int[elements.size()];
                String[] elementNames = new String[elements.size()];
                for (int i = 0; i < elements.size(); i++) {
                    ElementType element = elements.get(i);
                    elementIds[i] = element.getTypeId();
                    elementNames[i] = element.getName();
                }

                Intent i = SimpleElementsSearcherActivity.createIntent(EditPlanProcedureActivity.this, elementIds, elementNames);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(i, 1);
            }
        });
        // The icon is looked up by the element's typeId, which is used as an index into
        // ToothImages.icons.
        typeIcon.setImageResource(ToothImages.icons[procedure.getElementType().getTypeId()]);

        // Price
        priceEdit.setText(formatPrice(procedure.getPrice()));
        priceText.setText(formatPrice(procedure.getPrice()));

        // Count
        countText.setText(procedure.getCount() + "");
        countBar.setProgress(procedure.getCount());
        countBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                countText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Note
        noteEdit.setText(procedure.getNote());
    }

    private String formatPrice(double price) {
        // The format uses the default locale, so the decimal separator can be a comma. For
        // example, 12.5 with the suffix " EUR" may show as "12,50 EUR".
        return String.format("%.2f %s", price, currencySuffix);
    }

    private double parsePrice() {
        String valueString = priceEdit.getText().toString();
        // Stripping the suffix turns "12,50 EUR" into "12,50". The first parse then fails, and the
        // second parse turns the comma into a dot to get 12.5.
        valueString = valueString.replace(currencySuffix, "");

        try { return Double.parseDouble(valueString); }
        catch (NumberFormatException nfe) { }

        try { return Double.parseDouble(valueString.replace(',', '.')); }
        catch (NumberFormatException nfe) { }

        // Any text that still fails to parse keeps the procedure's current price.
        return procedure.getPrice();
    }

    private void savePlan() {
        // saveProcedure runs inside the lambda passed to q0, using the Realm that q0 supplies.
        realm.q0(realm -> saveProcedure(realm));
    }

    private void loadCurrency()
    {
        RealmQuery<Visit> query = realm.where(Visit.class);
        query.J("date_start", Sort.ASCENDING);
        Visit firstVisit = query.x();

        // The suffix is never left null, which parsePrice's replace call depends on. A missing
        // Visit, or an empty currency, gives no suffix.
        currencySuffix = "";
        if (hasCurrency(firstVisit)) {
            // A currency of "EUR" becomes " EUR", so that formatted prices read "12.50 EUR".
            currencySuffix = " " + firstVisit.getCurrency();
        }
    }

    private boolean hasCurrency(Visit firstVisit) {
        return firstVisit != null && firstVisit.getCurrency().compareTo("") != 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The new type is only applied after a picker result for request 1 that returns RESULT_OK.
        // It changes the icon and selectedType right away, but the procedure itself is only
        // changed on save.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int resultElementIndex = data.getIntExtra("RESULT_KEY_ELEMENT_INDEX", -1);
            ElementType type = elements.get(resultElementIndex);
            typeIcon.setImageResource(ToothImages.icons[type.getTypeId()]);
            selectedType = type;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
       // This Realm is owned by the activity and closed in onDestroy.
       realm = ((MyAppication) getApplicationContext()).getRealmProvider().getRealm();
       setContentView(R.layout.activity_edit_procedure);

       getWindow().setSoftInputMode(
           WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
       );

       // Elements
        typeIcon = (ImageView) findViewById(R.id.ivTreatmentType);
        priceText = (TextView) findViewById(R.id.tvPrice);
        countText = (TextView) findViewById(R.id.tvProcedureCount);
        countBar = (SeekBar) findViewById(R.id.sbProcedureCount);
        noteEdit = (EditText) findViewById(R.id.etNote);
        priceEdit = (EditText) findViewById(R.id.etPrice);

        // currencySuffix must exist before bindProcedure formats the price, and loadArguments must
        // come before it too, because bindProcedure reads procedure and elements.
        loadCurrency(); // before bindProcedure
        loadArguments(getIntent());
        bindProcedure();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Save writes the data and returns RESULT_OK, and cancel returns RESULT_CANCELED. Any
        // other item finishes the screen without setting a result.
        int i = item.getItemId();
        if (i == R.id.action_cancel) {
            this.setResult(Activity.RESULT_CANCELED);
        } else if (i == R.id.action_save) {
            savePlan();
            this.setResult(Activity.RESULT_OK);
        }

        this.finish();
        return true;
    }
}
