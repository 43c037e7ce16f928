// Host stand-in.
package kd.bos.basedata.common;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

public record BaseDataCtrlLog(String appId, String entityNumber, String opKey, long orgId, String description) {

    /**
     * These setters drop their argument in this stub, while the platform's log class keeps each
     * value it is given.
     */
    public void setOpKey(String opKey) {
    }

    public void setOpShowName(String opShowName) {
    }

    public void setKeyWord(String keyWord) {
    }

    public void setArgs(String[] args) {
    }

    public void setMultiLangDesc(MultiLangEnumBridge multiLangDesc) {
    }

    public long getOrgId() {
        return orgId;
    }

    public String getDescription() {
        return description;
    }
}
