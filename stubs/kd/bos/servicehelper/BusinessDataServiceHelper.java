// Host stand-in.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>(16);

    public static void save(String entityName, DynamicObject... dataEntities) {
        Map<Object, DynamicObject> table = STORE.computeIfAbsent(entityName, key -> new LinkedHashMap<>(16));
        for (DynamicObject data : dataEntities) {
            if (null == data.getPkValue()) {
                // Ids are the table size plus one, so they follow save order; the platform
                // persists records to the database instead.
                data.set("id", table.size() + 1L);
            }
            table.put(data.getPkValue(), data);
        }
    }

    public static Map<Object, DynamicObject> loadFromCache(Object[] ids, String entityName) {
        return loadFromCache(entityName, new QFilter[]{new QFilter("id", "in", Arrays.asList(ids))});
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>(16);
        STORE.getOrDefault(entityName, Map.of()).forEach((id, data) -> {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(data))) {
                result.put(id, data);
            }
        });
        return result;
    }
}
