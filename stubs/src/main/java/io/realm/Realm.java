// Stand-in for Realm: an in-memory object store per configuration name, shared by every instance opened with that name.
package io.realm;

import android.content.Context;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration sDefaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (sDefaultConfiguration == null) sDefaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        RealmConfiguration c = sDefaultConfiguration;
        if (c == null) throw new IllegalStateException("Call Realm.init(Context) first");
        Store s = STORES.get(c.name);
        // A store kept under another schema version is dropped only when the configuration allows it.
        if (s != null && s.schemaVersion != c.schemaVersion) {
            if (!c.deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("Migration is required for " + c.name);
            }
            s = null;
        }
        if (s == null) {
            s = new Store(c.schemaVersion);
            STORES.put(c.name, s);
        }
        return new Realm(c, s);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen(configuration.allowQueriesOnUiThread, "queries");
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen(configuration.allowWritesOnUiThread, "writes");
        if (store.lock.isHeldByCurrentThread()) throw new IllegalStateException("Already in a write transaction");
        store.lock.lock();
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> before = store.copy();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // Rolling back restores only which objects each table holds. Fields of an object
            // changed in place stay changed, while Realm reverts every change of a cancelled
            // transaction.
            store.restore(before);
            throw e;
        } finally {
            store.lock.unlock();
        }
    }

    public void insertOrUpdate(RealmObject object) {
        store.checkInTransaction();
        for (Field f : fields(object.getClass())) {
            if (f.isAnnotationPresent(Required.class) && read(f, object) == null) {
                throw new IllegalArgumentException("Field " + f.getName() + " is required");
            }
        }
        // The object itself is stored, not a copy, so later changes to it show up in queries even
        // outside a transaction. Realm instead copies an unmanaged object's values and leaves the
        // object unmanaged.
        store.put(object);
    }

    <E extends RealmObject> List<E> objects(Class<E> clazz) {
        return store.values(clazz);
    }

    /**
     * Only the closed state and the UI thread are checked, whereas Realm also throws
     * IllegalStateException when an instance is used on a thread other than the one that opened
     * it.
     */
    private void checkOpen(boolean allowedOnUiThread, String what) {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
        if (!allowedOnUiThread && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Realm " + what + " are not allowed on the UI thread");
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("No field " + name + " in " + clazz.getName());
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The objects of one configuration name: a table per class, keyed by the primary key (or the object itself). */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final long schemaVersion;
        private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        void checkInTransaction() {
            if (!lock.isHeldByCurrentThread()) throw new IllegalStateException("Not in a write transaction");
        }

        private static Object keyOf(RealmObject o) {
            for (Field f : fields(o.getClass())) if (f.isAnnotationPresent(PrimaryKey.class)) return read(f, o);
            return o;
        }

        synchronized void put(RealmObject o) {
            tables.computeIfAbsent(o.getClass(), c -> new LinkedHashMap<>()).put(keyOf(o), o);
            o.store = this;
        }

        synchronized void remove(RealmObject o) {
            LinkedHashMap<Object, RealmObject> table = tables.get(o.getClass());
            if (table != null) table.remove(keyOf(o), o);
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> values(Class<E> clazz) {
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<E>) table.values());
        }

        synchronized Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy() {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
            tables.forEach((c, t) -> copy.put(c, new LinkedHashMap<>(t)));
            return copy;
        }

        synchronized void restore(Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy) {
            tables.clear();
            tables.putAll(copy);
            copy.values().forEach(t -> t.values().forEach(o -> o.store = this));
        }
    }
}
