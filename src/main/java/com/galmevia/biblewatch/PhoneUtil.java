/*
 * Integer parsing helpers: isNumeric reports whether Integer.parseInt accepts the string, and
 * toNumeric parses it and lets NumberFormatException propagate.
 */
package com.galmevia.biblewatch;

public class PhoneUtil {

    public static boolean isNumeric(String s) {
        boolean result = false;
        try {
            Integer.parseInt(s);
            result = true;
        } catch(NumberFormatException e) {
            // not an integer
        }
        return result;
    }

    public static int toNumeric(String s) {
        return Integer.parseInt(s);
    }
}
