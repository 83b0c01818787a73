/*
 * Stand-in for io.realm.RealmResults (Realm Java 10, whose native library cannot load on this
 * JVM): the live result of a query or sort. It is evaluated again whenever the store has changed
 * since it was last read.
 */
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.realm.rx.CollectionChange;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final RealmStore store;
    private final Supplier<List<E>> source;
    private List<E> items;
    private long readAt = -1;

    RealmResults(RealmStore store, Supplier<List<E>> source) {
        this.store = store;
        this.source = source;
    }

    synchronized List<E> snapshot() {
        long version = store.version();
        if (items == null || readAt != version) {
            items = source.get();
            readAt = version;
        }
        return new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return snapshot().get(location);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, this::snapshot);
    }

    public boolean deleteAllFromRealm() {
        List<E> all = snapshot();
        for (E object : all) {
            store.delete((RealmObject) object);
        }
        return !all.isEmpty();
    }

    /**
     * Emits these results now and again after each commit that changes them.
     */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            emitter.onNext(this);
            RealmStore.Watch watch = store.watch(this::snapshot, changes -> emitter.onNext(this));
            emitter.setCancellable(() -> store.unwatch(watch));
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Emits these results now with no change set, then with the change set of each commit that
     * changes them.
     */
    public Observable<CollectionChange<RealmResults<E>>> asChangesetObservable() {
        return Observable.create(emitter -> {
            emitter.onNext(new CollectionChange<>(this, null));
            RealmStore.Watch watch = store.watch(this::snapshot,
                    changes -> emitter.onNext(new CollectionChange<>(this, changes)));
            emitter.setCancellable(() -> store.unwatch(watch));
        });
    }
}
