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
 * @class: PhoneActivityBookChooser
 * @desc: This Android activity shows a list of AppCompat list items. The list is a complete index of
 * the book names.
 *
 * If the book context option is set, the list items contain the name of the books followed
 * by the text of the first verse of that book. Otherwise the list items contain only the name of the books.
 *
 * The header of this Android activity is also an AppCompat header.
 * The header also contains a search-button which opens a search-box within the toolbar.
 */
public class PhoneActivityBookChooser extends AppCompatActivity
{
/*------- Private Constants --------------------------------------------------------------------*/

    private final int DFLT_BOOKIDX = -1;
    private static String[] SUGGESTIONS;


/*------- Private Variables --------------------------------------------------------------------*/
    ArrayAdapterBookChooser     bookAdapter;
    ArrayList<ItemBookChooser>  bookList;
    private SimpleCursorAdapter suggAdapter;

    Context                     context;
    Menu                        menux;
    ListView                    listView;
    private int                 bookIdx;
    private SearchView          searchView;

/**
 * Function: called when this class is first instantiated
 */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_listview);

        Bundle bundle;
        bundle = getIntent().getExtras();
        // Must run before buildList and setSelection, which both read bookIdx.
        unbundle(bundle);                       // unpack the bundle

        // Set before buildList, which reads the book-context preference through it.
        context = getBaseContext();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_launcher);

        TextView bookTitle  = findViewById(R.id.title);
        bookTitle.setText("Book Index");

        final  String[] from = new String[] {SearchManager.SUGGEST_COLUMN_TEXT_1};
        final  int[] to      = new int[] {android.R.id.text1};
        // Starts with no cursor; onQueryTextChange supplies one on every keystroke through
        // changeCursor.
        suggAdapter          = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);


        listView        = findViewById(R.id.list);
        // Row positions equal book indices, since buildList emits one row per name in order.
        bookList        = buildList(bookIdx);
        bookAdapter     = new ArrayAdapterBookChooser(this, android.R.layout.simple_list_item_1, android.R.id.text1 , bookList);
        listView.setAdapter(bookAdapter);
        // bookIdx is the same index that buildList bulleted, so the marked book is brought into
        // view.
        listView.setSelection(bookIdx);                                    // keep the book selected to be centre of screen

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?>  parent,
                                    View            view,
                                    int             position,
                                    long            id)
            {
                // position doubles as the book index; chapter 0 and verse 0 open the book at its
                // first verse.
                newPage(position, 0, 0);
            }

        // Sends the same three keys as gotoChapter; the two must stay in step.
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
 * Function: builds a list of strings, one per book name.
 * If the book context option is set, each book of the list is suffixed with the
 * contents of its first verse. Else, the list only contains the names of the books.
 * The book at 'pos' is marked with a bullet.
 */
    private ArrayList<ItemBookChooser> buildList(int pos)
    {
        ArrayList<ItemBookChooser>  list;
        StringBuilder           bldr;
        int                     i;
        String                  title, verse;
        ItemBookChooser             item;

        list = new ArrayList<>();

        String longNameStr  = PhoneMgrAssets.masterLongNameStr(this);
        // String.split drops trailing empty strings, so a final newline does not add an empty
        // book; a blank line inside the text would still become a row.
        String[] longName   = longNameStr.split("\n");              // convert string into string array

        // Any preference value other than 1 (Include) falls through to the names-only list.
        if (PhoneIoPrefs.getBookContext(context)  == 1)
        {
            for (i = 0; i < longName.length; i++)
            {
                title   = longName[i];
                // Indices are zero-based: chapter 0, verse 0 is the first verse of book i.
                verse   = PhoneMgrAssets.getVerseText(this, i, 0, 0);

                bldr = new StringBuilder();
                bldr.append("<b>");
                // Only the row equal to pos gets the bullet; a pos of -1 marks none.
                if (i == pos)
                {
                    bldr.append("\u25CF");      // add Bullet at start of string
                    bldr.append("\u00A0");      // add &nbsp; after Bullet
                }
                bldr.append(title);
                bldr.append("\u00A0");          // adds one &nbsp; chars to the name of the book
                bldr.append("</b>");
                bldr.append("\u00A0");          // adds &nbsp; between the book name and the verse
                bldr.append(verse);
                String text     = bldr.toString();

                item = new ItemBookChooser(text);
                list.add(item);
            }
        }
        else
        {
            for (i = 0; i < longName.length; i++)
            {
                title = longName[i];

                bldr = new StringBuilder();
                bldr.append("<b>");
                if (i == pos)
                {
                    bldr.append("\u25CF");      // add Bullet at start of string
                    bldr.append("\u00A0");      // add &nbsp; after Bullet
                }
                // Here only the bullet falls inside the bold tags; the title follows </b> and
                // stays plain.
                bldr.append("</b>");
                bldr.append(title);
                String text = bldr.toString();


                item     = new ItemBookChooser(text);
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
        // Kept so the search listeners below can reach the menu items later.
        menux     = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.generic_menu, menu);

        //-----------------------------------------------------------------
        // Make a few menu-items invisible and disabled.
        //-----------------------------------------------------------------
        MenuItem prev        = menux.findItem(R.id.menuitem_prev);
        // Prev and next stay hidden on the book index, which has no book to step from.
        prev.setVisible(false);

        MenuItem next        = menux.findItem(R.id.menuitem_next);
        next.setVisible(false);

        MenuItem chap        = menux.findItem(R.id.menuitem_all_chapters);
        chap.setEnabled(false);

        MenuItem books       = menux.findItem(R.id.menuitem_book_index);
        books.setEnabled(false);

		//-----------------------------------------------------------------
		// Add Search Box
		//-----------------------------------------------------------------

        MenuItem searchItem = menu.findItem(R.id.menuitem_search);
        searchView          = (SearchView) searchItem.getActionView();

                searchView.setQueryHint(getResources().getString(R.string.search_hint));
                searchView.setSubmitButtonEnabled(true);
                // Returning false keeps SearchView's own close handling; prev and next stay hidden
                // on this screen.
                searchView.setOnCloseListener(new SearchView.OnCloseListener()
                                  {
                                      @Override
                                      public boolean onClose()
                                      {
                                          MenuItem prev = menux.findItem(R.id.menuitem_prev);
                                          prev.setVisible(false);

                                          MenuItem next = menux.findItem(R.id.menuitem_next);
                                          next.setVisible(false);

                                          return(false);
                                      }
                                  }
                 );
               searchView.setOnSearchClickListener(new View.OnClickListener()
                                  {
                                      @Override
                                      public void onClick(View view)
                                      {
                                          MenuItem prev = menux.findItem(R.id.menuitem_prev);
                                          prev.setVisible(false);

                                          MenuItem next = menux.findItem(R.id.menuitem_next);
                                          next.setVisible(false);

                                          // Focus is requested so that typing goes straight into
                                          // the expanded box.
                                          searchView.requestFocus();
                                      }
                                  }
                );

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
                                  {
                                      @Override
                                      public boolean onQueryTextChange(String queryText)
                                      {
                                          // changeCursor closes the previous cursor, so each
                                          // keystroke's result replaces the last without leaking
                                          // it.
                                          suggAdapter.changeCursor(PhoneSuggestion.populate(PhoneActivityBookChooser.this, queryText));
                                          // Returning false lets SearchView go on to show the
                                          // suggestion list.
                                          return(false);
                                      }

                                      @Override
                                      public boolean onQueryTextSubmit(String queryText)
                                      {

                                          // A query that PhoneMgrVoice marks as valid opens its
                                          // book, chapter and verse directly; anything else
                                          // becomes a text search.
                                          PhoneMgrVoice v = new PhoneMgrVoice(PhoneActivityBookChooser.this, queryText);
                                          if (v.isValid)
                                          {
                                              gotoChapter(v.bix, v.cix, v.vix);
                                          }
                                          else
                                          {
                                              gotoSearch(queryText);
                                          }
                                          // Returning false leaves SearchView's default submit
                                          // handling in place after the new activity is started.
                                          return(false);
                                      }
                                  }
                 );

        return(true);
    }


