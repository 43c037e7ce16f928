// Host stand-in.
package kd.bos.servicehelper.basedata;

import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {

    public static String getMasterIdPropName(String entityName) {
        return "masterid";
    }

    public static QFilter getBaseDataFilter(String entityName, Long orgId) {
        return new QFilter("useorg", "=", orgId);
    }
}
