package com.lib.sdk.bean;

/**
 * Stand-in for the device SDK's string helpers.
 */
public class StringUtils {

    /**
     * @return true for null or an empty text
     */
    public static boolean isStringNULL(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * @return true when both texts are equal, or both null
     */
    public static boolean contrast(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
