package com.project.WhiteCoat.utils;

/**
 * Lenient conversions of server text values.
 */
public class ConvertUtils {

    private static ConvertUtils instance;

    private ConvertUtils() {
    }

    public static synchronized ConvertUtils getInstance() {
        if (instance == null) {
            instance = new ConvertUtils();
        }
        return instance;
    }

    /**
     * Null, blank or non-numeric text gives 0. Surrounding spaces are ignored and a decimal value
     * is cut to its whole part ("3.0" gives 3).
     */
    public int convertStringToInt(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }
}
