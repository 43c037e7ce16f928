// Host stand-in.
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * Returns the given text, unlike the platform, which looks the text up by resource key.
     */
    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
