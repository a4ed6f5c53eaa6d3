/*
 * Shows one chapter as a list of numbered verses, with one verse optionally marked. The user can
 * move to the previous or next chapter by swipe or toolbar, go back to the chapter or book index,
 * open settings, or search. The zero-based book index, chapter and verse arrive as intent extras,
 * which unbundle reads before any view is filled. Each navigation starts a new instance of this or
 * another screen, passing the same extra keys. The search view gets suggestions from a cursor
 * adapter that is refilled as the query changes, and a submitted query either jumps to a parsed
 * reference or opens search results. Night mode is taken from the stored theme index before the
 * activity builds its views.
 */
package com.galmevia.biblewatch;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PhoneActivityVerses extends AppCompatActivity {

    private static final String TAG = "PhoneActivityVerses";
    ListView listView;
    ArrayList<ItemVerse> chapList;
    ArrayAdapterVerses versesAdapter;
    private SearchView searchView;
    private SimpleCursorAdapter suggAdapter;
    Context context;
    private Menu menux;
    private TextView viewVerseTitle;
    /**
     * Defaults used when no extras arrive: first book, first chapter, and verse -1, which matches
     * no verse index, so nothing is marked.
     */
    private final int DFLT_BOOKIDX = 0;
    private final int DFLT_CHAPTER = 0;
    private final int DFLT_VERSENO = -1;
    /**
     * Current position, all zero-based; set by unbundle and used for the heading, the chapter list
     * and navigation.
     */
    private int bookIdx;
    private int chapter;
    private int verseNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = getBaseContext();
        // Theme index 0 means dark, matching the row order on the theme settings screen; the
        // stored default is 1, so day mode applies until a choice is made.
        int theme = PhoneIoPrefs.getTheme(context);
        if (theme == 0) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
        }

        // Night mode is set before super.onCreate so the delegate builds this activity with the
        // chosen mode.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_listview);
        Bundle bundle = getIntent().getExtras();
        // Must run before the heading and the chapter list are built, since both read bookIdx,
        // chapter and verseNo.
        unbundle(bundle);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_launcher);
        viewVerseTitle = findViewById(R.id.title);
        String title = getHeading();
        viewVerseTitle.setText(title);

        // Suggestion rows show only the first suggestion text column in the standard one-line
        // layout; the adapter starts with no cursor and gets one on each query change.
        String[] from = {SearchManager.SUGGEST_COLUMN_TEXT_1};
        int[] to = {android.R.id.text1};
        suggAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1,
                null,
                from,
                to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        listView = findViewById(R.id.list);
        // Loads one list item per line of the chapter file, with verseNo marked if it falls inside
        // the chapter.
        chapList = PhoneMgrAssets.queryChapter(this, bookIdx, chapter, verseNo);
        versesAdapter = new ArrayAdapterVerses(this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                chapList);
        listView.setAdapter(versesAdapter);
        // Scrolls so the requested verse is at the top when one is given.
        listView.setSelection(verseNo);
        listView.setOnTouchListener(
                new OnSwipeTouchListener(PhoneActivityVerses.this) {

                    // Swiping right goes to the previous chapter and swiping left to the next; the
                    // new book and chapter come from PhoneNavigator, and the new screen opens with
                    // no marked verse.
                    @Override
                    public void onSwipeRight() {
                        PhoneNavigator nav = new PhoneNavigator(getBaseContext(),
                                bookIdx,
                                chapter,
                                verseNo);
                        nav.prevChapter();
                        gotoPhoneActivityVerses(nav.getBno(), nav.getChp(), DFLT_VERSENO);
                    }

                    @Override
                    public void onSwipeLeft() {
                        PhoneNavigator nav = new PhoneNavigator(getBaseContext(),
                                bookIdx,
                                chapter,
                                verseNo);
                        nav.nextChapter();
                        gotoPhoneActivityVerses(nav.getBno(), nav.getChp(), DFLT_VERSENO);
                    }

                }
        );
        listView.setOnItemClickListener(
                new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view,
                                            int position,
                                            long id) {
                      // Tapping a verse collapses the search view; searchView is assigned once the
                      // options menu has been created.
                      searchView.setIconified(true);
                    }
                }
        );
    }

    /**
     * Missing keys read as 0 through getInt, so a bundle without keyverseno marks the first verse;
     * only a null bundle gives the -1 default.
     */
    public void unbundle(Bundle bundle) {
        if (null == bundle) {
            bookIdx = DFLT_BOOKIDX;
            chapter = DFLT_CHAPTER;
            verseNo = DFLT_VERSENO;
        } else {
            bookIdx = bundle.getInt("keybookidx");
            chapter = bundle.getInt("keychapter");
            verseNo = bundle.getInt("keyverseno");
        }
    }

    /**
     * Chapters are stored zero-based and shown one-based: bookIdx 0 and chapter 2 give the first
     * line of the long-name file, a non-breaking space, then 3, so the name and the number stay on
     * one line.
     */
    public String getHeading() {
        String longName = PhoneMgrAssets.longName(this, bookIdx);
        String chapterx = Integer.toString(chapter + 1);
        return longName + "\u00A0" + chapterx;
    }

    /**
     * Builds an HTML string with one paragraph per line of the chapter file, each starting with
     * its bold one-based number and a non-breaking space.
     */
    private String chapter2Html() {
        String[] verse = PhoneMgrAssets.getChapterText(this,
                bookDir(bookIdx),
                chapter3()).split("\n");
        StringBuilder bldr = new StringBuilder();
        String vno;
        for (int i = 0; i < verse.length; i++) {
            vno = Integer.toString(i + 1);
            bldr.append("<p><b>" + vno + "</b>");
            bldr.append("\u00A0");
            bldr.append(verse[i]);
        }
        return bldr.toString();
    }

    private String bookDir(int idx) {
        return PhoneMgrAssets.bookDir(this, idx);
    }

    /**
     * Chapter files are named by a three-digit one-based number, so chapter 0 maps to 001 and
     * chapter 11 to 012.
     */
    private String chapter3() {
        return String.format("%03d", chapter + 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menux = menu;
        getMenuInflater().inflate(R.menu.generic_menu, menu);
        menu.findItem(R.id.home);

        MenuItem searchItem = menu.findItem(R.id.menuitem_search);
        // The menu's search item supplies the action view, and the listeners below are attached to
        // that view.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(this.getResources().getString(R.string.search_hint));
        searchView.setSubmitButtonEnabled(true);

        searchView.setOnCloseListener(
                new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        // Shows prev and next again; returning false lets the search view carry
                        // out its default close handling.
                        MenuItem prev = menux.findItem(R.id.menuitem_prev);
                        prev.setVisible(true);
                        MenuItem next = menux.findItem(R.id.menuitem_next);
                        next.setVisible(true);
                        return false;
                    }
                }
        );

        searchView.setOnSearchClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the prev and next items while the search field is open, then gives
                        // the field focus.
                        MenuItem prev = menux.findItem(R.id.menuitem_prev);
                        prev.setVisible(false);
                        MenuItem next = menux.findItem(R.id.menuitem_next);
                        next.setVisible(false);
                        searchView.requestFocus();
                    }
                }
        );

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String text) {
                // Each change swaps in a fresh suggestion cursor; changeCursor closes the old one.
                suggAdapter.changeCursor(PhoneSuggestion.populate(PhoneActivityVerses.this, text));
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // PhoneMgrVoice parses the query; when it is valid the reader jumps to its book,
                // chapter and verse, otherwise the text goes to full search.
                PhoneMgrVoice v = new PhoneMgrVoice(PhoneActivityVerses.this, query);
                if (v.isValid) {
                    gotoPhoneActivityVerses(v.bix, v.cix, v.vix);
                } else {
                    gotoSearch(query);
                }
                // Returning false leaves the search view's own submit handling in place.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int vno;
        // -1 means the target chapter opens with no marked verse.
        vno = -1;
        switch (item.getItemId()) {
            case android.R.id.home:
                //VI- go up hierarchy to chapter index
                gotoChapterChooser(bookIdx, chapter);
                break;
            case R.id.menuitem_prev:
                //VI- show same view for prev chapter
                PhoneNavigator nav = new PhoneNavigator(getBaseContext(),
                        bookIdx, chapter);
                nav.prevChapter();
                gotoPhoneActivityVerses(nav.getBno(), nav.getChp(), vno);
                break;
            case R.id.menuitem_next:
                //VI- show same view for next chapter
                PhoneNavigator nav1 = new PhoneNavigator(getBaseContext(),
                        bookIdx, chapter);
                nav1.nextChapter();
                gotoPhoneActivityVerses(nav1.getBno(), nav1.getChp(), vno);
                break;
            case R.id.menuitem_all_chapters:
                gotoChapterChooser(bookIdx, chapter);
                break;
            case R.id.menuitem_book_index:
                gotoBookChooser();
                break;
            case R.id.menuitem_settings:
                gotoSettings();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                //Returns false if the item does not need to be handled;
                // leaving to the default implementation to handle it.
        }
        return handled;
    }

    /**
     * The goto methods here do not finish this activity, so each navigation adds a screen to the
     * back stack.
     */
    private void gotoBookChooser() {
        Intent intent = new Intent(getBaseContext(), PhoneActivityBookChooser.class);
        startActivity(intent);
    }

    private void gotoSettings() {
        Intent intent = new Intent(getBaseContext(), PhoneActivitySettings.class);
        startActivity(intent);
    }

    /**
     * These three keys must match the ones unbundle reads.
     */
    private void gotoPhoneActivityVerses(int bno, int ch, int vno) {
        Intent intent = new Intent(getBaseContext(), PhoneActivityVerses.class);
        Bundle bundle = new Bundle();
        bundle.putInt("keybookidx", bno);
        bundle.putInt("keychapter", ch);
        bundle.putInt("keyverseno", vno);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends only the book and the chapter, under the same keys this screen uses.
     */
    private void gotoChapterChooser(int bno, int ch) {
        Intent intent = new Intent(getBaseContext(), PhoneActivityChapterChooser.class);
        Bundle bundle = new Bundle();
        bundle.putInt("keybookidx", bno);
        bundle.putInt("keychapter", ch);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void gotoSearch(String query) {
        Intent intent = new Intent(getBaseContext(), PhoneActivitySearchResults.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyquery", query);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs each time the menu is prepared; it fetches the search view again and reattaches the
     * suggestion adapter and its listener.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        searchView = (SearchView)
                MenuItemCompat.getActionView(menu.findItem(R.id.menuitem_search));
        searchView.setSuggestionsAdapter(suggAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            // Selecting or clicking a suggestion copies its text into the query without submitting
            // it; returning true stops the default suggestion handling.
            @Override
            public boolean onSuggestionSelect(int position) {
                String suggestion = getSuggestion(position);
                searchView.setQuery(suggestion, false);
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                String suggestion = getSuggestion(position);
                searchView.setQuery(suggestion, false);
                return true;
            }

            private String getSuggestion(int position) {
                // getItem returns the adapter's cursor moved to that row, so the text column is
                // read from the chosen suggestion.
                Cursor cursor = (Cursor) suggAdapter.getItem(position);
                return cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
            }
        });
        return true;
    }

}
