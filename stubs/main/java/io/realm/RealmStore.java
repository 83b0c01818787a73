/*
 * Part of the stand-in for Realm Java 10, whose native library cannot load on this JVM: the
 * in-memory store behind every Realm opened on one configuration in this process. It holds the
 * managed objects of each model class in insertion order, serialises write transactions, and after
 * each commit tells the watchers of collections and objects what changed. The schema that a
 * migration edits is kept beside the objects: a new store starts at its configuration's version,
 * so a migration runs only when a store is opened again at a higher version. A failed transaction
 * is not rolled back.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Watch> watches = new CopyOnWriteArrayList<>();
    private volatile long version;
    private long schemaVersion;
    /**
     * The schema starts with no classes, so in a migration get returns null even for model
     * classes, whereas Realm's schema lists the classes the store holds.
     */
    final RealmSchema schema = new RealmSchema();

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.schemaVersion = configuration.schemaVersion;
    }

    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.path);
            if (store == null) {
                store = new RealmStore(configuration);
                STORES.put(configuration.path, store);
                return store;
            }
        }
        // The store keeps its first configuration, and a later one on the same path only drives
        // migration, whereas Realm rejects a differing configuration for a file that is still
        // open.
        store.migrateTo(configuration);
        return store;
    }

    private void migrateTo(RealmConfiguration newConfiguration) {
        writeLock.lock();
        try {
            if (newConfiguration.schemaVersion < schemaVersion) {
                throw new IllegalArgumentException("Schema version " + newConfiguration.schemaVersion
                        + " is lower than the stored version " + schemaVersion + ".");
            }
            if (newConfiguration.schemaVersion > schemaVersion) {
                if (newConfiguration.migration == null) {
                    throw new IllegalStateException("Schema version " + schemaVersion + " needs a migration to "
                            + newConfiguration.schemaVersion + ".");
                }
                newConfiguration.migration.migrate(new DynamicRealm(schema), schemaVersion, newConfiguration.schemaVersion);
                schemaVersion = newConfiguration.schemaVersion;
            }
        } finally {
            writeLock.unlock();
        }
    }

    long version() {
        return version;
    }

    void changed() {
        version++;
    }

    // Transactions

    void beginWrite() {
        if (!configuration.allowWritesOnUiThread && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Writes on the UI thread are not allowed by this configuration.");
        }
        // The lock is reentrant, so a nested transaction on the same thread goes ahead, whereas
        // Realm throws because it is already in a write transaction.
        writeLock.lock();
    }

    void endWrite() {
        changed();
        writeLock.unlock();
        for (Watch watch : watches) {
            if (watch.handler == null) {
                // With no looper, the watcher runs at once on the committing thread, whereas Realm
                // refuses change listeners on a thread without a looper.
                watch.check();
            } else {
                watch.handler.post(watch::check);
            }
        }
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Managed objects can only be changed inside a write transaction.");
        }
    }

    // Objects

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Inserts a copy of an unmanaged object, or copies it onto the managed object with the same
     * primary key, and returns the managed object. Linked objects and lists are copied the same way.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copyToStore(E object) {
        checkWrite();
        if (object.store == this) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        E managed = null;
        synchronized (this) {
            if (key != null) {
                Object id = read(key, object);
                for (Object row : rows(clazz)) {
                    if (Objects.equals(read(key, row), id)) {
                        managed = (E) row;
                    }
                }
            }
            if (managed == null) {
                managed = (E) newInstance(clazz);
                managed.store = this;
                tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(managed);
            }
        }
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmList) {
                Object current = read(field, managed);
                RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).store == this
                        ? (RealmList<Object>) current : new RealmList<>();
                List<Object> elements = ((RealmList<Object>) value).snapshot();
                list.store = null;
                list.clear();
                list.store = this;
                list.addAll(elements);
                value = list;
            } else if (value instanceof RealmObject) {
                value = copyToStore((RealmObject) value);
            }
            write(field, managed, value);
        }
        changed();
        return managed;
    }

    /** An unmanaged copy, with linked objects and lists copied too. */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> E detachedCopy(E object) {
        E copy = (E) newInstance(object.getClass());
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : ((RealmList<Object>) value).snapshot()) {
                    list.add(detachedCopy((RealmObject) element));
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = detachedCopy((RealmObject) value);
            }
            write(field, copy, value);
        }
        return copy;
    }

    /** Removes the object from its table and from every managed list that holds it. */
    void delete(RealmObject object) {
        checkWrite();
        if (object.store != this || object.deleted) {
            throw new IllegalStateException("The object is not a valid object of this Realm.");
        }
        List<RealmList<?>> lists = new ArrayList<>();
        synchronized (this) {
            List<RealmObject> table = tables.get(object.getClass());
            table.removeIf(row -> row == object);
            object.deleted = true;
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    for (Field field : fields(row.getClass())) {
                        // Only lists forget the deleted object, and a plain link field still holds
                        // it, whereas Realm turns a link to a deleted object into null.
                        Object value = read(field, row);
                        if (value instanceof RealmList) {
                            lists.add((RealmList<?>) value);
                        }
                    }
                }
            }
        }
        for (RealmList<?> list : lists) {
            list.forget(object);
        }
        changed();
    }

    // Fields, read by name

    /** The persisted fields: those the model declares, less static, transient and @Ignore ones. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> type = c; type != null && type != RealmObject.class && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Object get(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in "
                + object.getClass().getSimpleName() + ".");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E> void sort(List<E> objects, String fieldName, Sort order) {
        Comparator<E> comparator = Comparator.comparing(object -> (Comparable) get(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        objects.sort(order == Sort.DESCENDING ? comparator.reversed() : comparator);
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a constructor without arguments.", e);
        }
    }

    // Watchers

    /**
     * Calls onChange after each commit that inserts, deletes or changes an object of the watched
     * collection, on the looper of the thread that started watching (or at once where it has none).
     */
    Watch watch(Supplier<? extends List<?>> items, Consumer<OrderedCollectionChangeSet> onChange) {
        Looper looper = Looper.myLooper();
        Watch watch = new Watch(looper == null ? null : new Handler(looper), items, onChange);
        watches.add(watch);
        return watch;
    }

    void unwatch(Watch watch) {
        watches.remove(watch);
    }

    final class Watch {
        final Handler handler;
        private final Supplier<? extends List<?>> items;
        private final Consumer<OrderedCollectionChangeSet> onChange;
        private List<Object> seen;
        private List<List<Object>> seenValues;

        Watch(Handler handler, Supplier<? extends List<?>> items, Consumer<OrderedCollectionChangeSet> onChange) {
            this.handler = handler;
            this.items = items;
            this.onChange = onChange;
            this.seen = new ArrayList<>(items.get());
            this.seenValues = values(seen);
        }

        synchronized void check() {
            if (!watches.contains(this)) {
                return;
            }
            List<Object> now = new ArrayList<>(items.get());
            List<List<Object>> nowValues = values(now);
            List<Integer> insertions = new ArrayList<>();
            List<Integer> changes = new ArrayList<>();
            List<Integer> deletions = new ArrayList<>();
            for (int i = 0; i < seen.size(); i++) {
                if (indexOf(now, seen.get(i)) < 0) {
                    deletions.add(i);
                }
            }
            for (int i = 0; i < now.size(); i++) {
                int before = indexOf(seen, now.get(i));
                if (before < 0) {
                    insertions.add(i);
                } else if (!seenValues.get(before).equals(nowValues.get(i))) {
                    changes.add(i);
                }
            }
            seen = now;
            seenValues = nowValues;
            OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(
                    toArray(insertions), toArray(changes), toArray(deletions));
            if (!changeSet.isEmpty()) {
                onChange.accept(changeSet);
            }
        }
    }

    private static int indexOf(List<Object> objects, Object object) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    /** Each object's field values; a list counts by the objects it holds, a date by its time. */
    private static List<List<Object>> values(List<Object> objects) {
        List<List<Object>> values = new ArrayList<>();
        for (Object object : objects) {
            List<Object> row = new ArrayList<>();
            for (Field field : fields(object.getClass())) {
                // A linked object counts only as its reference, so a change inside it is not
                // reported, whereas Realm reports changes to linked objects.
                Object value = read(field, object);
                if (value instanceof RealmList) {
                    value = ((RealmList<?>) value).snapshot();
                } else if (value instanceof Date) {
                    value = ((Date) value).getTime();
                }
                row.add(value);
            }
            values.add(row);
        }
        return values;
    }

    private static int[] toArray(List<Integer> positions) {
        return positions.stream().mapToInt(Integer::intValue).toArray();
    }
}
