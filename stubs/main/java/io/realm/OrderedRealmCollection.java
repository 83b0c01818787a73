/*
 * Stand-in for io.realm.OrderedRealmCollection (Realm Java 10, whose native library cannot load on
 * this JVM): the ordered collections of the in-memory Realm, RealmResults and RealmList.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
