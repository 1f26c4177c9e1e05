/*
 * Ties 24 model classes to their proxy and column-info classes and answers every schema, name,
 * copy and instantiation request through chains of exact class comparisons. Name lookups in both
 * directions (d and i), schema info (b and e) and proxy creation over an existing row (l) are
 * plain dispatch tables: unknown classes raise the missing-proxy exception and unknown names a
 * RealmException. Method a writes an object into a realm, either handing it to the proxy class's
 * own copy method or running an inline insert-or-update for seven classes. Method c builds
 * detached copies through a depth-tagged cache and inlines sixteen classes. Inline proxy creation
 * in a and in l sits between b and a calls on the thread-local context from BaseRealm.q, so those
 * calls must stay paired around each new proxy.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.model.Doctor;
import app.model.Event;
import app.model.Exam;
import app.model.Expense;
import app.model.ExpenseType;
import app.model.InitialExamination;
import app.model.Message;
import app.model.OnlineEvent;
import model.Payment;
import model.Photo_ios;
import model.PlanProcedure;
import model.PlanTeethTreated;
import model.PlanTreatment;
import model.Procedure;
import model.ProcedureType;
import app.model.Profile;
import model.Registered;
import model.Sent;
import model.Settings;
import app.model.Subscription;
import model.TeethTreated;
import model.Treatment;
import model.TreatmentType;
import model.Version;

/**
 * Routes schema and object operations to the generated proxy of each model class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 24 model classes this mediator serves, and g hands out this same set. It is
     * published only as an unmodifiable view, so callers cannot add or remove classes. The raw
     * type means no element type is checked at compile time.
     */
    public static final Set modelClasses;
    static {
        // Fills a working set inside the static initializer, so modelClasses is complete before
        // any method of the class can run. The order of the adds has no effect on a HashSet.
        HashSet set = new HashSet<>(24);
        set.add(Version.class);
        set.add(TreatmentType.class);
        set.add(Treatment.class);
        set.add(TeethTreated.class);
        set.add(Subscription.class);
        set.add(Settings.class);
        set.add(Sent.class);
        set.add(Registered.class);
        set.add(Profile.class);
        set.add(ProcedureType.class);
        set.add(Procedure.class);
        set.add(PlanTreatment.class);
        set.add(PlanTeethTreated.class);
        set.add(PlanProcedure.class);
        set.add(Photo_ios.class);
        set.add(Payment.class);
        set.add(OnlineEvent.class);
        set.add(Message.class);
        set.add(InitialExamination.class);
        set.add(ExpenseType.class);
        set.add(Expense.class);
        set.add(Exam.class);
        set.add(Event.class);
        set.add(Doctor.class);
        // Only the unmodifiable wrapper is stored. The HashSet built above cannot be reached from
        // outside this block.
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Copies the object into the realm. Objects already managed by this realm are returned as they are,
     * rows with the same primary key are updated.
     */
    @Override
    public final RealmModel a(Realm realm, RealmModel realmObject, HashMap cache, Set flags) {
        // A managed object is an instance of a proxy subclass, so its superclass is the model
        // class; an unmanaged instance is taken as it is. For example, a managed Version proxy
        // yields Version.class and matches the first test below. A class equal to none of the 24
        // runs through every test and ends in the missing-proxy exception at the Doctor check.
        Class clazz = realmObject instanceof RealmObjectProxy ? realmObject.getClass().getSuperclass() : realmObject.getClass();
        Object result;
        // Two labeled blocks steer the result. Delegated branches set result and break out of
        // done. Inline branches leave their answer in target and reach the cast after the
        // unchanged block. Breaking out of unchanged skips the copy entirely, so target is still
        // the object that was passed in.
        done: {
            RealmObject target;
            unchanged: {
                RealmObject created;
                // Version is tested first, but its inline copy sits in the last else of this
                // chain. Every other class is tested inside this block.
                if (!clazz.equals(Version.class)) {
                    RealmObject copied;
                    // TreatmentType and Treatment are copied entirely by their proxy classes. Each
                    // receives the realm, its column info from the schema, the cast source, the
                    // shared cache and the flags, and the returned object is cast to the requested
                    // class and returned at once.
                    if (clazz.equals(TreatmentType.class)) {
                        copied = j2_2.s(realm, (i2_2) realm.r.a(TreatmentType.class), (TreatmentType) realmObject, cache, flags);
                        result = clazz.cast(copied);
                        break done;
                    }
                    if (clazz.equals(Treatment.class)) {
                        copied = h2_2.M(realm, (g2_2) realm.r.a(Treatment.class), (Treatment) realmObject, cache, flags);
                        result = clazz.cast(copied);
                        break done;
                    }
                    RealmObject found;
                    // The negated test sends TeethTreated to the else branch further down, where
                    // it is copied inline together with its link to a Treatment.
                    if (!clazz.equals(TeethTreated.class)) {
                        RealmObject existing;
                        if (clazz.equals(Subscription.class)) {
                            // Subscription is copied inline in four steps: decide whether the
                            // object can be returned as it is, consult the cache, look for an
                            // existing row, then either build a new row or write the fields over
                            // the existing one.
                            c2_2 columnInfo = (c2_2) realm.r.a(Subscription.class);
                            Subscription source = (Subscription) realmObject;
                            target = source;
                            OsObjectSchemaInfo schemaInfo = d2_2.i;
                            // Only a proxy for which RealmObject.c returns false, and whose state
                            // holds a non-null BaseRealm, goes through the ownership checks. Any
                            // other object continues straight to the cache and copy steps.
                            if (target instanceof RealmObjectProxy && !RealmObject.c(target)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) target;
                                if (proxy.a().c != null) {
                                    BaseRealm otherRealm = proxy.a().c;
                                    // The b fields of the two realms are compared by reference.
                                    // When they differ, the copy is refused with an
                                    // IllegalArgumentException before anything is read or written.
                                    if (otherRealm.b != realm.b) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    // When the c.c values of the two realms are equal, the object
                                    // is returned unchanged through the unchanged label. When they
                                    // differ, it is copied like an unmanaged object.
                                    if (otherRealm.c.c.equals(realm.c.c)) {
                                        break unchanged;
                                    }
                                }
                            }
                            // The context comes from a ThreadLocal, so each thread gets its own
                            // instance. It is read once here and used by the lookup step only when
                            // a matching row is found.
                            ThreadLocal objectContext = BaseRealm.q;
                            b_2 context = (b_2) objectContext.get();
                            // A source already copied earlier in the same call maps to its proxy
                            // in cache. That proxy is returned without touching the table, so one
                            // source object never yields two rows within a single cache.
                            RealmObjectProxy cached = (RealmObjectProxy) cache.get(target);
                            if (cached != null) {
                                target = (Subscription) cached;
                            } else {
                                Table table = realm.x(Subscription.class);
                                // Searches column e for the value of source.e(). A result of -1L
                                // means no row matched and the object is inserted; any other value
                                // is an index handed to table.l to fetch the row.
                                long rowIndex = table.b(columnInfo.e, source.e());
                                int exists;
                                if (rowIndex == -1L) {
                                    exists = 0;
                                    existing = null;
                                } else {
                                    // The proxy for the found row is constructed between context.b
                                    // and context.a. The finally block makes context.a run even if
                                    // the construction or the cache write throws.
                                    try {
                                        context.b(realm, table.l(rowIndex), columnInfo, Collections.emptyList());
                                        existing = new d2_2();
                                        // The existing-row proxy is cached before its columns are
                                        // overwritten below. If the same source is met again
                                        // through this cache, it resolves to that proxy.
                                        cache.put(target, existing);
                                    } finally {
                                        context.a();
                                    }
                                    exists = 1;
                                }
                                // The int flag acts as a boolean: 0 takes the insert path and 1
                                // takes the update path.
                                if (exists == 0) {
                                    // Before inserting, cache is checked again for the source. If
                                    // an entry is there, that proxy becomes the result and no row
                                    // is built.
                                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(target);
                                    if (cachedCopy != null) {
                                        found = (Subscription) cachedCopy;
                                        target = found;
                                    } else {
                                        Table targetTable = realm.x(Subscription.class);
                                        // The builder works on this class's table with the
                                        // caller's flags. Columns e to j are filled from getters
                                        // whose letters do not match the column letters: for
                                        // example, column g takes source.j() and column h takes
                                        // source.i().
                                        OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                        builder.s(columnInfo.e, source.e());
                                        builder.s(columnInfo.f, source.f());
                                        builder.s(columnInfo.g, source.j());
                                        builder.s(columnInfo.h, source.i());
                                        builder.d(columnInfo.i, source.h());
                                        builder.a(columnInfo.j, source.g());
                                        // u returns the new UncheckedRow. A fresh proxy for that
                                        // row is constructed between b and a on the thread-local
                                        // context, in the same way as for a found row.
                                        UncheckedRow row = builder.u();
                                        b_2 newContext = (b_2) objectContext.get();
                                        newContext.b(realm, row, realm.r.a(Subscription.class), Collections.emptyList());
                                        created = new d2_2();
                                        newContext.a();
                                        // Registering the new proxy under the source lets any
                                        // later encounter of the same source in this cache reuse
                                        // it instead of inserting again.
                                        cache.put(target, created);
                                        target = created;
                                    }
                                } else {
                                    // Update path: the same six column writes as the insert path,
                                    // ended by builder.x instead of u. No new row handle is
                                    // produced here.
                                    Table targetTable = realm.x(Subscription.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                    builder.s(columnInfo.e, source.e());
                                    builder.s(columnInfo.f, source.f());
                                    builder.s(columnInfo.g, source.j());
                                    builder.s(columnInfo.h, source.i());
                                    builder.d(columnInfo.i, source.h());
                                    builder.a(columnInfo.j, source.g());
                                    builder.x();
                                    // The result is the proxy built from the found row before the
                                    // writes, so it refers to the row that was just rewritten.
                                    target = existing;
                                }
                            }
                        } else if (clazz.equals(Settings.class)) {
                            // Settings follows the Subscription pattern with 23 columns, e through
                            // A, and no links to other objects. The insert and update paths write
                            // the same list in the same order.
                            a2_2 columnInfo = (a2_2) realm.r.a(Settings.class);
                            Settings source = (Settings) realmObject;
                            target = source;
                            OsObjectSchemaInfo schemaInfo = b2_2.z;
                            if (target instanceof RealmObjectProxy && !RealmObject.c(target)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) target;
                                if (proxy.a().c != null) {
                                    BaseRealm otherRealm = proxy.a().c;
                                    if (otherRealm.b != realm.b) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.c.c.equals(realm.c.c)) {
                                        break unchanged;
                                    }
                                }
                            }
                            ThreadLocal objectContext = BaseRealm.q;
                            b_2 context = (b_2) objectContext.get();
                            RealmObjectProxy cached = (RealmObjectProxy) cache.get(target);
                            if (cached != null) {
                                target = (Settings) cached;
                            } else {
                                Table table = realm.x(Settings.class);
                                long rowIndex = table.b(columnInfo.e, source.e());
                                int exists;
                                if (rowIndex == -1L) {
                                    exists = 0;
                                    existing = null;
                                } else {
                                    try {
                                        context.b(realm, table.l(rowIndex), columnInfo, Collections.emptyList());
                                        existing = new b2_2();
                                        cache.put(target, existing);
                                    } finally {
                                        context.a();
                                    }
                                    exists = 1;
                                }
                                if (exists == 0) {
                                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(target);
                                    if (cachedCopy != null) {
                                        found = (Settings) cachedCopy;
                                        target = found;
                                    } else {
                                        Table targetTable = realm.x(Settings.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                        // Getter letters again differ from column letters: column
                                        // g takes source.y(), and column k takes source.A()
                                        // through k. A field added to Settings has to be added to
                                        // both builder lists here and to the setter list in c.
                                        builder.s(columnInfo.e, source.e());
                                        builder.s(columnInfo.f, source.f());
                                        builder.s(columnInfo.g, source.y());
                                        builder.s(columnInfo.h, source.p());
                                        builder.s(columnInfo.i, source.g());
                                        builder.s(columnInfo.j, source.m());
                                        builder.k(columnInfo.k, source.A());
                                        builder.k(columnInfo.l, source.v());
                                        builder.k(columnInfo.m, source.w());
                                        builder.s(columnInfo.n, source.r());
                                        builder.s(columnInfo.o, source.s());
                                        builder.a(columnInfo.p, source.j());
                                        builder.d(columnInfo.q, source.i());
                                        builder.s(columnInfo.r, source.h());
                                        builder.k(columnInfo.s, source.z());
                                        builder.s(columnInfo.t, source.o());
                                        builder.d(columnInfo.u, source.n());
                                        builder.b(columnInfo.v, source.k());
                                        builder.a(columnInfo.w, source.q());
                                        builder.a(columnInfo.x, source.l());
                                        builder.a(columnInfo.y, source.u());
                                        builder.m(columnInfo.z, source.t());
                                        builder.m(columnInfo.A, source.x());
                                        UncheckedRow row = builder.u();
                                        b_2 newContext = (b_2) objectContext.get();
                                        newContext.b(realm, row, realm.r.a(Settings.class), Collections.emptyList());
                                        created = new b2_2();
                                        newContext.a();
                                        cache.put(target, created);
                                        target = created;
                                    }
                                } else {
                                    Table targetTable = realm.x(Settings.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                    builder.s(columnInfo.e, source.e());
                                    builder.s(columnInfo.f, source.f());
                                    builder.s(columnInfo.g, source.y());
                                    builder.s(columnInfo.h, source.p());
                                    builder.s(columnInfo.i, source.g());
                                    builder.s(columnInfo.j, source.m());
                                    builder.k(columnInfo.k, source.A());
                                    builder.k(columnInfo.l, source.v());
                                    builder.k(columnInfo.m, source.w());
                                    builder.s(columnInfo.n, source.r());
                                    builder.s(columnInfo.o, source.s());
                                    builder.a(columnInfo.p, source.j());
                                    builder.d(columnInfo.q, source.i());
                                    builder.s(columnInfo.r, source.h());
                                    builder.k(columnInfo.s, source.z());
                                    builder.s(columnInfo.t, source.o());
                                    builder.d(columnInfo.u, source.n());
                                    builder.b(columnInfo.v, source.k());
                                    builder.a(columnInfo.w, source.q());
                                    builder.a(columnInfo.x, source.l());
                                    builder.a(columnInfo.y, source.u());
                                    builder.m(columnInfo.z, source.t());
                                    builder.m(columnInfo.A, source.x());
                                    builder.x();
                                    target = existing;
                                }
                            }
                        } else if (clazz.equals(Sent.class)) {
                            // Sent repeats the pattern with six columns. Columns e to h are
                            // written through s and columns i and j through m, from source.g() and
                            // source.i().
                            y1_2 columnInfo = (y1_2) realm.r.a(Sent.class);
                            Sent source = (Sent) realmObject;
                            target = source;
                            OsObjectSchemaInfo schemaInfo = z1_2.i;
                            if (target instanceof RealmObjectProxy && !RealmObject.c(target)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) target;
                                if (proxy.a().c != null) {
                                    BaseRealm otherRealm = proxy.a().c;
                                    if (otherRealm.b != realm.b) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.c.c.equals(realm.c.c)) {
                                        break unchanged;
                                    }
                                }
                            }
                            ThreadLocal objectContext = BaseRealm.q;
                            b_2 context = (b_2) objectContext.get();
                            RealmObjectProxy cached = (RealmObjectProxy) cache.get(target);
                            if (cached != null) {
                                target = (Sent) cached;
                            } else {
                                Table table = realm.x(Sent.class);
                                long rowIndex = table.b(columnInfo.e, source.e());
                                int exists;
                                if (rowIndex == -1L) {
                                    exists = 0;
                                    existing = null;
                                } else {
                                    try {
                                        context.b(realm, table.l(rowIndex), columnInfo, Collections.emptyList());
                                        existing = new z1_2();
                                        cache.put(target, existing);
                                    } finally {
                                        context.a();
                                    }
                                    exists = 1;
                                }
                                if (exists == 0) {
                                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(target);
                                    if (cachedCopy != null) {
                                        found = (Sent) cachedCopy;
                                        target = found;
                                    } else {
                                        Table targetTable = realm.x(Sent.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                        builder.s(columnInfo.e, source.e());
                                        builder.s(columnInfo.f, source.f());
                                        builder.s(columnInfo.g, source.j());
                                        builder.s(columnInfo.h, source.h());
                                        builder.m(columnInfo.i, source.g());
                                        builder.m(columnInfo.j, source.i());
                                        UncheckedRow row = builder.u();
                                        b_2 newContext = (b_2) objectContext.get();
                                        newContext.b(realm, row, realm.r.a(Sent.class), Collections.emptyList());
                                        created = new z1_2();
                                        newContext.a();
                                        cache.put(target, created);
                                        target = created;
                                    }
                                } else {
                                    Table targetTable = realm.x(Sent.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                    builder.s(columnInfo.e, source.e());
                                    builder.s(columnInfo.f, source.f());
                                    builder.s(columnInfo.g, source.j());
                                    builder.s(columnInfo.h, source.h());
                                    builder.m(columnInfo.i, source.g());
                                    builder.m(columnInfo.j, source.i());
                                    builder.x();
                                    target = existing;
                                }
                            }
                        } else if (!clazz.equals(Registered.class)) {
                            if (clazz.equals(Profile.class)) {
                                // Profile, and further down Exam and Doctor, are passed an extra
                                // true argument that the other delegated copies do not receive.
                                copied = v1_2.m0(realm, (u1_2) realm.r.a(Profile.class), (Profile) realmObject, true, cache, flags);
                                result = clazz.cast(copied);
                                break done;
                            }
                            if (clazz.equals(ProcedureType.class)) {
                                // ProcedureType is delegated like TreatmentType, with its column
                                // info cast to s1.
                                copied = t1_2.q(realm, (s1) realm.r.a(ProcedureType.class), (ProcedureType) realmObject, cache, flags);
                                result = clazz.cast(copied);
                                break done;
                            }
                            // Procedure is copied inline below. All the other classes left in this
                            // block are delegated.
                            if (!clazz.equals(Procedure.class)) {
                                // Each delegated branch only assigns copied. The single cast and
                                // break after the chain serves all of them.
                                if (clazz.equals(PlanTreatment.class)) {
                                    copied = p1_2.O(realm, (o1_2) realm.r.a(PlanTreatment.class), (PlanTreatment) realmObject, cache, flags);
                                } else if (clazz.equals(PlanTeethTreated.class)) {
                                    copied = n1_2.q(realm, (m1_2) realm.r.a(PlanTeethTreated.class), (PlanTeethTreated) realmObject, cache, flags);
                                } else if (clazz.equals(PlanProcedure.class)) {
                                    copied = l1_2.y(realm, (k1_2) realm.r.a(PlanProcedure.class), (PlanProcedure) realmObject, cache, flags);
                                } else if (clazz.equals(Photo_ios.class)) {
                                    copied = j1_2.u(realm, (i1_2) realm.r.a(Photo_ios.class), (Photo_ios) realmObject, cache, flags);
                                } else if (clazz.equals(Payment.class)) {
                                    copied = h1_2.y(realm, (g1_2) realm.r.a(Payment.class), (Payment) realmObject, cache, flags);
                                } else if (clazz.equals(OnlineEvent.class)) {
                                    copied = f1_2.w(realm, (e1_2) realm.r.a(OnlineEvent.class), (OnlineEvent) realmObject, cache, flags);
                                } else if (clazz.equals(Message.class)) {
                                    copied = d1_2.A(realm, (c1_2) realm.r.a(Message.class), (Message) realmObject, cache, flags);
                                } else if (clazz.equals(InitialExamination.class)) {
                                    copied = b1_2.I(realm, (a1_2) realm.r.a(InitialExamination.class), (InitialExamination) realmObject, cache, flags);
                                } else if (clazz.equals(ExpenseType.class)) {
                                    copied = z0_2.q(realm, (y0_2) realm.r.a(ExpenseType.class), (ExpenseType) realmObject, cache, flags);
                                } else if (clazz.equals(Expense.class)) {
                                    copied = x0_2.A(realm, (w0_2) realm.r.a(Expense.class), (Expense) realmObject, cache, flags);
                                } else if (clazz.equals(Exam.class)) {
                                    copied = v0_2.y1(realm, (u0_2) realm.r.a(Exam.class), (Exam) realmObject, true, cache, flags);
                                } else if (clazz.equals(Event.class)) {
                                    copied = t0_2.Y(realm, (s0_2) realm.r.a(Event.class), (Event) realmObject, cache, flags);
                                } else {
                                    // Doctor is the last class tested. A class equal to none of
                                    // the 24 reaches the missing-proxy exception here, before any
                                    // realm access.
                                    if (!clazz.equals(Doctor.class)) {
                                        throw RealmProxyMediator.getMissingProxyClassException(clazz);
                                    }
                                    copied = r0_2.w(realm, (q0_2) realm.r.a(Doctor.class), (Doctor) realmObject, true, cache, flags);
                                }
                                result = clazz.cast(copied);
                                break done;
                            }
                            // Procedure is copied inline like Subscription, but it also carries
                            // two links: a ProcedureType from source.k() and a Treatment from
                            // source.l(). Each link is taken from the cache or copied by its proxy
                            // class's own method.
                            q1_2 columnInfo = (q1_2) realm.r.a(Procedure.class);
                            Procedure source = (Procedure) realmObject;
                            target = source;
                            OsObjectSchemaInfo schemaInfo = r1_2.m;
                            if (target instanceof RealmObjectProxy && !RealmObject.c(target)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) target;
                                if (proxy.a().c != null) {
                                    BaseRealm otherRealm = proxy.a().c;
                                    if (otherRealm.b != realm.b) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.c.c.equals(realm.c.c)) {
                                        break unchanged;
                                    }
                                }
                            }
                            ThreadLocal objectContext = BaseRealm.q;
                            b_2 context = (b_2) objectContext.get();
                            RealmObjectProxy cached = (RealmObjectProxy) cache.get(target);
                            if (cached != null) {
                                target = (Procedure) cached;
                            } else {
                                Table table = realm.x(Procedure.class);
                                long rowIndex = table.b(columnInfo.e, source.e());
                                r1_2 existingProxy;
                                int exists;
                                if (rowIndex == -1L) {
                                    existingProxy = null;
                                    exists = 0;
                                } else {
                                    try {
                                        context.b(realm, table.l(rowIndex), columnInfo, Collections.emptyList());
                                        existingProxy = new r1_2();
                                        cache.put(target, existingProxy);
                                    } finally {
                                        context.a();
                                    }
                                    exists = 1;
                                }
                                // The schema is read once here and used for the column info of
                                // both nested copies and of the new proxy.
                                RealmSchema schema = realm.r;
                                // Update path: scalar columns e to k are written first, then the
                                // link columns l and m, then n, all through one builder ended by
                                // x.
                                if (exists != 0) {
                                    Table targetTable = realm.x(Procedure.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                    builder.s(columnInfo.e, source.e());
                                    builder.s(columnInfo.f, source.f());
                                    builder.s(columnInfo.g, source.n());
                                    builder.d(columnInfo.h, source.h());
                                    builder.h(columnInfo.i, source.j());
                                    builder.k(columnInfo.j, source.g());
                                    builder.s(columnInfo.k, source.i());
                                    // A null ProcedureType clears column l through q. A
                                    // ProcedureType already in cache is written through r as that
                                    // copy. Otherwise t1_2.q copies it into this realm with the
                                    // same cache and flags, and the returned object is written.
                                    ProcedureType procedureType = source.k();
                                    if (procedureType == null) {
                                        builder.q(columnInfo.l);
                                    } else {
                                        ProcedureType procedureTypeCopy = (ProcedureType) cache.get(procedureType);
                                        if (procedureTypeCopy != null) {
                                            builder.r(columnInfo.l, procedureTypeCopy);
                                        } else {
                                            builder.r(columnInfo.l, t1_2.q(realm, (s1) schema.a(ProcedureType.class), procedureType, cache, flags));
                                        }
                                    }
                                    // The Treatment link in column m is handled the same way.
                                    // h2_2.M copies a Treatment that is not found in cache.
                                    Treatment treatment = source.l();
                                    if (treatment == null) {
                                        builder.q(columnInfo.m);
                                    } else {
                                        Treatment treatmentCopy = (Treatment) cache.get(treatment);
                                        if (treatmentCopy != null) {
                                            builder.r(columnInfo.m, treatmentCopy);
                                        } else {
                                            builder.r(columnInfo.m, h2_2.M(realm, (g2_2) schema.a(Treatment.class), treatment, cache, flags));
                                        }
                                    }
                                    builder.s(columnInfo.n, source.m());
                                    builder.x();
                                    target = existingProxy;
                                } else {
                                    // Insert path: the cache is checked again for this source, and
                                    // a new row is built only if nothing is found.
                                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(target);
                                    if (cachedCopy != null) {
                                        target = (Procedure) cachedCopy;
                                    } else {
                                        Table targetTable = realm.x(Procedure.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                        // The new row receives scalar columns e to k and n only.
                                        // Link columns l and m are left out of the builder and are
                                        // assigned on the proxy afterwards.
                                        builder.s(columnInfo.e, source.e());
                                        builder.s(columnInfo.f, source.f());
                                        builder.s(columnInfo.g, source.n());
                                        builder.d(columnInfo.h, source.h());
                                        builder.h(columnInfo.i, source.j());
                                        builder.k(columnInfo.j, source.g());
                                        builder.s(columnInfo.k, source.i());
                                        builder.s(columnInfo.n, source.m());
                                        UncheckedRow row = builder.u();
                                        b_2 newContext = (b_2) objectContext.get();
                                        newContext.b(realm, row, schema.a(Procedure.class), Collections.emptyList());
                                        r1_2 createdProxy = new r1_2();
                                        newContext.a();
                                        // The new proxy is cached before either link is copied.
                                        // Any lookup of this source through the same cache during
                                        // those nested copies therefore finds it.
                                        cache.put(target, createdProxy);
                                        // A null ProcedureType stays null. Otherwise the cached
                                        // copy is used, or t1_2.q creates one, and the result is
                                        // assigned through the proxy's u.
                                        ProcedureType procedureType = source.k();
                                        ProcedureType procedureTypeCopy;
                                        if (procedureType == null) {
                                            procedureTypeCopy = null;
                                        } else {
                                            procedureTypeCopy = (ProcedureType) cache.get(procedureType);
                                            if (procedureTypeCopy == null) {
                                                procedureTypeCopy = t1_2.q(realm, (s1) schema.a(ProcedureType.class), procedureType, cache, flags);
                                            }
                                        }
                                        createdProxy.u(procedureTypeCopy);
                                        // The Treatment link follows the same rule and is assigned
                                        // through the proxy's v, after which the proxy becomes the
                                        // result.
                                        Treatment treatment = source.l();
                                        Treatment treatmentCopy;
                                        if (treatment == null) {
                                            treatmentCopy = null;
                                        } else {
                                            Treatment cachedTreatment = (Treatment) cache.get(treatment);
                                            treatmentCopy = cachedTreatment != null ? cachedTreatment : h2_2.M(realm, (g2_2) schema.a(Treatment.class), treatment, cache, flags);
                                        }
                                        createdProxy.v(treatmentCopy);
                                        target = createdProxy;
                                    }
                                }
                            }
                        } else {
                            // Registered is copied inline with five columns and no links: e, f, h
                            // and i through s, and g through d.
                            w1_2 columnInfo = (w1_2) realm.r.a(Registered.class);
                            Registered source = (Registered) realmObject;
                            target = source;
                            OsObjectSchemaInfo schemaInfo = x1_2.h;
                            if (target instanceof RealmObjectProxy && !RealmObject.c(target)) {
                                RealmObjectProxy proxy = (RealmObjectProxy) target;
                                if (proxy.a().c != null) {
                                    BaseRealm otherRealm = proxy.a().c;
                                    if (otherRealm.b != realm.b) {
                                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                    }
                                    if (otherRealm.c.c.equals(realm.c.c)) {
                                        break unchanged;
                                    }
                                }
                            }
                            ThreadLocal objectContext = BaseRealm.q;
                            b_2 context = (b_2) objectContext.get();
                            RealmObjectProxy cached = (RealmObjectProxy) cache.get(target);
                            if (cached != null) {
                                target = (Registered) cached;
                            } else {
                                Table table = realm.x(Registered.class);
                                long rowIndex = table.b(columnInfo.e, source.e());
                                int exists;
                                if (rowIndex == -1L) {
                                    exists = 0;
                                    existing = null;
                                } else {
                                    try {
                                        context.b(realm, table.l(rowIndex), columnInfo, Collections.emptyList());
                                        existing = new x1_2();
                                        cache.put(target, existing);
                                    } finally {
                                        context.a();
                                    }
                                    exists = 1;
                                }
                                if (exists == 0) {
                                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(target);
                                    if (cachedCopy != null) {
                                        found = (Registered) cachedCopy;
                                        target = found;
                                    } else {
                                        Table targetTable = realm.x(Registered.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                        builder.s(columnInfo.e, source.e());
                                        builder.s(columnInfo.f, source.f());
                                        builder.d(columnInfo.g, source.g());
                                        builder.s(columnInfo.h, source.h());
                                        builder.s(columnInfo.i, source.i());
                                        UncheckedRow row = builder.u();
                                        b_2 newContext = (b_2) objectContext.get();
                                        newContext.b(realm, row, realm.r.a(Registered.class), Collections.emptyList());
                                        created = new x1_2();
                                        newContext.a();
                                        cache.put(target, created);
                                        target = created;
                                    }
                                } else {
                                    Table targetTable = realm.x(Registered.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                    builder.s(columnInfo.e, source.e());
                                    builder.s(columnInfo.f, source.f());
                                    builder.d(columnInfo.g, source.g());
                                    builder.s(columnInfo.h, source.h());
                                    builder.s(columnInfo.i, source.i());
                                    builder.x();
                                    target = existing;
                                }
                            }
                        }
                    } else {
                        // TeethTreated is copied inline with five scalar columns and one link, a
                        // Treatment read from source.h().
                        e2_2 columnInfo = (e2_2) realm.r.a(TeethTreated.class);
                        TeethTreated source = (TeethTreated) realmObject;
                        target = source;
                        OsObjectSchemaInfo schemaInfo = f2_2.i;
                        if (target instanceof RealmObjectProxy && !RealmObject.c(target)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) target;
                            if (proxy.a().c != null) {
                                BaseRealm otherRealm = proxy.a().c;
                                if (otherRealm.b != realm.b) {
                                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                }
                                if (otherRealm.c.c.equals(realm.c.c)) {
                                    break unchanged;
                                }
                            }
                        }
                        ThreadLocal objectContext = BaseRealm.q;
                        b_2 context = (b_2) objectContext.get();
                        RealmObjectProxy cached = (RealmObjectProxy) cache.get(target);
                        if (cached != null) {
                            target = (TeethTreated) cached;
                        } else {
                            Table table = realm.x(TeethTreated.class);
                            long rowIndex = table.b(columnInfo.e, source.e());
                            int exists;
                            if (rowIndex == -1L) {
                                // Here found holds the proxy of the existing row, which the update
                                // path later returns.
                                found = null;
                                exists = 0;
                            } else {
                                try {
                                    context.b(realm, table.l(rowIndex), columnInfo, Collections.emptyList());
                                    found = new f2_2();
                                    cache.put(target, found);
                                } finally {
                                    context.a();
                                }
                                exists = 1;
                            }
                            RealmSchema schema = realm.r;
                            if (exists == 0) {
                                RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(target);
                                if (cachedCopy != null) {
                                    target = (TeethTreated) cachedCopy;
                                } else {
                                    Table targetTable = realm.x(TeethTreated.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                    // The insert writes columns e, f, g, i and j. Column h, which
                                    // takes the Treatment on update, is not part of the new row's
                                    // builder.
                                    builder.s(columnInfo.e, source.e());
                                    builder.s(columnInfo.f, source.f());
                                    builder.s(columnInfo.g, source.j());
                                    builder.k(columnInfo.i, source.g());
                                    builder.s(columnInfo.j, source.i());
                                    UncheckedRow row = builder.u();
                                    b_2 newContext = (b_2) objectContext.get();
                                    newContext.b(realm, row, schema.a(TeethTreated.class), Collections.emptyList());
                                    f2_2 createdProxy = new f2_2();
                                    newContext.a();
                                    // The proxy is cached before the Treatment is copied, matching
                                    // the order of the Procedure insert.
                                    cache.put(target, createdProxy);
                                    // A null Treatment stays null. Otherwise a cached copy, or a
                                    // new one from h2_2.M, is assigned through the proxy's n.
                                    Treatment treatment = source.h();
                                    Treatment treatmentCopy;
                                    if (treatment == null) {
                                        treatmentCopy = null;
                                    } else {
                                        treatmentCopy = (Treatment) cache.get(treatment);
                                        if (treatmentCopy == null) {
                                            treatmentCopy = h2_2.M(realm, (g2_2) schema.a(Treatment.class), treatment, cache, flags);
                                        }
                                    }
                                    createdProxy.n(treatmentCopy);
                                    target = createdProxy;
                                }
                            } else {
                                // On update the link is written through the builder in column
                                // order. q clears h when the source has no Treatment, and r writes
                                // the cached or newly copied one.
                                Table targetTable = realm.x(TeethTreated.class);
                                OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                builder.s(columnInfo.e, source.e());
                                builder.s(columnInfo.f, source.f());
                                builder.s(columnInfo.g, source.j());
                                Treatment treatment = source.h();
                                if (treatment == null) {
                                    builder.q(columnInfo.h);
                                } else {
                                    Treatment treatmentCopy = (Treatment) cache.get(treatment);
                                    if (treatmentCopy != null) {
                                        builder.r(columnInfo.h, treatmentCopy);
                                    } else {
                                        builder.r(columnInfo.h, h2_2.M(realm, (g2_2) schema.a(Treatment.class), treatment, cache, flags));
                                    }
                                }
                                builder.k(columnInfo.i, source.g());
                                builder.s(columnInfo.j, source.i());
                                builder.x();
                                target = found;
                            }
                        }
                    }
                } else {
                    // Version is copied inline with five columns and no links: e to h through s,
                    // and i through d.
                    k2_2 columnInfo = (k2_2) realm.r.a(Version.class);
                    Version source = (Version) realmObject;
                    target = source;
                    OsObjectSchemaInfo schemaInfo = l2_2.h;
                    if (target instanceof RealmObjectProxy && !RealmObject.c(target)) {
                        RealmObjectProxy proxy = (RealmObjectProxy) target;
                        if (proxy.a().c != null) {
                            BaseRealm otherRealm = proxy.a().c;
                            if (otherRealm.b != realm.b) {
                                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                            }
                            if (otherRealm.c.c.equals(realm.c.c)) {
                                break unchanged;
                            }
                        }
                    }
                    ThreadLocal objectContext = BaseRealm.q;
                    b_2 context = (b_2) objectContext.get();
                    RealmObjectProxy cached = (RealmObjectProxy) cache.get(target);
                    if (cached != null) {
                        target = (Version) cached;
                    } else {
                        Table table = realm.x(Version.class);
                        long rowIndex = table.b(columnInfo.e, source.e());
                        int exists;
                        l2_2 existingProxy;
                        if (rowIndex == -1L) {
                            exists = 0;
                            existingProxy = null;
                        } else {
                            try {
                                context.b(realm, table.l(rowIndex), columnInfo, Collections.emptyList());
                                existingProxy = new l2_2();
                                cache.put(target, existingProxy);
                            } finally {
                                context.a();
                            }
                            exists = 1;
                        }
                        // A nonzero flag means a row with the same column-e value exists. Its five
                        // columns are rewritten, and the proxy created for it is returned.
                        if (exists != 0) {
                            Table targetTable = realm.x(Version.class);
                            OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                            builder.s(columnInfo.e, source.e());
                            builder.s(columnInfo.f, source.f());
                            builder.s(columnInfo.g, source.i());
                            builder.s(columnInfo.h, source.h());
                            builder.d(columnInfo.i, source.g());
                            builder.x();
                            target = existingProxy;
                        } else {
                            // Insert path: the cache is checked again before the row is built.
                            RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(target);
                            if (cachedCopy != null) {
                                target = (Version) cachedCopy;
                            } else {
                                Table targetTable = realm.x(Version.class);
                                OsObjectBuilder builder = new OsObjectBuilder(targetTable, flags);
                                builder.s(columnInfo.e, source.e());
                                builder.s(columnInfo.f, source.f());
                                builder.s(columnInfo.g, source.i());
                                builder.s(columnInfo.h, source.h());
                                builder.d(columnInfo.i, source.g());
                                UncheckedRow row = builder.u();
                                b_2 newContext = (b_2) objectContext.get();
                                newContext.b(realm, row, realm.r.a(Version.class), Collections.emptyList());
                                created = new l2_2();
                                newContext.a();
                                cache.put(target, created);
                                target = created;
                            }
                        }
                    }
                }
            }
            // Every inline branch ends here, as does a break out of unchanged. target then holds
            // the source itself, a cached proxy, the existing-row proxy or the newly created one.
            result = clazz.cast(target);
        }
        return (RealmModel) result;
    }

    /**
     * Creates a new column-info object for the given model class from the schema info passed in,
     * so each call returns a fresh instance.
     */
    @Override
    public final ColumnInfo b(Class clazz, OsSchemaInfo schemaInfo) {
        // A null class raises NullPointerException with the same message used by d and l.
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
        if (clazz.equals(Version.class)) {
            OsObjectSchemaInfo expected = l2_2.h;
            return new k2_2(schemaInfo);
        }
        if (clazz.equals(TreatmentType.class)) {
            OsObjectSchemaInfo expected = j2_2.j;
            return new i2_2(schemaInfo);
        }
        if (clazz.equals(Treatment.class)) {
            OsObjectSchemaInfo expected = h2_2.t;
            return new g2_2(schemaInfo);
        }
        if (clazz.equals(TeethTreated.class)) {
            OsObjectSchemaInfo expected = f2_2.i;
            return new e2_2(schemaInfo);
        }
        if (clazz.equals(Subscription.class)) {
            OsObjectSchemaInfo expected = d2_2.i;
            return new c2_2(schemaInfo);
        }
        if (clazz.equals(Settings.class)) {
            OsObjectSchemaInfo expected = b2_2.z;
            return new a2_2(schemaInfo);
        }
        if (clazz.equals(Sent.class)) {
            OsObjectSchemaInfo expected = z1_2.i;
            return new y1_2(schemaInfo);
        }
        if (clazz.equals(Registered.class)) {
            OsObjectSchemaInfo expected = x1_2.h;
            return new w1_2(schemaInfo);
        }
        if (clazz.equals(Profile.class)) {
            OsObjectSchemaInfo expected = v1_2.G;
            return new u1_2(schemaInfo);
        }
        if (clazz.equals(ProcedureType.class)) {
            OsObjectSchemaInfo expected = t1_2.i;
            return new s1(schemaInfo);
        }
        if (clazz.equals(Procedure.class)) {
            OsObjectSchemaInfo expected = r1_2.m;
            return new q1_2(schemaInfo);
        }
        if (clazz.equals(PlanTreatment.class)) {
            OsObjectSchemaInfo expected = p1_2.u_3;
            return new o1_2(schemaInfo);
        }
        if (clazz.equals(PlanTeethTreated.class)) {
            OsObjectSchemaInfo expected = n1_2.i;
            return new m1_2(schemaInfo);
        }
        if (clazz.equals(PlanProcedure.class)) {
            OsObjectSchemaInfo expected = l1_2.m;
            return new k1_2(schemaInfo);
        }
        if (clazz.equals(Photo_ios.class)) {
            OsObjectSchemaInfo expected = j1_2.k;
            return new i1_2(schemaInfo);
        }
        if (clazz.equals(Payment.class)) {
            OsObjectSchemaInfo expected = h1_2.m;
            return new g1_2(schemaInfo);
        }
        if (clazz.equals(OnlineEvent.class)) {
            OsObjectSchemaInfo expected = f1_2.l;
            return new e1_2(schemaInfo);
        }
        if (clazz.equals(Message.class)) {
            OsObjectSchemaInfo expected = d1_2.n;
            return new c1_2(schemaInfo);
        }
        if (clazz.equals(InitialExamination.class)) {
            OsObjectSchemaInfo expected = b1_2.r;
            return new a1_2(schemaInfo);
        }
        if (clazz.equals(ExpenseType.class)) {
            OsObjectSchemaInfo expected = z0_2.i;
            return new y0_2(schemaInfo);
        }
        if (clazz.equals(Expense.class)) {
            OsObjectSchemaInfo expected = x0_2.n;
            return new w0_2(schemaInfo);
        }
        if (clazz.equals(Exam.class)) {
            OsObjectSchemaInfo expected = v0_2.m0;
            return new u0_2(schemaInfo);
        }
        if (clazz.equals(Event.class)) {
            OsObjectSchemaInfo expected = t0_2.z;
            return new s0_2(schemaInfo);
        }
        // A class equal to none of the 24, including a proxy subclass, raises the missing-proxy
        // exception because every test is exact equality.
        if (!clazz.equals(Doctor.class)) {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
        OsObjectSchemaInfo expected = r0_2.l;
        return new q0_2(schemaInfo);
    }

    /**
     * Builds an unmanaged copy of a managed object; a cached copy is reused when it was made at depth 0.
     */
    @Override
    public final RealmModel c(RealmObject realmObject, HashMap cache) {
        // Takes the superclass without checking, so realmObject must be a generated proxy. The
        // inline branches also cast source to RealmObjectProxy. A plain model instance would match
        // no branch and would end in the missing-proxy exception.
        Class superclass = realmObject.getClass().getSuperclass();
        Object result;
        // done is left by the delegated branches, with result already set. reused is left when a
        // cached copy is returned without refilling. Normal completion of an inline branch also
        // reaches the cast below.
        done: {
            RealmObject copy;
            reused: {
                if (!superclass.equals(Version.class)) {
                    RealmObject detached;
                    if (superclass.equals(TreatmentType.class)) {
                        // TreatmentType and Treatment copies are made by their proxy classes at
                        // depth 0, with the shared cache.
                        detached = j2_2.t((TreatmentType) realmObject, 0, cache);
                        result = superclass.cast(detached);
                        break done;
                    }
                    if (superclass.equals(Treatment.class)) {
                        detached = h2_2.N((Treatment) realmObject, 0, cache);
                        result = superclass.cast(detached);
                        break done;
                    }
                    if (superclass.equals(TeethTreated.class)) {
                        TeethTreated source = (TeethTreated) realmObject;
                        OsObjectSchemaInfo schemaInfo = f2_2.i;
                        // cache maps each managed source to an entry holding an int and the
                        // detached copy. The entry read here decides whether to build, reuse or
                        // refill.
                        io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                        TeethTreated target;
                        if (cacheData == null) {
                            target = new TeethTreated();
                            copy = target;
                            // On a first visit an empty TeethTreated is created and recorded with
                            // 0 before any field is copied. The nested copy below therefore
                            // receives a cache that already contains this source.
                            cache.put(source, new io.realm.internal.b0_2(0, copy));
                        } else {
                            int minDepth = cacheData.a;
                            RealmModel cachedObject = cacheData.b;
                            // An entry holding 0 or less is returned as it is, and the field
                            // copies are skipped. For example, an entry left at 0 by an earlier
                            // depth-0 copy of this object in the same map is simply reused.
                            if (minDepth <= 0) {
                                copy = (TeethTreated) cachedObject;
                                break reused;
                            }
                            target = (TeethTreated) cachedObject;
                            // An entry holding a larger int, for example 1, keeps its object as
                            // the target. The int is set to 0 and every field is copied again, so
                            // the object returned at depth 0 is rebuilt from the source.
                            cacheData.a = 0;
                            copy = target;
                        }
                        Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                        // Five scalar values are copied directly. The Treatment link is handed to
                        // h2_2.N at depth 1 with the same cache, and a null link is passed on as
                        // it is.
                        target.k(source.e());
                        target.l(source.f());
                        target.p(source.j());
                        target.n(h2_2.N(source.h(), 1, cache));
                        target.m(source.g());
                        target.o(source.i());
                    } else if (superclass.equals(Subscription.class)) {
                        Subscription source = (Subscription) realmObject;
                        OsObjectSchemaInfo schemaInfo = d2_2.i;
                        io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                        Subscription target;
                        if (cacheData == null) {
                            target = new Subscription();
                            cache.put(source, new io.realm.internal.b0_2(0, target));
                            copy = target;
                        } else {
                            int minDepth = cacheData.a;
                            target = (Subscription) cacheData.b;
                            copy = target;
                            if (minDepth <= 0) {
                                break reused;
                            }
                            cacheData.a = 0;
                        }
                        Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                        target.k(source.e());
                        target.l(source.f());
                        target.p(source.j());
                        target.o(source.i());
                        target.n(source.h());
                        target.m(source.g());
                    } else if (superclass.equals(Settings.class)) {
                        // Settings copies 23 scalar fields through setters whose letters differ
                        // from the getters': for example, V takes y() and X takes A(). Each pair
                        // must match the field the builder writes in a.
                        Settings source = (Settings) realmObject;
                        OsObjectSchemaInfo schemaInfo = b2_2.z;
                        io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                        Settings target;
                        if (cacheData == null) {
                            target = new Settings();
                            cache.put(source, new io.realm.internal.b0_2(0, target));
                            copy = target;
                        } else {
                            int minDepth = cacheData.a;
                            target = (Settings) cacheData.b;
                            copy = target;
                            if (minDepth <= 0) {
                                break reused;
                            }
                            cacheData.a = 0;
                        }
                        Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                        target.B(source.e());
                        target.C(source.f());
                        target.V(source.y());
                        target.M(source.p());
                        target.D(source.g());
                        target.J(source.m());
                        target.X(source.A());
                        target.S(source.v());
                        target.T(source.w());
                        target.O(source.r());
                        target.P(source.s());
                        target.G(source.j());
                        target.F(source.i());
                        target.E(source.h());
                        target.W(source.z());
                        target.L(source.o());
                        target.K(source.n());
                        target.H(source.k());
                        target.N(source.q());
                        target.I(source.l());
                        target.R(source.u());
                        target.Q(source.t());
                        target.U(source.x());
                    } else if (superclass.equals(Sent.class)) {
                        // Sent copies six scalar fields and no links, with the same cache handling
                        // as Subscription.
                        Sent source = (Sent) realmObject;
                        OsObjectSchemaInfo schemaInfo = z1_2.i;
                        io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                        Sent target;
                        if (cacheData == null) {
                            target = new Sent();
                            cache.put(source, new io.realm.internal.b0_2(0, target));
                            copy = target;
                        } else {
                            int minDepth = cacheData.a;
                            target = (Sent) cacheData.b;
                            copy = target;
                            if (minDepth <= 0) {
                                break reused;
                            }
                            cacheData.a = 0;
                        }
                        Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                        target.k(source.e());
                        target.l(source.f());
                        target.p(source.j());
                        target.n(source.h());
                        target.m(source.g());
                        target.o(source.i());
                    } else if (superclass.equals(Registered.class)) {
                        // Registered copies five scalar fields, setters j to n from getters e() to
                        // i() in order.
                        Registered source = (Registered) realmObject;
                        OsObjectSchemaInfo schemaInfo = x1_2.h;
                        io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                        Registered target;
                        if (cacheData == null) {
                            target = new Registered();
                            cache.put(source, new io.realm.internal.b0_2(0, target));
                            copy = target;
                        } else {
                            int minDepth = cacheData.a;
                            target = (Registered) cacheData.b;
                            copy = target;
                            if (minDepth <= 0) {
                                break reused;
                            }
                            cacheData.a = 0;
                        }
                        Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                        target.j(source.e());
                        target.k(source.f());
                        target.l(source.g());
                        target.m(source.h());
                        target.n(source.i());
                    } else {
                        // Profile and ProcedureType are delegated at depth 0, like TreatmentType.
                        if (superclass.equals(Profile.class)) {
                            detached = v1_2.n0((Profile) realmObject, 0, cache);
                            result = superclass.cast(detached);
                            break done;
                        }
                        if (superclass.equals(ProcedureType.class)) {
                            detached = t1_2.r((ProcedureType) realmObject, 0, cache);
                            result = superclass.cast(detached);
                            break done;
                        }
                        // Procedure copies eight scalar fields and two links, both at depth 1: the
                        // ProcedureType from k() through t1_2.r, and the Treatment from l()
                        // through h2_2.N.
                        if (superclass.equals(Procedure.class)) {
                            Procedure source = (Procedure) realmObject;
                            OsObjectSchemaInfo schemaInfo = r1_2.m;
                            io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                            Procedure target;
                            if (cacheData == null) {
                                target = new Procedure();
                                copy = target;
                                cache.put(source, new io.realm.internal.b0_2(0, copy));
                            } else {
                                int minDepth = cacheData.a;
                                RealmModel cachedObject = cacheData.b;
                                if (minDepth <= 0) {
                                    copy = (Procedure) cachedObject;
                                    break reused;
                                }
                                target = (Procedure) cachedObject;
                                cacheData.a = 0;
                                copy = target;
                            }
                            Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                            target.o(source.e());
                            target.p(source.f());
                            target.x(source.n());
                            target.r(source.h());
                            target.t(source.j());
                            target.q(source.g());
                            target.s(source.i());
                            target.u(t1_2.r(source.k(), 1, cache));
                            target.v(h2_2.N(source.l(), 1, cache));
                            target.w(source.m());
                        } else {
                            // PlanTreatment is delegated to p1_2.P at depth 0.
                            if (superclass.equals(PlanTreatment.class)) {
                                detached = p1_2.P((PlanTreatment) realmObject, 0, cache);
                                result = superclass.cast(detached);
                                break done;
                            }
                            // PlanTeethTreated mirrors TeethTreated, but its link from h() is
                            // copied by p1_2.P at depth 1, the same method that copies a
                            // PlanTreatment above.
                            if (superclass.equals(PlanTeethTreated.class)) {
                                PlanTeethTreated source = (PlanTeethTreated) realmObject;
                                OsObjectSchemaInfo schemaInfo = n1_2.i;
                                io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                PlanTeethTreated target;
                                if (cacheData == null) {
                                    target = new PlanTeethTreated();
                                    copy = target;
                                    cache.put(source, new io.realm.internal.b0_2(0, copy));
                                } else {
                                    int minDepth = cacheData.a;
                                    RealmModel cachedObject = cacheData.b;
                                    if (minDepth <= 0) {
                                        copy = (PlanTeethTreated) cachedObject;
                                        break reused;
                                    }
                                    target = (PlanTeethTreated) cachedObject;
                                    cacheData.a = 0;
                                    copy = target;
                                }
                                Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                target.k(source.e());
                                target.l(source.f());
                                target.p(source.j());
                                target.n(p1_2.P(source.h(), 1, cache));
                                target.m(source.g());
                                target.o(source.i());
                            } else if (superclass.equals(PlanProcedure.class)) {
                                PlanProcedure source = (PlanProcedure) realmObject;
                                OsObjectSchemaInfo schemaInfo = l1_2.m;
                                io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                PlanProcedure target;
                                if (cacheData == null) {
                                    target = new PlanProcedure();
                                    copy = target;
                                    cache.put(source, new io.realm.internal.b0_2(0, copy));
                                } else {
                                    int minDepth = cacheData.a;
                                    RealmModel cachedObject = cacheData.b;
                                    if (minDepth <= 0) {
                                        copy = (PlanProcedure) cachedObject;
                                        break reused;
                                    }
                                    target = (PlanProcedure) cachedObject;
                                    cacheData.a = 0;
                                    copy = target;
                                }
                                Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                target.o(source.e());
                                target.p(source.f());
                                target.x(source.n());
                                target.r(source.h());
                                target.v(source.l());
                                target.q(source.g());
                                target.s(source.i());
                                target.w(t1_2.r(source.m(), 1, cache));
                                target.t(p1_2.P(source.j(), 1, cache));
                                target.u(source.k());
                            } else if (superclass.equals(Photo_ios.class)) {
                                Photo_ios source = (Photo_ios) realmObject;
                                OsObjectSchemaInfo schemaInfo = j1_2.k;
                                io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                Photo_ios target;
                                if (cacheData == null) {
                                    target = new Photo_ios();
                                    copy = target;
                                    cache.put(source, new io.realm.internal.b0_2(0, copy));
                                } else {
                                    int minDepth = cacheData.a;
                                    RealmModel cachedObject = cacheData.b;
                                    if (minDepth <= 0) {
                                        copy = (Photo_ios) cachedObject;
                                        break reused;
                                    }
                                    target = (Photo_ios) cachedObject;
                                    cacheData.a = 0;
                                    copy = target;
                                }
                                Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                target.m(source.e());
                                target.n(source.f());
                                target.t(source.l());
                                target.p(source.h());
                                target.o(source.g());
                                target.r(v1_2.n0(source.j(), 1, cache));
                                target.q(source.i());
                                target.s(source.k());
                            } else if (superclass.equals(Payment.class)) {
                                Payment source = (Payment) realmObject;
                                OsObjectSchemaInfo schemaInfo = h1_2.m;
                                io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                Payment target;
                                if (cacheData == null) {
                                    target = new Payment();
                                    copy = target;
                                    cache.put(source, new io.realm.internal.b0_2(0, copy));
                                } else {
                                    int minDepth = cacheData.a;
                                    RealmModel cachedObject = cacheData.b;
                                    if (minDepth <= 0) {
                                        copy = (Payment) cachedObject;
                                        break reused;
                                    }
                                    target = (Payment) cachedObject;
                                    cacheData.a = 0;
                                    copy = target;
                                }
                                Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                target.o(source.e());
                                target.p(source.f());
                                target.x(source.n());
                                target.q(source.g());
                                target.w(source.m());
                                target.t(source.j());
                                target.u(v1_2.n0(source.k(), 1, cache));
                                target.v(source.l());
                                target.r(r0_2.x(source.h(), 1, cache));
                                target.s(source.i());
                            } else if (superclass.equals(OnlineEvent.class)) {
                                OnlineEvent source = (OnlineEvent) realmObject;
                                OsObjectSchemaInfo schemaInfo = f1_2.l;
                                io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                OnlineEvent target;
                                if (cacheData == null) {
                                    target = new OnlineEvent();
                                    cache.put(source, new io.realm.internal.b0_2(0, target));
                                    copy = target;
                                } else {
                                    int minDepth = cacheData.a;
                                    target = (OnlineEvent) cacheData.b;
                                    copy = target;
                                    if (minDepth <= 0) {
                                        break reused;
                                    }
                                    cacheData.a = 0;
                                }
                                Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                target.n(source.e());
                                target.o(source.f());
                                target.u(source.l());
                                target.v(source.m());
                                target.r(source.i());
                                target.t(source.k());
                                target.q(source.h());
                                target.s(source.j());
                                target.p(source.g());
                            } else if (superclass.equals(Message.class)) {
                                Message source = (Message) realmObject;
                                OsObjectSchemaInfo schemaInfo = d1_2.n;
                                io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                Message target;
                                if (cacheData == null) {
                                    target = new Message();
                                    cache.put(source, new io.realm.internal.b0_2(0, target));
                                    copy = target;
                                } else {
                                    int minDepth = cacheData.a;
                                    target = (Message) cacheData.b;
                                    copy = target;
                                    if (minDepth <= 0) {
                                        break reused;
                                    }
                                    cacheData.a = 0;
                                }
                                Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                target.p(source.e());
                                target.q(source.f());
                                target.z(source.o());
                                target.y(source.n());
                                target.v(source.k());
                                target.w(source.l());
                                target.x(source.m());
                                target.t(source.i());
                                target.r(source.g());
                                target.u(source.j());
                                target.s(source.h());
                            } else if (superclass.equals(InitialExamination.class)) {
                                InitialExamination source = (InitialExamination) realmObject;
                                OsObjectSchemaInfo schemaInfo = b1_2.r;
                                io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                InitialExamination target;
                                if (cacheData == null) {
                                    target = new InitialExamination();
                                    copy = target;
                                    cache.put(source, new io.realm.internal.b0_2(0, copy));
                                } else {
                                    int minDepth = cacheData.a;
                                    RealmModel cachedObject = cacheData.b;
                                    if (minDepth <= 0) {
                                        copy = (InitialExamination) cachedObject;
                                        break reused;
                                    }
                                    target = (InitialExamination) cachedObject;
                                    cacheData.a = 0;
                                    copy = target;
                                }
                                Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                target.t(source.e());
                                target.u(source.f());
                                target.H(source.s());
                                target.D(v1_2.n0(source.o(), 1, cache));
                                target.A(source.l());
                                target.B(source.m());
                                target.G(j2_2.t(source.r(), 1, cache));
                                target.F(source.q());
                                target.v(source.g());
                                target.w(source.h());
                                target.x(source.i());
                                target.y(source.j());
                                target.z(source.k());
                                target.C(source.n());
                                target.E(source.p());
                            } else {
                                // ExpenseType is delegated to z0_2.r at depth 0.
                                if (superclass.equals(ExpenseType.class)) {
                                    detached = z0_2.r((ExpenseType) realmObject, 0, cache);
                                    result = superclass.cast(detached);
                                    break done;
                                }
                                // Expense copies nine scalar fields and two links at depth 1: l()
                                // through z0_2.r, the ExpenseType copier, and j() through r0_2.x.
                                if (superclass.equals(Expense.class)) {
                                    Expense source = (Expense) realmObject;
                                    OsObjectSchemaInfo schemaInfo = x0_2.n;
                                    io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                    Expense target;
                                    if (cacheData == null) {
                                        target = new Expense();
                                        copy = target;
                                        cache.put(source, new io.realm.internal.b0_2(0, copy));
                                    } else {
                                        int minDepth = cacheData.a;
                                        RealmModel cachedObject = cacheData.b;
                                        if (minDepth <= 0) {
                                            copy = (Expense) cachedObject;
                                            break reused;
                                        }
                                        target = (Expense) cachedObject;
                                        cacheData.a = 0;
                                        copy = target;
                                    }
                                    Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                    target.p(source.e());
                                    target.q(source.f());
                                    target.z(source.o());
                                    target.t(source.i());
                                    target.y(source.n());
                                    target.r(source.g());
                                    target.s(source.h());
                                    target.x(source.m());
                                    target.w(z0_2.r(source.l(), 1, cache));
                                    target.u(r0_2.x(source.j(), 1, cache));
                                    target.v(source.k());
                                } else {
                                    // Exam is delegated at depth 0. Event and Doctor are separated
                                    // by the test below: Doctor is delegated and Event is copied
                                    // inline.
                                    if (superclass.equals(Exam.class)) {
                                        detached = v0_2.z1((Exam) realmObject, 0, cache);
                                        result = superclass.cast(detached);
                                        break done;
                                    }
                                    // A superclass equal to none of the 24 ends here in the
                                    // missing-proxy exception.
                                    if (!superclass.equals(Event.class)) {
                                        if (!superclass.equals(Doctor.class)) {
                                            throw RealmProxyMediator.getMissingProxyClassException(superclass);
                                        }
                                        detached = r0_2.x((Doctor) realmObject, 0, cache);
                                        result = superclass.cast(detached);
                                        break done;
                                    }
                                    // Event copies 21 scalar fields and two links at depth 1: s()
                                    // through v1_2.n0, and k() through r0_2.x.
                                    Event source = (Event) realmObject;
                                    OsObjectSchemaInfo schemaInfo = t0_2.z;
                                    io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                                    Event target;
                                    if (cacheData == null) {
                                        target = new Event();
                                        copy = target;
                                        cache.put(source, new io.realm.internal.b0_2(0, copy));
                                    } else {
                                        int minDepth = cacheData.a;
                                        RealmModel cachedObject = cacheData.b;
                                        if (minDepth <= 0) {
                                            copy = (Event) cachedObject;
                                            break reused;
                                        }
                                        target = (Event) cachedObject;
                                        cacheData.a = 0;
                                        copy = target;
                                    }
                                    Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                                    target.B(source.e());
                                    target.C(source.f());
                                    target.X(source.A());
                                    target.E(source.h());
                                    target.J(source.m());
                                    target.O(source.r());
                                    target.F(source.i());
                                    target.V(source.y());
                                    target.T(source.w());
                                    target.N(source.q());
                                    target.K(source.n());
                                    target.M(source.p());
                                    target.D(source.g());
                                    target.P(v1_2.n0(source.s(), 1, cache));
                                    target.Q(source.t());
                                    target.H(r0_2.x(source.k(), 1, cache));
                                    target.S(source.v());
                                    target.R(source.u());
                                    target.I(source.l());
                                    target.G(source.j());
                                    target.L(source.o());
                                    target.U(source.x());
                                    target.W(source.z());
                                }
                            }
                        }
                    }
                } else {
                    // Version, tested first, is copied inline with five scalar fields and the same
                    // depth handling as the other classes.
                    Version source = (Version) realmObject;
                    OsObjectSchemaInfo schemaInfo = l2_2.h;
                    io.realm.internal.b0_2 cacheData = (io.realm.internal.b0_2) cache.get(source);
                    Version target;
                    if (cacheData == null) {
                        target = new Version();
                        copy = target;
                        cache.put(source, new io.realm.internal.b0_2(0, copy));
                    } else {
                        int minDepth = cacheData.a;
                        RealmModel cachedObject = cacheData.b;
                        if (minDepth <= 0) {
                            copy = (Version) cachedObject;
                            break reused;
                        }
                        target = (Version) cachedObject;
                        cacheData.a = 0;
                        copy = target;
                    }
                    Realm sourceRealm = (Realm) ((RealmObjectProxy) source).a().c;
                    target.j(source.e());
                    target.k(source.f());
                    target.n(source.i());
                    target.m(source.h());
                    target.l(source.g());
                }
            }
            // Every inline branch and every reuse ends here, with copy holding the detached
            // object.
            result = superclass.cast(copy);
        }
        return (RealmModel) result;
    }

    /**
     * Turns a schema class name into its model class by exact, case-sensitive comparison. For
     * example, "Version" returns Version.class, while "version" fails.
     */
    @Override
    public final Class d(String className) {
        // A null or empty name raises NullPointerException, not the RealmException that other
        // unknown names raise.
        if (className == null || className.isEmpty()) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
        if (className.equals("Version")) {
            return Version.class;
        }
        if (className.equals("TreatmentType")) {
            return TreatmentType.class;
        }
        if (className.equals("Treatment")) {
            return Treatment.class;
        }
        if (className.equals("TeethTreated")) {
            return TeethTreated.class;
        }
        if (className.equals("Subscription")) {
            return Subscription.class;
        }
        if (className.equals("Settings")) {
            return Settings.class;
        }
        if (className.equals("Sent")) {
            return Sent.class;
        }
        if (className.equals("Registered")) {
            return Registered.class;
        }
        if (className.equals("Profile")) {
            return Profile.class;
        }
        if (className.equals("ProcedureType")) {
            return ProcedureType.class;
        }
        if (className.equals("Procedure")) {
            return Procedure.class;
        }
        if (className.equals("PlanTreatment")) {
            return PlanTreatment.class;
        }
        if (className.equals("PlanTeethTreated")) {
            return PlanTeethTreated.class;
        }
        if (className.equals("PlanProcedure")) {
            return PlanProcedure.class;
        }
        if (className.equals("Photo_ios")) {
            return Photo_ios.class;
        }
        if (className.equals("Payment")) {
            return Payment.class;
        }
        if (className.equals("OnlineEvent")) {
            return OnlineEvent.class;
        }
        if (className.equals("Message")) {
            return Message.class;
        }
        if (className.equals("InitialExamination")) {
            return InitialExamination.class;
        }
        if (className.equals("ExpenseType")) {
            return ExpenseType.class;
        }
        if (className.equals("Expense")) {
            return Expense.class;
        }
        if (className.equals("Exam")) {
            return Exam.class;
        }
        if (className.equals("Event")) {
            return Event.class;
        }
        // An unknown name raises a RealmException whose message includes the name.
        if (!className.equals("Doctor")) {
            throw new RealmException(String.format("'%s' is not part of the schema for this Realm.", className));
        }
        return Doctor.class;
    }

    /**
     * Builds a map from each of the 24 model classes to the OsObjectSchemaInfo held in a static
     * field of its proxy class.
     */
    @Override
    public final HashMap e() {
        // A new HashMap is created on every call, so a caller that changes it does not affect
        // later calls.
        HashMap infoMap = new HashMap<>(24);
        infoMap.put(Version.class, l2_2.h);
        infoMap.put(TreatmentType.class, j2_2.j);
        infoMap.put(Treatment.class, h2_2.t);
        infoMap.put(TeethTreated.class, f2_2.i);
        infoMap.put(Subscription.class, d2_2.i);
        infoMap.put(Settings.class, b2_2.z);
        infoMap.put(Sent.class, z1_2.i);
        infoMap.put(Registered.class, x1_2.h);
        infoMap.put(Profile.class, v1_2.G);
        infoMap.put(ProcedureType.class, t1_2.i);
        infoMap.put(Procedure.class, r1_2.m);
        infoMap.put(PlanTreatment.class, p1_2.u_3);
        infoMap.put(PlanTeethTreated.class, n1_2.i);
        infoMap.put(PlanProcedure.class, l1_2.m);
        infoMap.put(Photo_ios.class, j1_2.k);
        infoMap.put(Payment.class, h1_2.m);
        infoMap.put(OnlineEvent.class, f1_2.l);
        infoMap.put(Message.class, d1_2.n);
        infoMap.put(InitialExamination.class, b1_2.r);
        infoMap.put(ExpenseType.class, z0_2.i);
        infoMap.put(Expense.class, x0_2.n);
        infoMap.put(Exam.class, v0_2.m0);
        infoMap.put(Event.class, t0_2.z);
        infoMap.put(Doctor.class, r0_2.l);
        return infoMap;
    }

    /**
     * Creates the proxy for an existing row. The thread-local context receives the realm, row,
     * column info and excluded fields through b, the proxy for clazz is constructed, and a is
     * called in the finally block.
     */
    @Override
    public final RealmModel l(Class clazz, Object baseRealm, Row row, ColumnInfo columnInfo, List excludeFields) {
        b_2 objectContext = (b_2) BaseRealm.q.get();
        try {
            // b is called before the null check, so even a null clazz leads to the call to a in
            // finally before the NullPointerException leaves.
            objectContext.b((BaseRealm) baseRealm, row, columnInfo, excludeFields);
            if (clazz == null) {
                throw new NullPointerException("A class extending RealmObject must be provided");
            }
            if (clazz.equals(Version.class)) {
                // clazz.cast throws ClassCastException unless the new proxy is an instance of
                // clazz, so each proxy class has to extend its model class.
                return (RealmModel) clazz.cast(new l2_2());
            }
            if (clazz.equals(TreatmentType.class)) {
                return (RealmModel) clazz.cast(new j2_2());
            }
            if (clazz.equals(Treatment.class)) {
                return (RealmModel) clazz.cast(new h2_2());
            }
            if (clazz.equals(TeethTreated.class)) {
                return (RealmModel) clazz.cast(new f2_2());
            }
            if (clazz.equals(Subscription.class)) {
                return (RealmModel) clazz.cast(new d2_2());
            }
            if (clazz.equals(Settings.class)) {
                return (RealmModel) clazz.cast(new b2_2());
            }
            if (clazz.equals(Sent.class)) {
                return (RealmModel) clazz.cast(new z1_2());
            }
            if (clazz.equals(Registered.class)) {
                return (RealmModel) clazz.cast(new x1_2());
            }
            if (clazz.equals(Profile.class)) {
                return (RealmModel) clazz.cast(new v1_2());
            }
            if (clazz.equals(ProcedureType.class)) {
                return (RealmModel) clazz.cast(new t1_2());
            }
            if (clazz.equals(Procedure.class)) {
                return (RealmModel) clazz.cast(new r1_2());
            }
            if (clazz.equals(PlanTreatment.class)) {
                return (RealmModel) clazz.cast(new p1_2());
            }
            if (clazz.equals(PlanTeethTreated.class)) {
                return (RealmModel) clazz.cast(new n1_2());
            }
            if (clazz.equals(PlanProcedure.class)) {
                return (RealmModel) clazz.cast(new l1_2());
            }
            if (clazz.equals(Photo_ios.class)) {
                return (RealmModel) clazz.cast(new j1_2());
            }
            if (clazz.equals(Payment.class)) {
                return (RealmModel) clazz.cast(new h1_2());
            }
            if (clazz.equals(OnlineEvent.class)) {
                return (RealmModel) clazz.cast(new f1_2());
            }
            if (clazz.equals(Message.class)) {
                return (RealmModel) clazz.cast(new d1_2());
            }
            if (clazz.equals(InitialExamination.class)) {
                return (RealmModel) clazz.cast(new b1_2());
            }
            if (clazz.equals(ExpenseType.class)) {
                return (RealmModel) clazz.cast(new z0_2());
            }
            if (clazz.equals(Expense.class)) {
                return (RealmModel) clazz.cast(new x0_2());
            }
            if (clazz.equals(Exam.class)) {
                return (RealmModel) clazz.cast(new v0_2());
            }
            if (clazz.equals(Event.class)) {
                return (RealmModel) clazz.cast(new t0_2());
            }
            if (!clazz.equals(Doctor.class)) {
                throw RealmProxyMediator.getMissingProxyClassException(clazz);
            }
            return (RealmModel) clazz.cast(new r0_2());
        } finally {
            // Runs whether the proxy was returned or an exception left the try, so every b call
            // above is followed by a.
            objectContext.a();
        }
    }

    /**
     * Holds no instance state. All data lives in the static set and in the proxy classes' static
     * fields.
     */
    public DefaultRealmModuleMediator() {}

    /**
     * Returns the shared unmodifiable set itself, not a copy.
     */
    @Override
    public final Set g() {
        return modelClasses;
    }

    /**
     * Gives the schema name of a model class, the inverse of d: for example, Photo_ios.class gives
     * "Photo_ios". A proxy subclass, or any other class, gets the missing-proxy exception, and a
     * null clazz fails on the first equals call.
     */
    @Override
    public final String i(Class clazz) {
        if (clazz.equals(Version.class)) {
            return "Version";
        }
        if (clazz.equals(TreatmentType.class)) {
            return "TreatmentType";
        }
        if (clazz.equals(Treatment.class)) {
            return "Treatment";
        }
        if (clazz.equals(TeethTreated.class)) {
            return "TeethTreated";
        }
        if (clazz.equals(Subscription.class)) {
            return "Subscription";
        }
        if (clazz.equals(Settings.class)) {
            return "Settings";
        }
        if (clazz.equals(Sent.class)) {
            return "Sent";
        }
        if (clazz.equals(Registered.class)) {
            return "Registered";
        }
        if (clazz.equals(Profile.class)) {
            return "Profile";
        }
        if (clazz.equals(ProcedureType.class)) {
            return "ProcedureType";
        }
        if (clazz.equals(Procedure.class)) {
            return "Procedure";
        }
        if (clazz.equals(PlanTreatment.class)) {
            return "PlanTreatment";
        }
        if (clazz.equals(PlanTeethTreated.class)) {
            return "PlanTeethTreated";
        }
        if (clazz.equals(PlanProcedure.class)) {
            return "PlanProcedure";
        }
        if (clazz.equals(Photo_ios.class)) {
            return "Photo_ios";
        }
        if (clazz.equals(Payment.class)) {
            return "Payment";
        }
        if (clazz.equals(OnlineEvent.class)) {
            return "OnlineEvent";
        }
        if (clazz.equals(Message.class)) {
            return "Message";
        }
        if (clazz.equals(InitialExamination.class)) {
            return "InitialExamination";
        }
        if (clazz.equals(ExpenseType.class)) {
            return "ExpenseType";
        }
        if (clazz.equals(Expense.class)) {
            return "Expense";
        }
        if (clazz.equals(Exam.class)) {
            return "Exam";
        }
        if (clazz.equals(Event.class)) {
            return "Event";
        }
        if (!clazz.equals(Doctor.class)) {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
        return "Doctor";
    }

    /**
     * Reports whether clazz is one of the 24 model classes or a subclass of one, because
     * isAssignableFrom accepts subtypes. A proxy class therefore answers true here, although i and
     * k reject it, and an unknown class gives false instead of an exception.
     */
    @Override
    public final boolean j(Class clazz) {
        return Version.class.isAssignableFrom(clazz) || TreatmentType.class.isAssignableFrom(clazz) || Treatment.class.isAssignableFrom(clazz)
                || TeethTreated.class.isAssignableFrom(clazz) || Subscription.class.isAssignableFrom(clazz)
                || Settings.class.isAssignableFrom(clazz) || Sent.class.isAssignableFrom(clazz)
                || Registered.class.isAssignableFrom(clazz) || Profile.class.isAssignableFrom(clazz)
                || ProcedureType.class.isAssignableFrom(clazz) || Procedure.class.isAssignableFrom(clazz)
                || PlanTreatment.class.isAssignableFrom(clazz) || PlanTeethTreated.class.isAssignableFrom(clazz)
                || PlanProcedure.class.isAssignableFrom(clazz) || Photo_ios.class.isAssignableFrom(clazz)
                || Payment.class.isAssignableFrom(clazz) || OnlineEvent.class.isAssignableFrom(clazz)
                || Message.class.isAssignableFrom(clazz) || InitialExamination.class.isAssignableFrom(clazz)
                || ExpenseType.class.isAssignableFrom(clazz) || Expense.class.isAssignableFrom(clazz)
                || Exam.class.isAssignableFrom(clazz) || Event.class.isAssignableFrom(clazz)
                || Doctor.class.isAssignableFrom(clazz);
    }

    /**
     * Returns false for each of the 24 model classes and throws the missing-proxy exception for
     * any other class, including proxy subclasses.
     */
    @Override
    public final boolean k(Class clazz) {
        if (clazz.equals(Version.class)) {
            return false;
        }
        if (clazz.equals(TreatmentType.class)) {
            return false;
        }
        if (clazz.equals(Treatment.class)) {
            return false;
        }
        if (clazz.equals(TeethTreated.class)) {
            return false;
        }
        if (clazz.equals(Subscription.class)) {
            return false;
        }
        if (clazz.equals(Settings.class)) {
            return false;
        }
        if (clazz.equals(Sent.class)) {
            return false;
        }
        if (clazz.equals(Registered.class)) {
            return false;
        }
        if (clazz.equals(Profile.class)) {
            return false;
        }
        if (clazz.equals(ProcedureType.class)) {
            return false;
        }
        if (clazz.equals(Procedure.class)) {
            return false;
        }
        if (clazz.equals(PlanTreatment.class)) {
            return false;
        }
        if (clazz.equals(PlanTeethTreated.class)) {
            return false;
        }
        if (clazz.equals(PlanProcedure.class)) {
            return false;
        }
        if (clazz.equals(Photo_ios.class)) {
            return false;
        }
        if (clazz.equals(Payment.class)) {
            return false;
        }
        if (clazz.equals(OnlineEvent.class)) {
            return false;
        }
        if (clazz.equals(Message.class)) {
            return false;
        }
        if (clazz.equals(InitialExamination.class)) {
            return false;
        }
        if (clazz.equals(ExpenseType.class)) {
            return false;
        }
        if (clazz.equals(Expense.class)) {
            return false;
        }
        if (clazz.equals(Exam.class)) {
            return false;
        }
        if (clazz.equals(Event.class)) {
            return false;
        }
        if (!clazz.equals(Doctor.class)) {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
        return false;
    }

    /**
     * Returns true without consulting any state.
     */
    @Override
    public final boolean m() {
        return true;
    }
}
