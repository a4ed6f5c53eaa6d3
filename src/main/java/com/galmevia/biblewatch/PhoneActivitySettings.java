/*
 * Lists three display settings, theme, book context and chapter context, each with its current
 * value read from PhoneIoPrefs. Tapping a row opens that setting's picker and finishes this
 * activity; the picker saves the choice and starts a new instance of this activity, so the list is
 * rebuilt and shows the new value. The menu disables the items that do not apply here and sends
 * home and book index to the book chooser.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class PhoneActivitySettings extends AppCompatActivity {
	ListView listView;
	ArrayList<ItemSettings> settingsList;
	ArrayAdapterSettings settingsAdapter;
	private Menu optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_listview);

		// setup action bar
		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_launcher);

		// setup list
		listView = findViewById(R.id.list);
		settingsList = buildList();
		settingsAdapter = new ArrayAdapterSettings(this, android.R.layout.simple_list_item_1, android.R.id.text1, settingsList);
		listView.setAdapter(settingsAdapter);


		// pick button
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Positions follow the order in which buildList adds rows, so reordering the
                    // list means changing these cases too.
                    switch (position) {
                        case 0:
                            gotoTheme(); break;
                        case 1:
                            gotoBookContext();  break;
						case 2:
							gotoChapterContext();  break;
                    }
                }
                private void gotoTheme() {
                    Intent intent = new Intent(getBaseContext(),PhoneActivitySettingsTheme.class);
                    startActivity(intent);
		            // Finishing here means the picker's own return starts a fresh settings page,
		            // whose buildList then shows the saved value.
		            finish();
                }
                private void gotoBookContext() {
                    Intent intent = new Intent(getBaseContext(),PhoneActivitySettingsBookContext.class);
                    startActivity(intent);
	                finish();
                }
                private void gotoChapterContext() {
                    Intent intent = new Intent(getBaseContext(),PhoneActivitySettingsChapterContext.class);
                    startActivity(intent);
	                finish();
                }
            });
	}

	/**
	 * Builds rows whose titles are fixed and whose descriptions are the current stored values
	 * rendered as words.
	 */
	private ArrayList<ItemSettings> buildList() {
		Context context = getBaseContext();
		ArrayList<ItemSettings> list = new ArrayList<>();

        String title0 = "Theme";
        int themeIdx = PhoneIoPrefs.getTheme(context);
        // Stored value 0 shows as Dark; any other value shows as Light.
        String theme = (themeIdx == 0) ? "Dark" : "Light";
        list.add(new ItemSettings(title0, theme));

        String title1 = "Book Context";
		int bcIdx = PhoneIoPrefs.getBookContext(context);
        // Stored value 0 shows as Exclude and any other value as Include, matching the row order
        // in the book context picker; the chapter context line below follows the same rule.
        String bc = (bcIdx == 0) ? "Exclude" : "Include";
        list.add(new ItemSettings(title1, bc));

        String title2 = "Chapter Context";
		int ccIdx = PhoneIoPrefs.getChapterContext(context);
        String descr2 = (ccIdx == 0) ? "Exclude" : "Include";
        list.add(new ItemSettings(title2, descr2));

		return list;
	}

	// -------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.settings_menu, menu);
		// The all-chapters item has no meaning on a settings page, and the settings item would
		// only reopen this page, so both are disabled.
		MenuItem chap = optionsMenu.findItem(R.id.menuitem_all_chapters);
		chap.setEnabled(false);
		MenuItem set = optionsMenu.findItem(R.id.menuitem_settings);
		set.setEnabled(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean didSomething = true;
		int id = item.getItemId();
		switch (item.getItemId()) {
			case android.R.id.home:
				gotoBookChooser();  break; // return to book chooser
			case R.id.menuitem_book_index:
				gotoBookChooser();  break; // return to book chooser
			default:
				didSomething = super.onOptionsItemSelected(item);
		}
		return didSomething;
	}

	/**
	 * Unlike the pickers, this page is not finished when leaving for the book chooser.
	 */
	private void gotoBookChooser() {
		Intent intent = new Intent(getBaseContext(), PhoneActivityBookChooser.class);
		startActivity(intent);
	}
}
