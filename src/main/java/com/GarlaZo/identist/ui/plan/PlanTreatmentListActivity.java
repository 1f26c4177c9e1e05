package com.GarlaZo.identist.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.MainActivity;
import com.GarlaZo.identist.MyAppication;
import com.GarlaZo.identist.ProfileTabActivity;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.Session;
import com.GarlaZo.identist.ToothImages;
import com.GarlaZo.identist.model.Doctor;
import com.GarlaZo.identist.model.PatientProfile;
import com.GarlaZo.identist.model.PlanProcedure;
import com.GarlaZo.identist.model.Procedure;
import com.GarlaZo.identist.model.SurfaceItem;
import com.GarlaZo.identist.model.SurfaceRecord;
import com.GarlaZo.identist.model.ToothEntry;
import com.GarlaZo.identist.model.ToothProcedureRecord;
import com.GarlaZo.identist.model.Treatment;
import com.GarlaZo.identist.model.TreatmentRecord;
import com.GarlaZo.identist.model.Visit;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Lists the patient's plan treatments; tapping one copies it into a new treatment record, marks
 * the plan entry completed and closes the screen.
 */
public class PlanTreatmentListActivity extends AppCompatActivity
{
	private RecyclerView recyclerView;
	private ProcedureAdapter adapter;

	private List<Treatment> treatments;
	private PatientProfile profile;

	private LinearLayout backLayout;

	private Realm realm;

