/*
 * Re-resolves the parent of tree-structured base data being saved, so that each record points to a
 * parent that belongs to its own use organization. Before the transaction, it collects each valid
 * entity's parent id and parent number. It then loads the current parent records by id into
 * parentMap, and runs one query per use organization to fill useOrgParentMap with the records that
 * match each number. The overridden restoreParentData reads both maps, so they must be filled
 * first: it prefers a match with the original parent id, otherwise the first match by number, and
 * cancels the operation when the base-class overload returns null.
 */
package kd.bos.form.plugin.bdctrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.bd.service.BaseDataCommonService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.form.plugin.bdctrl.op.AbstractBaseDataOpServicePlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.orm.util.StringUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

/**
 * 树形基础资料保存的处理插件
 * 在保存时按使用组织和编码重新查找上级数据：
 * 优先取与原上级ID一致的数据，否则取本使用组织下按编码搜索到的第一个；
 * 找不到可用的上级时取消本次操作
 */
public class TreeBaseDataSavePlugin extends AbstractBaseDataOpServicePlugin {

    /**
     * 使用组织添加对应的待处理数据，在option中可以拿到对应使用组织ID的待处理的父节点数据
     * 因为可能一次保存多个使用组织的数据，避免重复数据库交互，
     * 组织id -> 对应的所有父节点编码->DynamicObject数据
     */
    private Map<Long, Map<String, List<DynamicObject>>> useOrgParentMap = new HashMap<>(16);

    /**
     * 缓存全部的父节点，避免重复获取，如果遇到批量保存还是先全量查出比较合理
     * 父节点ID->父节点数据
     */
    private Map<Object, DynamicObject> parentMap = Collections.emptyMap();

    /**
     * 加载保存时需要的树形属性：parent、longnumber、isleaf、level、ctrlstrategy、
     * 上级的创建组织、编码、控制策略以及主数据ID属性
     * @param eventArgs  唯一参数
     */
    public void onPreparePropertys(PreparePropertysEventArgs eventArgs) {
        // The parent and parent.number fields are read later, both when collecting numbers and
        // when resolving the replacement parent.
        eventArgs.getFieldKeys().add("parent");
        eventArgs.getFieldKeys().add("longnumber");
        eventArgs.getFieldKeys().add("isleaf");
        eventArgs.getFieldKeys().add("level");
        eventArgs.getFieldKeys().add("ctrlstrategy");
        eventArgs.getFieldKeys().add("parent.createorg");
        eventArgs.getFieldKeys().add("parent.number");
        eventArgs.getFieldKeys().add("parent.ctrlstrategy");
        // The master-id property name comes from the entity name, so it differs per entity type.
        eventArgs.getFieldKeys().add(BaseDataServiceHelper.getMasterIdPropName(this.billEntityType.getName()));
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // The validator is bound to the same entity key as this operation.
        TreeBaseDataSaveValidator validator = new TreeBaseDataSaveValidator();
        validator.setEntityKey(this.billEntityType.getName());
        e.addValidator(validator);
    }

    /**
     * 实体保存事务前处理
     * 预先加载父节点数据以及各使用组织下按编码查到的上级数据，供后续处理使用
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        List<ExtendedDataEntity> entities = e.getValidExtDataEntities();
        // With no valid entities, both maps keep their initial empty state and the per-entity
        // processing is skipped.
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }
        /*
            组织id -> 所有待查的父节点编码
         */
        Map<Long, Set<String>> org2parentNumMap = new HashMap<>(16);

