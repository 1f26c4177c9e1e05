/*
 * Firebase-mapped treatment entry that links a profile, a doctor and a type by UUID, along with a
 * date string, procedure names and a total sum; export goes through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentRecord2 implements Exportable{
	@PropertyName("profile_uuid")
	public String profileUuid;

	@PropertyName("profile_name")
	public String profileName;

	/**
	 * The date is kept as text under date_treatment_string, not as a date type.
	 */
	@PropertyName("date_treatment_string")
	public String treatmentDate;

	@PropertyName("doctor_uuid")
	public String doctorUuid;

	@PropertyName("procedures_string")
	public String procedureNames;

	/**
	 * Held as a double, so sums are subject to floating-point rounding.
	 */
	@PropertyName("sum")
	public double sum;

	@PropertyName("type_uuid")
	public String typeUuid;

	@Override
	@Exclude
	public String toJson() {
		return JsonHelper.encodeJson(this);
	}

	@Override
	public Map toMap() {
		return JsonHelper.toPropertyMap(this);
	}
}