	// Currency suffix appended to prices, empty if none
	private String currencySuffix = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plan_procedure_list);

		realm = ((MyAppication) getApplicationContext()).getComponent().getRealm();

		loadProfileAndTreatments(getIntent());

		if (profile == null)
			return;

		backLayout = findViewById(R.id.ll_back);

		//получите экземпляр RecyclerView (список процедур)
		recyclerView = findViewById(R.id.rv);

		N().v(true);
		N().w(true);

		setupBackButton();
		loadCurrencySuffix();
		// Load procedures
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

		adapter = new ProcedureAdapter(treatments);
		recyclerView.setAdapter(adapter);
	}

	// Loads the profile and its treatments, filtered by the logged-in doctor if any
	private void loadProfileAndTreatments(Intent i)
	{
		// Get arguments
		String profileUuid = i.getStringExtra("profile_uuid");

		// Get patient profile through GUID
		profile = realm.A0(PatientProfile.class).q("uuid", profileUuid).x();

		// Try to find profile in DB
		if (profile == null)
		{
			finish();
			return;
		}

		// Query treatments of the profile
		RealmQuery<Treatment> query = profile.getTreatments().z();

		// Filter primary teeth records
		query = query.n("primary_teeth", profile.isPrimaryTeeth());

		// Default list is every treatment of the profile whose primary_teeth flag matches the
		// profile, newest dateCreate first.
		treatments = query.w().q("dateCreate", Sort.DESCENDING);

		// Only list treatments within specific doctor
		if (Session.isLoggedIn && Session.doctor != null && !Session.doctor.isDeleted())
		{
			// When a non-deleted doctor is logged in, the list is rebuilt from the profile's
			// treatments, matching the doctor by name, and the primary_teeth condition is repeated
			// so both lists keep the same teeth filter.
			query = profile.getTreatments().z().D("doctor");
			query = query.a().q("doctor.name", Session.doctor.getName());
			query = query.a().n("primary_teeth", profile.isPrimaryTeeth());
			treatments = query.w().q("dateCreate", Sort.DESCENDING);
		}
	}

	private void setupBackButton()
	{
		getApplicationContext().getSharedPreferences("main_prefs", Context.MODE_PRIVATE);

		MainActivity.setupBackLayout(backLayout, getApplicationContext());
	}

	private void loadCurrencySuffix()
	{
		// Get the earliest visit
		RealmQuery<Visit> orderedVisits = realm.A0(Visit.class).J("date_start", Sort.ASCENDING);

		// The earliest visit by date_start supplies the suffix for every price on this screen;
		// with no visits or an empty currency it stays empty.
		Visit firstVisit = orderedVisits.x();

		// If currency value exists and is not empty
		if (firstVisit != null && firstVisit.getCurrency().compareTo("") != 0)
			currencySuffix = " " + firstVisit.getCurrency();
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
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public class ProcedureAdapter extends RecyclerView.Adapter<ProcedureAdapter.ProcedureViewHolder>
	{
		private List<Treatment> items;

		public class ProcedureViewHolder extends RecyclerView.ViewHolder
		{
			CardView cv;
			TextView procedureName;
			TextView procedurePrice;
			TextView procedureTooth;

			ImageView treatIcon;
			ImageView trafficLightIcon;

			ProcedureViewHolder(View itemView)
			{
				super(itemView);
				cv               = itemView.findViewById(R.id.cv_procedure);
				procedureName    = itemView.findViewById(R.id.procedure_name);
				procedurePrice   = itemView.findViewById(R.id.procedure_price);
				procedureTooth   = itemView.findViewById(R.id.procedure_tooth);
				treatIcon        = itemView.findViewById(R.id.treat_num);
				trafficLightIcon = itemView.findViewById(R.id.traffic_lights);
			}
		}

		// Copies a plan treatment into a new treatment record
		private TreatmentRecord copyToTreatment(Treatment treat)
		{
			// Create treatment entity
			TreatmentRecord treatment = realm.o0(TreatmentRecord.class, UUID.randomUUID().toString());

			// Create procedure entity
			for (PlanProcedure treatProcedure : treat.getProcedures())
			{
				// Each plan procedure becomes a new Procedure with its own random UUID, so the
				// record shares no procedure objects with the plan.
				Procedure procedure = createProcedureEntry(treatProcedure);

				treatment.getProcedures().add(procedure);
			}

			// Create tooth records
			for (ToothEntry tooth : treat.getTeeth())
			{
				ToothProcedureRecord toothEntry = createToothProcedure(tooth, treatment);

				treatment.getToothRecords().add(toothEntry);
			}

			// Set common fields
			treatment.setUuid(treat.getUuid());
			treatment.setElementType(treat.getElementType());
			// The record's creation date is the moment of copying, not the plan's dateCreate.
			treatment.setDateCreate(Calendar.getInstance().getTime());
			treatment.setCategory(treat.getCategory());
			treatment.setSubcategory(treat.getSubcategory());
			treatment.setColor(treat.getColor());
			treatment.setStatusCode(treat.getStatusCode());
			treatment.setNote(treat.getNote());
			treatment.setTitle(treat.getTitle());
			treatment.setSummary(treat.getSummary());
			treatment.setPrimaryTeeth(treat.isPrimaryTeeth());

			// Set relations to profile and doctor
			treatment.setPatient(profile);
			// Both sides of the patient relation are set here; the doctor relation below is set
			// both ways too, and only when someone is logged in.
			profile.getTreatmentList().add(treatment);

			Doctor doctor = Session.isLoggedIn ? Session.doctor : null;

			treatment.setDoctor(doctor);

			if (doctor != null)
				doctor.getTreatments().add(treatment);

			return treatment;
		}

		// Creates a tooth procedure object from tooth number
		private ToothProcedureRecord createToothProcedure(ToothEntry treatTooth, TreatmentRecord treatment)
		{
			// Create discrete tooth procedure record
			ToothProcedureRecord tooth = realm.o0(ToothProcedureRecord.class, UUID.randomUUID().toString());

			// Back-reference to the owning record; the caller adds this record to the treatment's
			// list.
			tooth.setTreatment(treatment);
			tooth.setToothNumber(treatTooth.getToothNumber());

			return tooth;
		}

		// Returns id of treatment item icon
		private int getToothIconRes(Treatment treatment)
		{
			// The element type's image index must be a valid position in ToothImages.ICONS.
			int imageIndex = treatment.getElementType().getImageIndex();

			return ToothImages.ICONS[imageIndex];
		}

		private void onSelectClick(final Treatment treatment, View view)
		{
			// Save new treatment entry to DB within transaction, mark the plan treatment as completed and close the list
			realm.q0(bgRealm -> {
				// Copy first, then flag the plan entry, both in the same transaction; finishing
				// here means one selection per opening of this screen.
				copyToTreatment(treatment);

				treatment.setCompleted(true);

				PlanTreatmentListActivity.this.finish();
			});
		}

		// Задает ширину поля с номерами зубов в зависимости от их количества
		private ViewGroup.LayoutParams sizeCard(final Treatment treatment, final ProcedureViewHolder oh)
		{
			int teethCount = treatment.getTeeth().size();

			// Choose view width
			ViewGroup.LayoutParams params = oh.procedureTooth.getLayoutParams();
			// Widths are in pixels: 130 for up to 8 teeth, 180 for 9 to 16, 230 for 17 or more.
			int                    width  = 130;

			if (teethCount > 16)
				width = 230;
			else if (teethCount > 8)
				width = 180;

			// Apply selected width
			params.width = width;

			return params;
		}

		// Строит название услуги
		private String buildTitle(final Treatment treatment)
		{
			// View title
			String title = treatment.getTitle();

			// If title is filled return it
			if (title != null && !title.isEmpty())
				return title;

			// Main element type name is the fallback
			String elementName = treatment.getElementType().getName();

			// Procedure names are joined as "A; B; " and trim drops only the trailing space,
			// giving "A; B;"; procedures without an element type are skipped.
			title = "";

			// Concatenate element type names of procedures
			if (treatment.getProcedures() != null)
			{
				// Add names to string
				for (PlanProcedure proc : treatment.getProcedures())
					if (proc.getElementType() != null)
						title += proc.getElementType().getName() + "; ";
			}

			// Fallback to main element type name
			if (title == "")
				return elementName;

			// Remove extra characters at the end
			return title.trim();
		}

		// Строит subtitle из даты и цены, например 29 авг 2014 (1400.00)
		private String buildSubtitle(final Treatment treatment)
		{
			Date creationDate = treatment.getDateCreate();

			// Month names follow the device's default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");

			String strDate = sdf.format(creationDate);

			double priceTot = 0;

			for (PlanProcedure proc : treatment.getProcedures())
			{
				// A count of zero or less is billed as one unit, e.g. price 700 with count 2 adds
				// 1400, with count 0 adds 700.
				if (proc.getCount() > 0)
					priceTot += proc.getPrice() * (double) proc.getCount();
				else
					priceTot += proc.getPrice();
			}

			// Two decimals in the default locale, then the currency suffix, e.g. "1400.00" plus
			// suffix.
			String strPrice = String.format("%.2f", priceTot) + currencySuffix;

			return strDate + " (" + strPrice + ")";
		}

		// Строит из списка зубов в конкретном treatment значение numbers в TextView procedureTooth
		private String buildToothList(final Treatment treatment)
		{
			String toothNumbers = "";

			// Concatenate tooth numbers to a string
			for (ToothEntry tooth : treatment.getTeeth())
			{
				// Separator goes only between labels, so one tooth gives no comma and no teeth
				// give an empty string.
				if (toothNumbers.compareTo("") != 0)
					toothNumbers += ",";

				toothNumbers += ToothImages.formatToothLabel(tooth.getToothNumber(), ProfileTabActivity.toothNumbering, treatment.isPrimaryTeeth());
			}

			return toothNumbers;
		}

		// Выбирает иконку статуса в зависимости от завершенности лечения
		private int getStatusIconRes(Treatment treatment)
		{
			// Select status icon
			if (treatment.isCompleted())
				//	если лечение окончено - зеленая лампа
				return R.drawable.traffic_light_green;
			else
				// иначе желтая лампа
				return R.drawable.traffic_light_yellow;
		}

		// Creates a procedure record from a plan procedure
		private Procedure createProcedureEntry(PlanProcedure treatProc)
		{
			Procedure procedure = realm.o0(Procedure.class, UUID.randomUUID().toString());

			procedure.setDate(Calendar.getInstance().getTime());
			procedure.setPrice(treatProc.getPrice());
			procedure.setCount(treatProc.getCount());
			procedure.setNote(treatProc.getNote());
			procedure.setElementType(treatProc.getElementType());

			// Create surfaces
			for (SurfaceItem surface : treatProc.getSurfaces())
			{
				SurfaceRecord surfaceEntry = createSurfaceEntry(surface, procedure);

				procedure.getSurfaces().add(surfaceEntry);
			}

			return procedure;
		}

		private SurfaceRecord createSurfaceEntry(SurfaceItem surface, Procedure procedure)
		{
			// Create a surface record
			SurfaceRecord surfaceEntry = realm.o0(SurfaceRecord.class, UUID.randomUUID().toString());

			surfaceEntry.setName(surface.getName());
			surfaceEntry.setProcedure(procedure);
			surfaceEntry.setSurfaceId(surface.getSurfaceId());

			return surfaceEntry;
		}

		// Записываем в ViewHolder которой работаем с данными из cv_procedure (procedure_name + procedure_price + procedure_tooth)
		@Override
		public void onBindViewHolder(ProcedureViewHolder oh, int i)
		{
			// A null entry leaves the recycled view showing its previous content.
			final Treatment treatment = items.get(i);

			if (treatment == null)
				return;

			oh.procedureName.setText(buildTitle(treatment));
			oh.procedurePrice.setText(buildSubtitle(treatment));

			// Select tooth icon
			oh.treatIcon.setImageResource(getToothIconRes(treatment));

			// Size tooth list to teeth count
			oh.procedureTooth.setLayoutParams(sizeCard(treatment, oh));

			// Add tooth numbers to card
			oh.procedureTooth.setText(buildToothList(treatment));

			// Select status icon
			oh.trafficLightIcon.setImageResource(getStatusIconRes(treatment));

			// The listener is set on every bind so a recycled view always acts on the treatment it
			// currently shows.
			oh.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					onSelectClick(treatment, view);
				}
			});
		}

		@Override
		public ProcedureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_procedure_select, viewGroup, false);
			return new ProcedureViewHolder(v);
		}

		@Override
		public int getItemCount()
		{
			return items.size();
		}

		public ProcedureAdapter(List<Treatment> items)
		{
			this.items = items;
		}

		@Override
		public void m(RecyclerView rv)
		{
			super.m(rv);
		}
	}
}
