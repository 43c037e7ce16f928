// Host stand-in.
package kd.bos.basedata.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.basedata.common.BaseDataCtrlLog;

public class BDCtrlLogServiceHelper {

    private static final List<BaseDataCtrlLog> LOGS = new ArrayList<>(16);

    public static void saveLogBatch(List<BaseDataCtrlLog> logList) {
        LOGS.addAll(logList);
    }

    public static List<BaseDataCtrlLog> getLogs() {
        return LOGS;
    }
}