/**
 * Function: Android to call this function when user selects a menu-item
 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean             consumed;

        // Only settings is handled here; home and every other item fall to the superclass.
        switch (item.getItemId())
        {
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
     * Hands keybookidx, keychapter and keyverseno to PhoneActivityVerses; the item click listener
     * builds the same set.
     */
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
        // Runs on every menu invalidation, so the adapter and suggestion listener are attached
        // again each time.
        super.onPrepareOptionsMenu(menu);

        searchView      = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menuitem_search));
        searchView.setSuggestionsAdapter(suggAdapter);

                // Both callbacks only copy the suggestion into the box without submitting;
                // returning true stops SearchView's own suggestion handling.
                searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener()
        {
                                  @Override
                                  public boolean onSuggestionSelect(int position)
                                  {
                                      String suggestion = getSuggestion(position);

                                      searchView.setQuery(suggestion, false);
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
                                      // getItem moves the cursor to position; the cursor must
                                      // carry SUGGEST_COLUMN_TEXT_1, since getColumnIndex gives -1
                                      // for a missing column and getString then fails.
                                      Cursor  cursor    = (Cursor) suggAdapter.getItem(position);
                                      return(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                                  }
                              }

        );
        return(true);
    }

/**
 * Function: checks if the bundle contents are valid and sets the values to local vars
 */
    public void unbundle(Bundle bundle)
    {

        // No extras means no book is marked; a bundle without keybookidx yields 0 from getInt,
        // which marks the first book.
        if (bundle == null)
        {
            bookIdx         = DFLT_BOOKIDX;
        }
        else
        {
            bookIdx         = bundle.getInt("keybookidx");
        }
    }

/**
 * Function: Open the settings activity
 */
    private void gotoSettings()
    {
        Intent intent = new Intent(getBaseContext(), PhoneActivitySettings.class);
        startActivity(intent);
    }

}
