/*
 * Pairs a captured target with each tested element and uses kind to pick the rule. The rules check
 * a date text field on a client screen, match services to a cost's expense type, and match
 * appointments to the selected doctor filter. They also test class membership, exclude entities
 * whose uuid is listed on a detail record, and exclude strings found in a set. The composition
 * methods all fall back to the interface defaults.
 */
package app.callbacks;

import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.CostActivity;

import app.listing.DetailRecord;
import app.listing.ListEntry;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.SyncEntity;
import app.ui.handlers.ClientFragment;
import app.util.DateParser;
import app.format.Formatters;
import ui.calendar.WeekViewFragment;

import java.time.ZoneId;
import java.util.Objects;

import java.util.Date;
import java.util.Set;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int kind; public final Object target;
    /**
     * The constructor takes the target first and the kind second.
     */
    public FilterPredicate(Object target, int kind) { this.kind = kind; this.target = target; }
    @Override public final boolean test(Object t) {
        // There is no case 0 here, so kind 0 takes the default branch and needs a Set<String>
        // target.
        switch (kind) {
            case 1:
                ClientFragment host = (ClientFragment) target; TextView input = (TextView) t;
                // A view with null text is rejected outright.
                if (input.getText() == null) return false;
                String text = input.getText().toString();
                // Blank input counts as valid, and so does the zero percentage text, for example
                // formatNumber(0d) followed by " %".
                if (text.trim().isEmpty() || text.equals(Formatters.formatNumber(0d) + " %")) return true;
                // The localized years label configures the DateParser for this field's text.
                String yearLabel = host.getString(R.string.app_years);
                boolean bOk = false;
                try {
                    if (!text.trim().isEmpty()) {
                        DateParser parser = new DateParser(yearLabel); Date date = parser.parse(text);
                        // Accepts only when the parsed date, read in the system default zone, has
                        // year 1899, 1900 or 1901. Any other year gives false.
                        if (date != null) { int parsed = date.toInstant().atZone(ZoneId.systemDefault()).getYear(); bOk = (parsed == 1900 || parsed == 1901 || parsed == 1899); }
                    }
                } catch (Exception ignore) { }
                return bOk;
            case 2:
                // Objects.equals makes two null ids count as a match.
                CostActivity ct = (CostActivity) target; ServiceRecord item = (ServiceRecord) t; return Objects.equals(ct.cost.expenseTypeUuid, item.id);
            case 3:
                WeekViewFragment fr = (WeekViewFragment) target; AppointmentRecord ev = (AppointmentRecord) t;
                // A null query means no doctor filter, so every appointment passes.
                return (fr.query == null || fr.query.equals(ev.doctorUuid));
            case 4:
                // isInstance returns false for a null element.
                return ((Class<?>) target).isInstance((ListEntry) t);
            case 5:
                // Elements that are not SyncEntity always pass. Entities pass unless their uuid is
                // in excludedUuids.
                DetailRecord det = (DetailRecord) target; Object o = t; if (o instanceof SyncEntity) return !det.excludedUuids.contains(((SyncEntity) o).getUuid()); else return true;
            default:
                // Keeps only strings absent from the target set.
                return !((Set<String>) target).contains((String) t);
        }
    }
    /**
     * Every kind uses the default and, or and negate, so composed predicates call this test
     * directly.
     */
    @Override public final Predicate and(Predicate x) { switch (kind) { case 0:return Predicate.super.and(x);case 1:return Predicate.super.and(x);case 2:return Predicate.super.and(x);case 3:return Predicate.super.and(x);case 4:return Predicate.super.and(x);case 5:return Predicate.super.and(x);default:return Predicate.super.and(x);} }
    @Override public final Predicate or(Predicate x) { switch (kind) { case 0:return Predicate.super.or(x);case 1:return Predicate.super.or(x);case 2:return Predicate.super.or(x);case 3:return Predicate.super.or(x);case 4:return Predicate.super.or(x);case 5:return Predicate.super.or(x);default:return Predicate.super.or(x);} }
    @Override public final Predicate negate() { switch (kind) { case 0:return Predicate.super.negate();case 1:return Predicate.super.negate();case 2:return Predicate.super.negate();case 3:return Predicate.super.negate();case 4:return Predicate.super.negate();case 5:return Predicate.super.negate();default:return Predicate.super.negate();} }
}
