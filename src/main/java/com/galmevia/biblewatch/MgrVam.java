package com.galmevia.biblewatch;

import java.util.Random;

/**
 * Updates the verse cache with the currently displayed bible verse information
 */
public class MgrVam {

    static int newIdx, newBno, verseIdx;
    static String bookDir, chapter3dig, chapStr, longName, verseNoStr;
    static int sectionIdx, sectionSub;
    static boolean singleTap;
    static long now;

    /**
     * Stamps `now` before either branch because handleSingleTap and calcMinutes both read it. A
     * section index beyond the fixed table, or one whose first entry is UNDEFINED, uses the verse
     * range.
     */
    public static void maintVerseCache() {

        now = System.currentTimeMillis();

        sectionIdx = IoPrefs.getSectionIdx();

        if (sectionIdx < Const.X_DB_FIXED14.length) {
            if (Const.X_DB_FIXED14[sectionIdx][0] == Const.UNDEFINED) {
                bibleRange();
            } else {
                externalFile();
            }
        } else {
            bibleRange();
        }
    }

    /**
     * A tap counts as single when more than Const.DOUBLETAP_MS have passed since the previous one
     */
    public static void handleSingleTap() {
        // Reset on every call. With no stored previous tap (zero or less) the tap never counts as
        // single.
        singleTap = false;
        long prevTapMs = IoPrefs.getTapCurrMs();
        if (prevTapMs > 0) {
            if (now > prevTapMs + Const.DOUBLETAP_MS) {
                singleTap = true;
            }
        }
    }

    /**
     * @return number of minutes that have expired since the stored offset, or 0 when auto advance is off
     */
    public static long calcMinutes() {
        long offset = IoPrefs.getOffsetMs();
        int autoadvanceIdx = IoPrefs.getAutoAdvanceIdx();
        long minutes;
        if (autoadvanceIdx == 0) {
            // Auto advance index 0 steps the pick once per elapsed minute, e.g. 150000 ms since
            // the offset gives 2.
            minutes = (now - offset) / Const.FREQUENCY;
        } else {
            minutes = 0;
        }
        return minutes;
    }

    /**
     * @param recCt number of records to choose from
     * @return index of the selected record
     */
    public static int pickRecordIdx(int recCt) {
        long minutes = calcMinutes();
        int sub;
        handleSingleTap();

        int tapCt = IoPrefs.getTapCt();
        long minPlusTaps = minutes + tapCt;
        // The cast applies to minPlusTaps before the modulo. With 7 minutes, 3 taps and recCt 4,
        // sub is 10 % 4 = 2. recCt 0 throws ArithmeticException.
        sub = (int) minPlusTaps % recCt;
        int access = IoPrefs.getAccess();
        if (access == 0) {
            // Seeding with minPlusTaps keeps the random pick stable until the minute or the tap
            // count changes.
            Random r = new Random(minPlusTaps);
            sub = r.nextInt(recCt);
        }
        return sub;
    }

    public static void externalFile() {
        int[] fileInfo = Const.X_DB_FIXED14[sectionIdx];
        int fileIdx = fileInfo[0];
        int recCt = fileInfo[1];
        int sub = pickRecordIdx(recCt);
        int cacheIdx = VerseCache.getSectionIdx();
        int cacheSub = VerseCache.getSectionSub();
        // The record already cached for this section is showing, so the assets are not read again.
        if (sectionIdx == cacheIdx && sub == cacheSub) {
            return;
        }

        String specialtyFn = Const.X_DB_ITEMIZED_NAMES[fileIdx];
        String[] bookInfo = MgrAssets.specialtyStr(specialtyFn).split(Const.EOL);
        // Record fields are book number, 1-based chapter, 1-based verse number and the verse index
        // stored in the cache.
        String[] info = bookInfo[sub].split(",");
        newBno = Integer.parseInt(info[0]);

        int chapIdx = Integer.parseInt(info[1]);
        verseIdx = Integer.parseInt(info[2]) - 1;
        bookDir = MgrAssets.bookDir(newBno);
        chapter3dig = String.format("%03d", chapIdx);
        chapStr = String.valueOf(chapIdx);
        longName = MgrAssets.longName(newBno);
        verseNoStr = info[2];
        newIdx = Integer.parseInt(info[3]);
        sectionSub = sub;
        updVerseCache();
    }

