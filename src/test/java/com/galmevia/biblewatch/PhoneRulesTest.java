/*
 * Runs under Robolectric with the application context and the packaged assets. Reference parsing
 * is checked through PhoneMgrVoice, search through PhoneScreensTest's helpers that start the
 * results screen, suggestions through PhoneSuggestion's cursor, and chapter and book stepping
 * through PhoneNavigator. The asset test rebuilds every verse's global index from per-chapter
 * counts and compares it with each stored index file and itemized list.
 */
package com.galmevia.biblewatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the phone screens rest on, and the generated assets they read. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the 0-based book, chapter and verse, or null when the parser marks the text invalid;
     * John is book 42 because Genesis is 0.
     */
    private int[] parse(String text) {
        PhoneMgrVoice v = new PhoneMgrVoice(context, text);
        return v.isValid ? new int[] {v.bix, v.cix, v.vix} : null;
    }

    @Test
    public void referencesParseToZeroBasedBookChapterVerse() {
        // John 3:16 gives chapter 2 and verse 15, one less than each spoken number.
        assertArrayEquals(new int[] {42, 2, 15}, parse("john 3 16"));
        // An ordinal word picks the numbered book: first john is 1 John, book 61.
        assertArrayEquals(new int[] {61, 2, 15}, parse("first john 3:16"));
        // Spelled numbers read like digits: chapter three, verse five gives 2 and 4.
        assertArrayEquals(new int[] {42, 2, 4}, parse("john chapter three verse five"));
        // From the range 49-50 only the first verse is kept, giving 48; 1st book of samuel maps to
        // book 8.
        assertArrayEquals(new int[] {8, 16, 48}, parse("the 1st book of samuel 17:49-50"));
        assertArrayEquals(new int[] {61, 2, 15}, parse("1 john 3 16"));
        // Compound spoken numbers add up: twenty one is verse 21, index 20.
        assertArrayEquals(new int[] {42, 11, 20}, parse("john chapter twelve verse twenty one"));
        // A blank text holds no book word, which leaves every index at 0.
        assertArrayEquals(new int[] {0, 0, 0}, parse(" "));
        // Words that form no reference make the parse invalid, so the helper returns null.
        assertEquals(null, parse("love one another"));
        // A number past the book's chapters or the chapter's verses leaves that index at 0.
        assertArrayEquals(new int[] {64, 0, 0}, parse("jude 2 30"));
    }

    /**
     * Starts the results screen with the query under keyquery and collects each row's text; when
     * there are no rows it also requires the not-found view to be visible.
     */
    private List<String> search(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("keyquery", query);
        PhoneActivitySearchResults activity = PhoneScreensTest.search(new Intent().putExtras(bundle));
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(PhoneScreensTest.row(activity, i));
        }
        if (rows.isEmpty()) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.not_found).getVisibility());
        }
        return rows;
    }

    @Test
    public void quotedWordsMatchWholeWordsAndHitsStopAt501() {
        // Both words quoted still find the same three verses as the unquoted jesus wept search in
        // PhoneScreensTest.
        assertEquals(3, search("\"wept\" \"jesus\"").size());
        // Unquoted, "wep" is a substring of wept; quoted, it matches no whole word.
        assertEquals(3, search("jesus wep").size());
        assertTrue(search("\"wep\" jesus").isEmpty());
        // An unclosed quote before a word, or a lone quote after one, must give no hits rather
        // than fail.
        assertTrue(search("\"jesus").isEmpty());
        assertTrue(search("jesus \"").isEmpty());
        // A common word fills the list to exactly 501 rows, the cut-off the test name states.
        assertEquals(501, search("the").size());
    }

    /**
     * Collects column 1 of every row the suggestion cursor returns, in cursor order.
     */
    private List<String> suggest(String query) {
        Cursor c = PhoneSuggestion.populate(context, query);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(1));
        }
        return rows;
    }

    @Test
    public void suggestionsListBooksThenAtMostTenWords() {
        // bo yields 66 rows, one per book, so the ten-row limit checked below does not cut them.
        assertEquals(66, suggest("bo").size());
        // A number run into the name, 1john, still puts book of 1 john first.
        assertEquals("book of 1 john", suggest("1john").get(0));
        assertTrue(suggest("book of 1 j").contains("book of 1 john"));
        // An empty query gives no rows.
        assertTrue(suggest("").isEmpty());
        List<String> words = suggest("gr");
        // gr is capped at ten rows, with great first.
        assertEquals(10, words.size());
        assertEquals("great", words.get(0));
        // Book rows count toward the ten.
        assertEquals(10, suggest("lo").size());
        // A one-word query keeps words that start with it: "lov" keeps love, loved, lovely.
        List<String> lov = suggest("\"lov");
        assertTrue(lov.contains("love") && lov.contains("lovely"));
        // Every kept word must begin with lov; the leading quote mark is not part of the prefix.
        for (String word : lov) {
            assertTrue(word.startsWith("lov"));
        }
    }

    @Test
    public void navigatorStepsAcrossBookEndsAndWraps() {
        // Book 0, chapter 49 is Genesis 50, the last chapter of Genesis.
        PhoneNavigator nav = new PhoneNavigator(context, 0, 49);
        // Stepping past a book's last chapter lands on chapter 0 of the next book, and stepping
        // back returns to 49.
        nav.nextChapter();
        assertArrayEquals(new int[] {1, 0}, new int[] {nav.getBno(), nav.getChp()});
        nav.prevChapter();
        assertArrayEquals(new int[] {0, 49}, new int[] {nav.getBno(), nav.getChp()});
        nav = new PhoneNavigator(context, 0, 0);
        // Before Genesis 1 wraps to Revelation 22 (65, 21), and next wraps back to (0, 0).
        nav.prevChapter();
        assertArrayEquals(new int[] {65, 21}, new int[] {nav.getBno(), nav.getChp()});
        nav.nextChapter();
        assertArrayEquals(new int[] {0, 0}, new int[] {nav.getBno(), nav.getChp()});
        // Whole-book steps wrap the same way at both ends.
        nav.prevBook();
        assertEquals(65, nav.getBno());
        nav.nextBook();
        assertEquals(0, nav.getBno());
    }

    @Test
    public void generatedAssetsHoldTheWholeBibleInTheReadersFormats() {
        // One book directory name per line, in book order.
        String[] dirs = PhoneMgrAssets.masterBookDirStr(context).split("\n");
        assertEquals(66, dirs.length);
        // Book 8 is 1 Samuel, matching the parser's mapping above.
        assertEquals("1 Samuel", PhoneMgrAssets.longName(context, 8));
        int chapters = 0;
        int verses = 0;
        for (int b = 0; b < 66; b++) {
            // The chapter count must equal the number of lines in the book's first-index file.
            int count = PhoneMgrAssets.chapterCount(context, dirs[b], b);
            chapters += count;
            String[] first = MgrAssets.bookFirstIdxStr(dirs[b]).split("\n");
            String[] last = MgrAssets.bookLastIdxStr(dirs[b]).split("\n");
            assertEquals(count, first.length);
            for (int c = 0; c < count; c++) {
                int n = PhoneMgrAssets.verseCount(context, dirs[b], c);
                // Last minus first plus one must equal the verse count: a 31-verse chapter
                // starting at 0 ends at 30.
                assertEquals(n, Integer.parseInt(last[c]) - Integer.parseInt(first[c]) + 1);
                // verses is the running total over all earlier chapters, so each chapter's first
                // index must equal it, leaving no gaps or overlaps across books.
                assertEquals(verses, Integer.parseInt(first[c]));
                verses += n;
            }
            // The book-level first and last indexes must match its first chapter's first and its
            // last chapter's last.
            assertEquals(MgrAssets.firstIdxInBook(b), Integer.parseInt(first[0]));
            assertEquals(MgrAssets.lastIdxInBook(b), Integer.parseInt(last[count - 1]));
        }
        // Totals across the whole text: 1189 chapters and 31102 verses.
        assertEquals(1189, chapters);
        assertEquals(31102, verses);

        // Expected record counts for the files in Const.X_DB_ITEMIZED_NAMES, in that order.
        int[] counts = {720, 180, 10, 10, 1189, 60};
        for (int i = 0; i < counts.length; i++) {
            String[] records = MgrAssets.specialtyStr(Const.X_DB_ITEMIZED_NAMES[i]).split("\n");
            assertEquals(counts[i], records.length);
            for (String record : records) {
                // Fields are book, 1-based chapter, 1-based verse and global index; the global is
                // rebuilt as the chapter's first index plus the verse minus one.
                String[] f = record.split(",");
                int b = Integer.parseInt(f[0]);
                int global = MgrAssets.bookFirstIdx(MgrAssets.bookDir(b), Integer.parseInt(f[1]) - 1)
                        + Integer.parseInt(f[2]) - 1;
                // The record itself is the failure message, so a mismatch names the line.
                assertEquals(record, global, Integer.parseInt(f[3]));
            }
        }
        // Spot checks on fixed lines: the first of the ten commandments file and the tenth of the
        // beatitudes file.
        assertEquals("1,20,3,2054", MgrAssets.specialtyStr("x10commandments.db").split("\n")[0]);
        assertEquals("39,5,12,23246", MgrAssets.specialtyStr("xbeatitudes.db").split("\n")[9]);
        // The letter suggestions for lo must not contain Lord.
        assertFalse(PhoneMgrAssets.suggestionLtrStr(context, "lo").contains("Lord"));
    }
}
