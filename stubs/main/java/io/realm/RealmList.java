/*
 * Stand-in for io.realm.RealmList (Realm Java 10, whose native library cannot load on this JVM).
 * Unmanaged it is a plain list; once its owner is managed, what is added to it is copied into the
 * store, and changing it needs a write transaction.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final List<E> items = new ArrayList<>();
    transient RealmStore store;

    public RealmList() {
    }

    @Override
    public E get(int location) {
        synchronized (items) {
            return items.get(location);
        }
    }

    @Override
    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public void add(int location, E object) {
        E element = managed(object);
        synchronized (items) {
            items.add(location, element);
        }
        changed();
    }

    @Override
    public E set(int location, E object) {
        E element = managed(object);
        E old;
        synchronized (items) {
            old = items.set(location, element);
        }
        changed();
        return old;
    }

    @Override
    public E remove(int location) {
        if (store != null) {
            store.checkWrite();
        }
        E old;
        synchronized (items) {
            old = items.remove(location);
        }
        changed();
        return old;
    }

    /** Deletes every object of this list from the store, which also empties the list. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("Only a managed RealmList can delete from a Realm.");
        }
        List<E> all = snapshot();
        for (E object : all) {
            store.delete((RealmObject) object);
        }
        return !all.isEmpty();
    }

    /** Live results over this list, in the order of the given field. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        if (store == null) {
            throw new UnsupportedOperationException("Only a managed RealmList can be sorted into results.");
        }
        return new RealmResults<>(store, () -> {
            List<E> sorted = snapshot();
            RealmStore.sort(sorted, fieldName, sortOrder);
            return sorted;
        });
    }

    List<E> snapshot() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    /** Drops a deleted object, without a transaction check: the delete has made that. */
    void forget(Object object) {
        boolean removed;
        synchronized (items) {
            removed = items.removeIf(item -> item == object);
        }
        if (removed) {
            changed();
        }
    }

    @SuppressWarnings("unchecked")
    private E managed(E object) {
        if (store == null) {
            return object;
        }
        store.checkWrite();
        return (E) store.copyToStore((RealmObject) object);
    }

    private void changed() {
        if (store != null) {
            store.changed();
        }
    }
}
