/*
 * After a delete operation's transaction finishes, writes one base-data control log entry for the
 * assistant data group entity. The entry is built from the first data entity's number and a
 * localized success message; other entities in the same batch get no entry of their own.
 */
package kd.bos.form.plugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.basedata.common.BaseDataCommon;
import kd.bos.basedata.common.BaseDataCtrlLog;
import kd.bos.basedata.service.BDCtrlLogServiceHelper;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AfterOperationArgs;

public class AssistantGroupDelete extends AbstractOperationServicePlugIn {

    /**
     * 操作编码：删除
     */
    private static final String OP_KEY = "delete";

    /**
     * 实体编码：辅助资料分组
     */
    private static final String ASSISTANT_GROUP_ENTITY = "bos_assistantdatagroup";

    /**
     * 多语言资源项目
     */
    private static final String BOS_FORM_BUSINESS = "bos-bd-formplugin";

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        DynamicObject[] objs = args.getDataEntities();
        // Only the delete operation with at least one entity is logged, so an empty array never
        // reaches the objs[0] read.
        if (OP_KEY.equals(args.getOperationKey()) && objs.length > 0) {
            String number = objs[0].getString("number");
            // For a number "G01", the loaded template's %s becomes "G01".
            String description = String.format(ResManager.loadKDString("编码%s，删除成功", "AssistantGroupDelete_1", BOS_FORM_BUSINESS), number);
            // The organization comes from the current request context.
            BaseDataCtrlLog log = new BaseDataCtrlLog("basedata", ASSISTANT_GROUP_ENTITY, OP_KEY, RequestContext.get().getOrgId(), description);
            log.setOpKey(OP_KEY);
            log.setOpShowName(BaseDataCommon.getOpName(ASSISTANT_GROUP_ENTITY, OP_KEY));
            log.setKeyWord(number);
            log.setArgs(new String[]{number});
            // Reuses the description's template, resource key and project, paired with the number
            // set as args.
            log.setMultiLangDesc(new MultiLangEnumBridge("编码%s，删除成功", "AssistantGroupDelete_1", BOS_FORM_BUSINESS));
            List<BaseDataCtrlLog> logList = new ArrayList<>(1);
            logList.add(log);
            // The single entry is saved through the batch API as a list of one.
            BDCtrlLogServiceHelper.saveLogBatch(logList);
        }
    }
}
