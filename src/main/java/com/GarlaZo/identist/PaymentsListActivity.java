/*
 * Shows a profile's payments newest first, with their total below and the currency symbol after
 * each amount. onCreate checks the "profile_id" extra against the stored profiles, sets the title
 * and currency suffix, then calls loadPayments. onResume calls loadPayments again, so the total is
 * recomputed whenever the screen returns from PaymentActivity. The add menu item opens
 * PaymentActivity with edit 0, a row tap opens it with edit 1 and that row's uuid, and a long
 * press offers deletion. The activity and its adapter share the one Realm opened in onCreate and
 * closed in onDestroy.
 */
package com.GarlaZo.identist;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.Payment;
import com.GarlaZo.identist.model.Profile;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;

public class PaymentsListActivity extends AppCompatActivity
{

	LinearLayout backLayout;
	private RecyclerView paymentsList;
	private TextView totalView;
	private String profileId = "";
	/**
	 * Either empty or a space plus the currency symbol; it is appended to every amount and to the
	 * total.
	 */
	String currencySuffix = "";

	public Realm realm;
	PaymentsAdapter adapter;


	//---загружаем и обновляем список оплат
	public void loadPayments()
	{
		// Filters by "profile_uuid" and sorts by "date_payment" descending. The adapter is built
		// on the first call; its live results follow later changes.
		RealmResults<Payment> payments = realm.a(Payment.class)
				.a("profile_uuid", profileId).b()
				.a("date_payment", Sort.DESCENDING);

		if (adapter == null)
		{
			adapter = new PaymentsAdapter(payments);
			paymentsList.setAdapter(adapter);
		}

		// The total is summed afresh from the current query on every call. For example, payments
		// of 20 and 12.5 with suffix " $" show the total string followed by "32.50 $".
		double total = 0.0;
		for (Payment payment : payments)
		{
			total += payment.getCost();
		}

		totalView.setText(getString(R.string.total) + " " + String.format("%.2f", total) + currencySuffix);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_list);
		h().b(true);
		h().a(true);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
		int myFon = sPref.getInt("fon", 1);
		MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), myFon);

		realm = ((MyAppication) getApplicationContext()).createRealmManager().getRealm();

		paymentsList = (RecyclerView) findViewById(R.id.rvVisits);
		totalView = (TextView) findViewById(R.id.textViewTotal);

		paymentsList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

		Intent intent = getIntent();

		// Without a matching profile the screen closes before any query or adapter is set up.
		profileId = intent.getStringExtra("profile_id");
		Profile profile = realm.a(Profile.class).a("uuid", profileId).c();
		if (profile == null)
		{
			finish();
			return;
		}
		setTitle(profile.getName() + " - " + getString(R.string.payments));

		Currency cur = realm.a(Currency.class).c();
		if (cur != null)
		{
			if (cur.getSymbol().compareTo("") != 0)
			{
				currencySuffix += " " + cur.getSymbol();
			}
		}

		// loadPayments also runs in onResume, so on first start the query runs twice, and the
		// adapter guard keeps it to a single adapter.
		loadPayments();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_references, menu);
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
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.add_reference_item)
		{
			Intent intent = new Intent(this, PaymentActivity.class);
			intent.putExtra("edit", 0);
			intent.putExtra("profile_id", profileId);
			// Request code 1 is shared with the row-tap edit path. On return, the total refreshes
			// through onResume.
			PaymentsListActivity.this.startActivityForResult(intent, 1);
			return true;
		} else if (id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		loadPayments();
	}


	/**
	 * Binds the Payment results to rows. As a RealmChangeListener, it answers each onChange by
	 * calling d().
	 */
	public class PaymentsAdapter extends RecyclerView.Adapter implements RealmChangeListener
	{
		private RealmResults<Payment> payments;
		String thisId = "";

		public PaymentsAdapter(RealmResults<Payment> items)
		{
			payments = items;
			payments.a(this);
		}

		@Override
		public int getItemCount()
		{
			return payments.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			bindPayment((PaymentViewHolder) holder, position);
		}

		@Override
		public void a(RecyclerView recyclerView)
		{
			super.a(recyclerView);
		}

		public void bindPayment(PaymentViewHolder holder, final int position)
		{
			holder.amountView.setText(String.format("%.2f", payments.get(position).getCost()) + currencySuffix);

			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			String date = df.format(payments.get(position).getDate());
			holder.dateView.setText(date);
			holder.iconView.setImageResource(R.drawable.payments);

			// The uuid is captured on each bind. The click listener uses this local value, and the
			// holder keeps its own copy for the long-press delete.
			String thisId = payments.get(position).getUuid();
			holder.paymentId = thisId;

			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					Intent intent = new Intent(PaymentsListActivity.this, PaymentActivity.class);
					intent.putExtra("edit", 1);
					intent.putExtra("profile_id", profileId);
					intent.putExtra("payment_id", thisId);
					PaymentsListActivity.this.startActivityForResult(intent, 1);
				}
			});
		}

		@Override
		public void onChange(Object o)
		{
			d();
		}

		/**
		 * paymentId names the payment last bound to this holder, because bindPayment rewrites it
		 * whenever the holder is reused for another row.
		 */
		public class PaymentViewHolder extends RecyclerView.ViewHolder
				implements View.OnLongClickListener
		{
			CardView card;
			TextView amountView;
			TextView dateView;
			ImageView iconView;
			String paymentId = "";

			PaymentViewHolder(View itemView)
			{
				super(itemView);

				card = (CardView) itemView.findViewById(R.id.cv);
				amountView = (TextView) itemView.findViewById(R.id.textViewName);
				dateView = (TextView) itemView.findViewById(R.id.textViewTotal);
				iconView = (ImageView) itemView.findViewById(R.id.imageViewType);
				itemView.setOnLongClickListener(this);
			}

			@Override
			public boolean onLongClick(View view)
			{
				CharSequence[] menu = {getString(R.string.delete), getString(R.string.cancel)};
				AlertDialog.Builder builder = new AlertDialog.Builder(PaymentsListActivity.this);
				builder.setItems(menu, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						// Item 0 is Delete, and choosing Cancel (item 1) does nothing. The
						// transaction body looks the payment up again by uuid and skips it if it
						// is already gone. loadPayments then refreshes the total.
						if (which == 0)
						{
							realm.a(new Realm.Transaction()
							{
								@Override
								public void execute(Realm transactionRealm)
								{
									Payment payment = realm.a(Payment.class)
											.a("uuid", paymentId).c();
									if (payment != null)
									{
										payment.Q();
									}

								}
							});
							loadPayments();
						}
					}
				});
				builder.c();
				return true;
			}
		}

		public PaymentViewHolder createHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_visits_in_profile, parent, false);

			return new PaymentViewHolder(itemView);
		}
	}


}
