/*
 * Lets the user create or edit one payment for a profile. onCreate reads the "edit", "profile_id"
 * and "payment_id" extras, loads the profile (and the payment when editing), and fills the date,
 * time, cost and note views. The shared date field holds the timestamp; the date and time pickers
 * each rewrite only their part of it and refresh their label. savePayment writes the form back
 * through realm, either into the loaded payment or into a new one appended to the profile's
 * payments. The Realm opened in onCreate is closed in onDestroy.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.model.AlarmRepeat;
import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.Payment;
import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.Visit;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class PaymentActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
        , TimePickerDialog.OnTimeSetListener
{

	LinearLayout backLayout;
	TextView dateView;
	TextView timeView;
	EditText costEdit;
	EditText noteEdit;
	TextView costLabel;

	/**
	 * Filled from the intent in onCreate. editMode is 0 for a new payment and 1 for an existing
	 * one, and it stays -1 when the "edit" extra is missing.
	 */
	public String paymentId = "";
	public String profileId = "";
	public int editMode = -1;
	/**
	 * Holds the chosen date and time. onCreate sets it from now or from the loaded payment, only
	 * the picker callbacks change it afterwards, and savePayment stores it.
	 */
	Date date;

	public Realm realm;
	public Profile profile;
	public Payment payment;



	/**
	 * Keeps the hour and minute already in date and replaces only year, month and day. monthOfYear
	 * is zero-based like Calendar.MONTH, so it is set unchanged.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		date = calendar.getTime();
		dateView.setText(DateUtils.formatDateTime(getApplicationContext(), calendar.getTimeInMillis(), (DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE)));
	}

	@Override
	public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second)
	{
		Calendar calendar;
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();


		// English gets a hand-built 12-hour label, and other languages use DateUtils' locale time
		// format. Both branches keep date's day and replace only hour and minute.
		if (lang.equals("en"))
		{
			String AM_PM = "";

			calendar = Calendar.getInstance();
			calendar.setTime(date);

			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);

			if (calendar.get(Calendar.AM_PM) == Calendar.AM)
			{
				AM_PM = "AM";
			} else if (calendar.get(Calendar.AM_PM) == Calendar.PM)
			{
				AM_PM = "PM";
			}

			// Calendar.HOUR runs 0-11, so midnight and noon read 0 and are shown as 12. For
			// example, hourOfDay 0 with minute 5 gives "12:05 AM", and hourOfDay 13 gives "1:05
			// PM".
			String sHour = "" + calendar.get(Calendar.HOUR);
			if (calendar.get(Calendar.HOUR) == 0)
			{
				sHour = "12";
			}

			timeView.setText(sHour + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)) + " " + AM_PM);
			date = calendar.getTime();
		} else
		{
			calendar = Calendar.getInstance();
			calendar.setTime(date);

			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);

			timeView.setText(DateUtils.formatDateTime(getApplicationContext(), calendar.getTimeInMillis(), (DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE)));
			date = calendar.getTime();
		}
	}

	/**
	 * Only editMode 1 writes into the loaded payment. Any other mode makes a new Payment keyed by
	 * a random UUID, keeps it in the payment field and appends it to the profile's payments. The
	 * profile link and profile uuid are set on both paths.
	 */
	public void savePayment()
	{
		Payment thisPayment;
		realm.b();

		if (editMode == 1)
		{
			thisPayment = payment;
		} else
		{
			thisPayment = realm.a(Payment.class, UUID.randomUUID().toString());
			payment = thisPayment;
			profile.getPayments().add(thisPayment);
		}

		thisPayment.setProfile(profile);
		thisPayment.setProfileUuid(profile.getUuid());

		Number parsed_cost = null;
		try
		{
			// A '.' typed by the user is turned into the default locale's decimal separator before
			// parsing with the default locale's symbols.
			parsed_cost = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance()).parse(costEdit.getText().toString().replace('.', DecimalFormatSymbols.getInstance().getDecimalSeparator()));
		} catch (NumberFormatException nfe)
		{
			//do nothing
		} catch (ParseException e)
		{
			//do nothing
		}

		// An empty or unparsable cost field leaves parsed_cost null, so 0.0 is stored. In a locale
		// whose separator is ',', "12.5" becomes "12,5" and parses to 12.5. The "%.2f" text that
		// onCreate puts in the field uses the same locale separator, so it parses back unchanged.
		thisPayment.setCost(parsed_cost != null ? parsed_cost.doubleValue() : 0.0);

		thisPayment.setNote(noteEdit.getText().toString());
		thisPayment.setDate(date);

		realm.c();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		h().b(true);
		h().a(true);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The "fon" preference picks the background and defaults to 1;
		// MainActivity.setLinearLayoutBackground applies it.
		int myFon = sPref.getInt("fon", 1);
		MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), myFon);

		realm = ((MyAppication) getApplicationContext()).createRealmManager().getRealm();

		dateView = (TextView) findViewById(R.id.textViewDate);
		timeView = (TextView) findViewById(R.id.textViewTime);
		costEdit = (EditText) findViewById(R.id.editTextCost);
		noteEdit = (EditText) findViewById(R.id.editTextNote);
		noteEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		noteEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);

		costLabel = (TextView) findViewById(R.id.textViewCost);
		// The stored currency symbol is appended after a comma, so with "$" the label reads the
		// cost string followed by ", $". A missing currency or an empty symbol leaves the plain
		// string.
		String strCost = getString(R.string.cost);
		Currency cur = realm.a(Currency.class).c();
		if (cur != null)
		{
			if (cur.getSymbol().compareTo("") != 0)
			{
				strCost += ", " + cur.getSymbol();
			}
		}
		costLabel.setText(strCost);

		Intent intent = getIntent();
		// A missing "edit" extra gives -1, which takes the existing-payment branch below just as 1
		// does.
		editMode = intent.getIntExtra("edit", -1);

		profileId = intent.getStringExtra("profile_id");
		profile = realm.a(Profile.class).a("uuid", profileId).c();
		if (profile == null)
		{
			finish();
		}

		Calendar calendar = Calendar.getInstance();

		// A new payment starts at the current time, and its cost field is prefilled with the
		// profile's outstanding balance.
		if (editMode == 0)
		{
			calendar.setTime(new Date());
			date = calendar.getTime();


			//---------------меняем сумму для оплаты---------------
			double totalCost = 0.0;
			double costPaid = 0.0;
			if (profile != null)
			{
				for (Visit visit : profile.getVisits())
				{
					for (AlarmRepeat alRep : visit.getAlarmRepeats())
					{
						totalCost += alRep.getPrice() * alRep.getCount();
					}
				}
				for (Payment pay : profile.getPayments())
				{
					costPaid += pay.getCost();
				}
				// The balance is the sum of price × count over every AlarmRepeat of every visit,
				// minus all recorded payments, clamped at zero. For example, repeats of 50×2 and
				// 30×1 give 130. Payments of 100 then leave 30.00, while payments of 150 give
				// 0.00.
				totalCost -= costPaid;
				if (totalCost < 0) totalCost = 0.0;

				costEdit.setText(String.format("%.2f", totalCost));
			}
		} else
		{
			// Editing loads the payment by uuid and returns when it is gone, so the labels below
			// never format a null date on this path.
			paymentId = intent.getStringExtra("payment_id");
			payment = realm.a(Payment.class).a("uuid", paymentId).c();
			if (payment == null)
			{
				finish();
				return;
			}
			date = payment.getDate();
			calendar.setTime(date);

			costEdit.setText(String.format("%.2f", payment.getCost()));
			noteEdit.setText(payment.getNote());

		}

		dateView.setText(DateUtils.formatDateTime(getApplicationContext(), date.getTime(), (DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE)));
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		// Applies the same label rules as onTimeSet to the initial date.
		if (lang.equals("en"))
		{
			String AM_PM = "";
			calendar = Calendar.getInstance();
			calendar.setTime(date);

			if (calendar.get(Calendar.AM_PM) == Calendar.AM) AM_PM = "AM";
			else if (calendar.get(Calendar.AM_PM) == Calendar.PM) AM_PM = "PM";

			String sHour = "" + calendar.get(Calendar.HOUR);
			if (calendar.get(Calendar.HOUR) == 0) sHour = "12";

			timeView.setText(sHour + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)) + " " + AM_PM);
		} else
		{
			timeView.setText(DateUtils.formatDateTime(getApplicationContext(), date.getTime(), (DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE)));
		}

		dateView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The picker opens on date's current day, so reopening it shows the last choice;
				// its result arrives in onDateSet.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				DatePickerDialog dpd = DatePickerDialog.newInstance(PaymentActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dpd.setVersion(DatePickerDialog.Version.VERSION_2);
				dpd.b(PaymentActivity.this.getResources().getColor(R.color.dark_blue));
				dpd.a(false);
				dpd.show(getFragmentManager(), "eDate");
			}
		});

		timeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				// The picker uses 24-hour mode except for English, which matches the 12-hour label
				// built in onTimeSet. Both branches report to onTimeSet.
				boolean b_24hour = true;
				Locale locale = Locale.getDefault();
				String lang = locale.getLanguage();
				if (lang.equals("en")) b_24hour = false;
				if (b_24hour)
				{
					TimePickerDialog rtpd = TimePickerDialog.newInstance(PaymentActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
					rtpd.setVersion(TimePickerDialog.Version.VERSION_2);
					rtpd.b(PaymentActivity.this.getResources().getColor(R.color.dark_blue));
					rtpd.a(false);
					rtpd.show(getFragmentManager(), "eTimeStart");
				} else
				{
					TimePickerDialog rtpd = TimePickerDialog.newInstance(PaymentActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
					rtpd.setVersion(TimePickerDialog.Version.VERSION_2);
					rtpd.b(PaymentActivity.this.getResources().getColor(R.color.dark_blue));
					rtpd.a(false);
					rtpd.show(getFragmentManager(), "eTimeStart");
				}
			}
		});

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
		// Pairs with the getRealm() call in onCreate.
		realm.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		Intent intent = null;
		switch (item.getItemId())
		{
			// Cancel and save both return RESULT_OK with an empty Intent, and only save calls
			// savePayment before finishing. Both cases break out and still reach the super call,
			// while home returns true directly.
			case R.id.action_cancel:
				intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.action_save:
				savePayment();
				intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
