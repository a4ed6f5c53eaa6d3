/*
 * Lets the user choose whether the first verse is included in a book's description, offering
 * Exclude and Include as two rows. The tapped row's position is saved straight into PhoneIoPrefs
 * as the book context value, and then the settings page is reopened and this one finished. The
 * home arrow also returns to settings, while the book index item goes to the book chooser.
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

public class PhoneActivitySettingsBookContext extends AppCompatActivity {
	public static final String DESCR = " first verse in book description.";
	ListView listView;
	ArrayList<ItemSettings> settingsList;
	ArrayAdapterSettings settingsAdapter;
	private Menu optionsMenu;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getBaseContext();
		setContentView(R.layout.settings_listview);

		// setup action bar
		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
                    // The row position is stored as the preference value, so Exclude saves 0 and
                    // Include saves 1; PhoneActivitySettings shows 0 as Exclude and anything else
                    // as Include.
                    PhoneIoPrefs.setBookContext(context, position);
					gotoSettings();
                }
            });
	}

	private ArrayList<ItemSettings> buildList() {
		ArrayList<ItemSettings> list = new ArrayList<>();
		// The order of these two rows fixes the stored values, so they must stay in this order.
		list.add(new ItemSettings("Exclude", "Exclude first verse in book description."));
		list.add(new ItemSettings("Include", "Include first verse in book description."));
		return list;
	}

	// -------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.settings_menu, menu);
		MenuItem chap = optionsMenu.findItem(R.id.menuitem_all_chapters);
		chap.setEnabled(false);
		MenuItem set = optionsMenu.findItem(R.id.menuitem_settings);
		set.setEnabled(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean didSomething = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home leads back to the settings list rather than to the book chooser.
				gotoSettings();  break; // return to settings
			case R.id.menuitem_book_index:
				gotoBookChooser();  break; // return to book chooser
			default:
				didSomething = super.onOptionsItemSelected(item);
		}
		return didSomething;
	}

	private void gotoSettings() {
		Intent intent = new Intent(getBaseContext(), PhoneActivitySettings.class);
		startActivity(intent);
		// Finishing removes this picker, and the new settings page rebuilds its list from the
		// saved preference.
		finish();
	}

	private void gotoBookChooser() {
		Intent intent = new Intent(getBaseContext(), PhoneActivityBookChooser.class);
		startActivity(intent);
		finish();
	}
}
