/*
 * Stand-in for io.realm.DynamicRealm (Realm Java 10, whose native library cannot load on this
 * JVM): the store's schema, by class and field names, as a migration sees it.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
