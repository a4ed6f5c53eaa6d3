/*
 * Holds a book, chapter and verse position and steps by book or chapter, wrapping across book
 * indices 0 to 65 in both directions. Chapter steps ask the assets for the current book's chapter
 * count, which keeps chp a zero-based index below that count.
 */
package com.galmevia.biblewatch;

import android.content.Context;

/**
 * Moves backward or forward along the large scale contours of Biblical literature.
 *
 */
public class PhoneNavigator {

    private Context context;
    private int bno;
    private int chp;
    private int vno;

    public PhoneNavigator(Context contextIn, int bookNumIn, int chpNumIn, int verseNumIn) {
        context = contextIn;
        bno = bookNumIn;
        chp = chpNumIn;
        vno = verseNumIn;
    }

    /**
     * The shorter constructors leave the unset chapter and verse at Java's default of 0.
     */
    public PhoneNavigator(Context contextIn, int bookNumIn, int chpNumIn) {
        context = contextIn;
        bno = bookNumIn;
        chp = chpNumIn;
    }

    public PhoneNavigator(Context contextIn, int bookNumIn) {
        context = contextIn;
        bno = bookNumIn;
    }

    public int getBno() {
        return bno;
    }

    public int getChp() {
        return chp;
    }

    public int getVno() {
        return vno;
    }

    public void nextBook() {
        bno = (bno < 65)? bno+1:0;
    }
    public void prevBook() {
        bno = (bno > 0)? bno-1:65;
    }

    public void nextChapter() {
        chp++;
        String bStr = PhoneMgrAssets.bookDir(context, bno);
        int max = PhoneMgrAssets.chapterCount(context, bStr, bno);
        if (chp >= max) {
            bno = (bno < 65)? bno+1:0;
            chp = 0;
        }
    }
    /**
     * Stepping back from chapter 0 moves to the last chapter of the previous book, which is its
     * count minus one. From book 0 that book is 65.
     */
    public void prevChapter() {
        chp--;
        if (chp < 0) {
            bno = (bno > 0)? bno-1:65;
            String bStr = PhoneMgrAssets.bookDir(context, bno);
            chp = PhoneMgrAssets.chapterCount(context, bStr, bno);
            chp--;
        }
    }
}
