// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package serviceconfig;

import java.util.List;
import java.util.Map;

/**
 * Every method here gives null, while gRPC's JsonUtil gives null only when the key is absent.
 */
public final class JsonUtil {
    public static List<?> getList(String key, Map<?, ?> map) { return null; }
    public static List<Map<String, ?>> checkObjectList(List<?> list) { return null; }
    public static Map<String, ?> getObject(String key, Map<?, ?> map) { return null; }
    public static Double getNumberAsDouble(String key, Map<?, ?> map) { return null; }
    public static Integer getNumberAsInteger(String key, Map<?, ?> map) { return null; }
    public static String getString(String key, Map<?, ?> map) { return null; }
    public static Long getStringAsDuration(String key, Map<?, ?> map) { return null; }
    public static Boolean getBoolean(String key, Map<?, ?> map) { return null; }
}
