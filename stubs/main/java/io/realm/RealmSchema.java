/*
 * Stand-in for io.realm.RealmSchema (Realm Java 10, whose native library cannot load on this
 * JVM): the classes of a store's schema, by name.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /** Null where the schema has no class of that name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class '" + className + "' already exists.");
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }
}
