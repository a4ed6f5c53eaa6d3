/*
 * Drives the phone activities under Robolectric. Static helpers build verse intents with the
 * screens' extra keys, start a screen and drain the main looper, read titles and list rows, and
 * check the next started intent; PhoneRulesTest reuses search and row. Each test starts one screen
 * and checks both what it shows and the intent a menu click, swipe, list click or search submit
 * produces.
 */
package com.galmevia.biblewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** One test a phone screen, each started with the intent the app itself builds. */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

    /**
     * setup runs create, start and resume; idling the main looper then runs whatever the screen
     * posted, so views are complete before any assertion.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Extras are 0-based book, chapter and verse; the tests pass verse -1 when no verse is picked.
     */
    static Intent verses(int book, int chapter, int verse) {
        Bundle bundle = new Bundle();
        bundle.putInt("keybookidx", book);
        bundle.putInt("keychapter", chapter);
        bundle.putInt("keyverseno", verse);
        return new Intent(RuntimeEnvironment.getApplication(), PhoneActivityVerses.class).putExtras(bundle);
    }

    /**
     * Each call removes the started intent it checks; the default -9 makes a missing extra fail
     * instead of passing as 0.
     */
    static void assertOpens(Activity from, Class<?> cls, int book, int chapter, int verse) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(book, next.getIntExtra("keybookidx", -9));
        assertEquals(chapter, next.getIntExtra("keychapter", -9));
        assertEquals(verse, next.getIntExtra("keyverseno", -9));
    }

    static String title(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh view with no recycled one, so the text is what getView builds
     * for that position even when it is off screen.
     */
    static String row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * The search box is the action view of the search item in the given toolbar's menu.
     */
    static SearchView searchView(Activity activity, int toolbar) {
        Toolbar bar = activity.findViewById(toolbar);
        return (SearchView) bar.getMenu().findItem(R.id.menuitem_search).getActionView();
    }

    @Test
    public void launchShowsGenesis1AndAMarkedVerseIsBulleted() {
        // Started with no extras, the screen opens Genesis 1, whose 31 verses fill the list.
        PhoneActivityVerses launch = Robolectric.buildActivity(PhoneActivityVerses.class).setup().get();
        // Book and chapter are joined by a non-breaking space.
        assertEquals("Genesis\u00a01", title(launch, R.id.title));
        assertEquals(31, ((ListView) launch.findViewById(R.id.list)).getCount());
        assertEquals("1\u00a0In the beginning God created the heaven and the earth.", row(launch, 0));

        PhoneActivityVerses john = start(PhoneActivityVerses.class, verses(42, 2, 15));
        assertEquals("John\u00a03", title(john, R.id.title));
        // Row 15 holds verse 16, the verse passed in the extras, and only it carries the bullet.
        assertTrue(row(john, 15).startsWith("\u25CF\u00a016\u00a0For God so loved"));
        assertFalse(row(john, 14).contains("\u25CF"));
    }

    @Test
    public void menuAndSwipesStepChaptersAcrossBookEnds() {
        // Genesis 50 is the book's last chapter, so next crosses into Exodus 1 (1, 0) with no
        // verse.
        PhoneActivityVerses genesis50 = start(PhoneActivityVerses.class, verses(0, 49, -1));
        shadowOf(genesis50).clickMenuItem(R.id.menuitem_next);
        assertOpens(genesis50, PhoneActivityVerses.class, 1, 0, -1);
        // The same screen is reused, since only the started intent is checked: prev opens Genesis
        // 49 (0, 48).
        shadowOf(genesis50).clickMenuItem(R.id.menuitem_prev);
        assertOpens(genesis50, PhoneActivityVerses.class, 0, 48, -1);

        // Swiping left (negative dx) acts like next.
        swipe(genesis50.findViewById(R.id.list), -300);
        assertOpens(genesis50, PhoneActivityVerses.class, 1, 0, -1);
        PhoneActivityVerses genesis1 = start(PhoneActivityVerses.class, verses(0, 0, 3));
        // Swiping right from Genesis 1 wraps to Revelation 22 (65, 21); the picked verse 3 is not
        // carried over.
        swipe(genesis1.findViewById(R.id.list), 300);
        assertOpens(genesis1, PhoneActivityVerses.class, 65, 21, -1);
    }

    /**
     * Down, move and up over 40 ms with 4 pixels of vertical drift make a mostly horizontal fling
     * of dx pixels starting at x 160.
     */
    static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = 160;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, 202, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, 204, 0));
    }

    @Test
    public void chapterIndexListsOpensAndStepsBooks() {
        // With chapter context set to CHOICE_MODE_SINGLE, each chapter row below is followed by
        // that chapter's first verse.
        PhoneIoPrefs.setChapterContext(RuntimeEnvironment.getApplication(), ListView.CHOICE_MODE_SINGLE);
        Bundle bundle = new Bundle();
        bundle.putInt("keybookidx", 0);
        bundle.putInt("keychapter", 2);
        PhoneActivityChapterChooser chooser = start(PhoneActivityChapterChooser.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), PhoneActivityChapterChooser.class).putExtras(bundle));
        assertEquals("Genesis", title(chooser, R.id.title));
        ListView list = chooser.findViewById(R.id.list);
        assertEquals(50, list.getCount());
        // Chapter index 2 is the one passed in, so it alone gets the bullet.
        assertEquals("\u25CF\u00a0Chapter\u00a03\u00a0Now the serpent was more subtil than any beast of the field which the LORD God had made. And he said unto the woman, Yea, hath God said, Ye shall not eat of every tree of the garden?", row(chooser, 2));

        // Clicking row 4 opens that chapter with verse -1.
        shadowOf(list).performItemClick(4);
        assertOpens(chooser, PhoneActivityVerses.class, 0, 4, -1);
        // prev from Genesis steps back one book and wraps to 65.
        shadowOf(chooser).clickMenuItem(R.id.menuitem_prev);
        assertEquals(65, shadowOf(chooser).getNextStartedActivity().getIntExtra("keybookidx", -9));
        // The home button returns to the book index, opened at the current book.
        shadowOf(chooser).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PhoneActivityBookChooser.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("keybookidx", -9));
    }

    @Test
    public void bookIndexListsTheBooksAndOpensChapter1() {
        Bundle bundle = new Bundle();
        bundle.putInt("keybookidx", 42);
        PhoneActivityBookChooser chooser = start(PhoneActivityBookChooser.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneActivityBookChooser.class).putExtras(bundle));
        ListView list = chooser.findViewById(R.id.list);
        assertEquals(66, list.getCount());
        // Book 42 from the extras is bulleted; other books, like Revelation, show only the name.
        assertEquals("\u25CF\u00a0John", row(chooser, 42));
        assertEquals("Revelation", row(chooser, 65));

        shadowOf(list).performItemClick(65);
        // A picked book opens chapter 0 at verse 0, while a chapter pick passes -1.
        assertOpens(chooser, PhoneActivityVerses.class, 65, 0, 0);

        // With book context turned on, a row reads the name, two non-breaking spaces, then the
        // book's opening text.
        PhoneIoPrefs.setBookContext(chooser, ListView.CHOICE_MODE_SINGLE);
        PhoneActivityBookChooser withContext = start(PhoneActivityBookChooser.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneActivityBookChooser.class));
        assertTrue(row(withContext, 42).startsWith("John\u00a0\u00a0In the beginning was the Word"));
    }

    @Test
    public void suggestionsOfferBooksAndWordsAndAPickFillsTheBox() throws Exception {
        PhoneActivityVerses activity = start(PhoneActivityVerses.class, verses(0, 0, -1));
        SearchView search = searchView(activity, R.id.toolbar);
        // setQuery without submit only refreshes the suggestions cursor; lov puts love first.
        search.setQuery("lov", false);
        Cursor cursor = search.getSuggestionsAdapter().getCursor();
        assertTrue(cursor.getCount() > 0);
        cursor.moveToFirst();
        assertEquals("love", cursor.getString(1));

        // A book-name prefix puts the book of row first.
        search.setQuery("exo", false);
        cursor = search.getSuggestionsAdapter().getCursor();
        cursor.moveToFirst();
        assertEquals("book of exodus", cursor.getString(1));

        // SearchView keeps its suggestion listener in a private field, read by reflection to
        // simulate a tap on row 0.
        Field listener = SearchView.class.getDeclaredField("mOnSuggestionListener");
        listener.setAccessible(true);
        ((SearchView.OnSuggestionListener) listener.get(search)).onSuggestionClick(0);
        // A picked suggestion fills the box with its text.
        assertEquals("book of exodus", search.getQuery().toString());
    }

    @Test
    public void submitOpensAReferenceOrTheSearchResults() {
        PhoneActivityVerses activity = start(PhoneActivityVerses.class, verses(0, 0, -1));
        SearchView search = searchView(activity, R.id.toolbar);
        // Submitting a parseable reference goes straight to the verses screen at (61, 2, 15).
        search.setQuery("first john 3:16", true);
        assertOpens(activity, PhoneActivityVerses.class, 61, 2, 15);

        // Text that is not a reference opens the results screen with the query under keyquery.
        search.setQuery("jesus wept", true);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("jesus wept", results.getStringExtra("keyquery"));

        PhoneActivitySearchResults found = search(results);
        ListView list = found.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        // Rows read book, chapter:verse, then the verse text.
        assertEquals("John\u00a011:35\u00a0jesus wept.", row(found, 2));
        assertEquals(View.GONE, found.findViewById(R.id.not_found).getVisibility());
        shadowOf(list).performItemClick(2);
        // Clicking a result opens it with 0-based chapter 10 and verse 34, which is John 11:35.
        assertOpens(found, PhoneActivityVerses.class, 42, 10, 34);
    }

    /**
     * Results load through an AsyncTask; swapping in a paused executor, running it and then idling
     * the looper makes the rows present when this returns.
     */
    static PhoneActivitySearchResults search(Intent intent) {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        PhoneActivitySearchResults activity = Robolectric.buildActivity(PhoneActivitySearchResults.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PhoneActivitySearchResults.class)).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void settingsShowValuesAndSaveTheTappedChoice() {
        PhoneActivitySettings settings = start(PhoneActivitySettings.class, new Intent());
        // Each settings row is the setting name and its current value on two lines; the defaults
        // are Light, Exclude and Exclude.
        assertEquals("Theme\nLight", row(settings, 0));
        assertEquals("Book Context\nExclude", row(settings, 1));
        assertEquals("Chapter Context\nExclude", row(settings, 2));
        // Tapping a setting opens that setting's own choice screen.
        shadowOf((ListView) settings.findViewById(R.id.list)).performItemClick(0);
        assertEquals(PhoneActivitySettingsTheme.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        PhoneActivitySettingsTheme theme = start(PhoneActivitySettingsTheme.class, new Intent());
        // Choosing row 0 of the theme screen stores 0, sets night mode, finishes the screen and
        // reopens the settings list.
        shadowOf((ListView) theme.findViewById(R.id.list)).performItemClick(0);
        assertEquals(0, PhoneIoPrefs.getTheme(theme));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(theme.isFinishing());
        assertEquals(PhoneActivitySettings.class.getName(),
                shadowOf(theme).getNextStartedActivity().getComponent().getClassName());

        PhoneActivitySettingsBookContext book = start(PhoneActivitySettingsBookContext.class, new Intent());
        // Row 1 on each context screen is Include, as the last checks show.
        shadowOf((ListView) book.findViewById(R.id.list)).performItemClick(1);
        PhoneActivitySettingsChapterContext chapter = start(PhoneActivitySettingsChapterContext.class, new Intent());
        shadowOf((ListView) chapter.findViewById(R.id.list)).performItemClick(1);
        // A fresh settings screen reads back the saved choices: Dark, Include, Include.
        PhoneActivitySettings after = start(PhoneActivitySettings.class, new Intent());
        assertEquals("Theme\nDark", row(after, 0));
        assertEquals("Book Context\nInclude", row(after, 1));
        assertEquals("Chapter Context\nInclude", row(after, 2));
    }
}
