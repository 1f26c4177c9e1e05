/*
 * Shows and edits one patient record. onCreate reads the patient uuid from the arguments,
 * subscribes patientListener to that patient's child of "patients" and builds the photo
 * controller; onCreateView builds a ClientBinding; onViewCreated loads clinic settings and then
 * the patient record. setupRecyclerViews creates the photo adapter and three SummaryPanel
 * sections, which loadClientData fills from per-patient database paths, while refreshClientViews
 * copies a PatientSync into the info rows and styles them. Actions that need a stored patient go
 * through runWhenClientReady or runAfterSave, which call saveClient to create the patient first.
 * The binding and the type lists are shared state, cleared or filled over the fragment's
 * lifecycle.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listing.LimitedAdapter;
import app.callbacks.ActionConsumer;
import app.callbacks.ActivityCallbacks;
import app.callbacks.ImagePickerContract;
import app.callbacks.BackupController;
import app.callbacks.Constants;
import app.callbacks.FilterPredicate;
import app.callbacks.SettingsLoader;
import app.callbacks.ValidityPredicate;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.ObjectFunction;
import app.callbacks2.SnapshotListener;
import app.util.ContextUtils;
import app.databinding.ClientBinding;
import app.dispatch.DispatchRunnable;
import app.dispatch.PermissionHelper;
import app.format.Formatters;
import lists.PhotoAdapter;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.PatientSync;
import app.views.ViewUtils2;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.ClientActivity;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DatabaseReference;

import java.time.LocalDate;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Detail screen for one patient.
 *
 * <p>The patient record is read from Firebase. The screen shows the patient's
 * photos, treatments, payments and treatment plans, and keeps the treatment
 * and procedure types once they have been loaded.</p>
 */
public class ClientFragment extends Fragment {

	/**
	 * Passed as the code of the ItemActionListener that patientListener is built with in onCreate.
	 */
	public static final int ZERO = 0;
	/**
	 * The count compared in updateSectionBackgrounds; a count equal to it hides the info title.
	 */
	private static final long COUNT_ZERO = 0L;

	/**
	 * Null when the arguments carry no uuid, which onResume treats as a new patient; it is the
	 * child key used both to add and to remove patientListener.
	 */
	public String clientUuid;
	/**
	 * Read by runWhenClientReady and saveClient; a null value or a null uuid sends them down the
	 * create path, and bindClient draws nothing for null.
	 */
	public PatientSync client;

	/**
	 * Cache for runWhenTreatmentsLoaded: null or empty makes that method query "treatment_types"
	 * again, so an empty result is re-read on every call.
	 */
	public List treatmentTypes;
	/**
	 * Cache for runWhenProceduresLoaded, with the same null-or-empty reload rule over
	 * "procedure_types".
	 */
	public List procedureTypes;
	/**
	 * Loaded in onViewCreated; setupRecyclerViews reads its chartUsed, so it must be set before
	 * the sections are built.
	 */
	public ClinicSettingsRecord preferences;

	/**
	 * Replaced by a fresh false flag each time setupRecyclerViews runs.
	 */
	public AtomicBoolean isLoading;

	/**
	 * Non-null only between onCreateView and onDestroyView; methods reached from callbacks after
	 * the view is gone must check it, as updateEmptyState does.
	 */
	public ClientBinding binding;

	// Photo list plus the sections for treatments, payments and treatment plans.
	public PhotoAdapter photoAdapter;
	/**
	 * Null until setupRecyclerViews runs; onDestroyView and refreshClientViews act on the sections
	 * only when all three are set.
	 */
	public SummaryPanel treatmentSection;
	public SummaryPanel paymentSection;
	public SummaryPanel planSection;

	public BackupController photoController;

	public DatabaseReference patientsReference;

	/**
	 * While false, onOptionsItemSelected ignores every menu item.
	 */
	public boolean menuEnabled = false;

	public String doctorUuid;

	/**
	 * Listens to the patient record while the fragment exists.
	 */
	public SnapshotListener patientListener;

