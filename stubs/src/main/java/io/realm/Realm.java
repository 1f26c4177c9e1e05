// Stand-in for Realm: objects kept in memory, one store per configuration name; no native store, no
// sync server. Model fields are read and written by reflection; the primary key is the "_id" or
// "uuid" field.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("unchecked")
public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    // What a cancelled transaction restores: the tables, every object's field values and lists.
    private Map<Class<?>, List<RealmModel>> tablesBefore;
    private Map<Object, Object[]> valuesBefore;
    private Map<List<Object>, List<Object>> listsBefore;
    private final List<Object[]> listeners = new ArrayList<>();
    private int openCount;
    // Moves on every commit or cancel; live results re-run their query when it has moved.
    volatile int version;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /** One instance per realm name, counted: it is closed when every getInstance has its close. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // Instances are shared by every thread here, keyed by file name; Realm gives each thread
        // its own instance and throws when one is used from another thread.
        Realm realm = INSTANCES.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration);
            INSTANCES.put(configuration.getRealmFileName(), realm);
        }
        realm.openCount++;
        return realm;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** Where the realm file would be; this stand-in writes none. */
    public String getPath() {
        return new File(applicationContext.getFilesDir(), configuration.getRealmFileName()).getPath();
    }

    @Override
    public void close() {
        synchronized (Realm.class) {
            if (openCount > 0) openCount--;
        }
    }

    public boolean isClosed() {
        return openCount == 0;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, () -> table(clazz));
    }

    // ---- transactions ----

    public void beginTransaction() {
        checkOpen();
        writeLock.lock();
        synchronized (tables) {
            tablesBefore = new HashMap<>();
            valuesBefore = new IdentityHashMap<>();
            listsBefore = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                tablesBefore.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmModel object : e.getValue()) {
                    List<Field> fields = fields(object.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = read(object, fields.get(i));
                        if (values[i] instanceof RealmList) listsBefore.put((List<Object>) values[i], new ArrayList<>((List<?>) values[i]));
                    }
                    valuesBefore.put(object, values);
                }
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        // Unmanaged objects set as links or list entries during the transaction join the realm
        // only here, at commit, updating objects with the same key; Realm copies them in as soon
        // as they are set.
        adoptLinked();
        tablesBefore = null;
        valuesBefore = null;
        listsBefore = null;
        version++;
        writeLock.unlock();
        // Every listener runs after each commit, whether or not its target changed; Realm calls
        // object and results listeners only when their data changed.
        for (Object[] entry : new ArrayList<>(listeners)) {
            ((RealmChangeListener<Object>) entry[1]).onChange(entry[0]);
        }
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (tables) {
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel object : table) {
                    if (object instanceof RealmObject) ((RealmObject) object).removed = true;
                }
            }
            tables.clear();
            tables.putAll(tablesBefore);
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel object : table) {
                    if (object instanceof RealmObject) ((RealmObject) object).removed = false;
                }
            }
            for (Map.Entry<Object, Object[]> e : valuesBefore.entrySet()) {
                List<Field> fields = fields(e.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) write(e.getKey(), fields.get(i), e.getValue()[i]);
            }
            for (Map.Entry<List<Object>, List<Object>> e : listsBefore.entrySet()) {
                e.getKey().clear();
                e.getKey().addAll(e.getValue());
            }
        }
        tablesBefore = null;
        valuesBefore = null;
        listsBefore = null;
        version++;
        writeLock.unlock();
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    // ---- objects ----

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) throw new RealmException(clazz.getSimpleName() + " has no primary key defined");
        // A duplicate key throws IllegalArgumentException here; Realm throws
        // RealmPrimaryKeyConstraintException.
        if (find(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        write(object, key, primaryKeyValue);
        add(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return (E) copy(object, this, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        // Any object is copied here, managed or not; Realm throws IllegalArgumentException for an
        // object it does not manage.
        return (E) copy(object, null, false, new IdentityHashMap<>());
    }

    // ---- the store ----

    void listen(Object target, RealmChangeListener<?> listener) {
        listeners.add(new Object[] {target, listener});
    }

    /** Drops target's listener, or all of target's listeners when listener is null. */
    void unlisten(Object target, RealmChangeListener<?> listener) {
        listeners.removeIf(e -> e[0] == target && (listener == null || e[1] == listener));
    }

    <E> List<E> table(Class<E> clazz) {
        synchronized (tables) {
            List<RealmModel> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    private void add(Object object) {
        synchronized (tables) {
            tables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add((RealmModel) object);
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = this;
            ((RealmObject) object).removed = false;
        }
    }

    /** Deletes one object and drops every link and list entry that points at it. */
    void remove(Object object) {
        checkInTransaction();
        synchronized (tables) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table == null || !table.removeIf(o -> o == object)) return;
            for (List<RealmModel> other : tables.values()) {
                for (RealmModel owner : other) {
                    for (Field f : fields(owner.getClass())) {
                        Object value = read(owner, f);
                        if (value == object) write(owner, f, null);
                        else if (value instanceof RealmList) ((List<?>) value).removeIf(o -> o == object);
                    }
                }
            }
        }
        if (object instanceof RealmObject) ((RealmObject) object).removed = true;
    }

    private Object find(Class<?> clazz, Field key, Object value) {
        for (Object object : table(clazz)) {
            if (RealmQuery.same(read(object, key), value)) return object;
        }
        return null;
    }

    /** Links and list entries set on managed objects during the transaction join the realm. */
    private void adoptLinked() {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<RealmModel> all = new ArrayList<>();
        synchronized (tables) {
            for (List<RealmModel> table : tables.values()) all.addAll(table);
        }
        for (RealmModel owner : all) {
            for (Field f : fields(owner.getClass())) {
                Object value = read(owner, f);
                if (value instanceof RealmModel && realmOf(value) != this) {
                    write(owner, f, copy(value, this, true, done));
                } else if (value instanceof RealmList) {
                    List<Object> list = (List<Object>) value;
                    for (int i = 0; i < list.size(); i++) {
                        Object item = list.get(i);
                        if (item instanceof RealmModel && realmOf(item) != this) list.set(i, copy(item, this, true, done));
                    }
                }
            }
        }
    }

    /**
     * Copies an object graph into the realm `into` (updating objects with the same primary key when
     * update is set), or out of any realm when `into` is null.
     */
    private static Object copy(Object source, Realm into, boolean update, Map<Object, Object> done) {
        if (into != null && realmOf(source) == into) return source;
        Object target = done.get(source);
        if (target != null) return target;
        Class<?> clazz = source.getClass();
        Field key = into == null ? null : primaryKey(clazz);
        target = key == null ? null : into.find(clazz, key, read(source, key));
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + read(source, key));
        }
        boolean created = target == null;
        if (created) target = newInstance(clazz);
        done.put(source, target);
        for (Field f : fields(clazz)) {
            Object value = read(source, f);
            if (value instanceof RealmModel) {
                value = copy(value, into, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.add(item instanceof RealmModel ? copy(item, into, update, done) : item);
                }
                value = list;
            }
            write(target, f, value);
        }
        if (into != null && created) into.add(target);
        return target;
    }

    static Realm realmOf(Object object) {
        return object instanceof RealmObject ? ((RealmObject) object).realm : null;
    }

    private void checkOpen() {
        if (isClosed()) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- reflection on the model classes ----

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** The stored fields: all but static and transient ones, up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    // Fields marked @Ignore are still stored here, unlike Realm, which skips them
                    // just as it skips static and transient ones.
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException(
                String.format("Invalid query: field '%s' not found in class '%s'.", name, clazz.getSimpleName()));
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals("_id")) return f;
        }
        for (Field f : fields(clazz)) {
            if (f.getName().equals("uuid")) return f;
        }
        return null;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    private static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }
}
