package com.galmevia.biblewatch;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the static readers (Io, IoPrefs, MgrAssets, Util). The
 * manifest names it, so it is set before any screen or the watch face starts.
 */
public class MgrContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context context() {
        return context;
    }
}
