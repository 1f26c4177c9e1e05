/*
 * A single adapter object whose callbacks each act on the target and extra captured at
 * construction. One instance can therefore serve as a listener, a form binder, a record factory or
 * a task completion handler. onUserSelected forwards to onFilterChanged and onRecordLoaded to
 * bind, so those calls use the same casts. Several callbacks write straight into public fields of
 * the activity or fragment in target, such as the payment, the selected doctor, the tooth state or
 * form widgets. They then hand off to other objects, such as ActivityCallbacks for a saved payment
 * or BackupSyncTask for a backup.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.callback.ForwardingCallback;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.callbacks2.FormBinder;
import app.callbacks2.ListCallback;
import app.callbacks2.RecordCreator;
import app.callbacks2.StreamCallback;
import app.callbacks2.RecordCallback;
import app.common.DateTimeCallback;
import app.format.Formatters;
import app.datetime.TimePickListener;
import androidx.appcompat.app.AlertDialog;
import io.realm.mongodb.App;
import app.listing.ItemTapListener;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.UserRecord;
import app.ui.DatePickListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import app.ui.handlers.ActionCallback;
import app.ui.handlers.AppointmentCallback;
import app.ui.handlers.AppointmentListFragment;
import app.ui.handlers.CalendarTabFragment;
import app.ui.handlers.ChainedFunction;
import app.ui.handlers.MainPagerAdapter;
import app.ui.handlers.TabPagerAdapter;
import app.ui.handlers.TeethHistoryHolder;
import app.ui.handlers.TextResultListener;
import app.ui.handlers.TreatmentClickListener;
import app.ui.handlers.TreatmentPlanClickListener;
import app.ui.handlers.VariantFunction;
import app.util.ContextUtils;
import ui.calendar.CalendarFragment;
import ui.calendar.ReviewRequester;

import com.GarlaZo.identist.MyApplication;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.BirthdayListActivity;
import com.GarlaZo.identist.ui.ExpandableHeightGridView;
import com.GarlaZo.identist.ui.ImageLabelView;
import com.GarlaZo.identist.ui.InitialExaminationActivity;
import com.GarlaZo.identist.ui.LineChartTimeActivity;
import com.GarlaZo.identist.ui.PayingActivity;
import com.GarlaZo.identist.ui.ToothAreaPicker;
import com.GarlaZo.identist.ui.TreatmentActivity;
import com.GarlaZo.identist.ui.TreatmentPlanActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.Query;

import io.realm.mongodb.AppException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Year;
import java.time.ZoneId;
import java.util.Date;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.io.File;
import java.text.DateFormat;
import java.util.List;
import java.util.function.Consumer;

/**
 * One object serves many listener interfaces. Only createRecord, onItemClick and bind
 * branch on kind; every other method ignores it. Each method casts target and extra to its own
 * types, so the constructor arguments must match the method that will be called, or the cast
 * throws ClassCastException.
 */
