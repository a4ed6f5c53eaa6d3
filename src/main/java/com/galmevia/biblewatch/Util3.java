package com.galmevia.biblewatch;

/**
 * gateway to debug prefs and stuff
 */
public class Util3 {

    /**
     * Increase Exec Ct
     */
    public static void tickExec() {
        // Debug counter kept in preferences, increased by one per call.
        int execCt = IoPrefs.getExecCt();
        IoPrefs.setExecCt(execCt + 1);
    }

    /**
     * Increase IO Ct
     */
    public static void tickIo() {
        int ioCt = IoPrefs.getIoCt();
        IoPrefs.setIoCt(ioCt + 1);
    }

}
