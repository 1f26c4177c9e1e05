/*
 * Asks for a repeat count and an interval for a calendar event and passes both to
 * FirebaseUtils.syncCalendarEvent. onCreateDialog checks that every required child view exists,
 * builds the binding, puts input filters on both fields and adds a positive button wired through
 * DialogClickListener. submit reads the two fields and uses the MultiCallback given to the
 * constructor to find the calling fragment and the event id. Without a listener, submit does
 * nothing.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ui.calendar.CalendarFragment;
import app.callbacks.EditorActionHandler;
import app.callbacks.MultiCallback;
import app.databinding.RepeatAppointmentBinding;
import app.views.ViewUtils2;

public final class RepeatAppointmentDialog extends androidx.fragment.app.DialogFragment
{
	public static final int DEFAULT_VALUE = 0;
	public RepeatAppointmentBinding binding;
	/**
	 * Null when the dialog is created through the no-argument constructor; submit then returns
	 * without reading the fields.
	 */
	public final MultiCallback listener;

	public RepeatAppointmentDialog()
	{
		this(null);
	}

	public RepeatAppointmentDialog(MultiCallback l)
	{
		this.listener = l;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// submit reads binding, so it is only valid between onCreateDialog and onDestroy.
		binding = null;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_repeat_appointment, null, false);

		// viewId follows the lookup in progress, so the exception at the end names the first view
		// that is missing; each nested check moves it on.
		int viewId = R.id.editTextAmount;
		EditText amountText = (EditText) ViewUtils2.findChildViewById(v, R.id.editTextAmount);

		if (amountText != null)
		{
			viewId = R.id.editTextInterval;
			EditText intervalText = (EditText) ViewUtils2.findChildViewById(v, R.id.editTextInterval);

			if (intervalText != null)
			{
				viewId = R.id.linearLayoutAmount;
				LinearLayout layout = (LinearLayout) ViewUtils2.findChildViewById(v, R.id.linearLayoutAmount);

				if (layout != null)
				{
					viewId = R.id.linearLayoutInterval;
					LinearLayout intervalLayout = (LinearLayout) ViewUtils2.findChildViewById(v, R.id.linearLayoutInterval);

					if (intervalLayout != null)
					{
						viewId = R.id.textViewAmount;
						TextView textView = (TextView) ViewUtils2.findChildViewById(v, R.id.textViewAmount);

						if (textView != null)
						{
							viewId = R.id.textViewInterval;
							// The two label TextViews are only checked for presence; neither is
							// kept in the binding.
							textView = (TextView) ViewUtils2.findChildViewById(v, R.id.textViewInterval);

							if (textView != null)
							{
								binding = new RepeatAppointmentBinding((LinearLayout)v, amountText, intervalText, layout);
								binding.editTextAmount.setOnFocusChangeListener(new FocusChangeListener(binding.editTextAmount, 0));
								binding.editTextInterval.setOnFocusChangeListener(new FocusChangeListener(binding.editTextInterval, 0));
								binding.editTextInterval.setOnEditorActionListener(new EditorActionHandler(this, 1));
								// RangeInputFilter is given 30 for the amount field and 365 for
								// the interval field.
								binding.editTextAmount.setFilters(new InputFilter[]{new RangeInputFilter(30)});
								binding.editTextInterval.setFilters(new InputFilter[]{new RangeInputFilter(365)});
								binding.editTextAmount.setText("");
								binding.editTextInterval.setText("");
								binding.editTextAmount.requestFocus();
								builder.setView(binding.root);


								builder.setPositiveButton(R.string.app_repeat, new  DialogClickListener(this, 0));
								Dialog dialog = builder.create();
								// Asks for the keyboard to open with the dialog, since the amount
								// field takes focus just above.
								dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
								return dialog;
							}
						}
					}
				}
			}
		}

		throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(viewId));
	}

	public final void submit()
	{
		MultiCallback l = listener;
		if (l != null)
		{
			// Blank or non-numeric text leaves a value at DEFAULT_VALUE, 0; for example, amount
			// "3" with interval "x" sends amount 3 and interval 0.
			int amount = DEFAULT_VALUE, interval = DEFAULT_VALUE;
			String amountText = binding.editTextAmount.getText().toString();

			try
			{
				amount = Integer.parseInt(amountText);
			}
			catch (NumberFormatException ignore)
			{
			}

			String intervalText = binding.editTextInterval.getText().toString();

			try
			{
				interval = Integer.parseInt(intervalText);
			}
			catch (NumberFormatException ignore)
			{
			}

			MultiCallback c = (MultiCallback) l;
			int mode = c.kind;
			Object r = c.extra;
			Object t = c.target;
			// Mode 4 means the caller is an AppointmentsFragment; every other mode means a
			// CalendarFragment. In both cases extra holds the event id.
			switch (mode)
			{
				case 4: {
					AppointmentsFragment fragment = (AppointmentsFragment) t;
					final String eventID = (String) r;
					com.bumptech.glide.FirebaseUtils.syncCalendarEvent(amount, interval, fragment.getContext(), eventID);
					break;
				}
				default: {
					CalendarFragment fragment = (CalendarFragment) t;
					final String eventID = (String) r;
					com.bumptech.glide.FirebaseUtils.syncCalendarEvent(amount, interval, fragment.getContext(), eventID);
					break;
				}
			}
		}
	}
}
