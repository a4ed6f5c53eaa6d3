/*
 * Reads and writes the app's persisted settings as typed values in the default SharedPreferences,
 * keyed by strings from Const. Every public getter and setter delegates to one of six private
 * helpers, which fetch the preferences through MgrContext.context() on each call, so that context
 * must be set before any of them runs. Getters return a fixed default when a key was never
 * written. Setters commit each value before returning, so a read right after a write sees the new
 * value.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IoPrefs {

    /**
     * With these defaults, a fresh install reads a black background, a white foreground and a
     * yellow highlight.
     */
    public static String getBgColor(){
        return(getStringPreference(Const.BG_COLOR,Const.BLACK));
    }

    public static String getFgColor(){
        return(getStringPreference(Const.FG_COLOR,Const.WHITE));
    }

    public static String getHiColor(){
        return(getStringPreference(Const.HI_COLOR,Const.YELLOW));
    }

    public static int getAutoAdvanceIdx(){
        return(getIntPreference(Const.KEY_AUTOADVANCE_IDX,0));
    }

    public static int getTapCt(){
        return(getIntPreference(Const.KEY_TAP_CT,0));
    }

    /**
     * Reads the KEY_BG_COLOR_IDX key that setThemeColorIdx writes; the method name differs from
     * the key, but the getter and setter must keep using the same key.
     */
    public static int getThemeColorIdx(){
        return(getIntPreference(Const.KEY_BG_COLOR_IDX,0));
    }

    /**
     * Unlike the other index getters, this one defaults to 1, so a fresh install reports access 1
     * rather than 0.
     */
    public static int getAccess(){
        return(getIntPreference(Const.KEY_ACCESS,1));
    }

    public static int getBookmarkBook(){
        return(getIntPreference(Const.BOOKMARK_B,0));
    }

    public static int getBookmarkChapter(){
        return(getIntPreference(Const.BOOKMARK_C,0));
    }

    public static int getBookmarkVerse(){
        return(getIntPreference(Const.BOOKMARK_V,0));
    }

    public static int getChapterIdx(){
        return(getIntPreference(Const.KEY_CHAPTER_IDX,0));
    }

    public static int getSetupIdx(){
        return(getIntPreference(Const.KEY_SETUP_IDX,0));
    }

    public static int getNavIdx(){
        return(getIntPreference(Const.KEY_NAV_IDX,0));
    }

    public static int getSectionIdx(){
        return(getIntPreference(Const.KEY_SECTION_IDX,0));
    }

    public static int getStartOfRange(){
        return(getIntPreference(Const.KEY_START_OF_RANGE,0));
    }

    public static int getEndOfRange(){
        return(getIntPreference(Const.KEY_END_OF_RANGE,0));
    }
    
    public static int getWatchShape(){
        return(getIntPreference(Const.KEYWF_SHAPE,0));
    }

    /**
     * Defaults to 0 rather than to Const.MAX_CHAR_PER_LINE_SQUARE or MAX_CHAR_PER_LINE_ROUND, so
     * callers see 0 until setMaxCharPerLine stores a limit.
     */
    public static int getMaxCharPerLine(){
        return(getIntPreference(Const.KEYWF_CHARS_PER_LINE,0));
    }

    public static int getExecCt(){
        return(getIntPreference(Const.KEY_EXEC_CT,0));
    }

    public static int getIoCt(){
        return(getIntPreference(Const.KEY_IO_CT,0));
    }

    public static long getTapCurrMs(){
        return(getLongPreference(Const.KEY_TAP_CURRMS,0));
    }

    public static long getOffsetMs(){
        return(getLongPreference(Const.KEY_OFFSET_MS,0));
    }
    //------setters------
    public static void setBgColor(String value){
        setStringPreference(Const.BG_COLOR,value);
    }

    public static void setFgColor(String value){
        setStringPreference(Const.FG_COLOR,value);
    }

    public static void setHiColor(String value){
        setStringPreference(Const.HI_COLOR,value);
    }

    public static void setAutoAdvanceIdx(int idx){
        setIntPreference(Const.KEY_AUTOADVANCE_IDX,idx);
    }

    public static void setTapCt(int ct){
        setIntPreference(Const.KEY_TAP_CT,ct);
    }

    public static void setThemeColorIdx(int idx){
        setIntPreference(Const.KEY_BG_COLOR_IDX,idx);
    }

    public static void setAccess(int idx){
        setIntPreference(Const.KEY_ACCESS,idx);
    }

    public static void setBookmarkBook(int idx){
        setIntPreference(Const.BOOKMARK_B,idx);
    }

    public static void setBookmarkChapter(int idx){
        setIntPreference(Const.BOOKMARK_C,idx);
    }

    public static void setBookmarkVerse(int idx){
        setIntPreference(Const.BOOKMARK_V,idx);
    }

    public static void setChapterIdx(int idx){
        setIntPreference(Const.KEY_CHAPTER_IDX,idx);
    }

    public static void setSetupIdx(int idx){
        setIntPreference(Const.KEY_SETUP_IDX,idx);
    }

    public static void setNavIdx(int idx){
        setIntPreference(Const.KEY_NAV_IDX,idx);
    }

    public static void setBookIdx(int idx){
        setIntPreference(Const.KEY_BOOK_IDX,idx);
    }

    public static void setBookVamIdx(int idx){
        setIntPreference(Const.KEY_BOOK_VAM_IDX,idx);
    }

    public static void setSectionIdx(int idx){
        setIntPreference(Const.KEY_SECTION_IDX,idx);
    }

    public static void setStartOfRange(int idx){
        setIntPreference(Const.KEY_START_OF_RANGE,idx);
    }

    public static void setEndOfRange(int idx){
        setIntPreference(Const.KEY_END_OF_RANGE,idx);
    }
    
    public static void setWatchShape(int idx){
        setIntPreference(Const.KEYWF_SHAPE,idx);
    }

    public static void setMaxCharPerLine(int idx){
        setIntPreference(Const.KEYWF_CHARS_PER_LINE,idx);
    }

    public static void setIsCurrentWatchFace(int idx){
        setIntPreference(Const.KEYWF_CURRENT,idx);
    }
    
    public static void setExecCt(int idx){
        setIntPreference(Const.KEY_EXEC_CT,idx);
    }

    public static void setIoCt(int idx){
        setIntPreference(Const.KEY_IO_CT,idx);
    }

    //------setters------
    public static void setTapCurrMs(long num){
        setLongPreference(Const.KEY_TAP_CURRMS, num);
    }

    public static void setOffsetMs(long num){
        setLongPreference(Const.KEY_OFFSET_MS, num);
    }

    //-----------------------------------------------
    private static long getLongPreference(String name, int dfltVal){
        Context context = MgrContext.context();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return(prefs.getLong(name, dfltVal));
    }

    /**
     * SharedPreferences throws ClassCastException when a key was last stored as another type, so
     * each key must always be written and read through the same typed helper.
     */
    private static int getIntPreference(String name, int dfltVal){
        Context context = MgrContext.context();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return(prefs.getInt(name, dfltVal));
    }

    private static String getStringPreference(String name, String dfltVal){
        Context context = MgrContext.context();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return(prefs.getString(name, dfltVal));
    }

    //-----------------------------------------------
    private static void setLongPreference(String name, long pref){
        Context context = MgrContext.context();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(name, pref);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored,
        // so a failed write is not reported to the caller.
        ed.commit();
    }

    /**
     * Same pattern as setLongPreference: each call opens its own editor, so setting several values
     * costs one commit per value.
     */
    private static void setIntPreference(String name, int pref){
        Context context = MgrContext.context();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(name, pref);
        ed.commit();
    }

    private static void setStringPreference(String name, String pref){
        Context context = MgrContext.context();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(name, pref);
        ed.commit();
    }

}
