/*
 * Rejects each record whose parent key equals its own primary key, attaching a localized error
 * message to that record.
 */
package kd.bos.form.plugin.bdctrl;

import java.util.Objects;

import kd.bos.bd.service.BaseDataCommonService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * 树形基础资料保存的校验器：上级不能是自身
 */
public class TreeBaseDataSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity entity : getDataEntities()) {
            DynamicObject data = entity.getDataEntity();
            // Objects.equals compares the key object with the returned Long, so a null key or a
            // key of another numeric type never matches.
            if (Objects.equals(data.getPkValue(), BaseDataCommonService.getLongPropertyFromDynamicObject(data, "parent"))) {
                addErrorMessage(entity, ResManager.loadKDString("上级不能是自身", "TreeBaseDataSaveValidator_0", "bos-bd-formplugin"));
            }
        }
    }
}
