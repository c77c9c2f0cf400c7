package com.lib;

/**
 * Stand-in for the device SDK's entry point. It has one language, so a text is shown as given.
 */
public class FunSDK {

    /**
     * Translates a text into the app's language.
     */
    public static String TS(String text) {
        return text;
    }
}
