// Host stand-in.
package kd.bos.orm.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return null == text || text.isEmpty();
    }
}
