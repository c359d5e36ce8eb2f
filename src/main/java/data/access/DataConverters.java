/*
 * Static helpers wrap a DataConverter. Each primitive variant asks the converter for a nullable
 * result and uses the caller's default when that result is null. Each OrNull variant forwards to
 * the converter's two-argument form with null as the second argument.
 */
package data.access;

import io.bidmachine.utils.data.DataConverter;

public abstract class DataConverters {

    public static boolean convertBoolean(
            DataConverter converter,
            Object object,
            boolean defValue) {
        // Example: a null converter result makes convertBoolean(converter, object, true) return
        // true; any other result is unboxed and returned.
        Boolean value = converter.toBooleanOrNull(object);
        return value != null ? value : defValue;
    }

    public static Boolean convertBooleanOrNull(
            DataConverter converter,
            Object object) {
        return converter.toBooleanOrNull(object, null);
    }

    public static double convertDouble(
            DataConverter converter,
            Object object,
            double defValue) {
        Double value = converter.toDoubleOrNull(object);
        return value != null ? value : defValue;
    }

    public static Double convertDoubleOrNull(
            DataConverter converter,
            Object object) {
        return converter.toDoubleOrNull(object, null);
    }

    public static float convertFloat(
            DataConverter converter,
            Object object,
            float defValue) {
        Float value = converter.toFloatOrNull(object);
        return value != null ? value : defValue;
    }

    public static Float convertFloatOrNull(
            DataConverter converter,
            Object object) {
        return converter.toFloatOrNull(object, null);
    }

    public static int convertInt(
            DataConverter converter,
            Object object,
            int defValue) {
        // With defValue 7, a null Integer from the converter yields 7; the null check runs first,
        // so unboxing never sees null.
        Integer value = converter.toIntegerOrNull(object);
        return value != null ? value : defValue;
    }

    public static Integer convertIntOrNull(
            DataConverter converter,
            Object object) {
        return converter.toIntegerOrNull(object, null);
    }

    public static Object convertOrNull(
            DataConverter converter,
            Object object) throws Exception {
        // This method is declared to throw Exception, so callers must catch or rethrow whatever
        // the converter raises.
        return converter.toOrNull(object, null);
    }

    public static String convertStringOrNull(
            DataConverter converter,
            Object object) {
        return converter.toStringOrNull(object, null);
    }

}
