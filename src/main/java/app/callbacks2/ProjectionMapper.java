/*
 * Projects sync records into map rows, with the behaviour chosen by the mode given at
 * construction. Mode 0 applies mapper to a map entry's value. Modes 1 to 3 use mapper as a lookup
 * from an Account's or Member's uuid to a collection of related items. They fill a
 * TreatmentPlanDetails, TreatmentDetails or TreatmentRecord2 from the owner and that collection
 * and return its toMap(). Every other mode passes the object straight to mapper and turns any
 * exception into a logged empty map.
 */
package app.callbacks2;

import android.util.Log;

import com.bumptech.glide.FirebaseUtils;

import java.util.stream.Collectors;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import app.ui.handlers.ItemFilter;
import app.views.ViewUtils2;
import app.format.Formatters;
import app.format.ValueSupplier;
import app.model.Account;
import app.model.Member;
import app.model2.TreatmentDetails;
import app.model2.TreatmentPlanDetails;
import app.model2.TreatmentPlanWrapper;
import app.model2.TreatmentRecord2;
import app.model2.TreatmentWrapper;
import app.ui.handlers.ArrayFactory;
import app.ui.handlers.IntExtractor;
import app.ui.handlers.NonNegativePredicate;

public final class ProjectionMapper implements Function
{
	public ProjectionMapper(Function mapper, int mode)
	{
		this.mode=mode;
		this.mapper=mapper;
	}

