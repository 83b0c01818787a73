/*
 * Stand-in for io.realm.rx.CollectionChange (Realm Java 10, whose native library cannot load on
 * this JVM): a collection with the change set of the commit that changed it, or none for the first
 * emission.
 */
package io.realm.rx;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;

public class CollectionChange<E extends OrderedRealmCollection> {

    private final E collection;
    private final OrderedCollectionChangeSet changeset;

    public CollectionChange(E collection, OrderedCollectionChangeSet changeset) {
        this.collection = collection;
        this.changeset = changeset;
    }

    public E getCollection() {
        return collection;
    }

    public OrderedCollectionChangeSet getChangeset() {
        return changeset;
    }
}
