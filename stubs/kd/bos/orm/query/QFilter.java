// Host stand-in.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public record QFilter(String property, String cp, Object value) {

    public boolean test(DynamicObject data) {
        Object actual = data.get(property);
        return "in".equals(cp) ? ((Collection<?>) value).contains(actual) : Objects.equals(value, actual);
    }
}
