/*
 * Stores and reads small integer settings in the app's default shared preferences: the theme index
 * and a book and a chapter context. Each getter and setter pair shares one key, readers get a
 * fixed default when nothing has been saved, and writers commit before returning.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// use android prefs (shared preferences)

public class PhoneIoPrefs {

    /**
     * Defaults to 1, the light row on the theme screen, so day mode applies before any choice is
     * made.
     */
    public static int getTheme(Context context) {

        return getIntPreference(context,
                "keytheme",
                1);
    }

    /**
     * Both contexts default to 0, the first book and the first chapter under zero-based indexing.
     */
    public static int getBookContext(Context context) {
        return getIntPreference(context,
                "keybtxt",
                0);
    }

    public static int getChapterContext(Context context) {
        return getIntPreference(context,
                "keyctxt",
                0);
    }

    private static int getIntPreference(Context context,
                                        String name,
                                        int dfltVal) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(name, dfltVal);
    }

    private static String getStringPreference(Context context,
                                              String name,
                                              String dfltVal) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(name, dfltVal);
    }

    /**
     * Uses the same key as getTheme; the index follows the theme list order, 0 for dark and 1 for
     * light.
     */
    public static void setTheme(Context context, int idx) {
        setIntPreference(context, "keytheme", idx);

    }

    public static void setBookContext(Context context, int idx) {
        setIntPreference(context, "keybtxt", idx);
    }

    public static void setChapterContext(Context context, int idx) {
        setIntPreference(context, "keyctxt", idx);
    }

    private static void setIntPreference(Context context,
                                         String name, int pref) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(name, pref);
        // commit writes synchronously on the calling thread before returning.
        ed.commit();
    }

    private static void setStringPreference(Context context,
                                            String name, String pref) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(name, pref);
        ed.commit();
    }

}
