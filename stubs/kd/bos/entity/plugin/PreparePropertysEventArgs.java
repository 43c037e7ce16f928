// Host stand-in.
package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

public class PreparePropertysEventArgs {

    private final List<String> fieldKeys = new ArrayList<>(16);

    public List<String> getFieldKeys() {
        return fieldKeys;
    }
}