	@Override
	public Object apply(Object obj)
	{
		switch (mode)
		{
			case 0:
			var e=(Map.Entry)obj;
			return mapper.apply(e.getValue());

			case 1:
			// The related items become a comma list of ints in ascending order. Each item yields a
			// value, and repeated values are dropped before they become ints. The ints are sorted
			// numerically, filtered and turned back into strings for joining, so 3 comes before
			// 11, e.g. "3,11,18". An empty collection gives "".
			var treatmentplan=(Collection)mapper.apply(((Account)obj).getUuid());
			String treatmentPlanTeeth = (String)treatmentplan.stream()
                    .map(new ValueSupplier(14))
                    .distinct()
                    .mapToInt(new IntExtractor(4))
                    .sorted()
                    .filter(new NonNegativePredicate(2))
                    .mapToObj(new ArrayFactory(10))
                    .collect(Collectors.joining(","));
            var t = new TreatmentPlanDetails();
            var account = (Account)obj;
            t.treatmentPlanDateTime = ViewUtils2.formatDateTime(account.getCreatedAt());
            String _note = account.getDisplayName();
            // Nullable strings are stored as "" throughout, both here and for the profile, type
            // name and type uuid below.
            t.note = _note == null ? "" : _note;
            var profileRecord = ViewUtils2.resolveUuid(account.getProfile(), account.getTimezone());
            t.profileUuid = profileRecord == null ? "" : profileRecord;
            String typeName = account.getPlan() == null ? "" : account.getPlan().getName();
            t.typeName = typeName == null ? "" : typeName;
            String typeUuid = account.getPlan() == null ? "" : account.getPlan().getUuid();
            t.typeUuid = typeUuid == null ? "" : typeUuid;
            t.areaBottom = account.getLoginCount();
            t.areaCenter = account.getLevel();
            t.areaLeft = account.getScore();
            t.areaRight = account.getStreak();
            t.areaTop = account.getRank();
			// Booleans are stored as 1 or 0 so the row holds only numbers for these flags.
			t.primaryTeeth = account.getVerified() ? 1 : 0;
            t.teeth = treatmentPlanTeeth == null ? "" : treatmentPlanTeeth;
			t.ready = account.getActive() ? 1 : 0;
            TreatmentPlanWrapper rec0 = new TreatmentPlanWrapper();
            rec0.treatment = t;
            return rec0.toMap();

			case 2:
			// Same reduction as for accounts, but with the member's own selector instances, so the
			// values taken from each item can differ.
			var treatment = (Collection)mapper.apply(((Member)obj).getUuid());
			String teeth = (String)treatment.stream()
                    .map(new ValueSupplier(13))
                    .distinct()
                    .mapToInt(new IntExtractor(3))
                    .sorted()
                    .filter(new NonNegativePredicate(1))
                    .mapToObj(new ArrayFactory(9))
                    .collect(Collectors.joining(","));
            var t_0 = new TreatmentDetails();
            var member=(Member)obj;
            t_0.treatmentDateTime = ViewUtils2.formatDateTime(member.getJoinedAt());
            String _note_0 = member.getSignature();
            t_0.note = _note_0 == null ? "" : _note_0;
            var profileRecord_0 = ViewUtils2.resolveUuid(member.getProfile(), member.getNotes());
            t_0.profileUuid = profileRecord_0 == null ? "" : profileRecord_0;
            String typeName_0 = member.getPlan() == null ? "" : member.getPlan().getName();
            t_0.typeName = typeName_0 == null ? "" : typeName_0;
            String typeUuid_0 = member.getPlan() == null ? "" : member.getPlan().getUuid();
            t_0.typeUuid = typeUuid_0 == null ? "" : typeUuid_0;
            t_0.areaBottom = member.getVisits();
            t_0.areaCenter = member.getPoints();
            t_0.areaLeft = member.getBadges();
            t_0.areaRight = member.getFollowers();
            t_0.areaTop = member.getFollowing();
			t_0.primaryTeeth = member.getSuspended() ? 1 : 0;
            t_0.teeth = teeth == null ? "" : teeth;
            TreatmentWrapper rec = new TreatmentWrapper();
            rec.treatment = t_0;
            return rec.toMap();

			case 3:
			var treatment_0 = (Collection)mapper.apply(((Member)obj).getUuid());
            var cm = new TreatmentRecord2();
            var member_0 = (Member)obj;
            cm.treatmentDate = ViewUtils2.formatDateTime(member_0.getJoinedAt());
            String profileName_0 = Formatters.formatName(member_0.getProfile());
            cm.profileName = profileName_0 == null ? "" : profileName_0;
            var profileRecord2_0 = ViewUtils2.resolveUuid(member_0.getProfile(), member_0.getNotes());
            cm.profileUuid = profileRecord2_0 == null ? "" : profileRecord2_0;
            // The total adds one double per related item; an empty collection sums to 0.0.
            cm.sum = treatment_0.stream()
                    .mapToDouble(new DoubleMapper(12)).sum();
            String typeUuid_0_0 = member_0.getPlan() == null ? "" : member_0.getPlan().getUuid();
            cm.typeUuid = typeUuid_0_0 == null ? "" : typeUuid_0_0;
            // Items are first ordered by one key with nulls last, then mapped, filtered and mapped
            // to names. distinct and the final natural-order sort give a list without repeats,
            // joined with ", ".
            String procedureNames = (String)
					treatment_0.stream()
					.sorted(FirebaseUtils.nullsLastComparing(new ValueSupplier(15)))
					.map(new ValueSupplier(16)).filter(new ItemFilter(13))
					.map(new ValueSupplier(17))
					.distinct()
					.sorted()
					.collect(Collectors.joining(", "));
            cm.procedureNames = procedureNames == null ? "" : procedureNames;
            return cm.toMap();

			case 4:
			try {
				// Catching here means one failing item yields an empty map instead of aborting the
				// whole stream that applies this function.
				return mapper.apply(obj);
			} catch (Exception _ex) {
				Log.e("MIGRATE", "toObjectMap.apply(e)", _ex);
				return new HashMap<>();
			}

			case 5:
			try {
				return mapper.apply(obj);
			} catch (Exception _ex) {
				Log.e("MIGRATE", "toObjectMap_1.apply(e);", _ex);
				return new HashMap<>();
			}

			default:
			try {
				return mapper.apply(obj);
			} catch (Exception _ex) {
				Log.e("MIGRATE", "toObjectMap_2.apply(e);", _ex);
				return new HashMap<>();
			}
		}
	}

	public final Function mapper;

	public final int mode;
}
