// Host stand-in.
package kd.bos.dataentity.resource.promptenum;

public class MultiLangEnumBridge {

    /**
     * This stub's constructor drops the text, key and project, while the platform's bridge keeps
     * them.
     */
    public MultiLangEnumBridge(String text, String key, String project) {
    }
}
