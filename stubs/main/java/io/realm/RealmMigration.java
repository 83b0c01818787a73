/*
 * Stand-in for io.realm.RealmMigration (Realm Java 10, whose native library cannot load on this
 * JVM): called when a store is opened with a higher schema version than it holds.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
