// Record callbacks by kind: 0 creates the stat_treatments record of a treatment (patient, treatment, doctor uuid,
// procedures); 1 binds the subscriptions/<uid> record read by the shop and writes the paid year (start date, e-mail).
package app.callbacks2;

import com.google.firebase.database.DatabaseReference;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import app.sync.dto.NewsletterRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.TreatmentSummarySync;

/**
 * The four slots are untyped and mean different things for each kind; the methods cast them
 * without checks, so calling the method that does not match what the slots hold throws
 * ClassCastException.
 */
public final class RecordCallbacks implements RecordCreator, FormBinder {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public RecordCallbacks(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public SyncEntity createRecord(String uuid) {
        PatientSync client = (PatientSync) first;
        TreatmentRecord treatment = (TreatmentRecord) second;
        List<ProcedureSync> procedures = (List<ProcedureSync>) fourth;
        TreatmentSummarySync summary = new TreatmentSummarySync();
        summary.uuid = uuid;
        summary.profileUuid = client.uuid;
        summary.profileName = client.name;
        summary.doctorUuid = (String) third;
        summary.typeUuid = treatment.typeUuid;
        summary.treatmentDate = treatment.treatmentDateTime;
        // With no procedures the names are an empty string and the sum is 0.0.
        summary.procedureNames = procedures.stream().map(p -> p.typeName).collect(Collectors.joining(", "));
        // An amount below 1 counts as one unit: procedures priced 50 with amount 0 and 20 with
        // amount 3 sum to 50 + 60 = 110.
        summary.sum = procedures.stream().mapToDouble(p -> p.price * Math.max(1, p.amount)).sum();
        return summary;
    }

    @Override
    public void bind(SyncEntity record) {
        DatabaseReference subscriptions = (DatabaseReference) first;
        String userId = (String) second;
        // With no stored record a new one is started, so a first purchase still creates the node.
        NewsletterRecord subscription = record == null ? new NewsletterRecord() : (NewsletterRecord) record;
        // The start date and e-mail always overwrite the values read; updateChildren below merges,
        // leaving stored children that are not in the map untouched.
        subscription.subscriptionDate = (LocalDate) third;
        subscription.email = (String) fourth;
        subscriptions.child(userId).updateChildren(subscription.toWire().toMap());
    }
}
