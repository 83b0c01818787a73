/*
 * Stand-in for io.realm.DynamicRealmObject (Realm Java 10, whose native library cannot load on
 * this JVM): a stored object read and written by field name, as a migration's transform sees it.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject {

    private final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) value(fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) value(fieldName)).intValue();
    }

    public void setBoolean(String fieldName, boolean value) {
        values.put(fieldName, value);
    }

    private Object value(String fieldName) {
        if (!values.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        return values.get(fieldName);
    }
}
