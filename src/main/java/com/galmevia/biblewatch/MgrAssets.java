/*
 * Serves the bible asset files as text and parses them into names, directories and numeric
 * indices. The master files are loaded lazily, once each, into static strings. Chapter index data
 * is cached for one book directory at a time. getFileContents keeps a single-entry cache of the
 * last file read, shared by every caller, so alternating between two files rereads both. Lookups
 * split the text on Const.EOL and index the lines by zero-based book or chapter number.
 */
package com.galmevia.biblewatch;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MgrAssets {
    private static int currBookNo = Const.UNDEFINED;
    private static String masterLongNameStr;
    private static String masterShortNameStr;
    private static String masterBookDirStr;
    private static String masterFirstIdxStr;
    private static String masterLastIdxStr;
    private static String chapterIdxStr;
    private static String chapterIdxBookDir = "";
    // Single-entry cache of the most recently read asset file
    private static String genericFileName = "";
    private static String genericFileContents;

    /**
     * Loads only while the field is null. The first call stores whatever getFileContents returns,
     * including an empty string after a failed read, so a failure is not retried later.
     */
    public static String masterLongNameStr(){
        if(MgrAssets.masterLongNameStr == null){
            String filename = Const.BIBLE_DIR + "/" + Const.LONG_DB;
            MgrAssets.masterLongNameStr = MgrAssets.getFileContents(filename);
        }
        return (MgrAssets.masterLongNameStr);
    }

    public static String masterShortNameStr(){
        if(MgrAssets.masterShortNameStr == null){
            String filename = Const.BIBLE_DIR + "/" + Const.SHORT_DB;
            MgrAssets.masterShortNameStr = MgrAssets.getFileContents(filename);
        }
        return (MgrAssets.masterShortNameStr);
    }

    public static String masterBookDirStr(){
        if(MgrAssets.masterBookDirStr == null){
            String filename = Const.BIBLE_DIR + "/" + Const.DIR_DB;
            MgrAssets.masterBookDirStr = MgrAssets.getFileContents(filename);
        }
        return (MgrAssets.masterBookDirStr);
    }

    public static String masterFirstIdxStr(){
        if(MgrAssets.masterFirstIdxStr == null){
            String filename = Const.BIBLE_DIR + "/" + Const.FIRST_DB;
            MgrAssets.masterFirstIdxStr = MgrAssets.getFileContents(filename);
        }
        return (MgrAssets.masterFirstIdxStr);
    }

    public static String masterLastIdxStr(){
        if(MgrAssets.masterLastIdxStr == null){
            String filename = Const.BIBLE_DIR + "/" + Const.LAST_DB;
            MgrAssets.masterLastIdxStr = MgrAssets.getFileContents(filename);
        }
        return (MgrAssets.masterLastIdxStr);
    }

    /**
     * Rereads only when bookDir differs from the previous call, so switching back and forth
     * between two books rereads each time; the field holds that book's last.db text.
     */
    public static String chapterIdxStr(String bookDir){
        if(!bookDir.equals(MgrAssets.chapterIdxBookDir)){
            String filename = Const.BIBLE_DIR + "/" + bookDir + "/" + Const.LAST_DB;
            MgrAssets.chapterIdxStr = MgrAssets.getFileContents(filename);
            MgrAssets.chapterIdxBookDir = bookDir;
        }
        return (MgrAssets.chapterIdxStr);
    }

    public static String bookFirstIdxStr(String bookDir){
        String filename = Const.BIBLE_DIR + "/" + bookDir + "/" + Const.FIRST_DB;
        return (MgrAssets.getFileContents(filename));
    }

    public static String bookLastIdxStr(String bookDir){
        String filename = Const.BIBLE_DIR + "/" + bookDir + "/" + Const.LAST_DB;
        return (MgrAssets.getFileContents(filename));
    }

    public static String specialtyStr(String specialtyFilename){
        String filename = Const.BIBLE_DIR + "/" + specialtyFilename;
        return (MgrAssets.getFileContents(filename));
    }

    /**
     * When filename matches the last file read, returns the stored text without opening assets.
     * Otherwise reads every line, appends EOL after each, and replaces the cache even if an
     * IOException cut the read short. A partial or empty result is then served for that name until
     * another file is read.
     */
    public static String getFileContents(String filename){
        String rv = "";
        if(filename.equals(MgrAssets.genericFileName)){
            rv = MgrAssets.genericFileContents;
        } else {
            AssetManager am = MgrContext.context().getAssets();
            StringBuilder bldr = new StringBuilder();
            try (InputStream is = am.open(filename);
                 BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
                while (true) {
                    String tmp = r.readLine();
                    if (tmp == null) {
                        break;
                    }
                    bldr.append(tmp);
                    bldr.append(Const.EOL);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            MgrAssets.genericFileName = filename;
            MgrAssets.genericFileContents = bldr.toString();
            rv = MgrAssets.genericFileContents;
        }
        return(rv);
    }

    /**
     * Bypasses the cache: Io.read reads idx + 1 lines and returns the last one, so idx is a
     * zero-based line number, and an index past the end yields null.
     */
    public static String getVerseText(String bookDir, String chapter3, int idx){
        String filename = Const.BIBLE_DIR + "/" + bookDir + "/" + chapter3;
        return(Io.read(filename, idx));
    }

    public static String getChapterText(String bookDir, String chapter3){
        String filename = Const.BIBLE_DIR + "/" + bookDir + "/" + chapter3;
        return(Io.getFileContents(filename));
    }

    /**
     * Parses line chapIdx of the book's first.db as an int, so chapIdx 0 reads the first line. A
     * non-numeric line throws NumberFormatException.
     */
    public static int bookFirstIdx(String bookDir, int chapIdx){
        String bookFirstIdxStr = MgrAssets.bookFirstIdxStr(bookDir);
        String[] x = bookFirstIdxStr.split(Const.EOL);
        return(Integer.parseInt(x[chapIdx]));
    }

    /**
     * bno is a zero-based line number in long.db. Each call resplits the whole cached text, and a
     * bno outside the line count throws ArrayIndexOutOfBoundsException.
     */
    public static String longName(int bno){
        String masterLongNameStr = MgrAssets.masterLongNameStr();
        String[] x = masterLongNameStr.split(Const.EOL);
        return(x[bno]);
    }

    public static String[] longNames(){
        String masterLongNameStr = MgrAssets.masterLongNameStr();
        return(masterLongNameStr.split(Const.EOL));
    }

    public static String shortName(int bno){
        String masterShortNameStr = MgrAssets.masterShortNameStr();
        String[] x = masterShortNameStr.split(Const.EOL);
        return(x[bno]);
    }

    public static String bookDir(int bno){
        String masterBookDirStr = MgrAssets.masterBookDirStr();
        String[] x = masterBookDirStr.split(Const.EOL);
        return(x[bno]);
    }

    public static int firstIdxInBook(int bno){
        String masterFirstIdxStr = MgrAssets.masterFirstIdxStr();
        String[] x = masterFirstIdxStr.split(Const.EOL);
        return(Integer.parseInt(x[bno]));
    }

    public static int lastIdxInBook(int bno){
        String masterLastIdxStr = MgrAssets.masterLastIdxStr();
        String[] x = masterLastIdxStr.split(Const.EOL);
        return(Integer.parseInt(x[bno]));
    }

    /**
     * Passes the lines of the book's last.db and idx to Util.binarySearchLastIdx and returns its
     * result unchanged.
     */
    public static int chapterIdxStr(String bookDir, int idx){
        String chapterIdxStr = MgrAssets.chapterIdxStr(bookDir);
        String[] x = chapterIdxStr.split(Const.EOL);
        return(Util.binarySearchLastIdx(idx,x));
    }

    /**
     * The chapter count is the line count of the book's last.db; String.split drops trailing empty
     * strings, so the final EOL adds no extra chapter.
     */
    public static int chapterKount(String bookDir){
        //-- Learn # of Chapters within this Book --
        String filename = Const.BIBLE_DIR + "/" + bookDir + "/" + Const.LAST_DB;
        String chapterFileContents = MgrAssets.getFileContents(filename);
        String[] strings = chapterFileContents.split(Const.EOL);
        return(strings.length);
    }

    /**
     * Reads through Io.getFileContents, outside the single-entry cache, so each call rereads the
     * chapter file; the count is its number of lines.
     */
    public static int verseKount(String bookDir, String chapter3){
        //-- Learn # of Verses within this Chapter --
        String filename = Const.BIBLE_DIR + "/" + bookDir + "/" + chapter3;
        String verseFileContents = Io.getFileContents(filename);
        String[] verse = verseFileContents.split(Const.EOL);
        return(verse.length);
    }

    /**
     * Turns a zero-based chapter into a three-digit, one-based file name: 0 gives "001" and 11
     * gives "012". chapterIdx reverses it, so chapterIdx("012") is 11.
     */
    public static String chapter3(int chapter){
        return(String.format("%03d", chapter+1));
    }

    public static int chapterIdx(String chapter3){
        return(Integer.parseInt(chapter3) - 1);
    }


}
