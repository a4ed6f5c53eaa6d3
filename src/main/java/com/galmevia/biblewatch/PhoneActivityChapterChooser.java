/*
 * Shows a scrollable list of one book's chapters and lets the user open a chapter, step to the
 * neighbouring book, or search. onCreate reads the book and chapter from the launching intent,
 * builds the list with that chapter bulleted and scrolled to, and wires swipe and tap handlers.
 * The options menu adds prev and next items, a search box whose suggestions come from a cursor
 * adapter that is refilled on each keystroke, and links to the book index and settings. Every move
 * to another screen, including another book's chapter list, starts a new activity and passes
 * indices in a bundle under the keys keybookidx, keychapter and keyverseno.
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

/**
 * @class: PhoneActivityChapterChooser
 * @desc: This Android activity shows a list of AppCompat list items. The list is a complete index of
 * the chapters of one specific book of the Bible.
 *
 * If the chapter context option is set, the list items also contain the text of the chapter's first
 * verse. Otherwise the list items contain only the chapter numbers.
 *
 * The header of this Android activity is also an AppCompat header. Its previous and next menu-items
 * move this chapter-chooser to the previous or the next book.
 * The header also contains a search-button which opens a search-box within the toolbar.
 */
public class PhoneActivityChapterChooser extends AppCompatActivity
{
/*------- Private Constants --------------------------------------------------------------------*/

    private final int DFLT_BOOKIDX  = -1;
    /**
     * Passed as the chapter when jumping to another book; no list index equals -1, so buildList
     * bullets no entry in that case.
     */
    private final int DFLT_CHAPTER  = -1;
    private static String[] SUGGESTIONS;

/*------- Private Variables --------------------------------------------------------------------*/
    ArrayAdapterChapterChooser chapterAdapter;
    /**
     * Holds one entry per chapter in chapter order, so a list position is the 0-based chapter
     * index used when opening the verses screen.
     */
    ArrayList<ItemChapterChooser>  chapterList;
    /**
     * Created with a null cursor in onCreate and given a real cursor only when the query text
     * changes.
     */
    private SimpleCursorAdapter suggAdapter;

