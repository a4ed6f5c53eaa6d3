/*
 * Holds, in static fields shared by the whole process, the text of one cached verse (a title, a
 * verse number and three lines) with its book index, chapter and several index values. Each field
 * has its own getter and setter with no synchronization, and invalidate clears only some of the
 * index fields.
 */
package com.galmevia.biblewatch;

public class VerseCache {
    /**
     * Text fields start as empty strings rather than null, so getters return "" before any setter
     * is called.
     */
    private static String title="";
    private static String verseNo="";
    private static String line1="";
    private static String line2="";
    private static String line3="";
    private static int bookIdx=0;
    private static String chapter="";
    /**
     * Starts at -1, but invalidate leaves it unchanged.
     */
    private static int verseActVidx=-1; //When book,chap,verse
    private static int vidx=-1;  // When this matches cache is ok
    /**
     * Together with vidx, these start at -1 and are the only fields invalidate resets.
     */
    private static int sectionIdx=-1;
    private static int sectionSub=-1;
    
    public static String getTitle(){
        return title;
    }
    public static String getVerseNo(){
        return verseNo;
    }
    
    public static String getLine1(){
        return line1;
    }
    
    public static String getLine2(){
        return line2;
    }
    
    public static String getLine3(){
        return line3;
    }
    
    public static int getBookIdx(){
        return bookIdx;
    }
    
    public static String getChapter(){
        return chapter;
    }
    
    public static int getVerseActVidx(){
        return verseActVidx;
    }
    
    public static int getVidx(){
        return vidx;
    }
    
    public static int getSectionIdx(){
        return sectionIdx;
    }
    
    public static int getSectionSub(){
        return sectionSub;
    }
    
    public static void setTitle(String v){
        title=v;
    }
    
    public static void setVerseNo(String v){
        verseNo=v;
    }
    
    public static void setLine1(String v){
        line1=v;
    }
    
    public static void setLine2(String v){
        line2=v;
    }
    
    public static void setLine3(String v){
        line3=v;
    }
    
    public static void setBookIdx(int v){
        bookIdx=v;
    }
    
    public static void setChapter(String v){
        chapter=v;
    }
    
    public static void setVerseActVidx(int v){
        verseActVidx=v;
    }
    
    public static void setVidx(int v){
        vidx=v;
    }
    
    public static void setSectionIdx(int v){
        sectionIdx=v;
    }
    
    public static void setSectionSub(int v){
        sectionSub=v;
    }
    
    /**
     * The cached strings, bookIdx, chapter and verseActVidx keep their old values, so the getters
     * still return them until a setter overwrites them.
     */
    public static void invalidate(){
        sectionIdx=-1;
        sectionSub=-1;
        vidx=-1;
    }
}
