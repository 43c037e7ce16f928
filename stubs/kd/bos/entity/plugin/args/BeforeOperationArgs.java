// Host stand-in.
package kd.bos.entity.plugin.args;

import java.util.List;

import kd.bos.entity.ExtendedDataEntity;

public class BeforeOperationArgs {

    private final List<ExtendedDataEntity> validExtDataEntities;

    private boolean cancel;

    public BeforeOperationArgs(List<ExtendedDataEntity> validExtDataEntities) {
        this.validExtDataEntities = validExtDataEntities;
    }

    public List<ExtendedDataEntity> getValidExtDataEntities() {
        return validExtDataEntities;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
