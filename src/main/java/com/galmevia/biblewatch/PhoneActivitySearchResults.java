/*
 * Shows the results of a plain-text search over the bundled verse files and lets the user open a
 * hit or start another search. onCreate reads the trimmed query from the intent, sets up the list
 * on the shared resList, and starts AsyncQuery. AsyncQuery runs query() on a background thread,
 * which fills the qwords, unqwords, startQuote and endQuote fields that enbold then reads while
 * building each result's HTML text. The search view in the options menu either jumps to a verse
 * that PhoneMgrVoice can parse or opens a new instance of this activity, with suggestions fed
 * through suggAdapter.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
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
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneActivitySearchResults extends AppCompatActivity  {
	String query;
	ArrayList<ItemSearchResults> resList;
	ArrayAdapterResults resultsAdapter;
	ListView listView;
	ProgressBar progBar;
	TextView notFoundView;
	TextView title;
	Menu optionsMenu;
	String[] qwords;
	String[] unqwords;
	Boolean[] startQuote;
	Boolean[] endQuote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_results_listview);
		
		// get search string
	    Bundle bundle = getIntent().getExtras();
	    // The launching intent must carry a "keyquery" string; this has to run before the title
	    // and AsyncQuery below, since both read the query field it sets.
	    unbundle(bundle);
	    
		// setup action bar
		Toolbar myToolbar = findViewById(R.id.my_search_results_toolbar);
		setSupportActionBar(myToolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_launcher);
		
		// setup progress bar
		progBar = findViewById(R.id.progress_bar);

		// setup "not found" TextView
		notFoundView = findViewById(R.id.not_found);

		// setup query TextView
		title = findViewById(R.id.search_title);
		title.setText("Search \""+query+"\"");

	    // create search suggestion adapter
		String[] from = { "suggest_text_1" };
		int[] to = { android.R.id.text1 };
		// The adapter starts with no cursor; onQueryTextChange supplies one per keystroke, and
		// onPrepareOptionsMenu attaches the adapter to the search view, which is why it must exist
		// before the menu is built.
		suggAdapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_1, null, from,
				to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		// setup list
		listView = findViewById(R.id.list);
		// AsyncQuery clears and refills this same list object rather than replacing it, so the
		// adapter built on it only needs notifyDataSetChanged to show the results.
		resList = PhoneMgrAssets.emptyQuery();
		resultsAdapter = new ArrayAdapterResults(this, android.R.layout.simple_list_item_1, android.R.id.text1, resList);
		listView.setAdapter(resultsAdapter);
		
		// pick verse chapter
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    ItemSearchResults item = resultsAdapter.getItem(position);
                    // The indices come straight from query(), which stores zero-based book,
                    // chapter and verse numbers, so chapter 1 verse 1 arrives here as 0 and 0.
                    newPage(item.bookIdx, item.chapter, item.verseNo);
                }
                private void newPage(int bno, int ch, int verseNo) {
                    Intent intent = new Intent(getBaseContext(),PhoneActivityVerses.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("keybookidx", bno);
                    bundle.putInt("keychapter", ch);
                    bundle.putInt("keyverseno", verseNo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
	    
		// do the query
		new AsyncQuery().execute();
	}
	

	// -------------------------------------------------------------------
	// options menu stuff...
	private SearchView searchView;
	private static String [] SUGGESTIONS;
	private SimpleCursorAdapter suggAdapter;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.generic_menu, menu);
		MenuItem prev = optionsMenu.findItem(R.id.menuitem_prev);
		// A search result page has no previous or next chapter, so those items are hidden and the
		// all-chapters item is disabled.
		prev.setVisible(false);
		MenuItem next = optionsMenu.findItem(R.id.menuitem_next);
		next.setVisible(false);
		MenuItem chap = optionsMenu.findItem(R.id.menuitem_all_chapters);
		chap.setEnabled(false);

		// setup search view
		MenuItem searchItem = menu.findItem(R.id.menuitem_search);
		searchView = (SearchView) searchItem.getActionView();
		searchView.setQueryHint(getResources().getString(R.string.search_hint));
		searchView.setSubmitButtonEnabled(true);
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				return false;
			}
		});
		searchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.requestFocus();
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String text) {
				// Each edit swaps in a fresh suggestion cursor; CursorAdapter.changeCursor closes
				// the one it replaces.
				suggAdapter.changeCursor(PhoneSuggestion.populate(
								PhoneActivitySearchResults.this, text));
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// If PhoneMgrVoice reads the text as a reference, the user goes straight to that
				// verse; otherwise the text becomes a new search in a fresh activity stacked on
				// top of this one.
				PhoneMgrVoice v = new PhoneMgrVoice(
						PhoneActivitySearchResults.this, query);
				if (v.isValid) {
					gotoChapter(v.bix, v.cix, v.vix);
				} else {
					gotoSearch(query);
				}
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean didSomething = true;
		// Both the home arrow and the book index item open the book chooser.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent1 = new Intent(getBaseContext(),
					PhoneActivityBookChooser.class);
			startActivity(intent1);
			break;
		case R.id.menuitem_book_index:
			Intent intent2 = new Intent(getBaseContext(),
					PhoneActivityBookChooser.class);
			startActivity(intent2);
			break;
		case R.id.menuitem_settings:
			Intent intent3 = new Intent(getBaseContext(),
					PhoneActivitySettings.class);
			startActivity(intent3);
			break;
		default:
			didSomething = super.onOptionsItemSelected(item);
		}
		return didSomething;
	}

	private void gotoChapter(int bno, int ch, int vno) {
		Intent intent = new Intent(getBaseContext(), PhoneActivityVerses.class);
		Bundle bundle = new Bundle();
		bundle.putInt("keybookidx", bno);
		bundle.putInt("keychapter", ch);
		bundle.putInt("keyverseno", vno);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void gotoSearch(String query) {
		Intent intent = new Intent(getBaseContext(),
				PhoneActivitySearchResults.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyquery", query);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The search view is fetched again each time the menu is prepared, and the suggestion
		// adapter and listener are reattached to it.
		searchView = (SearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.menuitem_search));
		searchView.setSuggestionsAdapter(suggAdapter);
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionClick(int index) {
				// Picking a suggestion only copies its text into the box (submit is false), and
				// returning true marks the event as handled.
				String st = getSuggestion(index);
				searchView.setQuery(st, false);
				return true;
			}

			@Override
			public boolean onSuggestionSelect(int index) {
				String st = getSuggestion(index);
				searchView.setQuery(st, false);
				return true;
			}

			private String getSuggestion(int position) {
				// CursorAdapter.getItem moves the cursor to the given row, so the column read
				// below comes from the chosen suggestion.
				Cursor cursor = (Cursor) suggAdapter.getItem(position);
				return cursor.getString(cursor
						.getColumnIndex("suggest_text_1"));
			}
		});
		return true;
	}

	// -------------------------------------------------------------------

	protected class AsyncQuery extends AsyncTask<Context, Integer, ArrayList<ItemSearchResults>> {
		// executed on the UI thread
		@Override
		protected void onPreExecute() {
			// The list is emptied before the search begins so that old hits do not stay on screen
			// while the progress bar shows.
			resList.clear();
			progBar.setVisibility(View.VISIBLE);
		}

		// executed on a background thread
		@Override
		protected ArrayList<ItemSearchResults> doInBackground(Context... params) {
			// The params are ignored; the search reads the activity's query field, and query()
			// also writes the word arrays from this background thread.
			return query(PhoneActivitySearchResults.this, query);
		}

		// executed on the UI thread
		@Override
		protected void onPostExecute(ArrayList<ItemSearchResults> result) {
			progBar.setVisibility(View.GONE);
			// The not-found message is shown only for an empty result.
			if (result.size() == 0) {
				notFoundView.setVisibility(View.VISIBLE);
			}
			resList.clear();
			resList.addAll(result);
			resultsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Return verses that contain every lowercase query word, stopping once more than 500 are found.
	 */
	private static final int MAX_NUMBER = 500;
    /**
     * A verse matches only if it satisfies every word (AND). A word wrapped in quotes, such as
     * "my", must match as a whole word. A word that starts with a quote but does not end with one
     * matches no verse, and so does a lone quote. A word that only ends with a quote is searched as
     * a plain substring, quote included. An empty query splits into one empty word, which every
     * verse contains.
     */
    private ArrayList<ItemSearchResults> query(Context context, String query) {
        // advanced search features:
        //   double quotes allow cases like: "my" -> fails "many" but passes "my" or "my, " or ":my my"
        ArrayList<ItemSearchResults> list = new ArrayList<ItemSearchResults>();
        // Splitting on runs of spaces turns the trimmed query love "my" into the words love and
        // "my".
        this.qwords = query.toLowerCase().split(" +");

        // setup
        int qwordCt = this.qwords.length;
        this.unqwords = new String[qwordCt];
        this.startQuote = new Boolean[qwordCt];
        this.endQuote = new Boolean[qwordCt];
        int q;
        for (q=0; q<qwordCt; q++) {
            String tmp = this.qwords[q];
            this.startQuote[q] = tmp.startsWith("\"");
            // The length test keeps a lone quote from counting as both start and end, so
            // startQuote is true and endQuote false for it; "my" gets both flags and the unquoted
            // form my.
            this.endQuote[q] = tmp.length() > 1 && tmp.endsWith("\"");
            if (startQuote[q] && endQuote[q]) {
                this.unqwords[q] = tmp.substring(1, tmp.length()-1);
            } else {
                this.unqwords[q] = tmp;
            }
        }

        // search all books
        String[] bookDirs = PhoneMgrAssets.masterBookDirStr(context).split("\n");
        String[] shortNames = PhoneMgrAssets.masterShortNameStr(context).split("\n");
        for (int b=0; b<66; b++) {
            String bookDir = bookDirs[b];
            String shortName = shortNames[b];
            int chapterCount = PhoneMgrAssets.chapterCount(context, bookDir, b);

            // search all chapters
            for (int ch=0; ch<chapterCount; ch++) {
                // Chapter files use three-digit one-based names, so ch 0 of a book dir reads
                // bible/<dir>/001.
                String chapStr = String.format("%03d", ch+1);
                String filename = "bible" +"/"+ bookDir +"/"+ chapStr;
                String file = PhoneIo.getFileContents(context, filename);
                // Each line of a chapter file is one verse, with line index v shown as verse v+1.
                String[] verse = file.split("\n");

                // search all verses
                for (int v = 0; v < verse.length; v++) {
                    // The query words were lowercased, so the verse is lowercased too for a
                    // case-insensitive test.
                    String low = verse[v].toLowerCase();
                    boolean hit = true;
                    // The loop checks every word even after a miss; hit only ever moves from true
                    // to false.
                    for (q=0; q<qwordCt; q++) {
                        if (startQuote[q]) {
                            if (endQuote[q]) {
                                // Pattern.quote makes the word literal, \b requires word
                                // boundaries on both sides, and the surrounding .* is needed
                                // because matches tests the whole string.
                                if (!low.matches(".*\\b" + Pattern.quote(unqwords[q]) + "\\b.*")) {
                                    hit = false;
                                }
                            } else {
                                hit = false;
                            }
                        } else {
                            if (!low.contains(qwords[q])) {
                                hit = false;
                            }
                        }
                    }
                    if (hit) {
                        String chapNum = Integer.toString(ch + 1);
                        String verseNum = Integer.toString(v + 1);
                        // Bolding runs on the verse as stored, not the lowercased copy, so the
                        // displayed text keeps its own case apart from the wrapped words.
                        String bolded = enbold(this.qwords, verse[v]);
                        // For book short name Gen, ch 0 and v 0 the label reads Gen 1:1 in bold,
                        // joined to the text by non-breaking spaces so the reference does not
                        // wrap.
                        String text = "<b>" + shortName + "\u00a0"
                                + chapNum + ":" + verseNum + "</b>" + "\u00a0"
                                + bolded;
                        ItemSearchResults item = new ItemSearchResults(b, ch, v, text);
                        list.add(item);
                    }
                    // The check runs after each verse, so a search that hits the cap returns
                    // MAX_NUMBER + 1 items.
                    if (list.size() > MAX_NUMBER) {
                        return list;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Relies on startQuote and endQuote having been set by query() for the same words, so it must
     * be called only after that setup. Each word is found case-insensitively and replaced with the
     * lowercase query text wrapped in bold tags, so Love in a verse becomes <b>love</b>; quoted
     * words are bolded without their quotes.
     */
    private String enbold( String[] qword, String verse) {
        String bold = verse;
        for (int q=0; q<qword.length; q++) {
            if (this.startQuote[q] && this.endQuote[q]) {
                String qw = qword[q].toLowerCase().substring(1,qword[q].length()-1);
                bold = bold.replaceAll("(?i)"+Pattern.quote(qw), "<b>"+Matcher.quoteReplacement(qw)+"</b>");
            } else {
                String qw = qword[q].toLowerCase();
                bold = bold.replaceAll("(?i)"+Pattern.quote(qw), "<b>"+Matcher.quoteReplacement(qw)+"</b>");
            }
        }
        return bold;
    }

	public void unbundle(Bundle bundle) {
		// Trimming keeps leading or trailing spaces from producing extra empty words when the
		// query is split.
		query = bundle.getString("keyquery").trim();
	}
}
