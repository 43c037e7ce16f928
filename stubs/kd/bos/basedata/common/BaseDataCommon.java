// Host stand-in.
package kd.bos.basedata.common;

public class BaseDataCommon {

    public static String getOpName(String entityName, String opKey) {
        return opKey;
    }
}
