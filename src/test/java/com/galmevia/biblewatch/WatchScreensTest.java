/*
 * Runs each watch screen as a real activity and passes between them the Intent extras the screens
 * read: k21 is the book index, k19 the book's folder, k20 the three-digit chapter and k23 the
 * zero-based verse. Each test checks what a screen shows, what it stores in the static IoPrefs and
 * which activity it starts next. Some tests also check, through MgrVam.maintVerseCache(), that the
 * face follows the stored choice.
 */
package com.galmevia.biblewatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.wearable.view.WearableListView;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** One test a watch screen, through the real screens on the generated assets. */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the caller's intent at cls, so callers supply only extras. setup() runs
        // create through resume, and idling the main looper then runs whatever the screen posted
        // during startup before any assertion.
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent chapter(int book, String chapter3, int verse) {
        // chapter3 is one-based and zero-padded ("003"), while the verse is zero-based: opening
        // "003" at verse 15 saves bookmark chapter 2 and verse 15.
        return new Intent().putExtra("k21", book).putExtra("k19", MgrAssets.bookDir(book))
                .putExtra("k20", chapter3).putExtra("k23", verse);
    }

    static WearableListView list(Activity activity) {
        return activity.findViewById(R.id.picker);
    }

    static String row(Activity activity, int position) {
        WearableListView list = list(activity);
        // A RecyclerView binds only rows near its visible area, and
        // findViewHolderForAdapterPosition gives null for rows it has not bound. Scrolling first
        // and idling lets the holder exist before it is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text))
                .getText().toString();
    }

    static void tap(Activity activity, int position) {
        row(activity, position);
        // The stub list sets a click listener on each attached row that forwards to its
        // ClickListener, so a click on the row's view acts as a tap.
        list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity from, Class<?> cls) {
        // Robolectric removes the intent it returns, so a second call on the same activity sees
        // the following start, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void assertVerses(Intent intent, int book, String chapter3, int verse) {
        assertEquals(ActivityVerses.class.getName(), intent.getComponent().getClassName());
        // The -9 default makes a missing extra fail the comparison rather than pass as 0.
        assertEquals(book, intent.getIntExtra("k21", -9));
        assertEquals(chapter3, intent.getStringExtra("k20"));
        assertEquals(verse, intent.getIntExtra("k23", -9));
    }

    @Test
    public void setupShowsValuesTogglesInPlaceAndOpensSection() {
        ActivitySetupChooser setup = start(ActivitySetupChooser.class, new Intent());
        assertEquals(3, list(setup).getAdapter().getItemCount());
        assertEquals("Theme (Dark)", row(setup, 0));
        assertEquals("Section (Popular)", row(setup, 1));
        assertEquals("Auto Advance (On)", row(setup, 2));

        // Tapping the theme row switches the colours and relabels that row, with no new screen
        // opening. A second tap brings back the black background.
        tap(setup, 0);
        assertEquals("Theme (Light)", row(setup, 0));
        assertArrayEquals(new String[] {"#FFFFFF", "#000000", "#0000FF"},
                new String[] {IoPrefs.getBgColor(), IoPrefs.getFgColor(), IoPrefs.getHiColor()});
        tap(setup, 0);
        assertEquals("#000000", IoPrefs.getBgColor());
        tap(setup, 2);
        assertEquals("Auto Advance (Off)", row(setup, 2));
        // An auto-advance index of 1 means off, the value WatchFaceTest relies on.
        assertEquals(1, IoPrefs.getAutoAdvanceIdx());
        // Unlike the two toggles, the section row opens the section chooser.
        tap(setup, 1);
        next(setup, ActivitySectionChooser.class);
    }

    @Test
    public void sectionStoresAFixedRangeOrABookAndTheFaceFollows() {
        ActivitySectionChooser sections = start(ActivitySectionChooser.class, new Intent());
        // 14 named sections come first, then the 66 books, so book b sits at row 14 + b; John (42)
        // is row 56.
        assertEquals(14 + 66, list(sections).getAdapter().getItemCount());
        assertEquals("Gospels", row(sections, 12));
        assertEquals("John", row(sections, 14 + 42));
        // A range section stores its index, the first and last verse indexes and access 1, then
        // the chooser finishes. The face then picks a verse inside that range.
        tap(sections, 12);
        assertTrue(sections.isFinishing());
        assertArrayEquals(new int[] {12, 23145, 26923, 1},
                new int[] {IoPrefs.getSectionIdx(), IoPrefs.getStartOfRange(), IoPrefs.getEndOfRange(), IoPrefs.getAccess()});
        MgrVam.maintVerseCache();
        assertTrue(VerseCache.getVidx() >= 23145 && VerseCache.getVidx() <= 26923);

        sections = start(ActivitySectionChooser.class, new Intent());
        tap(sections, 5);
        // This section stores 0 to 9 as its range instead of verse indexes, and its verse comes
        // out as Matthew 5.
        assertArrayEquals(new int[] {5, 0, 9}, new int[] {IoPrefs.getSectionIdx(), IoPrefs.getStartOfRange(), IoPrefs.getEndOfRange()});
        MgrVam.maintVerseCache();
        assertEquals("Matthew 5", VerseCache.getTitle());

        sections = start(ActivitySectionChooser.class, new Intent());
        tap(sections, 14 + 42);
        // A book row stores section 14 + 42 together with the book's own verse span, the same span
        // WatchFaceTest uses for John. The setup screen's section row then shows the book's name.
        assertArrayEquals(new int[] {56, 26045, 26923}, new int[] {IoPrefs.getSectionIdx(), IoPrefs.getStartOfRange(), IoPrefs.getEndOfRange()});
        MgrVam.maintVerseCache();
        assertTrue(VerseCache.getTitle().startsWith("John "));
        assertEquals("Section (John)", row(start(ActivitySetupChooser.class, new Intent()), 1));
    }

    @Test
    public void versesShowTheChapterSaveTheBookmarkAndStepChapters() {
        ActivityVerses john3 = start(ActivityVerses.class, chapter(42, "003", 15));
        assertEquals("John 3", ((TextView) john3.findViewById(R.id.verse_title)).getText().toString());
        String text = ((TextView) john3.findViewById(R.id.verse_text)).getText().toString();
        // Each verse number is joined to its text by a no-break space.
        assertTrue(text.startsWith("1\u00a0There was a man of the Pharisees"));
        assertTrue(text.contains("16\u00a0For God so loved the world"));
        assertArrayEquals(new int[] {42, 2, 15},
                new int[] {IoPrefs.getBookmarkBook(), IoPrefs.getBookmarkChapter(), IoPrefs.getBookmarkVerse()});

        // The key event is passed as null. The next chapter opens at verse 0.
        john3.onKeyDown(KeyEvent.KEYCODE_NAVIGATE_NEXT, null);
        assertVerses(shadowOf(john3).getNextStartedActivity(), 42, "004", 0);
        john3.findViewById(R.id.verse_text).performClick();
        // Tapping the text opens the navigation screen with the current chapter and the saved
        // verse.
        Intent nav = next(john3, ActivityNavChooser.class);
        assertEquals("003", nav.getStringExtra("k20"));
        assertEquals(15, nav.getIntExtra("k23", -9));

        ActivityVerses john21 = start(ActivityVerses.class, chapter(42, "021", 0));
        // Moving on from John 21 goes to book 43, chapter 1. Moving back from Genesis 1 goes to
        // the last book, Revelation (65), chapter 22.
        john21.onKeyDown(KeyEvent.KEYCODE_NAVIGATE_NEXT, null);
        assertVerses(shadowOf(john21).getNextStartedActivity(), 43, "001", 0);
        ActivityVerses genesis1 = start(ActivityVerses.class, chapter(0, "001", 0));
        genesis1.onKeyDown(KeyEvent.KEYCODE_NAVIGATE_PREVIOUS, null);
        assertVerses(shadowOf(genesis1).getNextStartedActivity(), 65, "022", 0);
    }

    @Test
    public void navigationRowsAndASpokenReference() {
        ActivityNavChooser nav = start(ActivityNavChooser.class, chapter(42, "021", 0));
        assertEquals("John 21", ((TextView) nav.findViewById(R.id.header)).getText().toString());
        assertEquals(Arrays.asList("This Chapter", "Next Chapter", "Previous Chapter", "Chapter Index", "Book Index"),
                Arrays.asList(row(nav, 0), row(nav, 1), row(nav, 2), row(nav, 3), row(nav, 4)));
        tap(nav, 1);
        assertVerses(shadowOf(nav).getNextStartedActivity(), 43, "001", 0);
        // Choosing a chapter from this screen finishes it.
        assertTrue(nav.isFinishing());

        nav = start(ActivityNavChooser.class, chapter(0, "001", 0));
        tap(nav, 2);
        assertVerses(shadowOf(nav).getNextStartedActivity(), 65, "022", 0);
        nav = start(ActivityNavChooser.class, chapter(42, "003", 0));
        tap(nav, 3);
        assertEquals(42, next(nav, ActivityChapterChooser.class).getIntExtra("k21", -9));
        // The chapter index row stores the zero-based chapter, 2 for "003", as the chapter chooser
        // test below relies on.
        assertEquals(2, IoPrefs.getChapterIdx());
        tap(nav, 4);
        assertEquals(42, next(nav, ActivityBookChooser.class).getIntExtra("k21", -9));

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("first john 3 16")));
        // The first recognised phrase, "first john 3 16", opens book 61, chapter "003", zero-based
        // verse 15.
        nav.onActivityResult(0, Activity.RESULT_OK, spoken);
        assertVerses(shadowOf(nav).getNextStartedActivity(), 61, "003", 15);
    }

    @Test
    public void bookIndexOpensTheChapterIndexOfThePick() {
        ActivityBookChooser books = start(ActivityBookChooser.class, chapter(42, "003", 0));
        assertEquals(Const.BOOK_CHOOSER_TITLE, ((TextView) books.findViewById(R.id.header)).getText().toString());
        assertEquals(66, list(books).getAdapter().getItemCount());
        assertEquals("Revelation", row(books, 65));
        tap(books, 8);
        Intent chapters = next(books, ActivityChapterChooser.class);
        assertEquals(8, chapters.getIntExtra("k21", -9));
        // The chosen row's index becomes the book index, and its folder name goes with it.
        assertEquals("1Sm", chapters.getStringExtra("k19"));
    }

    @Test
    public void chapterIndexOpensAtTheStoredChapterAndOpensThePick() {
        // The chooser opens at the stored chapter: row 40 has a holder before any scroll made by
        // row().
        IoPrefs.setChapterIdx(40);
        ActivityChapterChooser chapters = start(ActivityChapterChooser.class, chapter(0, "041", 0));
        assertEquals("Genesis", ((TextView) chapters.findViewById(R.id.header)).getText().toString());
        assertEquals(50, list(chapters).getAdapter().getItemCount());
        assertTrue(list(chapters).findViewHolderForAdapterPosition(40) != null);
        assertEquals("Chapter 50", row(chapters, 49));
        tap(chapters, 49);
        assertVerses(shadowOf(chapters).getNextStartedActivity(), 0, "050", 0);
    }

    @Test
    public void spokenReferencesParseLikeTheirDigits() {
        MgrVoice v = new MgrVoice("the second book of kings 5:10");
        // Results are zero-based, so 2 Kings 5:10 becomes 11, 4, 9. Ordinals written as words or
        // as "1st" name the book, and the filler words "chapter" and "verse" do not change the
        // result.
        assertArrayEquals(new int[] {11, 4, 9}, new int[] {v.bix, v.cix, v.vix});
        v = new MgrVoice("1st corinthians chapter 13 verse 4");
        assertArrayEquals(new int[] {45, 12, 3}, new int[] {v.bix, v.cix, v.vix});
        v = new MgrVoice(" john twelve twenty one");
        // Number words count like digits ("twelve twenty one" gives chapter 12 and verse 21), and
        // a leading space still parses.
        assertArrayEquals(new int[] {42, 11, 20}, new int[] {v.bix, v.cix, v.vix});
        assertEquals(false, new MgrVoice("hello world").isValid);
    }
}
