// Copies the old Realm records of the signed-in Realm user into the Firebase realtime database, under
// the paths the current program reads; one updateChildren per list (SnapshotConsumer mode 1).
package com.GarlaZo.identist.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.database.DatabaseReference;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.callbacks2.ProjectionMapper;
import app.callbacks2.SnapshotConsumer;
import app.format.Formatters;
import app.listing.RecordMapper;
import app.model.Account;
import app.model.Address;
import app.model.Doctor;
import app.model.Event;
import app.model.Expense;
import app.model.ExpenseType;
import app.model.InitialExamination;
import app.model.Invoice;
import app.model.Member;
import app.model.Notice;
import app.model.Plan;
import app.model.Profile;
import app.model.Shipment;
import app.model.Subscription;
import app.model2.Patient;
import app.model2.PlannedProcedure;
import app.model2.TreatmentProcedure;
import app.ui.handlers.ItemFilter;
import app.views.ViewUtils2;
import app.worker.binding.MigrationQueryFunction;
import io.realm.Realm;

/**
 * Runs as a one-off WorkManager job. doWork opens Realm, copies the record lists into Firebase
 * through migrate, closes Realm and always reports success.
 */
public class MigrateDatabaseWorker extends Worker {

    public MigrateDatabaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Each list is written on its own; a list that fails is logged and the others still go. */
    @NonNull
    @Override
    public Result doWork() {
        // The Realm stays open for the whole copy, because the MigrationQueryFunction objects
        // built in migrate are given this same instance.
        Realm realm = SettingsLoader.openRealm();
        try {
            migrate(realm);
        } catch (Exception e) {
            // An exception thrown out of migrate ends the copy at that point. It is logged, and
            // the job still returns success, so WorkManager will not retry it.
            Log.e("MIGRATE", "migrate", e);
        } finally {
            // Closed in finally, so the Realm instance is released whether or not migrate throws.
            realm.close();
        }
        return Result.success();
    }

    public void migrate(Realm realm) {
        // Lists under the user root, keyed by the record's uuid.
        write(realm.where(Profile.class).findAll(), "patients", Profile::getUuid, p -> toPatient((Profile) p));
        write(realm.where(Address.class).findAll(), "procedure_types", Address::getUuid, new RecordMapper(10));
        write(realm.where(ExpenseType.class).findAll(), "expense_types", ExpenseType::getUuid, new RecordMapper(17));
        write(realm.where(Plan.class).findAll(), "treatment_types", Plan::getUuid, new RecordMapper(21));
        // Doctors pass two filters before writing. Each key is a mapped value plus "/name", so
        // each value lands on the name child of that doctor's node.
        write((List) realm.where(Doctor.class).findAll().stream().filter(new ItemFilter(11)).filter(new ItemFilter(12)).collect(Collectors.toList()),
                "doctors", d -> new RecordMapper(6).apply(d) + "/name", new RecordMapper(5));
        write(realm.where(Event.class).findAll(), "events", Event::getUuid, new RecordMapper(13));
        write(realm.where(Expense.class).findAll(), "expenses", Expense::getUuid, new RecordMapper(9));
        // These stat lists take both key and value from RecordMapper rather than getUuid, so their
        // keys need not be record uuids.
        write(realm.where(Invoice.class).findAll(), "stat_payments", new RecordMapper(7), new RecordMapper(8));
        write(realm.where(Notice.class).findAll(), "stat_photos", new RecordMapper(11), new RecordMapper(12));
        // The value comes from a MigrationQueryFunction over the open realm, wrapped twice in
        // ProjectionMapper.
        write(realm.where(Member.class).findAll(), "stat_treatments", new RecordMapper(16),
                new ProjectionMapper(new ProjectionMapper(new MigrationQueryFunction(this, realm, 3), 3), 6));

        // Records of one patient, under patients_data/<patient uuid>/...
        writeByPatient(realm.where(Invoice.class).findAll(), new RecordMapper(18), "payments", new RecordMapper(19), new RecordMapper(20));
        writeByPatient(realm.where(InitialExamination.class).findAll(), new RecordMapper(22), "exams", new RecordMapper(23), new RecordMapper(24));
        writeByPatient(realm.where(Notice.class).findAll(), new RecordMapper(25), "photos", new RecordMapper(26), new RecordMapper(27));
        // A treatment or plan node is written whole first; its procedures then go beneath it.
        writeByPatient(realm.where(Member.class).findAll(), new RecordMapper(14), "treatments", new RecordMapper(15),
                new ProjectionMapper(new ProjectionMapper(new MigrationQueryFunction(this, realm, 1), 2), 5));
        writeByPatient(realm.where(Account.class).findAll(), new RecordMapper(3), "plan_treatments", new RecordMapper(4),
                new ProjectionMapper(new ProjectionMapper(new MigrationQueryFunction(this, realm, 4), 1), 4));
        // This runs after the treatments write, because a treatment's whole-node write would
        // replace its procedures if it came later. Each key is the two-level path
        // "<treatment>/procedures/<procedure>".
        writeByPatient(realm.where(Subscription.class).findAll(), new MigrationQueryFunction(this, realm, 2), "treatments",
                p -> new RecordMapper(28).apply(p) + "/procedures/" + new RecordMapper(29).apply(p), p -> toProcedure((Subscription) p));
        // Plan procedures are placed the same way: the key is getTracking() + "/plan_procedures/"
        // + getUuid(), beneath nodes the plan_treatments write created just before.
        writeByPatient(realm.where(Shipment.class).findAll(), new MigrationQueryFunction(this, realm, 0), "plan_treatments",
                p -> ((Shipment) p).getTracking() + "/plan_procedures/" + ((Shipment) p).getUuid(), p -> toPlannedProcedure((Shipment) p));
    }

