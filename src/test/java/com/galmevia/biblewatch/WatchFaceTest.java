/*
 * Drives the watch face engine and the MgrVam and Util rules beneath it through static state:
 * tests write their choices with the IoPrefs setters, then call engine ticks, taps or
 * MgrVam.maintVerseCache(), which fill the static VerseCache that the assertions read. Because
 * both stores are static, each test sets every preference it relies on and starts from an
 * invalidated cache. The expected indexes are worked from elapsed minutes, tap counts and range
 * bounds, as traced in the comments below.
 */
package com.galmevia.biblewatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

/** The watch face, its taps, and the rules of MgrVam and Util it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceTest {

    @Before
    public void freshCache() {
        // The cache is static and keeps its last section and record across tests; a test that
        // matched them would get a cache hit and assert on stale verses, as the "kept" title check
        // shows.
        VerseCache.invalidate();
    }

    static CanvasWatchFaceService.Engine face() {
        // Does what a watch host does: creates the service, asks it for its engine and calls
        // onCreate. No surface is set here; tests that draw set one themselves.
        CanvasWatchFaceService.Engine engine = Robolectric.buildService(WatchFace.class).create().get().onCreateEngine();
        engine.onCreate(null);
        return engine;
    }

    /** A range of verses, auto advance on, in order, starting `minutes` ago. */
    static void range(int start, int end, int minutes) {
        // Section 20 is treated as a plain verse range (getSectionSub() is -1 for it below), and
        // access 1 takes the range in order.
        IoPrefs.setSectionIdx(20);
        IoPrefs.setStartOfRange(start);
        IoPrefs.setEndOfRange(end);
        IoPrefs.setAccess(1);
        // The extra 1000 ms keeps the elapsed time just past `minutes` whole minutes. With minutes
        // = 5 the elapsed time is about 301000 ms, which counts as 5, so clock movement during the
        // test cannot count one minute fewer.
        IoPrefs.setOffsetMs(System.currentTimeMillis() - minutes * 60000L - 1000);
    }

    @Test
    @Config(qualifiers = "round")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFaceDrawsTheVerseOfTheMinuteAndEachTickRedraws() {
        // Indexes 26045 to 26923 make up book 42, John. Five minutes in, the verse index is 26045
        // + 5 = 26050, which is shown as John 1 verse "6".
        range(26045, 26923, 5);
        CanvasWatchFaceService.Engine engine = face();
        assertEquals(Const.WATCH_ROUND, IoPrefs.getWatchShape());
        assertEquals(Const.MAX_CHAR_PER_LINE_ROUND, IoPrefs.getMaxCharPerLine());
        Bitmap surface = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.setSurface(surface);
        engine.onTimeTick();
        assertEquals(26045 + 5, VerseCache.getVidx());
        assertEquals("John 1", VerseCache.getTitle());
        assertEquals("6", VerseCache.getVerseNo());
        // Lines are filled greedily up to the round line length, and the words are joined with
        // no-break spaces, as Util.restring does.
        assertEquals("There\u00a0was\u00a0a\u00a0man", VerseCache.getLine1());
        assertEquals("sent\u00a0from\u00a0God,", VerseCache.getLine2());
        // The corner pixel is the background, which is black in the default dark theme.
        assertEquals(Color.BLACK, surface.getPixel(1, 1));

        // Moving the start one minute earlier adds one elapsed minute, so the next tick recomputes
        // the verse as 26045 + 6.
        IoPrefs.setOffsetMs(IoPrefs.getOffsetMs() - 60000);
        engine.onTimeTick();
        assertEquals(26045 + 6, VerseCache.getVidx());
    }

    @Test
    public void aSingleTapMovesOnAndADoubleTapOpensTheVerse() {
        range(26045, 26923, 0);
        CanvasWatchFaceService.Engine engine = face();
        // Without the round qualifier the screen counts as square, so the square line length
        // applies.
        assertEquals(Const.MAX_CHAR_PER_LINE_SQUARE, IoPrefs.getMaxCharPerLine());
        // The last tap is set 5 s back, outside the double-tap window, so this tap counts as
        // single: tapCt becomes 1 and the index is 26045 + 0 minutes + 1 tap.
        IoPrefs.setTapCurrMs(System.currentTimeMillis() - 5000);
        engine.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, 10, 10, 0);
        assertEquals(1, IoPrefs.getTapCt());
        MgrVam.maintVerseCache();
        assertEquals(26046, VerseCache.getVidx());

        // This tap follows at once, inside the double-tap window, so tapCt stays 1 and the current
        // verse opens as book 42, chapter "001", zero-based verse 1.
        engine.onTapCommand(CanvasWatchFaceService.TAP_TYPE_TAP, 10, 10, 0);
        assertEquals(1, IoPrefs.getTapCt());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WatchScreensTest.assertVerses(open, 42, "001", 1);
    }

    @Test
    public void verseRangeAndSectionFilePicks() {
        range(10, 14, 7);
        IoPrefs.setTapCt(3);
        MgrVam.maintVerseCache();
        // The range 10 to 14 holds 5 verses. Seven minutes plus 3 taps make 10, and 10 % 5 = 0, so
        // the index is 10.
        assertEquals(10 + (7 + 3) % 5, VerseCache.getVidx());
        assertEquals(-1, VerseCache.getSectionSub());

        // Section 4 reads from a section file. The record is the elapsed minutes mod 10, here 7,
        // and getSectionSub() reports it.
        IoPrefs.setSectionIdx(4);
        IoPrefs.setTapCt(0);
        MgrVam.maintVerseCache();
        assertEquals("Exodus 20", VerseCache.getTitle());
        assertEquals((int) (7 % 10), VerseCache.getSectionSub());
        assertEquals(2063 + 7 - 4, VerseCache.getVidx());

        // The same section and record are a cache hit: nothing is read again.
        VerseCache.setTitle("kept");
        MgrVam.maintVerseCache();
        assertEquals("kept", VerseCache.getTitle());
    }

    @Test
    public void autoAdvanceOffAndTheRandomOrdersSeed() {
        range(100, 199, 42);
        // An auto-advance index of 1 means off, so minutes are ignored and only the 2 taps move
        // the index: 100 + 2 = 102.
        IoPrefs.setAutoAdvanceIdx(1);
        IoPrefs.setTapCt(2);
        MgrVam.maintVerseCache();
        assertEquals(102, VerseCache.getVidx());

        IoPrefs.setAutoAdvanceIdx(0);
        // With auto advance on and access 0, the order is random. Random is seeded with minutes
        // plus taps (42 + 2 = 44), and nextInt covers the 100 verses from 100 to 199.
        IoPrefs.setAccess(0);
        MgrVam.maintVerseCache();
        assertEquals(100 + new Random(42 + 2).nextInt(100), VerseCache.getVidx());
    }

    @Test
    public void aTapIsSingleOnlyMoreThan300msAfterTheLastOne() {
        range(0, 10, 0);
        // A stored tap time of 0 yields false too, as does a tap 100 ms back. Only a tap older
        // than DOUBLETAP_MS counts as single.
        IoPrefs.setTapCurrMs(0);
        MgrVam.maintVerseCache();
        assertFalse(MgrVam.singleTap());
        IoPrefs.setTapCurrMs(System.currentTimeMillis() - 100);
        MgrVam.maintVerseCache();
        assertFalse(MgrVam.singleTap());
        IoPrefs.setTapCurrMs(System.currentTimeMillis() - Const.DOUBLETAP_MS - 50);
        MgrVam.maintVerseCache();
        assertTrue(MgrVam.singleTap());
    }

    @Test
    public void linesBreakGreedilyAndJoinWithNoBreakSpaces() {
        String[] words = "In the beginning God created".split(" ");
        // prepRestring returns the exclusive end of the words from start that fit within the limit
        // when joined by single spaces. "In the" is 6 characters, and adding " beginning" makes
        // 16, which is over 10, so the result is 2.
        assertEquals(2, Util.prepRestring(words, 0, 10));
        assertEquals(3, Util.prepRestring(words, 2, 9));
        assertEquals(2, Util.prepRestring(words, 1, 3));
        // When even the first word is too long, as "the" (3) is for a limit of 2, the result
        // equals start and no word is taken.
        assertEquals(1, Util.prepRestring(words, 1, 2));
        assertEquals(5, Util.prepRestring(words, 0, 100));
        assertEquals("In\u00a0the", Util.restring(words, 0, 2));
        assertEquals("God", Util.restring(words, 3, 3));
        // A start at or past the end of the words gives null.
        assertNull(Util.restring(words, 5, 6));
    }

    @Test
    public void binarySearchFindsTheSlotWhoseLastIndexHoldsIt() {
        String[] last = {"10", "20", "30"};
        int[] found = new int[7];
        int[] idx = {0, 10, 11, 20, 21, 30, 35};
        for (int i = 0; i < idx.length; i++) {
            // Each string is the last index of its slot, and the result is the first slot whose
            // last index is at least idx. Index 11 goes to slot 1, and 35, past every slot, falls
            // in the final slot, 2.
            found[i] = Util.binarySearchLastIdx(idx[i], last);
        }
        assertArrayEquals(new int[] {0, 0, 1, 1, 2, 2, 2}, found);
        assertEquals(0, Util.binarySearchLastIdx(5, new String[] {"7"}));
        // The master table has one line per book, giving each book's last verse index. 26923 ends
        // book 42, so 26924 starts book 43.
        String[] books = MgrAssets.masterLastIdxStr().split("\n");
        assertEquals(42, Util.binarySearchLastIdx(26923, books));
        assertEquals(43, Util.binarySearchLastIdx(26924, books));
    }
}
