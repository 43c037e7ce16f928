// Host stand-in.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

public record ExtendedDataEntity(DynamicObject dataEntity) {

    public DynamicObject getDataEntity() {
        return dataEntity;
    }
}