    Context                     context;
    /**
     * Kept from onCreateOptionsMenu so the search-box listeners can find the prev and next items
     * later.
     */
    Menu                        menux;
    ListView                    listView;
    TextView                    bookTitle;
    private int                 bookIdx;
    /**
     * 0-based chapter index that gets the bullet and the initial scroll position; -1 when no
     * bundle was supplied.
     */
    private int                 chapter;
    /**
     * Assigned in both onCreateOptionsMenu and onPrepareOptionsMenu, and read by the list click
     * handler.
     */
    private SearchView          searchView;

/**
 * Function: called when this class is first instantiated
 */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_listview);

        Bundle bundle;
        bundle = getIntent().getExtras();
        // Must run before the heading and list are built, since both read bookIdx and chapter.
        unbundle(bundle);                       // unpack the bundle

        context = getBaseContext();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_launcher);

        bookTitle        = findViewById(R.id.title);
        // Uses bookIdx as set by unbundle just above.
        String title     = getHeading();
        bookTitle.setText(title);

        final  String[] from = new String[] {SearchManager.SUGGEST_COLUMN_TEXT_1};
        final  int[] to      = new int[] {android.R.id.text1};
        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor it later receives for
        // content changes.
        suggAdapter          = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        listView        = findViewById(R.id.list);
        // The chapter from the bundle is passed as pos so that entry carries the bullet.
        chapterList     = buildList(chapter);
        chapterAdapter  = new ArrayAdapterChapterChooser(this, android.R.layout.simple_list_item_1, android.R.id.text1 , chapterList);
        listView.setAdapter(chapterAdapter);
        // With chapter equal to 2, the list opens scrolled to the third entry, "Chapter 3".
        listView.setSelection(chapter);                                    // keep the chapter selected to be centre of screen

        // Swiping changes the book rather than the chapter; the new book's list opens with no
        // chapter bulleted.
        listView.setOnTouchListener(new OnSwipeTouchListener(this)
        {
            @Override
            public void onSwipeLeft()
            {
                // PhoneNavigator is given the current book and asked for its neighbour, so the
                // wrap or clamp at the first and last book is decided there.
                PhoneNavigator nav = new PhoneNavigator(getBaseContext(), bookIdx);
                nav.nextBook();
                gotoChapterChooser(nav.getBno(), DFLT_CHAPTER);
            }

            @Override
            public void onSwipeRight()
            {
                PhoneNavigator nav = new PhoneNavigator(getBaseContext(), bookIdx);
                nav.prevBook();
                gotoChapterChooser(nav.getBno(), DFLT_CHAPTER);
            }

        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?>  parent,
                                    View            view,
                                    int             position,
                                    long            id)
            {
                // Collapses the search box before leaving, so it is closed when the user comes
                // back here. This relies on searchView having been set by the menu callbacks.
                searchView.setIconified(true);
                // position is the 0-based chapter; tapping the first row opens chapter index 0 of
                // bookIdx.
                newPage(bookIdx, position, -1);  // -1 is for verse no.
            }

        private void newPage(int bno, int ch, int vno)
            {
                Intent intent = new Intent(getBaseContext(), PhoneActivityVerses.class);

                Bundle bundle = new Bundle();
                bundle.putInt("keybookidx",  bno);
                bundle.putInt("keychapter",  ch);
                bundle.putInt("keyverseno",  vno);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
    }


/**
 * Function: checks if the bundle contents are valid and sets the values to local vars
 */
    public void unbundle(Bundle bundle)
    {

        if (bundle == null)
        {
            bookIdx             = DFLT_BOOKIDX;
            chapter             = DFLT_CHAPTER;
        }
        else
        {
            // Bundle.getInt returns 0 for a missing key, so a bundle without keychapter bullets
            // the first chapter rather than none.
            bookIdx             = bundle.getInt("keybookidx");
            chapter             = bundle.getInt("keychapter");
        }
    }

/**
 * Function: gets the name (heading) of the book name.
 */
    public String getHeading()
    {
        // bookIdx is -1 when the activity was started without extras, and that value is passed
        // through unchanged.
        return(PhoneMgrAssets.longName(this, bookIdx));
    }

/**
 * Function: builds a list of strings, one per chapter number of the book. If the chapter context
 * option is set, each entry also contains the contents of the first verse of that chapter.
 * The chapter at 'pos' is marked with a bullet.
 */
    private ArrayList<ItemChapterChooser> buildList(int pos)
    {
        ArrayList<ItemChapterChooser>   list;
        StringBuilder                   bldr;
        int                             i;
        String                          text;

        list     = new ArrayList<>();
        // The chapter count is looked up through the book's asset directory, so that directory has
        // to be resolved first.
        String bookDir  = PhoneMgrAssets.bookDir(this, bookIdx);
        int chapCt      = PhoneMgrAssets.chapterCount(this, bookDir, bookIdx);
        // 1 is Include.
        if (PhoneIoPrefs.getChapterContext(context) == 1)
        {
            for (i = 0; i < chapCt; i++)
            {
                // Verse index 0 gives the opening verse of chapter i, shown after the bold chapter
                // label.
                String verse    = PhoneMgrAssets.getVerseText(this, bookIdx, i, 0);

                bldr = new StringBuilder();
                bldr.append("<b>");
                // With pos equal to 4, only the fifth row starts with the bullet and a
                // non-breaking space: "● Chapter 5".
                if (i == pos)
                {
                    bldr.append("\u25CF");
                    bldr.append("\u00A0");      // add &nbsp; after Bullet
                }
                bldr.append("Chapter");
                bldr.append("\u00A0");          // adds &nbsp; chars
                // Labels are 1-based while i and pos are 0-based.
                bldr.append(String.valueOf(i + 1));
                // Only the bullet and label are bold, so the verse text that follows stays in
                // normal weight.
                bldr.append("</b>");
                bldr.append("\u00A0");          // adds &nbsp; chars
                bldr.append(verse);
                text    = bldr.toString();
                ItemChapterChooser item = new ItemChapterChooser(text);
                list.add(item);
            }
        }
        else
        {
            for (i = 0; i < chapCt; i++)
            {
                // Without context the entry has no bold tags at all, only the optional bullet and
                // "Chapter N".
                bldr = new StringBuilder();
                if (i == pos)
                {
                    bldr.append("\u25CF");
                    bldr.append("\u00A0");      // add &nbsp; after Bullet
                }
                bldr.append("Chapter");
                bldr.append("\u00A0");          // adds one &nbsp; char
                bldr.append(String.valueOf(i + 1));
                text = bldr.toString();

                ItemChapterChooser item = new ItemChapterChooser(text);
                list.add(item);

            }
        }
        return(list);
    }


/**
 * Function: Android to call this function when the options menu is created.
 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menux     = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.generic_menu, menu);

        // This screen is already the chapter list, so its own menu entry is disabled; prev and
        // next stay enabled for moving between books.
        MenuItem memoryItem = menux.findItem(R.id.menuitem_all_chapters);
        memoryItem.setEnabled(false);

        //-----------------------------------------------------------------
		// Add Search Box
		//-----------------------------------------------------------------

        MenuItem searchItem = menu.findItem(R.id.menuitem_search);
        searchView          = (SearchView) searchItem.getActionView();

                searchView.setQueryHint(getResources().getString(R.string.search_hint));
                searchView.setSubmitButtonEnabled(true);
                // Closing the search box brings back the prev and next items that the search click
                // hid.
                searchView.setOnCloseListener(new SearchView.OnCloseListener()
                                  {
                                      @Override
                                      public boolean onClose()
                                      {
                                          MenuItem prev = menux.findItem(R.id.menuitem_prev);
                                          prev.setVisible(true);

                                          MenuItem next = menux.findItem(R.id.menuitem_next);
                                          next.setVisible(true);

                                          return(false);
                                      }
                                  }
                 );
               // Opening the search box hides prev and next while the query is being typed.
               searchView.setOnSearchClickListener(new View.OnClickListener()
                                  {
                                      @Override
                                      public void onClick(View view)
                                      {
                                          MenuItem prev = menux.findItem(R.id.menuitem_prev);
                                          prev.setVisible(false);

                                          MenuItem next = menux.findItem(R.id.menuitem_next);
                                          next.setVisible(false);

                                          searchView.requestFocus();
                                      }
                                  }
                );

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
                                  {
                                      @Override
                                      public boolean onQueryTextChange(String queryText)
                                      {
                                          // changeCursor swaps in the new suggestion cursor and
                                          // closes the previous one, so each keystroke replaces
                                          // the list rather than adding to it.
                                          suggAdapter.changeCursor(PhoneSuggestion.populate(PhoneActivityChapterChooser.this, queryText));
                                          return(false);
                                      }

                                      @Override
                                      public boolean onQueryTextSubmit(String queryText)
                                      {

                                          // PhoneMgrVoice tries to read the query as a book,
                                          // chapter and verse reference; when it succeeds, its
                                          // indices go straight to the verses screen.
                                          PhoneMgrVoice v = new PhoneMgrVoice(PhoneActivityChapterChooser.this, queryText);
                                          if (v.isValid)
                                          {
                                              gotoChapter(v.bix, v.cix, v.vix);
                                          }
                                          else
                                          {
                                              // Any query that is not read as a reference is
                                              // passed as text to the search-results screen.
                                              gotoSearch(queryText);
                                          }
                                          return(false);
                                      }
                                  }
                 );

        return(true);
    }

    private void gotoChapter(int bno, int ch, int vno)
    {
        Intent intent = new Intent(getBaseContext(), PhoneActivityVerses.class);

        Bundle bundle = new Bundle();
        bundle.putInt("keybookidx",  bno);
        bundle.putInt("keychapter",  ch);
        bundle.putInt("keyverseno",  vno);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void gotoSearch(String queryText)
    {
        Intent intent = new Intent(getBaseContext(), PhoneActivitySearchResults.class);

        Bundle bundle = new Bundle();
        bundle.putString("keyquery", queryText);
        intent.putExtras(bundle);

        startActivity(intent);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // Fetches the search view again from the menu item and attaches the suggestion adapter and
        // listener on each menu preparation.
        searchView      = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menuitem_search));
        searchView.setSuggestionsAdapter(suggAdapter);

                searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener()
        {
                                  @Override
                                  public boolean onSuggestionSelect(int position)
                                  {
                                      String suggestion = getSuggestion(position);

                                      // Passing false copies the suggestion into the box without
                                      // submitting it, so the user can still edit it before
                                      // searching.
                                      searchView.setQuery(suggestion, false);
                                      // Returning true marks the event as handled, so SearchView
                                      // does not apply its default handling for the chosen
                                      // suggestion.
                                      return(true);
                                  }

                                  @Override
                                  public boolean onSuggestionClick(int position)
                                  {
                                      String suggestion = getSuggestion(position);

                                      searchView.setQuery(suggestion, false);
                                      return(true);
                                  }

                                  private String getSuggestion(int position)
                                  {
                                      // CursorAdapter.getItem moves the shared cursor to position
                                      // and returns it, so the text column is read from that row.
                                      Cursor  cursor    = (Cursor) suggAdapter.getItem(position);
                                      return(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                                  }
                              }

        );
        return(true);
    }



/**
 * User has selected a menuItem, process the selected item.
 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean             consumed;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // The Up arrow opens the book index with the current book passed along, so that
                // book is bulleted there.
                gotoBookChooser(bookIdx);

                consumed    = true;
                break;

            case R.id.menuitem_prev:
                // Prev and next behave like the right and left swipes: they reopen this screen for
                // the neighbouring book with no chapter marked.
                PhoneNavigator nav = new PhoneNavigator(getBaseContext(), bookIdx);
                nav.prevBook();
                gotoChapterChooser(nav.getBno(), DFLT_CHAPTER);

                consumed    = true;
                break;

            case R.id.menuitem_next:
                // nav was declared in the previous case; a switch forms one scope, so it is
                // reassigned here rather than declared again.
                nav = new PhoneNavigator(getBaseContext(), bookIdx);
                nav.nextBook();
                gotoChapterChooser(nav.getBno(), DFLT_CHAPTER);

                consumed    = true;
                break;

            case R.id.menuitem_book_index:
                // Behaves the same as the Up arrow.
                gotoBookChooser(bookIdx);

                consumed    = true;
                break;

            case R.id.menuitem_settings:
                gotoSettings();

                consumed    = true;
                break;

            default:
                consumed    = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

/**
 * Open up the ChapterChooser for the given book and chapter.
 */
    private void gotoChapterChooser(int bno, int ch)
    {
        // Starts a new instance of this same activity, so each book step adds another screen on
        // top of the current one.
        Intent intent = new Intent(getBaseContext(), PhoneActivityChapterChooser.class);

        Bundle bundle = new Bundle();
        bundle.putInt("keybookidx", bno);
        bundle.putInt("keychapter", ch);
        intent.putExtras(bundle);

        startActivity(intent);
    }

/**
 * Open up the BookChooser with the given book marked.
 */
    private void gotoBookChooser(int bno)
    {
        Intent intent = new Intent(getBaseContext(), PhoneActivityBookChooser.class);

        Bundle bundle = new Bundle();
        // Only the book index is sent; the book chooser reads no chapter.
        bundle.putInt("keybookidx", bno);
        intent.putExtras(bundle);

        startActivity(intent);
    }

/**
 * Function: Open the settings activity
 */
    private void gotoSettings()
    {
        // No extras are sent; the settings screen opens on its own.
        Intent intent = new Intent(getBaseContext(), PhoneActivitySettings.class);
        startActivity(intent);
    }

}