public final class MultiCallback
		implements
		RecordCallback,
		RecordCreator,
		ListCallback,
		ItemTapListener,
		ActionCallback,
		App.Callback,
		TimePickListener,
		NavigationBarView.OnItemSelectedListener,
		FormBinder,
		OnCompleteListener,
		DatePickListener, StreamCallback,
		ImageIntentLauncher, app.util.UserSelectionListener {
	/**
	 * Kinds that no case names fall into each switch's default. So in createRecord anything but 1
	 * builds a payment, and in bind anything but 2 or 13 binds a treatment plan.
	 */
	public final int kind;
	/**
	 * Receives the callback's effect: an activity, fragment, adapter, controller, speech
	 * recognizer or Runnable, depending on the method.
	 */
	public final Object target;
	/**
	 * Its type also depends on the method: for example, the dialog to dismiss in onItemClick or
	 * the consumer in onResult. onTimeSet and onDatePicked accept null here.
	 */
	public final Object extra;

	@Override
	public void launch() {
		((SpeechRecognizer) target).startListening((Intent) extra);
	}

	@Override
	public void cancel() {

	}

	/**
	 * Kind 1 wraps the TreatmentRecord in target into a new bundle, with the price list in extra
	 * as its procedures; the bundle's uuid is the treatment's id, so recordId is not used. Every
	 * other kind fills in, saves and returns the payment of the PayingActivity in target, using
	 * extra as the payment time.
	 */
	@Override
	public SyncEntity createRecord(String recordId) {
		switch (kind) {
			case 1:
				TreatmentRecord treatmentRecord = (TreatmentRecord) target;
				List prices = (List) extra;
				TreatmentBundleRecord bRecord = new TreatmentBundleRecord();
				bRecord.setUuid(treatmentRecord.id);
				bRecord.treatment = treatmentRecord;
				bRecord.procedures = DateUtils.collectionToMap(prices);
				return bRecord;
			default:
				PayingActivity activity = (PayingActivity) target;
				LocalDateTime payDate = (LocalDateTime) extra;
				// A new PaymentSync keyed by recordId replaces the activity's payment only when
				// matchesUuid rejects the current payment and stored uuid. Otherwise the existing
				// record is updated and keeps its uuid.
				if (!com.bumptech.glide.FirebaseUtils.matchesUuid(activity.paying, activity.payingUuid)) {
					activity.paying = new PaymentSync();
					activity.payingUuid = recordId;
					activity.paying.uuid = recordId;
					// Without a logged-in user, the new payment's doctorUuid stays at its default.
					if (ContextUtils.isLoggedIn(activity)) {
						activity.paying.doctorUuid = ContextUtils.getCurrentUserUuid(activity);
					}
				}
				// These fields are rewritten on every call, whether the payment is new or reused,
				// from the client uuid, the given time and the current form text.
				activity.paying.profileUuid = activity.clientUuid;
				activity.paying.paymentDateTime = payDate;
				EditText sumField = (EditText) activity.binding.editTextPaying;
				// A null Editable is read as an empty string before Formatters.parseNumber sees
				// it.
				activity.paying.sum = Formatters.parseNumber(sumField.getText() != null ? sumField.getText().toString() : "");
				EditText noteField = (EditText) activity.binding.editTextNote;
				activity.paying.note = noteField.getText() != null ? noteField.getText().toString() : "";
				// ActivityCallbacks kind 6 receives the activity, the record id and the payment
				// time for the save under stat_payments, keyed by recordId.
				ActivityCallbacks cb = new ActivityCallbacks(6, activity, recordId, payDate);
				com.bumptech.glide.FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_payments"), recordId, cb);
				return activity.paying;
		}

	}

	/**
	 * Example: pageIds holds ids A, B and C, and selectedIndex is 0. Tapping B gives index 1,
	 * moves the pager and returns true. Tapping A again, or an id not in the list (index -1),
	 * changes nothing and returns false, which tells NavigationBarView not to show the item as
	 * selected.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		MainPagerAdapter adapter = (MainPagerAdapter) target;
		ViewPager2 pager = (ViewPager2) extra;
		boolean performed = false;
		int posIdx = adapter.pageIds.indexOf(item.getItemId());
		if (posIdx >= 0 && adapter.selectedIndex != posIdx) {
			adapter.selectedIndex = posIdx;
			item.getItemId();
			// false jumps to the page without a smooth-scroll animation.
			pager.setCurrentItem(posIdx, false);
			performed = true;
		}
		return performed;
	}

	/**
	 * A null doc means no doctor filter: the button reads app_all, and a null id is stored and
	 * saved. The Runnable in extra runs last, after the filter state is updated.
	 */
	@Override
	public void onFilterChanged(boolean shown, UserRecord doc) {
		LineChartTimeActivity activity = (LineChartTimeActivity) target;
		Runnable cb = (Runnable) extra;
		String text;
		String uuid;
		if (doc == null) {
			text = activity.getString(R.string.app_all);
			uuid = null;
		} else {
			text = doc.name;
			uuid = doc.id;
		}
		activity.filterButton.setText(text);
		activity.viewModel.selectedId = uuid;
		SettingsLoader.saveSelectedDoctor(activity, uuid);
		activity.filterVisible = activity.filterButton.isShown();
		cb.run();
	}

	/**
	 * tag is a UserRecord for kinds 3, 5, 7 and 10, and an ImageSync for 8, 14 and the default.
	 * Each branch applies the choice to target and then dismisses the dialog in extra.
	 */
	@Override
	public void onItemClick(View v, Object tag) {
		String label;
		switch (kind) {
			case 3: {
				AppointmentActivity appointmentActivity = (AppointmentActivity) target;
				AlertDialog dialog = (AlertDialog) extra;
				appointmentActivity.setMaster((UserRecord) tag);
				dialog.dismiss();
				break;
			}
			case 5: {
				AppointmentListFragment listFragment = (AppointmentListFragment) target;
				AlertDialog dialog = (AlertDialog) extra;
				UserRecord rec = (UserRecord) tag;
				label = rec.name;
				String recId = rec.id;
				((MaterialButton) listFragment.binding.filterButton).setText(label);
				listFragment.viewModel.selectedId = recId;
				SettingsLoader.saveSelectedDoctor(listFragment.requireContext(), recId);
				TabPagerAdapter tabAdapter = listFragment.tabAdapter;
				// Only the fragment of the currently selected tab is told, and only if it
				// implements TextResultListener; it receives the doctor id.
				androidx.fragment.app.Fragment frag = tabAdapter.findFragment(listFragment.getChildFragmentManager(), tabAdapter.selectedIndex);
				if (frag instanceof TextResultListener) {
					((TextResultListener) frag).onResult(rec.id);
				}
				dialog.dismiss();
				break;
			}
			case 7: {
				CalendarTabFragment calendarTab = (CalendarTabFragment) target;
				AlertDialog dialog = (AlertDialog) extra;
				UserRecord rec = (UserRecord) tag;
				calendarTab.applySelection(rec.name, rec.id);
				dialog.dismiss();
				break;
			}
			case 8: {
				InitialExaminationActivity initActivity = (InitialExaminationActivity) target;
				AlertDialog dialog = (AlertDialog) extra;
				ImageSync img = (ImageSync) tag;
				initActivity.onImageChosen(img);
				dialog.dismiss();
				break;
			}
			case 10: {
				LineChartTimeActivity chartActivity = (LineChartTimeActivity) target;
				AlertDialog dialog = (AlertDialog) extra;
				UserRecord rec = (UserRecord) tag;
				label = rec.name;
				String uid = rec.id;
				chartActivity.filterButton.setText(label);
				chartActivity.viewModel.selectedId = uid;
				SettingsLoader.saveSelectedDoctor(chartActivity, uid);
				// Statistics are reloaded for the chosen doctor, keeping the type already
				// selected.
				chartActivity.refreshStatistics(chartActivity.selectedType);
				dialog.dismiss();
				break;
			}
			case 14: {
				TreatmentActivity treatmentActivity = (TreatmentActivity) target;
				AlertDialog dialog = (AlertDialog) extra;
				ImageSync img = (ImageSync) tag;
				treatmentActivity.updateTypeImage(img);
				dialog.dismiss();
				break;
			}
			// Also catches every unlisted kind, which must then come with a TreatmentPlanActivity
			// and an ImageSync tag.
			default: {
				TreatmentPlanActivity planActivity = (TreatmentPlanActivity) target;
				AlertDialog dialog = (AlertDialog) extra;
				ImageSync imgRec = (ImageSync) tag;
				planActivity.updateTypeImage(imgRec);
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * Chooses between two Runnables by size: a list of 2 or more runs target, and a list of 0 or 1
	 * runs extra.
	 */
	@Override
	public void onList(List list) {
		Runnable manyAction = (Runnable) target;
		Runnable singleAction = (Runnable) extra;
		if (list.size() > 1) {
			manyAction.run();
		} else {
			singleAction.run();
		}
	}

	/**
	 * Shows the picked time in the ImageLabelView in target. When extra holds an
	 * AppointmentCallback, the appointment's end-time label is set as well.
	 */
	public void onTimeSet(int hour, int minute, int second) {
		ImageLabelView imgLabel = (ImageLabelView) target;
		AppointmentCallback listener = (AppointmentCallback) extra;
		LocalTime time = LocalTime.of(hour, minute, second);
		Date res = Date.from(time.atDate(LocalDate.now()).atZone(ZoneId.systemDefault()).toInstant());
		imgLabel.setBottomText(res == null ? null : DateFormat.getTimeInstance(DateFormat.SHORT).format(res));
		if (listener == null) {
			return;
		}
		AppointmentActivity appointment = listener.activity;
		// The end time field shows the start time shifted by the clinic's visit length
		Date combined = Date.from(time.plusMinutes(appointment.settings.visitTime)
				.atDate(LocalDate.now()).atZone(ZoneId.systemDefault()).toInstant());
		// LocalTime.plusMinutes wraps at midnight: with visitTime 30, a start of 09:30 shows 10:00
		// and 23:45 shows 00:15.
		appointment.binding.imageLabelAppointmentEndTime.setBottomText(
				combined != null ? DateFormat.getTimeInstance(DateFormat.SHORT).format(combined) : null);
	}

	/**
	 * Kind 2 stores a patient on an AppointmentActivity, kind 13 sets up the treatment form and
	 * the default sets up the treatment plan form. In the last two, push may be null, and the form
	 * then has no selected record.
	 */
	@Override
	public void bind(SyncEntity push) {
		switch (kind) {
			case 2: {
				Runnable r = (Runnable) extra;
				AppointmentActivity activity = (AppointmentActivity) target;
				PatientSync patientSync = (PatientSync) push;
				SharedPreferences preferences = SettingsLoader.getPreferences(activity);
				// profiles_count starts at 0 when absent, so the first patient stored here writes
				// 1; apply() saves asynchronously.
				int profilesCount = preferences.getInt("profiles_count", 0) + 1;
				preferences.edit().putInt("profiles_count", profilesCount).apply();
				activity.client = patientSync;
				activity.clientUuid = patientSync.uuid;
				activity.loadDoctorsOrLockFields();
				// The Runnable in extra runs only after the activity holds the new client and
				// loadDoctorsOrLockFields has run.
				r.run();
				break;
			}
			case 13: {
				TreatmentActivity activity = (TreatmentActivity) target;
				ClinicSettingsRecord sett = (ClinicSettingsRecord) extra;
				TreatmentBundleRecord tBundle = (TreatmentBundleRecord) push;
				TreatmentRecord existing = tBundle == null ? null : tBundle.treatment;
				activity.selectedProcedure = existing;
				// The tooth grid is rebuilt only when the record's primaryTeeth flag differs from
				// the one last used; the chart comes from the settings in extra.
				if (existing != null && existing.primaryTeeth != activity.lastPrimaryTeeth) {
					activity.lastPrimaryTeeth = existing.primaryTeeth;
					activity.toothState = TeethHistoryHolder.create(activity.binding.toothGrid, sett.chartUsed, activity.lastPrimaryTeeth);
				}
				TeethHistoryHolder toothState = activity.toothState;
				TreatmentRecord selected = activity.selectedProcedure;
				// Each listed tooth gets state -2, and the adapter is refreshed once at the end.
				// When a record is selected, activity.toothState must already exist, or reading
				// its adapter throws NullPointerException.
				if (selected != null && !selected.teeth.isEmpty() && toothState.adapter != null) {
					int[] teeth = TeethHistoryHolder.parseTeeth(selected.teeth).toArray();
					for (int tooth : teeth) {
						toothState.setToothState(tooth, -2);
					}
					toothState.adapter.notifyDataSetChanged();
				}
				com.bumptech.glide.DateTimeFields.pickDateOnTap(activity.getSupportFragmentManager(), activity.binding.dateLabel, null);
				com.bumptech.glide.DateTimeFields.pickTimeOnTap(activity.getSupportFragmentManager(), activity.binding.timeLabel, null);
				activity.binding.procedureButton.setOnClickListener(new TreatmentClickListener(activity, 0));
				activity.binding.typeButton.setOnClickListener(new TreatmentClickListener(activity, 1));
				activity.binding.doctorButton.setOnClickListener(new TreatmentClickListener(activity, 2));
				activity.binding.stateButton.setOnClickListener(new TreatmentClickListener(activity, 3));
				activity.binding.toothImage.setImageResource(R.drawable.teeth_selected);
				activity.binding.procedureButton.setText(R.string.app_select);

				TreatmentRecord rec5 = activity.selectedProcedure;
				TextView doctorNameText;
				String doctorName;
				// Edit mode needs both treatmentDataUuid and a loaded record. Otherwise the form
				// starts at the current time, with the current user as doctor.
				if (activity.treatmentDataUuid != null && rec5 != null) {
					activity.binding.toothArea.setTreatmentToothArea(rec5);
					activity.binding.noteField.setText(rec5.note);
					com.bumptech.glide.DateTimeFields.showDateTime(activity.binding.dateLabel, activity.binding.timeLabel, rec5.treatmentDateTime);
					activity.updateTypeImage((ImageSync) activity.treatmentTypes.get(rec5.typeUuid));
					doctorNameText = activity.binding.doctorNameText;
					doctorName = ContextUtils.getDoctorName(activity, activity.selectedProcedure.doctorUuid);
				} else {
					com.bumptech.glide.DateTimeFields.showDateTime(activity.binding.dateLabel, activity.binding.timeLabel, LocalDateTime.now());
					TaskDispatcher dispatcher = new TaskDispatcher(activity, 4);
					String uuidStr = activity.patientUuid;
					// A null or empty patientUuid becomes "", and the equalTo query still runs
					// with it.
					String profileUuid = uuidStr == null || uuidStr.isEmpty() ? "" : uuidStr;
					Query queryFilter = DatabaseRefs.getChildReference("events")
							.orderByChild("profile_uuid").equalTo(profileUuid);
					// The events query is passed with a window from 20 days before today to
					// tomorrow.
					LocalDate from = LocalDate.now().minusDays(20L);
					LocalDate to = LocalDate.now().plusDays(1L);
					com.bumptech.glide.FirebaseUtils.observeQuery(new ModelFactory(2), queryFilter, new ChainedFunction(activity, from, to, 1),
							new ForwardingCallback(dispatcher, 18));
					activity.updateTypeImage(null);
					doctorNameText = activity.binding.doctorNameText;
					UserRecord cur = ContextUtils.getCurrentUser(activity);
					doctorName = cur == null ? null : cur.name;
				}
				doctorNameText.setText(doctorName);

				// The total comes from the bundle's procedures, or from null when there is no
				// bundle.
				activity.updateTotal(tBundle != null ? tBundle.procedures.values() : null);
				// The note field takes focus, then the soft keyboard is hidden for whichever view
				// holds focus, so the form opens without it.
				activity.binding.noteInput.setFocusableInTouchMode(true);
				activity.binding.noteInput.requestFocus();
				if (activity.getCurrentFocus() != null) {
					View f = activity.getCurrentFocus();
					InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
					imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
				}
				activity.saveEnabled = true;
				break;
			}
			// The same steps for a treatment plan, without the date and time pickers or the events
			// query.
			default: {
				TreatmentPlanActivity planActivity = (TreatmentPlanActivity) target;
				ClinicSettingsRecord sets = (ClinicSettingsRecord) extra;
				TreatmentPlanSync tplPlan = (TreatmentPlanSync) push;
				TreatmentPlanRecord planRec = tplPlan == null ? null : tplPlan.treatmentPlan;
				planActivity.selectedPlan = planRec;
				if (planRec != null && planRec.primaryTeeth != planActivity.lastPrimaryTeeth) {
					planActivity.lastPrimaryTeeth = planRec.primaryTeeth;
					planActivity.toothState = TeethHistoryHolder.create((ExpandableHeightGridView) planActivity.binding.toothGrid,
							sets.chartUsed, planActivity.lastPrimaryTeeth);
				}
				TeethHistoryHolder toothHistory = planActivity.toothState;
				TreatmentPlanRecord selected = planActivity.selectedPlan;
				if (selected != null && !selected.teeth.isEmpty() && toothHistory.adapter != null) {
					int[] teeth = TeethHistoryHolder.parseTeeth(selected.teeth).toArray();
					for (int tooth : teeth) {
						toothHistory.setToothState(tooth, -2);
					}
					toothHistory.adapter.notifyDataSetChanged();
				}
				planActivity.binding.procedureButton.setOnClickListener(new TreatmentPlanClickListener(planActivity, 0));
				((ImageView) planActivity.binding.teethImageView).setOnClickListener(new TreatmentPlanClickListener(planActivity, 1));
				planActivity.binding.typeButton.setOnClickListener(new TreatmentPlanClickListener(planActivity, 2));
				((ImageView) planActivity.binding.typeImageView).setOnClickListener(new TreatmentPlanClickListener(planActivity, 3));
				((ImageView) planActivity.binding.stateImageView).setImageResource(R.drawable.teeth_selected);
				planActivity.binding.procedureButton.setText(R.string.app_select);
				TreatmentPlanRecord p = planActivity.selectedPlan;
				TextView doctorNameText;
				String doctorName;
				// Edit mode needs planUuid and a loaded plan. Otherwise no type image is shown,
				// and the current user is named as doctor.
				if (planActivity.planUuid != null && p != null) {
					((ToothAreaPicker) planActivity.binding.toothArea).setTreatmentToothArea(p);
					planActivity.binding.noteField.setText(p.note);
					planActivity.updateTypeImage((ImageSync) planActivity.treatmentTypes.get(p.typeUuid));
					doctorNameText = planActivity.binding.doctorNameText;
					doctorName = ContextUtils.getDoctorName(planActivity, planActivity.selectedPlan.doctorUuid);
				} else {
					planActivity.updateTypeImage(null);
					doctorNameText = planActivity.binding.doctorNameText;
					UserRecord cur = ContextUtils.getCurrentUser(planActivity);
					doctorName = cur == null ? null : cur.name;
				}
				doctorNameText.setText(doctorName);
				planActivity.updateTotal(tplPlan != null ? tplPlan.procedurePlans.values() : null);
				planActivity.binding.noteInput.setFocusableInTouchMode(true);
				planActivity.binding.noteInput.requestFocus();
				if (planActivity.getCurrentFocus() != null) {
					View f = planActivity.getCurrentFocus();
					((InputMethodManager) planActivity.getSystemService("input_method"))
							.hideSoftInputFromWindow(f.getWindowToken(), 0);
				}
				planActivity.saveEnabled = true;
				break;
			}
		}
	}

    public MultiCallback(int flag, Object a, Object b) {
        kind = flag;
        this.target = a;
        this.extra = b;
    }

    /**
     * DatePickerDialog months are zero-based, hence month + 1: month 0 and day 5 build January 5
     * at 00:00. The field shows the formatted date, and the DateTimeCallback in extra, when not
     * null, receives the same LocalDateTime.
     */
    @Override
	public void onDatePicked(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
		ImageLabelView field = (ImageLabelView) target;
		DateTimeCallback action = (DateTimeCallback) extra;
		LocalDateTime date = LocalDateTime.of(year, month + 1, dayOfMonth, 0, 0, 0, 0);
		Date res = Date.from(date.atZone(ZoneId.systemDefault()).toInstant());
		String str = Formatters.formatDateTime(res);
		field.setBottomText(str);
		if (action != null) {
			action.onDateTimeSelected(date);
		}
	}

	/**
	 * Consumes the stream once. Elements must pass ValidityPredicate kinds 9 and 10 and are mapped
	 * by VariantFunction kind 0 with the activity and the year in extra. The collected list
	 * becomes activity.birthdays before the adapter loads it.
	 */
	@Override
	public void onStream(Stream missingBirthdays) {
		BirthdayListActivity activity = (BirthdayListActivity) this.target;
		Year baseYear = (Year) this.extra;
		List fullList = (List) missingBirthdays.filter(new ValidityPredicate(9)).filter(new ValidityPredicate(10))
				.map(new VariantFunction(0, activity, baseYear))
				.collect(Collectors.toList());
		activity.birthdays = fullList;
		activity.adapter.load(activity.recyclerView, fullList, new androidx.activity.DeferredTask(activity, 8));
	}

	/**
	 * Nothing happens unless the request succeeded. The ReviewInfo then comes from its result.
	 */
	@Override
	public void onComplete(Task info) {
		CalendarFragment calendar = (CalendarFragment) target;
		ReviewManager manager = (ReviewManager) extra;
		if (info.isSuccessful()) {
			ReviewInfo reviewInfo = (ReviewInfo) info.getResult();
			// The review flow's own completion goes to ReviewRequester kind 3 with the calendar
			// fragment.
			manager.launchReviewFlow(calendar.requireActivity(), reviewInfo).addOnCompleteListener(new ReviewRequester(calendar, 3));
		}
	}

	/**
	 * extra receives the backup file, or null when result carries an error. If the executor
	 * rejects the sync, the failure is logged and the backup is still created. If creating the
	 * backup fails, createBackup logs it and the consumer receives null. An exception from the
	 * consumer is logged.
	 */
	@Override
	public void onResult(App.Result result) {
		BackupController bc = (BackupController) target;
		Consumer act = (Consumer) extra;
		try {
			File f = null;
			// A null getError() marks success; on an error, neither the sync nor the backup is
			// attempted.
			boolean settled = result.getError() == null;
			if (settled) {
				try {
					// Only the submission is guarded here. createBackup runs on this thread right
					// after it, without waiting for the submitted sync.
					MyApplication.instance.executor.execute(new BackupSyncTask(0));
				} catch (Exception e) {
					Log.e("BACKUP-REALM", "sync: getExecutorService", e);
				}
				f = bc.createBackup();
			}
			act.accept(f);
		} catch (Exception e) {
			Log.e("BACKUP-REALM", "onResult", e);
		}
	}

	/**
	 * Kind 9: the statistics' doctor filter as set up, handled as a filter change (the button's
	 * visibility is kept for the statistics); a doctor picked later goes through kind 10.
	 */
	@Override
	public void onUserSelected(boolean chosen, UserRecord user) {
		onFilterChanged(chosen, user);
	}

	// A loaded record (RecordCallback) is handled like a bound one.
	@Override
	public void onRecordLoaded(SyncEntity entity) {
		bind(entity);
	}
}
