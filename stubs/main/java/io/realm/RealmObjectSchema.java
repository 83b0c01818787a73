/*
 * Stand-in for io.realm.RealmObjectSchema (Realm Java 10, whose native library cannot load on
 * this JVM): one class of a store's schema, its fields with their types and its primary key. The
 * in-memory store keeps no object of an older schema version, so a transform has none to visit.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // Any class is accepted here, whereas Realm throws IllegalArgumentException for a type it
        // cannot store.
        checkAbsent(fieldName);
        fieldTypes.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        checkAbsent(fieldName);
        // The element class is ignored here, whereas Realm links the list to that class's schema.
        fieldTypes.put(fieldName, RealmList.class);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkPresent(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException(className + " already has the primary key '" + primaryKey + "'.");
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        checkPresent(currentFieldName);
        checkAbsent(newFieldName);
        Map<String, Class<?>> renamed = new LinkedHashMap<>();
        fieldTypes.forEach((name, type) -> renamed.put(name.equals(currentFieldName) ? newFieldName : name, type));
        fieldTypes.clear();
        fieldTypes.putAll(renamed);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkPresent(fieldName);
        fieldTypes.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    /** A primitive field is always required. */
    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        checkPresent(fieldName);
        if (!isRequired && fieldTypes.get(fieldName).isPrimitive()) {
            throw new IllegalArgumentException("Primitive field '" + fieldName + "' is always required.");
        }
        // Nothing else changes here, whereas Realm makes the field nullable or required.
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        return this;
    }

    private void checkPresent(String fieldName) {
        if (!fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + className + ".");
        }
    }

    private void checkAbsent(String fieldName) {
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' already exists in " + className + ".");
        }
    }
}
