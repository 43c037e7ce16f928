// Host stand-in.
package kd.bos.entity.plugin;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;

public abstract class AbstractOperationServicePlugIn {

    protected MainEntityType billEntityType;

    public void setBillEntityType(MainEntityType billEntityType) {
        this.billEntityType = billEntityType;
    }

    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
    }

    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
    }
}
