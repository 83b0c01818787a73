/*
 * Stand-in for io.realm.RealmObject (Realm Java 10, whose native library cannot load on this JVM).
 * A model object is managed once its store holds it: queries then hand out that same instance, so
 * whoever holds it sees every committed write. Both fields are transient, so Gson and the store
 * leave them out.
 */
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Collections;

public abstract class RealmObject {

    transient RealmStore store;
    transient boolean deleted;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Only objects managed by a Realm can be deleted from it.");
        }
        store.delete(this);
    }

    /**
     * Emits this object now and again after each commit that changes or deletes it.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        if (store == null) {
            throw new IllegalStateException("Only objects managed by a Realm can be observed.");
        }
        E self = (E) this;
        return Flowable.create(emitter -> {
            emitter.onNext(self);
            RealmStore.Watch watch = store.watch(
                    () -> deleted ? Collections.emptyList() : Collections.singletonList(this),
                    changes -> emitter.onNext(self));
            emitter.setCancellable(() -> store.unwatch(watch));
        }, BackpressureStrategy.LATEST);
    }
}
