// Host stand-in.
package kd.bos.bd.service;

import kd.bos.dataentity.entity.DynamicObject;

public class BaseDataCommonService {

    public static Long getLongPropertyFromDynamicObject(DynamicObject data, String name) {
        Object value = data.get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return null == value ? 0L : ((Number) value).longValue();
    }
}