        Set<Long> parentIds = new HashSet<>(16);
        for (ExtendedDataEntity entity : entities) {
            DynamicObject data = entity.getDataEntity();
            Long parentId = BaseDataCommonService.getLongPropertyFromDynamicObject(data, "parent");
            //假设父节点没有，不作其他处理
            if (parentId == 0L) {
                continue;
            }
            parentIds.add(parentId);
            DynamicObject parent = data.getDynamicObject("parent");
            String parentNum = parent.getString("number");
            // The parent id was already recorded for the id load, but a parent without a number
            // gets no lookup by organization.
            if (StringUtils.isEmpty(parentNum)) {
                continue;
            }
            Long useOrgId = BaseDataCommonService.getLongPropertyFromDynamicObject(data, "useorg");
            // Numbers are grouped per use organization so that each organization is queried once;
            // parents "A", "A" and "B" under org 1 give {1: {"A", "B"}}.
            org2parentNumMap.computeIfAbsent(useOrgId, key -> new HashSet<>(16)).add(parentNum);
        }
        // parentMap is replaced only when some id was collected; otherwise it stays the empty map.
        if (!parentIds.isEmpty()) {
            //获取最新的parent数据
            this.parentMap = BusinessDataServiceHelper.loadFromCache(parentIds.toArray(new Object[]{}), this.billEntityType.getName());
        }
        if (!org2parentNumMap.isEmpty()) {
            //查询组织+编码，获取所有的上级
            for (Map.Entry<Long, Set<String>> entry : org2parentNumMap.entrySet()) {
                Long orgId = entry.getKey();
                QFilter[] filters = {
                        BaseDataServiceHelper.getBaseDataFilter(this.billEntityType.getName(), orgId),
                        new QFilter("number", "in", entry.getValue())
                };
                // The organization's base-data filter and the number IN set are combined into a
                // single query.
                Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache(this.billEntityType.getName(), filters);
                Map<String, List<DynamicObject>> numberDataMap = new HashMap<>(16);
                map.values().forEach(r -> {
                    // Several records in one organization can share a number, so each number keeps
                    // a list in the order the records were loaded.
                    numberDataMap.computeIfAbsent(r.getString("number"), k -> new ArrayList<>(10)).add(r);
                });
                useOrgParentMap.put(orgId, numberDataMap);
            }
        }
        // Per-entity processing starts only after both lookup maps are filled.
        entities.forEach(entity -> beforeExecuteOperationTransaction(e, entity));
    }

    /**
     * 恢复父节点数据
     * @param obj 数据
     * @param parentId 父节点的id
     * @param e 入参
     * @param baseDataFilter 基础资料过滤条件
     * @return 处理后的父节点数据，在本类当中，parent需要修改成本使用组织下的，否则取消操作
     */
    @Override
    protected DynamicObject restoreParentData(DynamicObject obj, Long parentId, BeforeOperationArgs e, QFilter baseDataFilter) {
        DynamicObject parent = parentMap.get(parentId);
        if (null != obj.get("parent")) {
            Long useOrgId = BaseDataCommonService.getLongPropertyFromDynamicObject(obj, "useorg");
            /*
                在当前使用组织下按编码查找上级：
                优先取与原上级ID一致的数据，否则取查到的第一个
             */
            String number = parent.getString("number");
            // Organizations that have no lookup entry give an empty map, so newParent stays null.
            Map<String, List<DynamicObject>> numberDataMap = useOrgParentMap.getOrDefault(useOrgId, Collections.emptyMap());
            DynamicObject newParent = null;
            if (!CollectionUtils.isEmpty(numberDataMap.get(number))) {
                List<DynamicObject> dataList = numberDataMap.get(number);
                for (DynamicObject data : dataList) {
                    // With original parent id 100, a list [200, 100] picks 100, while [200, 300]
                    // falls through to 200.
                    if (Objects.equals(parentId, data.getPkValue())) {
                        newParent = data;
                        break;
                    }
                }
                if (null == newParent) {
                    newParent = dataList.get(0);
                }
            }
            // The base-class overload receives the candidate (possibly null) and the original
            // parent; a non-null result replaces the returned parent, and null cancels the
            // operation.
            DynamicObject currParent = restoreParentData(obj, newParent, parentId, parent);
            if (null != currParent) {
                parent = currParent;
            } else {
                cancelOP(e);
            }
        }
        // When the record has no parent, the preloaded record for parentId is returned unchanged.
        return parent;
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        // After the transaction, this only triggers the event subscriptions.
        triggerEventSubscribe();
    }
}
