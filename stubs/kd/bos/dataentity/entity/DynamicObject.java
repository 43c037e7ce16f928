// Host stand-in.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {

    private final Map<String, Object> values = new HashMap<>(16);

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        return (String) values.get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) values.get(name);
    }

    /**
     * Reads the id entry of the map, unlike the platform, which reads the type's primary key
     * property.
     */
    public Object getPkValue() {
        return values.get("id");
    }
}