	/**
	 * The order of steps matters: patientsReference must exist before the listener is added here,
	 * before onViewCreated loads the record, and before onDestroy removes the listener.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
		// fragment.
		setHasOptionsMenu(true);

		// The patient id comes from the fragment arguments.
		Bundle arguments = getArguments();
		if (arguments != null) {
			clientUuid = arguments.getString("FRAGMENT_PROPERTY_CLIENT_UUID");
		}

		// doctorUuid stays null when no doctor is signed in.
		if (ContextUtils.isLoggedIn(requireActivity())) {
			doctorUuid = ContextUtils.getCurrentUserUuid(requireActivity());
		}

		patientsReference = DatabaseRefs.getChildReference("patients");

		DatabaseRefs.getChildReference("patients_data");
		// The listener is built once and kept in a field so onDestroy can remove the very same
		// instance.
		patientListener = new SnapshotListener(new ObjectFactory(7), new ItemActionListener(this, ZERO), 1);
		// The listener is added only for an existing patient and is removed with the same uuid in
		// onDestroy.
		if (clientUuid != null) patientsReference.child(clientUuid).addValueEventListener(patientListener);

		// The saved Bundle goes to the controller, which is where the path stored under
		// SAVE_FILE_PATH in onSaveInstanceState comes back.
		photoController = new BackupController(requireActivity(), this, savedInstanceState);
	}

	/**
	 * The layout root must be a NestedScrollView, since it is cast to one; any other root type
	 * fails with ClassCastException.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	                    Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_client, container, false);

		// Every view of the layout is required; the first missing one is reported.
		ConstraintLayout constraintLayout = requireChild(view, R.id.constraintLayout);
		// Views that are not passed to ClientBinding are still looked up, so the layout must
		// contain them as well or inflation fails here.
		EditText editTextName = requireChild(view, R.id.editTextName);
		ImageView imageViewActionInfo = requireChild(view, R.id.imageViewActionInfo);
		ImageView imageViewActionPayment = requireChild(view, R.id.imageViewActionPayment);
		ImageView imageViewActionPhoto = requireChild(view, R.id.imageViewActionPhoto);
		ImageView imageViewActionTeethHistory = requireChild(view, R.id.imageViewActionTeethHistory);
		ImageView imageViewActionTreatment = requireChild(view, R.id.imageViewActionTreatment);
		ImageView imageViewActionTreatmentPlan = requireChild(view, R.id.imageViewActionTreatmentPlan);
		ImageView imageViewInfoActionCall = requireChild(view, R.id.imageViewInfoActionCall);
		ImageView imageViewInfoActionInstagram = requireChild(view, R.id.imageViewInfoActionInstagram);
		ImageView imageViewInfoActionSms = requireChild(view, R.id.imageViewInfoActionSms);
		ImageView imageViewInfoActionWhatsapp = requireChild(view, R.id.imageViewInfoActionWhatsapp);
		ImageView imageViewPaymentEdit = requireChild(view, R.id.imageViewPaymentEdit);
		ImageView imageViewPaymentShow = requireChild(view, R.id.imageViewPaymentShow);
		ImageView imageViewPhoto = requireChild(view, R.id.imageViewPhoto);
		ImageView imageViewProgress = requireChild(view, R.id.imageViewProgress);
		ImageView imageViewTreatmentEdit = requireChild(view, R.id.imageViewTreatmentEdit);
		ImageView imageViewTreatmentPlanEdit = requireChild(view, R.id.imageViewTreatmentPlanEdit);
		ImageView imageViewTreatmentPlanShow = requireChild(view, R.id.imageViewTreatmentPlanShow);
		ImageView imageViewTreatmentShow = requireChild(view, R.id.imageViewTreatmentShow);
		LinearLayout linearLayoutAction = requireChild(view, R.id.linearLayoutAction);
		LinearLayout linearLayoutActionTitle = requireChild(view, R.id.linearLayoutActionTitle);
		LinearLayout linearLayoutInfo = requireChild(view, R.id.linearLayoutInfo);
		LinearLayout linearLayoutInfoTitle = requireChild(view, R.id.linearLayoutInfoTitle);
		LinearLayout linearLayoutName = requireChild(view, R.id.linearLayoutName);
		LinearLayout linearLayoutPayment = requireChild(view, R.id.linearLayoutPayment);
		ConstraintLayout linearLayoutPaymentTitle = requireChild(view, R.id.linearLayoutPaymentTitle);
		LinearLayout linearLayoutPhoto = requireChild(view, R.id.linearLayoutPhoto);
		LinearLayout linearLayoutPhotoTitle = requireChild(view, R.id.linearLayoutPhotoTitle);
		LinearLayout linearLayoutTreatment = requireChild(view, R.id.linearLayoutTreatment);
		LinearLayout linearLayoutTreatmentPlan = requireChild(view, R.id.linearLayoutTreatmentPlan);
		ConstraintLayout linearLayoutTreatmentPlanTitle = requireChild(view, R.id.linearLayoutTreatmentPlanTitle);
		ConstraintLayout linearLayoutTreatmentTitle = requireChild(view, R.id.linearLayoutTreatmentTitle);
		RecyclerView recyclerViewPayment = requireChild(view, R.id.recyclerViewPayment);
		RecyclerView recyclerViewPhoto = requireChild(view, R.id.recyclerViewPhoto);
		RecyclerView recyclerViewTreatment = requireChild(view, R.id.recyclerViewTreatment);
		RecyclerView recyclerViewTreatmentPlan = requireChild(view, R.id.recyclerViewTreatmentPlan);
		NestedScrollView scrollView = (NestedScrollView) view;
		TextView textViewAction = requireChild(view, R.id.textViewAction);
		TextView textViewInfo = requireChild(view, R.id.textViewInfo);
		TextView textViewInfoAddress = requireChild(view, R.id.textViewInfoAddress);
		TextView textViewInfoAge = requireChild(view, R.id.textViewInfoAge);
		TextView textViewInfoAllergy = requireChild(view, R.id.textViewInfoAllergy);
		TextView textViewInfoAnamnesis = requireChild(view, R.id.textViewInfoAnamnesis);
		TextView textViewInfoBlood = requireChild(view, R.id.textViewInfoBlood);
		TextView textViewInfoDiscount = requireChild(view, R.id.textViewInfoDiscount);
		TextView textViewInfoEmail = requireChild(view, R.id.textViewInfoEmail);
		TextView textViewInfoInstagram = requireChild(view, R.id.textViewInfoInstagram);
		TextView textViewInfoInsurance = requireChild(view, R.id.textViewInfoInsurance);
		TextView textViewInfoNote = requireChild(view, R.id.textViewInfoNote);
		TextView textViewInfoOral = requireChild(view, R.id.textViewInfoOral);
		TextView textViewInfoPhone = requireChild(view, R.id.textViewInfoPhone);
		TextView textViewPayment = requireChild(view, R.id.textViewPayment);
		TextView textViewPhoto = requireChild(view, R.id.textViewPhoto);
		TextView textViewTreatment = requireChild(view, R.id.textViewTreatment);
		TextView textViewTreatmentPlan = requireChild(view, R.id.textViewTreatmentPlan);

		// scrollView is passed twice, once as the root and once as the scroll view, so
		// binding.scrollView and the root refer to the same view.
		binding = new ClientBinding(scrollView, editTextName, imageViewActionInfo, imageViewActionPayment,
				imageViewActionPhoto, imageViewActionTeethHistory, imageViewActionTreatment,
				imageViewActionTreatmentPlan, imageViewInfoActionCall, imageViewInfoActionInstagram,
				imageViewInfoActionSms, imageViewInfoActionWhatsapp, imageViewPaymentEdit, imageViewPaymentShow,
				imageViewPhoto, imageViewProgress, imageViewTreatmentEdit, imageViewTreatmentPlanEdit,
				imageViewTreatmentPlanShow, imageViewTreatmentShow, linearLayoutInfo, linearLayoutInfoTitle,
				linearLayoutPaymentTitle, linearLayoutPhoto, linearLayoutPhotoTitle,
				linearLayoutTreatmentPlanTitle, linearLayoutTreatmentTitle, recyclerViewPayment,
				recyclerViewPhoto, recyclerViewTreatment, recyclerViewTreatmentPlan, scrollView,
				textViewInfoAddress, textViewInfoAge, textViewInfoAllergy, textViewInfoAnamnesis,
				textViewInfoBlood, textViewInfoDiscount, textViewInfoEmail, textViewInfoInstagram,
				textViewInfoInsurance, textViewInfoNote, textViewInfoOral, textViewInfoPhone,
				textViewPayment, textViewTreatment, textViewTreatmentPlan);
		return scrollView;
	}

	/**
	 * Looks up a descendant by id and casts it to the type the caller assigns to; the cast is
	 * unchecked, so a view of the wrong type fails with ClassCastException at the caller's
	 * assignment rather than here.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T requireChild(View root, int id) {
		T child = (T) ViewUtils2.findChildViewById(root, id);
		if (child == null) {
			// getResourceName turns the numeric id into its package-qualified resource name, so
			// the exception names the missing view instead of an integer.
			String resourceName = root.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return child;
	}

	/**
	 * Removal relies on clientUuid and patientsReference having the same values they had in
	 * onCreate; a different uuid would target another child and leave the listener attached.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Removes the listener from the same uuid child it was added to in onCreate; with a null uuid it
		// was never added, so nothing is removed.
		if (clientUuid != null) patientsReference.child(clientUuid).removeEventListener(patientListener);

		// Drop the controller's references to the host.
		photoController.host = null;

		photoController.extra = null;
	}

	/**
	 * Adapters are stopped here rather than in onDestroy because they are tied to the views that
	 * this callback tears down.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// The three sections exist only after setupRecyclerViews has run; if it never ran there is
		// nothing to stop.
		if ((treatmentSection != null) && (paymentSection != null) && planSection != null) {
			// Stop the adapters of the photo list and of every section.
			photoAdapter.stopListening();
			LimitedAdapter treatments = treatmentSection.adapter;
			if (treatments != null) {
				treatments.stopListening();
			}
			LimitedAdapter payments = paymentSection.adapter;
			if (payments != null) {
				payments.stopListening();
			}
			LimitedAdapter plans = planSection.adapter;
			if (plans != null) {
				plans.stopListening();
			}
		}

		// Cleared last, after the adapters have stopped, so later callbacks see a null binding.
		binding = null;
	}

	/**
	 * Saving calls saveClient directly, while both PDF actions go through runAfterSave, which
	 * saves first only when clientUuid is null; the task codes 0, 1 and 5 select what each
	 * PatientActionTask does.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (!menuEnabled) return false;

		int id = item.getItemId();

		if (id == R.id.action_save) {
			saveClient(new PatientActionTask(this, 0));
		} else if (id == R.id.action_pdf_report) {
			runAfterSave(new PatientActionTask(this, 1));
		} else if (id == R.id.action_pdf_invoice) {
			runAfterSave(new PatientActionTask(this, 5));
		}

		// False is returned for every item, including the handled ones.
		return false;
	}

	/**
	 * Only the request code and grant results are forwarded; the permissions array is not passed
	 * on to the controller's helper.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode,
	                    String[] permissions, int[] grantResults) {
		((PermissionHelper) photoController.helper).onRequestPermissionsResult(requestCode, grantResults);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// 33 is View.FOCUS_UP.
		binding.scrollView.fullScroll(33);

		// Runs on every resume, so the info rows are re-bound and re-styled even when client is
		// null; in that case bindClient draws nothing and only the styling and the empty state are
		// refreshed.
		refreshClientViews(client);

		// A null uuid marks a patient not yet stored.
		if (clientUuid == null) {
			// A new patient starts with the keyboard on the name field.
			EditText nameField = binding.editTextName;
			FragmentActivity activity = getActivity();
			if (activity instanceof ClientActivity) {
				((ClientActivity) activity).showKeyboard(nameField);
			}
		} else {
			// An existing patient opens with the keyboard hidden.
			FragmentActivity activity = getActivity();
			if (activity instanceof ClientActivity) {
				ClientActivity clientActivity = (ClientActivity) activity;
				// The focused view's window token is required to hide the keyboard, so hiding is
				// skipped when nothing has focus.
				if (clientActivity.getCurrentFocus() != null) {
					View currentFocus = clientActivity.getCurrentFocus();
					((InputMethodManager) clientActivity.getSystemService("input_method"))
							.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
				}
				clientActivity.getWindow().setSoftInputMode(3);
			}
			// Clearing focus stops the name field from pulling the keyboard back up.
			binding.editTextName.clearFocus();
		}
	}

	/**
	 * Only the controller's value is written, cast to String, under the key that onCreate hands
	 * back to the controller through the saved Bundle.
	 */
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		if (photoController != null) {
			savedInstanceState.putString("SAVE_FILE_PATH", (String) photoController.value);
		}
	}

	/**
	 * Runs after onCreateView, so binding is set; the loaded record comes back through
	 * ItemActionListener code 1.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		ViewUtils2.animateProgress(this, binding.imageViewProgress);

		// The progress image is visible while the patient loads.
		binding.imageViewProgress.setVisibility(View.VISIBLE);

		// Scroll back to the top.
		NestedScrollView scrollView = binding.scrollView;
		// Scrolls by the negative of the current offsets; for example, at scrollY 400 it scrolls
		// by -400 and ends at 0.
		scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
		// The treatment, payment and plan titles stay hidden until setSectionTitlesVisible(true)
		// is called.
		setSectionTitlesVisible(false);
		// Loaded before the record request, because setupRecyclerViews reads
		// preferences.chartUsed.
		preferences = SettingsLoader.loadClinicSettings(requireContext());
		FirebaseUtils.loadRecord(new ObjectFactory(8),
                clientUuid, patientsReference, new ItemActionListener(this, 1));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
	                    Intent data) {
		// The DeferredTask holds the request code, result code and data so the result can be
		// handled after a save that completes asynchronously.
		super.onActivityResult(requestCode, resultCode, data);

		// A new patient without a UUID is saved before the result is handled.
		runWhenClientReady(new DeferredTask(this, requestCode, resultCode, data));
	}

	/**
	 * Called only because onCreate enabled the options menu.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_client, menu);
	}

	/**
	 * Runs an action that needs a saved patient.
	 *
	 * <p>If the patient has no UUID yet, it is saved first and the action runs
	 * afterwards.</p>
	 */
	public final void runWhenClientReady(Runnable action) {
		// Checks client.uuid, not the clientUuid field; runAfterSave checks the field instead, so
		// the two can choose differently.
		if ((client != null) && (client.uuid != null)) {
			action.run();
		} else {
			// saveClient runs the action itself, either right away for a stored patient or from
			// the create callback for a new one.
			saveClient(action);
		}
	}

	/**
	 * Each FragmentClickListener gets this fragment and a code; codes 0 and 3 to 11 go to the
	 * photo and action icons, and the WhatsApp and Instagram icons use 1 and 2.
	 */
	public final void setupActions() {
		boolean hasTelephony = false;
		binding.imageViewPhoto.setOnClickListener(new FragmentClickListener(this, 0));
		binding.imageViewActionTeethHistory.setOnClickListener(new FragmentClickListener(this, 3));
		binding.linearLayoutInfo.setOnClickListener(new FragmentClickListener(this, 4));
		binding.imageViewActionInfo.setOnClickListener(new FragmentClickListener(this, 5));
		binding.imageViewActionTreatment.setOnClickListener(new FragmentClickListener(this, 6));
		binding.imageViewActionPayment.setOnClickListener(new FragmentClickListener(this, 7));
		binding.imageViewActionTreatmentPlan.setOnClickListener(new FragmentClickListener(this, 8));
		binding.imageViewActionPhoto.setOnClickListener(new FragmentClickListener(this, 9));
		binding.imageViewInfoActionCall.setOnClickListener(new FragmentClickListener(this, 10));
		binding.imageViewInfoActionSms.setOnClickListener(new FragmentClickListener(this, 11));
		binding.imageViewInfoActionWhatsapp.setOnClickListener(new FragmentClickListener(this, 1));
		binding.imageViewInfoActionInstagram.setOnClickListener(new FragmentClickListener(this, 2));

		Context context = requireContext();
		try {
			// Any exception here leaves hasTelephony false, so the call and SMS icons are hidden
			// as well.
			hasTelephony = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
		} catch (Exception e) {
			// Treated as a device without telephony.
		}

		// Call and SMS actions are hidden on devices without telephony.
		if (!hasTelephony) {
			binding.imageViewInfoActionCall.setVisibility(View.GONE);
			binding.imageViewInfoActionSms.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires binding and preferences to be set; the map is handed only to the treatment and plan
	 * adapters.
	 */
	public final void setupRecyclerViews(Map fragmentHostFactories) {
		isLoading = new AtomicBoolean(false);

		// Photos
		photoAdapter = new PhotoAdapter(binding.recyclerViewPhoto, new ObjectFunction(this, 5));
		photoAdapter.itemListener = new androidx.recyclerview.widget.ListChangedCallback(this, 1);
		photoAdapter.clickListener = new ItemActionListener(this, 3);

		// Orientation 0 with reverseLayout false lays the photos out in a single row.
		binding.recyclerViewPhoto.setLayoutManager(new LinearLayoutManager(requireContext(), 0, false));
		binding.recyclerViewPhoto.setAdapter(photoAdapter);

		// Treatments
		TreatmentAdapter treatments = new TreatmentAdapter(binding.recyclerViewTreatment,
                preferences.chartUsed, fragmentHostFactories);
		treatments.clickListener = new ItemActionListener(this, 4);
		treatments.setLongClickListener(new ItemActionListener(this, 5));
		// Each SummaryPanel takes its adapter, its RecyclerView, the section text, the edit and
		// show icons, and a listener with its own code; the three sections use codes 6, 9 and 2.
		treatmentSection =
                new SummaryPanel(treatments, binding.recyclerViewTreatment, binding.textViewTreatment,
                        binding.imageViewTreatmentEdit, binding.imageViewTreatmentShow, new ItemActionListener(this, 6));

		// Payments
		ItemViewAdapter payments = new ItemViewAdapter(binding.recyclerViewPayment);
		payments.clickListener = new ItemActionListener(this, 7);
		payments.setLongClickListener(new ItemActionListener(this, 8));
		paymentSection =
                new SummaryPanel(payments, binding.recyclerViewPayment, binding.textViewPayment,
                        binding.imageViewPaymentEdit, binding.imageViewPaymentShow, new ItemActionListener(this, 9));

		// Treatment plans
		TreatmentListAdapter plans = new TreatmentListAdapter(binding.recyclerViewTreatmentPlan,
                preferences.chartUsed, fragmentHostFactories);
		plans.clickListener = new ItemActionListener(this, 10);
		plans.setLongClickListener(new ItemActionListener(this, 11));
		// ItemActionListener codes 3 to 11 and 2 are taken by the three sections and the photo
		// list, so a new listener needs a code that is still unused.
		planSection =
                new SummaryPanel(plans, binding.recyclerViewTreatmentPlan, binding.textViewTreatmentPlan,
                        binding.imageViewTreatmentPlanEdit, binding.imageViewTreatmentPlanShow, new ItemActionListener(this, 2));
	}

	/**
	 * Creates the patient when client is null or its uuid is null or empty, otherwise renames the
	 * stored patient. afterSave runs synchronously on the update path, but on the create path only
	 * through the TypeLoadCallback.
	 */
	public final void saveClient(Runnable afterSave) {
		String name = (binding.editTextName.getText() != null) ? binding.editTextName.getText().toString() : "";

		// An empty uuid counts as unsaved, the same as null.
		if ((client == null) || (client.uuid == null) || client.uuid.isEmpty()) {
			// A new patient is created first; the action continues from the callback.
			FirebaseUtils.createPatient(name, null, null, LocalDate.of(1900, 6, 15),
                    new TypeLoadCallback(this, afterSave), new ActionConsumer(4));
		} else {

			client.name = name;
			// The updated client is handed to the activity before the name is written to the
			// database.
			ImagePickerContract.returnResult(getActivity(), client);

			// The write goes to the child named by clientUuid, while the test above used
			// client.uuid.
			FirebaseUtils.setSingleValue(patientsReference, clientUuid, "name", (name != null) ? name : "");
			afterSave.run();
		}
	}

	/**
	 * Null input leaves every view unchanged.
	 */
	public final void bindClient(PatientSync client) {
		if (client != null) {
			// Photo data shorter than 10 bytes, including null and empty data, is treated as no
			// photo; a 9-byte array shows the placeholder, while a 10-byte array is loaded.
			if ((client.photoBytes == null) || (client.photoBytes.length < 10)) {
				binding.imageViewPhoto.setImageResource(R.drawable.client_photo);
				ViewUtils2.tintPlaceholder(binding.imageViewPhoto);
			} else {
				ViewUtils2.loadImage(requireContext(), binding.imageViewPhoto, client.photoBytes);
			}

			// The name goes into the editable field, the rest into the info rows.
			binding.editTextName.setText(client.name);
			binding.textViewInfoAge.setText(Formatters.formatAge(client.birthDate, getString(R.string.app_years)));
			// bloodGroup and rhesus index the label arrays directly, so a value outside either
			// array throws ArrayIndexOutOfBoundsException; with usesBlood false the row text is
			// empty.
			binding.textViewInfoBlood.setText(client.usesBlood ? getString(Constants.BLOOD_TYPE_LABELS[client.bloodGroup]) + " " + getString(Constants.RHESUS_LABELS[client.rhesus]) : "");
			binding.textViewInfoPhone.setText(client.phone);
			binding.textViewInfoEmail.setText(client.email);
			binding.textViewInfoAddress.setText(client.address);
			binding.textViewInfoInsurance.setText(client.insurance);
			binding.textViewInfoInstagram.setText(client.instagram);
			// The " %" suffix is always appended, so this row never has trimmed-empty text and
			// always passes the emptiness test in updateSectionBackgrounds.
			binding.textViewInfoDiscount.setText(Formatters.formatNumber(client.discount) + " %");
			binding.textViewInfoAnamnesis.setText(client.anamnesis);
			binding.textViewInfoAllergy.setText(client.allergy);
			binding.textViewInfoOral.setText(client.oral);
			binding.textViewInfoNote.setText(client.note);
		}
	}

	/**
	 * Must run after bindClient, because visibility and corner styling are decided from the text
	 * currently set in the rows.
	 */
	@SuppressWarnings("unchecked")
	public final void updateSectionBackgrounds() {
		// Shows the filled info rows and rounds the corners of the first and
		// last one.
		List<TextView> fields = new ArrayList<>(11);

		fields.add(binding.textViewInfoAge);  // age
		fields.add(binding.textViewInfoBlood);  // bloodGroup
		fields.add(binding.textViewInfoPhone);  // phone
		fields.add(binding.textViewInfoEmail);  // email
		fields.add(binding.textViewInfoAddress);  // address
		fields.add(binding.textViewInfoInsurance);  // insurance
		fields.add(binding.textViewInfoInstagram);  // instagram
		fields.add(binding.textViewInfoDiscount);  // discount
		fields.add(binding.textViewInfoAnamnesis);  // anamnesis
		fields.add(binding.textViewInfoAllergy);  // allergy
		fields.add(binding.textViewInfoOral);  // oral
		fields.add(binding.textViewInfoNote);  // note

		// Every row is passed through ActionConsumer 5 first, and only the rows accepted by
		// FilterPredicate 1 are then passed to ActionConsumer 6.
		fields.stream().forEach(new ActionConsumer(5));
		fields.stream().filter(new FilterPredicate(this, 1)).forEach(new ActionConsumer(6));

		// Corner shapes are assigned by position in this filtered list, not in fields.
		List<TextView> shownFields = (List<TextView>) fields.stream().filter(new app.callbacks.ValidityPredicate(16))
				.collect(Collectors.toList());

		for (int i = 0; i < shownFields.size(); i++) {
			TextView view = shownFields.get(i);

			if ((view.getText() != null) && (!view.getText().toString().trim().isEmpty())) {
				view.setVisibility(View.VISIBLE);

				// Worked example: with 3 shown rows, index 0 gets the top-rounded shape, index 1
				// the plain one, and index 2 the bottom-rounded one; with a single row it gets the
				// fully rounded shape.
				if ((i == 0) && (shownFields.size() == 1)) {
					view.setBackgroundResource(R.drawable.view_rounded_edge_full);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						// Clipping to the background outline is done only on API 21 and later,
						// where these View methods exist; middle rows are not clipped.
						view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
						view.setClipToOutline(true);
					}

				} else if (i == 0) {
					view.setBackgroundResource(R.drawable.view_rounded_edge_top);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
						view.setClipToOutline(true);
					}

				} else if (i == shownFields.size() - 1) {
					view.setBackgroundResource(R.drawable.view_rounded_edge_bottom);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
						view.setClipToOutline(true);
					}

				} else {
					view.setBackgroundResource(R.drawable.view_rounded_edge_non);
				}
			} else {
				view.setVisibility(View.GONE);
			}
		}

		// The info title is hidden when no info row qualifies.
		long visibleCount = fields.stream().filter(new ValidityPredicate(15)).count();
		// The count uses a different predicate (15) from the list above (16), so the title follows
		// its own rule rather than the number of visible rows.
		binding.linearLayoutInfoTitle.setVisibility((visibleCount == ClientFragment.COUNT_ZERO) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Requires setupRecyclerViews to have run, since it dereferences photoAdapter and each
	 * section's adapter; a null or empty uuid loads nothing.
	 */
	public final void loadClientData(String clientUuid) {
		if ((clientUuid != null) && !clientUuid.isEmpty()) {

			// load patient photos
			DatabaseReference photos = FirebaseUtils.patientPhotosRef(clientUuid);
			photoAdapter.loadPhotos(new ObjectFactory(9), photos);

			// load treatments
			DatabaseReference treatments = FirebaseUtils.treatmentsRef(clientUuid);
			treatmentSection.adapter.load(new ObjectFactory(10), treatments,
                    ContextUtils.sortOrder(requireActivity(), new FieldExtractor(14)), null, false);

			// load payments
			DatabaseReference payments = DatabaseRefs.getChildReference("patients_data").child(clientUuid).child("payments");
			// Each load gets its own ObjectFactory code and a sort order from ContextUtils built
			// with its own FieldExtractor, so each section is sorted by its own field.
			paymentSection.adapter.load(new ObjectFactory(11), payments,
                    ContextUtils.sortOrder(requireActivity(), new FieldExtractor(15)), null, false);

			// load treatment plans
			DatabaseReference planTreatments = FirebaseUtils.planTreatmentsRef(clientUuid);
			planSection.adapter.load(new ObjectFactory(12), planTreatments,
                    ContextUtils.sortOrder(requireActivity(), new FieldExtractor(16)), null, false);
        }
	}

	/**
	 * Order matters: the rows are bound before updateSectionBackgrounds reads their text.
	 */
	public final void refreshClientViews(PatientSync client) {
		bindClient(client);
		updateSectionBackgrounds();
		updateEmptyState();

		// Before setupRecyclerViews has run, only the info rows and the photo visibility are
		// refreshed.
		if ((treatmentSection != null) && (paymentSection != null) && planSection != null) {
			treatmentSection.refresh();
			paymentSection.refresh();
			planSection.refresh();
		}
	}

	/**
	 * onError is passed to the load callback together with onReady; when the cache already holds
	 * types, onReady runs synchronously and onError is never used.
	 */
	public final void runWhenTreatmentsLoaded(Runnable onReady, Runnable onError) {
		// Treatment types already loaded are reused; otherwise they are read first.
		if ((treatmentTypes == null) || treatmentTypes.isEmpty()) {
			DatabaseReference reference = DatabaseRefs.getChildReference("treatment_types");
			FirebaseUtils.queryOnce(new ObjectFactory(13),
                    reference, new ActivityCallbacks(3, this, onError, onReady));
		} else {
			onReady.run();
		}
	}

	/**
	 * Same caching rule as runWhenTreatmentsLoaded, without an error callback; when no load is
	 * needed the callback runs synchronously.
	 */
	public final void runWhenProceduresLoaded(Runnable callback) {
		if ((procedureTypes == null) || procedureTypes.isEmpty()) {
			DatabaseReference reference = DatabaseRefs.getChildReference("procedure_types");
			FirebaseUtils.queryOnce(new ObjectFactory(15), reference, new TypeLoadCallback(this, callback));
		} else {
			callback.run();
		}
	}

	public final void updateEmptyState() {
		// This can run after onDestroyView has cleared the binding, so it returns without touching views.
		if (binding == null) return;
		// A missing adapter counts as no photos, so both photo views are hidden before
		// setupRecyclerViews runs.
		boolean hasPhotos = (photoAdapter != null) && (photoAdapter.getItemCount() > 0);
		binding.linearLayoutPhotoTitle.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
		binding.linearLayoutPhoto.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
	}

	/**
	 * Covers only the three list section titles; the photo title is controlled by updateEmptyState
	 * and the info title by updateSectionBackgrounds.
	 */
	public final void setSectionTitlesVisible(boolean visible) {
		binding.linearLayoutTreatmentTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
		binding.linearLayoutPaymentTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
		binding.linearLayoutTreatmentPlanTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Tests the clientUuid field, unlike runWhenClientReady, which tests client.uuid; after a save
	 * the action runs wrapped in a DispatchRunnable that carries this fragment.
	 */
	public final void runAfterSave(Runnable action) {
		// A patient without a UUID is saved before the action runs.
		if (clientUuid == null) saveClient(new DispatchRunnable(11, this, action));
		else action.run();
	}

}