    public static void bibleRange() {
        long minutes = calcMinutes();
        int newVidx;
        handleSingleTap();

        /** calculate sub randomizer */
        int tapCt = IoPrefs.getTapCt();
        long minPlusTaps = minutes + tapCt;
        int verseStart = IoPrefs.getStartOfRange();
        int verseEnd = IoPrefs.getEndOfRange();
        // The range is inclusive: start 10 and end 14 give ct 5 and indexes 10 to 14.
        int ct = (verseEnd - verseStart) + 1;
        int sub = (int) minPlusTaps % ct;

        newVidx = verseStart + sub;
        int access = IoPrefs.getAccess();
        if (access == 0) {
            Random r = new Random(minPlusTaps);
            newVidx = verseStart + r.nextInt(ct);
        }
        /** determine if verse has changed */
        if (newVidx != VerseCache.getVidx()) {

            String[] mastLastIdx = MgrAssets.masterLastIdxStr().split(Const.EOL);

            newIdx = newVidx;
            newBno = Util.binarySearchLastIdx(newVidx, mastLastIdx);
            longName = MgrAssets.longName(newBno);
            bookDir = MgrAssets.bookDir(newBno);
            int chapIdx = MgrAssets.chapterIdxStr(bookDir, newVidx);
            // chapIdx is 0-based here, unlike the record value in externalFile, so 1 is added for
            // the file name and the display.
            chapter3dig = String.format("%03d", chapIdx + 1);
            chapStr = String.valueOf(chapIdx + 1); // display it

            int chapOff = MgrAssets.bookFirstIdx(bookDir, chapIdx);
            // Subtracting the chapter's first index gives the 0-based verse within the chapter.
            verseIdx = newVidx - chapOff;
            verseNoStr = String.valueOf(verseIdx + 1); // for user
            // A range pick stores -1, which pickRecordIdx never returns, so externalFile's cache
            // check cannot match it.
            sectionSub = -1;
            updVerseCache();
        }
    }

    /**
     * Update verse cache
     */
    public static void updVerseCache() {
        String booknameAndChapter = longName + " " + chapStr;

        String[] words = (MgrAssets.getVerseText(bookDir, chapter3dig, verseIdx)).split("\\s+");

        int cpl = IoPrefs.getMaxCharPerLine();

        int idxLine1 = Util.prepRestring(words, 0, cpl - verseNoStr.length() - 2); //1
        int idxLine2 = Util.prepRestring(words, idxLine1, cpl); //2
        int idxLine3 = Util.prepRestring(words, idxLine2, cpl); // 3

        String line1 = Util.restring(words, 0, idxLine1);
        String line2 = Util.restring(words, idxLine1, idxLine2);
        String line3 = Util.restring(words, idxLine2, idxLine3);

        VerseCache.setVidx(newIdx);
        VerseCache.setTitle(booknameAndChapter);
        VerseCache.setVerseNo(verseNoStr);
        VerseCache.setLine1(line1);
        VerseCache.setLine2(line2);
        VerseCache.setLine3(line3);
        VerseCache.setBookIdx(newBno);
        VerseCache.setChapter(chapter3dig);
        VerseCache.setVerseActVidx(verseIdx);
        VerseCache.setSectionIdx(sectionIdx);
        VerseCache.setSectionSub(sectionSub);
    }

    /**
     * @return whether the last tap was a single tap
     */
    public static boolean singleTap() {
        return singleTap;
    }
}
