// Host stand-in.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EventServiceHelper {

    private static final Map<String, List<Consumer<List<Object>>>> SUBSCRIBERS = new HashMap<>(16);

    public static void subscribe(String eventNumber, Consumer<List<Object>> subscriber) {
        SUBSCRIBERS.computeIfAbsent(eventNumber, key -> new ArrayList<>(4)).add(subscriber);
    }

    public static void triggerEventSubscribe(String eventNumber, List<Object> pkIds) {
        // Calls only the consumers registered through subscribe here, at once and in registration
        // order; the platform dispatches to its configured subscriptions.
        SUBSCRIBERS.getOrDefault(eventNumber, List.of()).forEach(subscriber -> subscriber.accept(pkIds));
    }
}
