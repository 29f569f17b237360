package com.prirero.android.helpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import common.Logger;

public final class CouchTyper {
    private static String TAG = CouchTyper.class.getSimpleName();

    private CouchTyper() {
    }

    /**
     * Returns null for null or unsupported types. Strings yield true only for "true" in any case;
     * every other string gives false, not null.
     */
    public static Boolean toBoolean(Object rawValue) {
        if (rawValue == null) {
            return null;
        } else if (rawValue instanceof Boolean) {
            return (Boolean) rawValue;
        } else if (rawValue instanceof String) {
            return Boolean.valueOf((String) rawValue);
        } else {
            Logger.warn(TAG, "Can't convert raw object to Boolean : " + rawValue);
            return null;
        }
    }

    public static boolean toBoolean(Object rawValue, boolean defaultValue) {
        Boolean result = toBoolean(rawValue);
        if (result != null) {
            return result;
        } else {
            return defaultValue;
        }
    }


    /**
     * Convert raw object to float.
     *
     * @param rawValue Object implements Number or String
     * @return Converted value or null if failed
     */
    public static Float toFloat(Object rawValue) {
        if (rawValue == null) return null;
        Float result = null;
        try {
            result = parseFloat(rawValue);
        } catch (NumberFormatException ex) {
            Logger.warn(TAG, "Can't convert raw object to Float : " + rawValue, ex);
        }
        return result;
    }

    /**
     * Convert raw object to float primitive.
     *
     * @param rawValue Object implements Number or String
     * @return Converted value or default value if failed
     */
    public static float toPrimitiveFloat(Object rawValue) {
        // The default is 1, not 0, for null, unparsable or unsupported input.
        final float defaultValue = 1f; // Returned when the value is missing or can't be parsed
        // Try to parse object
        if (rawValue != null) {
            try {
                return parseFloat(rawValue);
            } catch (NumberFormatException ex) {
                Logger.warn(TAG, "Can't convert raw object to float : " + rawValue
                        + "; use default value: " + defaultValue, ex);
            }
        }
        // Or return default value
        return defaultValue;
    }

    /**
     * Always throws NumberFormatException on failure, including for null and unsupported types, so
     * callers need to catch only that one exception.
     */
    private static float parseFloat(Object rawObject) throws NumberFormatException {
        float value;
        if (rawObject == null) {
            throw new NumberFormatException("Object to parse is null");
        } else if (rawObject instanceof Number) {
            value = ((Number) rawObject).floatValue();
        } else if (rawObject instanceof String) {
            // Try to parse object as float
            value = Float.parseFloat((String) rawObject);
        } else {
            throw new NumberFormatException("Raw object can't be converted to float: " + rawObject);
        }

        return value;
    }


    private static long parseLong(Object rawObject) throws NumberFormatException {
        long value;
        if (rawObject == null) {
            throw new NumberFormatException("Object to parse is null");
        } else if (rawObject instanceof Number) {
            // Fractions are truncated, so 2.9 gives 2. The string "2.9" instead throws, because
            // Long.parseLong accepts only integers.
            value = ((Number) rawObject).longValue();
        } else if (rawObject instanceof String) {
            // Try to parse object as long
            value = Long.parseLong((String) rawObject);
        } else {
            throw new NumberFormatException("Raw object can't be converted to long: " + rawObject);
        }

        return value;
    }

    /**
     * Convert raw object to Long.
     *
     * @param rawValue - Object implements Number or String
     * @return Converted value or null if failed
     */
    public static Long toLong(Object rawValue) {

        if (rawValue == null) return null;
        Long result = null;
        try {
            result = parseLong(rawValue);
        } catch (NumberFormatException ex) {
            Logger.warn(TAG, "Can't convert raw object to Long : " + rawValue, ex);
        }
        return result;
    }

    /**
     * @param rawValue - Object implements Number or String
     * @param defaultValue - The value to return if the conversion fails
     * @return The converted value or default if failed to convert
     */
    public static long toPrimitiveLong(Object rawValue, long defaultValue) {
        if (rawValue == null) {
            return defaultValue;
        }
        // Try to parse object
        try {
            return parseLong(rawValue);
        } catch (NumberFormatException ex) {
            Logger.warn(TAG, "Can't convert raw object to long : " + rawValue +
                    "; use default value: " + defaultValue, ex);
        }

        return defaultValue;
    }

