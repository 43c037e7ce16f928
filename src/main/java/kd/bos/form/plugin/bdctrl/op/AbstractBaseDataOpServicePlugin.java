/*
 * Base for base-data operation plug-ins that handle records one at a time: each record is
 * collected, and if it has a parent, that parent is replaced by whatever the subclass's
 * restoreParentData returns for the record's use organization. The per-record hook builds the
 * use-organization filter that restoreParentData receives, and a subclass can stop the whole
 * operation through cancelOP. The collected records' primary keys are later handed to the entity's
 * event subscribers by triggerEventSubscribe.
 */
package kd.bos.form.plugin.bdctrl.op;

import java.util.ArrayList;
import java.util.List;

import kd.bos.bd.service.BaseDataCommonService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.EventServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

/**
 * 基础资料操作插件基类：逐条恢复上级数据，保存后触发事件订阅
 */
public abstract class AbstractBaseDataOpServicePlugin extends AbstractOperationServicePlugIn {

    /**
     * 本次处理的数据，保存后用于触发事件订阅
     */
    private final List<DynamicObject> dataEntities = new ArrayList<>(16);

    /**
     * 逐条处理：记录数据，有上级时恢复为本使用组织下的上级
     */
    protected void beforeExecuteOperationTransaction(BeforeOperationArgs e, ExtendedDataEntity entity) {
        DynamicObject data = entity.getDataEntity();
        // The record is collected before the parent check, so records without a parent still reach
        // the event subscribers.
        dataEntities.add(data);
        Long parentId = BaseDataCommonService.getLongPropertyFromDynamicObject(data, "parent");
        // A parent key of 0 skips the restore and leaves the parent field untouched.
        if (parentId != 0L) {
            Long useOrgId = BaseDataCommonService.getLongPropertyFromDynamicObject(data, "useorg");
            QFilter baseDataFilter = BaseDataServiceHelper.getBaseDataFilter(this.billEntityType.getName(), useOrgId);
            // The returned record replaces the parent, so a null result clears it.
            data.set("parent", restoreParentData(data, parentId, e, baseDataFilter));
        }
    }

    /**
     * 恢复父节点数据
     */
    protected abstract DynamicObject restoreParentData(DynamicObject obj, Long parentId, BeforeOperationArgs e, QFilter baseDataFilter);

    /**
     * 要保留的上级：本使用组织下查到的上级，没有时返回null
     */
    protected DynamicObject restoreParentData(DynamicObject obj, DynamicObject newParent, Long parentId, DynamicObject parent) {
        // Returns newParent as given; the other three arguments are not read here.
        return newParent;
    }

    /**
     * 取消本次操作
     */
    protected void cancelOP(BeforeOperationArgs e) {
        // Sets the flag on the shared operation arguments rather than on the current record alone.
        e.setCancel(true);
    }

    /**
     * 把处理过的数据ID交给本实体的事件订阅
     */
    protected void triggerEventSubscribe() {
        // Keys follow the order in which records were collected, and nothing in this class clears
        // the list, so a second call sends the same keys again.
        EventServiceHelper.triggerEventSubscribe(this.billEntityType.getName(), dataEntities.stream().map(DynamicObject::getPkValue).toList());
    }
}
