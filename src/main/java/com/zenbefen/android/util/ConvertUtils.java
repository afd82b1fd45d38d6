package com.zenbefen.android.util;

/**
 * Conversions of configuration and JSON string values.
 */
public class ConvertUtils {

    /**
     * "1" and "true" (any case) are true; anything else, including null, is false.
     */
    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * "1"/"true" give true, "0"/"false" give false; null, empty or other values give defValue.
     */
    public static boolean toBoolean(String value, boolean defValue) {
        if (value == null) {
            return defValue;
        }
        String v = value.trim();
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) {
            return false;
        }
        return defValue;
    }

    /**
     * Parses an integer ("12", " 12 ", "12.0" gives 12); null or unparsable values give defValue.
     */
    public static int toInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        String v = value.trim();
        if (v.length() == 0) {
            return defValue;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }
}