    /**
     * Convert raw object to Integer.
     * @param rawValue - Object implements Number or String
     * @return Converted value or null if failed
     */
    public static Integer toInteger(Object rawValue) {
        if (rawValue == null) return null;
        Integer result = null;
        try {
            // Values outside the int range wrap rather than fail. For example 4294967297 (2^32 +
            // 1) becomes 1.
            result = (int) parseLong(rawValue);
        } catch (NumberFormatException ex) {
            Logger.warn(TAG, "Can't convert raw object to Integer : " + rawValue, ex);
        }
        return result;
    }

    /**
     * @param rawValue - Object implements Number or String
     * @param defaultValue - The value to return if the conversion fails
     * @return The converted value or defaultValue if failed to convert
     */
    public static int toPrimitiveInt(Object rawValue, int defaultValue) {
        if (rawValue == null) {
            return defaultValue;
        }
        try {
            // Same narrowing as toInteger: out-of-range longs wrap silently instead of returning
            // defaultValue.
            return (int) parseLong(rawValue);
        } catch (NumberFormatException ex) {
            Logger.warn(TAG, "Can't convert raw object to int : " + rawValue +
                    "; use default value: " + defaultValue, ex);
        }
        return defaultValue;
    }



    /**
     * Returns the object's toString() or an empty string if the raw object is null.
     * @param rawValue - Object implemented toString() method
     * @return Converted value or empty string if raw object is null
     */
    public static String toStringValue(Object rawValue) {
        if (rawValue == null) return "";
        return rawValue.toString();
    }

    /**
     * While we have no strong data model validation
     * we need a way to cast object to string without danger to got "null" string
     * if it hasn't value.
     *
     * @param rawValue Obejct
     * @param defaultValue String
     * @return Stringified object or def
     */
    public static String toStringOrDefault(Object rawValue, String defaultValue) {
        if (rawValue == null) return defaultValue;
        return rawValue.toString();
    }

    /**
     * Gets single object and return as list.
     *
     * @param rawValue object to Convert
     * @return Converted List
     */
    public static <T> List<T> toList(Object rawValue) {
        if (rawValue == null) {
            // Returns an immutable empty list, and singletonList below is immutable too. Only a
            // List passed in is returned as is.
            return Collections.emptyList();
        } else if (rawValue instanceof List) {
            return (List<T>) rawValue;
        } else {
            return Collections.singletonList((T) rawValue);
        }
    }

    /**
     * Gets object maybe a list or a casted to T single object.
     *
     * @param rawValue Any object
     * @return First element of the list as T or the object itself casted to T.
     */
    public static <T> T firstOrSelf(Object rawValue) {
        // A List input must be non-empty. The element or value is cast unchecked, so a type
        // mismatch surfaces only where the result is used.
        return rawValue instanceof List ? ((List<T>) rawValue).get(0) : ((T)rawValue);
    }


    public static enum FAIL { LOG, SKIP }

    /**
     * With FAIL.SKIP, failures return null without logging. Null input always returns null.
     */
    private static <K,V> Map<K,V> toMap(Object rawValue, FAIL failStrategy) {
        if(rawValue == null) return null;

        try {
            return (Map<K, V>) rawValue;
        }catch (ClassCastException ex) {
            if(failStrategy == FAIL.LOG) Logger.warn(TAG, "Can't convert raw object to Map : " + rawValue, ex);
            return null;
        }
    }

    /**
     * @param rawValue - For example not a Map entity which arrives from Couch.
     * @param <K> - Desired type of key.
     * @param <V> - Desired type of value.
     * @return Converted value or null if failed
     */
    public static <K,V> Map<K,V> toMap(Object rawValue) {
        return toMap(rawValue, FAIL.LOG);
    }

    /**
     * @param rawValue - What can come from couch.
     * @param <K> - Desired type of key.
     * @param <V> - Desired type of value.
     * @return Map converted from raw value or empty Map if failed
     */
    public static <K,V> Map<K,V> toMapOrEmpty(Object rawValue) {
        Map<K, V> result = toMap(rawValue, FAIL.LOG);
        // The empty map is immutable, so callers must not write to the result.
        return result == null ? Collections.<K,V>emptyMap() : result;
    }

}
