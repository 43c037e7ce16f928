// Host stand-in.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

public record AfterOperationArgs(String operationKey, DynamicObject[] dataEntities) {

    public String getOperationKey() {
        return operationKey;
    }

    public DynamicObject[] getDataEntities() {
        return dataEntities;
    }
}