    /**
     * The whole list goes to one SnapshotConsumer on the child node named path. key gives each
     * child's relative path and value gives its content.
     */
    private static <T> void write(List<T> records, String path, Function<T, ?> key, Function value) {
        new SnapshotConsumer(key, value, DatabaseRefs.getChildReference(path)).accept(records);
    }

    /** Records whose patient cannot be found (null or empty uuid) stay behind. */
    private static void writeByPatient(List records, Function patient, String path, Function key, Function value) {
        // LinkedHashMap keeps patients in first-seen order. For example, records r1 (A), r2 (B),
        // r3 (A) give A:[r1, r3] and then B:[r2], one write per patient.
        Map<String, List<Object>> byPatient = new LinkedHashMap<>();
        for (Object record : records) {
            // The patient function must return a String, or this cast throws ClassCastException.
            String uuid = (String) patient.apply(record);
            if (uuid != null && !uuid.isEmpty()) byPatient.computeIfAbsent(uuid, k -> new ArrayList<>()).add(record);
        }
        byPatient.forEach((uuid, list) -> {
            // The target is patients_data/<uuid>/<path>, for example patients_data/abc/payments
            // for uuid abc and path payments.
            DatabaseReference reference = DatabaseRefs.getChildReference("patients_data").child(uuid).child(path);
            new SnapshotConsumer(key, value, reference).accept(list);
        });
    }

    /** A patient (schema Profile) as the current patient record keeps it; no birth date gives createPatient's. */
    private static Map toPatient(Profile profile) {
        Patient p = new Patient();
        p.name = Formatters.formatName(profile);
        // The two branches use different formatters: DateUtils for the fixed fallback date and
        // ViewUtils2 for a real birth date.
        p.birth = profile.getBirth() == null ? DateUtils.formatDate(LocalDate.of(1900, 6, 15)) : ViewUtils2.formatDate(profile.getBirth());
        p.address = profile.getAddress();
        p.phone = profile.getPhone();
        p.email = profile.getEmail();
        p.bytePhoto = DateUtils.encodeBase64(profile.getPhoto());
        p.note = profile.getComment();
        p.anamnesis = profile.getAnamnesis();
        p.allergy = profile.getAllergy();
        p.oral = profile.getOralExamination();
        p.rezus = profile.getRezus();
        p.blood = profile.getBlood();
        // The boolean is stored as 1 for true and 0 for false.
        p.primaryTeeth = profile.getPrimaryTeeth() ? 1 : 0;
        p.discount = profile.getDiscount();
        p.insurance = profile.getInsurance();
        return p.toMap();
    }

    /** A procedure of a treatment; its type (owner) gives the name as RecordMapper 10 does. */
    private static Map toProcedure(Subscription procedure) {
        TreatmentProcedure p = new TreatmentProcedure();
        p.treatmentUuid = procedure.getRenewal();
        p.procedureDate = ViewUtils2.formatDateTime(procedure.getStartDate());
        // A procedure without an owner gets an empty name and uuid instead of null. A null note
        // likewise becomes an empty string.
        p.typeName = procedure.getOwner() == null ? "" : procedure.getOwner().getCity();
        p.typeUuid = procedure.getOwner() == null ? "" : procedure.getOwner().getUuid();
        p.note = procedure.getNotes() == null ? "" : procedure.getNotes();
        p.amount = procedure.getSeats();
        p.price = procedure.getPrice();
        return p.toMap();
    }

    /** A procedure of a treatment plan (schema PlanProcedure). */
    private static Map toPlannedProcedure(Shipment procedure) {
        PlannedProcedure p = new PlannedProcedure();
        p.treatmentPlanUuid = procedure.getTracking();
        p.procedurePlanDate = ViewUtils2.formatDateTime(procedure.getShippedAt());
        // As in toProcedure, a missing origin gives an empty type name and uuid. The quantity
        // becomes amount and the weight becomes price.
        p.typeName = procedure.getOrigin() == null ? "" : procedure.getOrigin().getCity();
        p.typeUuid = procedure.getOrigin() == null ? "" : procedure.getOrigin().getUuid();
        p.note = procedure.getNote() == null ? "" : procedure.getNote();
        p.amount = procedure.getQuantity();
        p.price = procedure.getWeight();
        return p.toMap();
    }
}
