// Host stand-in.
package kd.bos.entity.validate;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    private final Map<ExtendedDataEntity, String> errors = new LinkedHashMap<>(16);

    private ExtendedDataEntity[] dataEntities;

    public abstract void validate();

    /**
     * This stub ignores the entity key, while the platform's validator stores it.
     */
    public void setEntityKey(String entityKey) {
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.put(dataEntity, message);
    }

    public Map<ExtendedDataEntity, String> getErrors() {
        return errors;
    }
}
