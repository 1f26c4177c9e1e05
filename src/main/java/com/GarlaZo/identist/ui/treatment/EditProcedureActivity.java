/*
 * Lets the user create or edit one procedure of a treatment record: its price, count, note and
 * element type. onCreate reads the currency suffix first, then resolves the treatment and
 * procedure from the uuid extras, falling back to a fresh default procedure, and then fills the
 * views from that procedure. The element type is picked in a separate searcher activity and only
 * kept in the element field until saving. Saving writes the edited values into the procedure from
 * inside the callback passed to the Realm, and attaches a new procedure to the treatment first.
 */
package com.GarlaZo.identist.ui.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.GarlaZo.identist.MyAppication;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.SimpleElementsSearcherActivity;
import com.GarlaZo.identist.ToothImages;
import com.GarlaZo.identist.model.ElementType;
import com.GarlaZo.identist.model.Procedure;
import com.GarlaZo.identist.model.TreatmentRecord;
import com.GarlaZo.identist.model.Visit;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class EditProcedureActivity extends AppCompatActivity
{
	private TextView tvPrice;
	private ImageView ivTreatmentType;
	private SeekBar sbProcedureCount;
	private TextView tvProcedureCount = null;
	private EditText etNote = null;
	private EditText etPrice;

	private String strCurrency;

	private Procedure       procedure;
	private TreatmentRecord treatment;

	private Realm realm;

	private ElementType element;
	private List<ElementType> elements;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		realm = ((MyAppication) getApplicationContext()).getComponent().getRealm();

		setContentView(R.layout.activity_edit_procedure);
		getWindow().setSoftInputMode(3);

		ivTreatmentType    = (ImageView) findViewById(R.id.ivTreatmentType);
		tvPrice            = (TextView) findViewById(R.id.tvPrice);
		tvProcedureCount   = (TextView) findViewById(R.id.tvProcedureCount);
		sbProcedureCount   = (SeekBar) findViewById(R.id.sbProcedureCount);
		etNote             = (EditText) findViewById(R.id.etNote);
		etPrice            = (EditText) findViewById(R.id.etPrice);

		// Must run before setupViews and any save, because formatPrice appends strCurrency and
		// parsePrice strips it again.
		loadCurrencySuffix();
		loadArguments(getIntent());
		setupViews();
	}

	private void loadCurrencySuffix()
	{
		strCurrency = "";

		// Get the earliest visit
		RealmQuery<Visit> orderedVisits = realm.A0(Visit.class).J("date_start", Sort.ASCENDING);

		Visit firstVisit = orderedVisits.x();

		// If currency value exists and is not empty
		if (hasCurrencySuffix(firstVisit))
			strCurrency = " " + firstVisit.getCurrency();
	}

	private boolean hasCurrencySuffix(Visit firstVisit)
	{
		return firstVisit != null && firstVisit.getCurrency().compareTo("") != 0;
	}

	/**
	 * False means the procedure is not yet part of the treatment; saveProcedure attaches it once
	 * and then sets this to true so a later save does not add it a second time.
	 */
	private boolean editable = false;

	private void loadArguments(Intent i)
	{
		// Retrieve flag if this entity is editable
		editable = i.getBooleanExtra("EXTRA_IS_EDITABLE", false);

		// Retrieve identifiers from arguments
		final String treatmentGuid = i.getStringExtra("EXTRA_TREATMENT_UUID");
		final String procedureGuid = i.getStringExtra("EXTRA_PROCEDURE_UUID");

		// Try to find treatment
		treatment = realm.A0(TreatmentRecord.class).q("uuid", treatmentGuid).x();

		// Try to load an existing procedure
		procedure = realm.A0(Procedure.class).q("uuid", procedureGuid).x();

		// If procedure with given key does not exist
		if (procedure == null)
			// Just create a new one
			procedure = createDefaultProcedure();

		// Get procedure element
		element = procedure.getElementType();

		elements = realm.A0(ElementType.class).w();
	}

	private Procedure createDefaultProcedure()
	{
		ElementType firstElement = realm.A0(ElementType.class).x();

		// Also assigns the procedure field, not only the return value; the object exists only in
		// memory until saveProcedure hands it to the Realm.
		procedure = new Procedure();

		procedure.setDate(new Date());
		procedure.setPrice(0.0);
		procedure.setCount(1);
		procedure.setNote("-");
		procedure.setElementType(firstElement);

		return procedure;
	}

	private void setupViews()
	{
		ivTreatmentType.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both arrays are filled by the same index, so the position the searcher returns
				// points straight back into elements.
				int[]    imageIndexes = new int[elements.size()];
				String[] elementNames = new String[elements.size()];

				// Prepare lists for transfer
				for (int i = 0; i < elements.size(); i++)
				{
					ElementType elem = elements.get(i);

					imageIndexes[i] = elem.getImageIndex();
					elementNames[i] = elem.getName();
				}

				Intent intent = SimpleElementsSearcherActivity.createIntent(EditProcedureActivity.this, imageIndexes, elementNames);

				startActivityForResult(intent, 1);
			}
		});

		// Display tooth icon
		ivTreatmentType.setImageResource(ToothImages.ICONS[procedure.getElementType().getImageIndex()]);

		// With strCurrency " EUR" and price 1400 this shows "1400.00  EUR" (two spaces, one from
		// the pattern and one from the suffix); the decimal separator follows the default locale.
		etPrice.setText(formatPrice(procedure.getPrice()));

		// Price textView formatting
		tvPrice.setText(formatPrice(procedure.getPrice()));

		// Display procedure count
		tvProcedureCount.setText("" + procedure.getCount());

		// Set seek bar position to procedure count
		sbProcedureCount.setProgress(procedure.getCount());

		// Update count label while the seek bar moves
		sbProcedureCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				tvProcedureCount.setText("" + progress);
			}

			public void onStartTrackingTouch(SeekBar s)
			{ }

			public void onStopTrackingTouch(SeekBar s)
			{ }
		});

		etNote.setText(procedure.getNote());
	}

	private void saveChanges()
	{
		// Save procedure within a transaction
		realm.q0(bgRealm -> saveProcedure(bgRealm));
	}

	private void saveProcedure(Realm bgRealm)
	{
		// A new procedure is passed to the Realm, stamped with the current date and appended to
		// the treatment before its fields are set.
		if (!editable)
		{
			procedure = bgRealm.j0(procedure);
			procedure.setDate(new Date());
			treatment.getProcedures().add(procedure);

			editable = true;
		}

		procedure.setPrice(parsePrice());
		// The count comes from the seek bar position, not from the label text.
		procedure.setCount(sbProcedureCount.getProgress());
		procedure.setNote(etNote.getText().toString());
		procedure.setElementType(element);
	}

	private double parsePrice()
	{
		// Parse price from edittext
		String strPrice = etPrice.getText().toString().replace(strCurrency, "");

		double price = 0;

		try
		{
			price = Double.parseDouble(strPrice);
		} catch (NumberFormatException ex)
		{ }

		// Second attempt handles a comma decimal separator: "1400,00 " fails above but parses here
		// as 1400.0. If both attempts fail the price stays 0.
		try
		{
			price = Double.parseDouble(strPrice.replace(',', '.'));
		} catch (NumberFormatException ex)
		{ }

		return price;
	}

	private String formatPrice(double price)
	{
		// Uses the default locale, so the output may contain a comma, which parsePrice accounts
		// for.
		return String.format("%.2f %s", price, strCurrency);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.eventedit, menu);

		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		realm.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int result;

		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.action_save:
				saveChanges();

				// -1 and 0 are the values of RESULT_OK and RESULT_CANCELED.
				result = -1;
				setResult(result);
				break;

			case R.id.action_cancel:
				result = 0;
				setResult(result);
				break;
		}

		// Runs for every menu item, including ones neither case handles, so any selection closes
		// the screen.
		finish();

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// If returned from element searcher activity
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			// Index into elements, matching the order used when the searcher was started.
			int position = data.getIntExtra("RESULT_KEY_ELEMENT_INDEX", -1);

			// Display tooth image
			ElementType entry = elements.get(position);

			ivTreatmentType.setImageResource(ToothImages.ICONS[entry.getImageIndex()]);

			// Applied to the procedure only when the user saves.
			element = entry;
		}
	}
}
