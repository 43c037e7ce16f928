// Host stand-in: runs the two operation plug-ins on records it makes.
package example;

import java.util.ArrayList;
import java.util.List;

import kd.bos.basedata.service.BDCtrlLogServiceHelper;
import kd.bos.bd.service.BaseDataCommonService;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.form.plugin.AssistantGroupDelete;
import kd.bos.form.plugin.bdctrl.TreeBaseDataSavePlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.EventServiceHelper;

public class Example {

    public static void main(String[] args) {
        EventServiceHelper.subscribe("bd_tree", ids -> System.out.println("event receives ids " + ids));
        DynamicObject a100 = record("A", 100L, null);
        DynamicObject b100 = record("B", 100L, null);
        DynamicObject own = record("C", 100L, null);
        run(new TreeBaseDataSavePlugin(), "bd_tree", "save", a100, b100, own, record("A", 200L, null));
        own.set("parent", own);
        for (DynamicObject data : new DynamicObject[]{record("A.1", 200L, a100), record("B.1", 200L, b100), own}) {
            run(new TreeBaseDataSavePlugin(), "bd_tree", "save", data);
        }
        RequestContext.get().setOrgId(100L);
        run(new AssistantGroupDelete(), "bos_assistantdatagroup", "delete", record("G01", 100L, null), record("G02", 100L, null));
        BDCtrlLogServiceHelper.getLogs().forEach(log -> System.out.println("log of org " + log.getOrgId() + ": " + log.getDescription()));
    }

    public static DynamicObject record(String number, long useOrgId, DynamicObject parent) {
        DynamicObject data = new DynamicObject();
        data.set("number", number);
        data.set("useorg", useOrgId);
        data.set("parent", parent);
        return data;
    }

    public static BeforeOperationArgs run(AbstractOperationServicePlugIn plugin, String entity, String opKey, DynamicObject... records) {
        plugin.setBillEntityType(new MainEntityType(entity));
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        plugin.onPreparePropertys(prepare);
        System.out.println(opKey + " " + entity + ", fields " + prepare.getFieldKeys());
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        plugin.onAddValidators(validators);
        List<ExtendedDataEntity> valid = new ArrayList<>();
        for (DynamicObject data : records) {
            valid.add(new ExtendedDataEntity(data));
        }
        validators.getValidators().forEach(validator -> {
            validator.setDataEntities(valid.toArray(new ExtendedDataEntity[0]));
            validator.validate();
            validator.getErrors().forEach((entry, message) -> System.out.println(entry.getDataEntity().getString("number") + " rejected: " + message));
            valid.removeAll(validator.getErrors().keySet());
        });
        BeforeOperationArgs before = new BeforeOperationArgs(valid);
        plugin.beforeExecuteOperationTransaction(before);
        if (before.isCancel() || valid.isEmpty()) {
            System.out.println(before.isCancel() ? "cancelled" : "nothing valid");
            return before;
        }
        DynamicObject[] saved = valid.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        BusinessDataServiceHelper.save(entity, saved);
        for (DynamicObject data : saved) {
            System.out.println("saved " + data.getString("number") + " of org " + data.get("useorg") + " as id " + data.getPkValue() + ", parent id " + BaseDataCommonService.getLongPropertyFromDynamicObject(data, "parent"));
        }
        plugin.afterExecuteOperationTransaction(new AfterOperationArgs(opKey, saved));
        return before;
    }
}
