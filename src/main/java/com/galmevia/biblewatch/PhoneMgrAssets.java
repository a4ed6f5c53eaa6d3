/*
 * Maps a zero-based book index, chapter and verse to asset files under bible. The dir, long and
 * short name files hold one line per book. Each book directory holds a last.db file and one file
 * per chapter, named by its three-digit one-based number, with one verse per line. Most readers go
 * through PhoneIo without caching, while getFileContents here keeps the text of the last file it
 * read in static fields. Counts come either from the number of newline characters or from the
 * number of split pieces.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PhoneMgrAssets {

    /**
     * Single-entry cache shared by every call to getFileContents in this class: the name of the
     * last file read and its text.
     */
    private static String genericFileContents;
    private static String genericFileName = "";

    /**
     * vno is a zero-based line index: for bno 0, chap 2 and vno 4, the fifth line of file 003 is
     * returned, in the directory named on the first line of dir.db; an index past the last line
     * throws.
     */
    public static String getVerseText(
            Context context,
            int bno,
            int chap,
            int vno) {
        String bookDir = bookDir(context, bno);
        String chap3 = String.format("%03d", chap + 1);
        String[] verse = getChapterText(context, bookDir, chap3).split("\n");
        return verse[vno];
    }

    public static String getChapterText(
            Context context,
            String bookDir,
            String chapter) {
        String filename = "bible/" + bookDir + "/" + chapter;
        return PhoneIo.getFileContents(context, filename);
    }

    public static String longName(
            Context context,
            int bno) {
        String[] x = masterLongNameStr(context).split("\n");
        // Line bno of the long-name file is the display name of that book.
        return x[bno];
    }

    public static String masterLongNameStr(Context context) {
        String filename = "bible/long.db";
        return PhoneIo.getFileContents(context, filename);
    }

    public static String masterShortNameStr(Context context) {
        String filename = "bible/short.db";
        return PhoneIo.getFileContents(context, filename);
    }

    public static String masterSuggestionsStr(Context context) {
        String filename = "bible/sugg.db";
        return PhoneIo.getFileContents(context, filename);
    }


    public static String bookDir(
            Context context,
            int bno) {
        String[] x = masterBookDirStr(context).split("\n");
        return x[bno];
    }

    public static String masterBookDirStr(Context context) {
        String filename = "bible/dir.db";
        return PhoneIo.getFileContents(context, filename);
    }


    /**
     * Counts newline characters in last.db; PhoneIo ends every line with one, so this equals its
     * line count, and bno is not used.
     */
    public static int chapterCount(Context context, String bookDir, int bno) {
        String file = chapterIdxStr(context, bookDir);
        return file.length() - file.replace("\n", "").length();
    }

    public static String chapterIdxStr(Context context, String bookDir) {
        String filename = "bible/" + bookDir + "/last.db";
        return PhoneIo.getFileContents(context, filename);
    }

    public static int verseCount(Context context, String bookDir, int chap) {
        String chap3 = String.format("%03d", chap + 1);
        String chapterText = getChapterText(context, bookDir,chap3 );
        // Each verse line ends in a newline, so this is the verse count, and 0 for a missing
        // chapter file.
        return chapterText.length() - chapterText.replace("\n", "").length();
    }

    public static String suggestionLtrStr(Context context, String db) {
        String filename = "sugg/" +
                db +
                ".db";
        return PhoneIo.getFileContents(context, filename);
    }

    public static ArrayList<ItemSearchResults> emptyQuery() {
        return new ArrayList<>();
    }

    public static ArrayList<ItemVerse> queryChapter(
            Context context,
            int bno,
            int chap,
            int vno) {
        ArrayList<ItemVerse> list =
                new ArrayList<>();
        String bookDir = bookDir(context, bno);
        String chap3 = String.format("%03d", chap + 1);
        String[] verse = getChapterText(context, bookDir, chap3).split("\n");
        for (int v = 0; v < verse.length; v++) {
            String text;
            StringBuilder bldr = new StringBuilder();
            bldr.append("<b>");
            // Only the verse at index vno gets a bullet and a non-breaking space before its
            // number, so a vno of -1 marks none.
            if (v == vno) {
                bldr.append("\u25CF");
                bldr.append("\u00A0");
            }
            bldr.append(Integer.toString(v + 1));
            bldr.append("</b>");
            bldr.append("\u00A0");
            bldr.append(verse[v]);
            text = bldr.toString();
            // Items keep the zero-based verse index v, while the number shown is v + 1.
            ItemVerse item = new ItemVerse(bno, chap, v, text);
            list.add(item);
        }
        return list;
    }

    public static int chapterKount(Context context, String bookDir) {
        String filename = "bible/" + bookDir + "/last.db";
        // Counts split pieces, which drops trailing empty strings, so blank lines at the end are
        // not counted; this path goes through the caching reader below.
        String[] strings = getFileContents(context, filename).split("\n");
        return strings.length;
    }


    // Caches the contents of the most recently read asset file.
    public static String getFileContents(
            Context context,
            String filename) {
        // A repeated request for the same name returns the stored text without reading the assets
        // again.
        if (filename.equals(genericFileName)) {
            return genericFileContents;
        }
        AssetManager am = context.getAssets();
        StringBuilder bldr = new StringBuilder();
        try (InputStream is = am.open(filename);
             BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
            for (; ; ) {
                String str = r.readLine();
                if (str == null) {
                    break;
                }
                bldr.append(str);
                bldr.append("\n");
            }
        } catch (IOException e) {
            // On a read failure, whatever text was read so far, possibly none, is still cached and
            // returned under this name.
            e.printStackTrace();
        }
        genericFileName = filename;
        genericFileContents = bldr.toString();
        return genericFileContents;
    }


    public static String[] longNames(Context context) {
        return masterLongNameStr(context).split("\n");
    }

    public static String chapter3(int chapter) {
        return String.format("%03d", chapter + 1);
    }

    public static int verseKount(Context context, String bookDir, String chapter3) {
        String filename = "bible/" + bookDir + "/" + chapter3;
        // Counts split pieces and takes the three-digit chapter name as given; splitting an empty
        // string gives one element, so an empty or missing file yields 1.
        String[] verse = PhoneIo.getFileContents(context, filename).split("\n");
        return verse.length;
    }

}
