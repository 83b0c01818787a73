/*
 * Stand-in for io.realm.Sort (Realm Java 10, whose native library cannot load on this JVM).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
