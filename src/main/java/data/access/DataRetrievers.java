/*
 * Static helpers read a value for a key from a DataRetriever by passing a fixed second argument.
 * The primitive getters get false, 0.0, 0.0f or 0, and most of the nullable getters get null.
 */
package data.access;

import io.bidmachine.utils.data.DataRetriever;

public abstract class DataRetrievers {

    public static boolean retrieveBoolean(
            DataRetriever retriever,
            Object key) {
        // Each helper keeps no state and forwards a single call, so the retriever's own key lookup
        // and type conversion decide the result.
        return retriever.getBoolean(key, false);
    }

    public static Boolean retrieveBooleanOrNull(
            DataRetriever retriever,
            Object key) {
        return retriever.getBooleanOrNull(key, Boolean.FALSE);
    }

    public static double retrieveDouble(
            DataRetriever retriever,
            Object key) {
        return retriever.getDouble(key, 0.0);
    }

    public static Double retrieveDoubleOrNull(
            DataRetriever retriever,
            Object key) {
        return retriever.getDoubleOrNull(key, null);
    }

    public static float retrieveFloat(
            DataRetriever retriever,
            Object key) {
        return retriever.getFloat(key, 0.0f);
    }

    public static Float retrieveFloatOrNull(
            DataRetriever retriever,
            Object key) {
        return retriever.getFloatOrNull(key, null);
    }

    public static int retrieveInt(
            DataRetriever retriever,
            Object key) {
        return retriever.getInteger(key, 0);
    }

    public static Integer retrieveIntOrNull(
            DataRetriever retriever,
            Object key) {
        return retriever.getIntegerOrNull(key, null);
    }

    public static Object retrieveObjectOrNull(
            DataRetriever retriever,
            Object key) {
        // Unlike retrieveOrNull, this path declares no checked exception.
        return retriever.getObjectOrNull(key, null);
    }

    public static Object retrieveOrNull(
            DataRetriever retriever,
            Object key) throws Exception {
        // This method is declared to throw Exception, so callers must handle anything that the
        // retriever's getOrNull raises.
        return retriever.getOrNull(key, null);
    }

    public static String retrieveStringOrNull(
            DataRetriever retriever,
            Object key) {
        return retriever.getStringOrNull(key, null);
    }

}
