/*
 * Shows a two-row list for choosing a dark or light display. The chosen row index is stored as the
 * theme preference, the app-wide night mode is switched to match, and the screen returns to
 * settings. The row order built by buildList is what the stored value means: index 0 is dark and
 * index 1 is light, and other screens read the same index back to pick their night mode. The up
 * button and the book-index item also leave this screen, and they finish it so it does not stay on
 * the back stack.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class PhoneActivitySettingsTheme extends AppCompatActivity {

    /**
     * Descriptions shown under each row title; the dark text belongs to row 0 and the light text
     * to row 1.
     */
    public static final String DARK_DESCR = "White letters on black background.";
    public static final String LIGHT_DESCR = "Black letters on white background.";
    Context context;
    ListView listView;
    ArrayAdapterSettings settingsAdapter;
    ArrayList<ItemSettings> settingsList;
    private Menu menux;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the click listener below can write the preference through it.
        context = getBaseContext();
        setContentView(R.layout.settings_listview);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_launcher);

        listView = findViewById(R.id.list);
        settingsList = buildList();

        settingsAdapter = new ArrayAdapterSettings(this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                settingsList);
        listView.setAdapter(settingsAdapter);
        listView.setOnItemClickListener(
                new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view,
                                            int position,
                                            long id) {
                        // The clicked position is stored as it is, so reordering buildList would
                        // swap what a saved 0 or 1 means.
                        PhoneIoPrefs.setTheme(context, position);
                        // Position 0 is the Dark row; any other position, including 1, selects day
                        // mode.
                        if (position == 0) {
                            AppCompatDelegate.setDefaultNightMode(
                                    AppCompatDelegate.MODE_NIGHT_YES);
                        } else {
                            AppCompatDelegate.setDefaultNightMode(
                                    AppCompatDelegate.MODE_NIGHT_NO);
                        }
                        // Leaving right after the switch means the settings screen is created
                        // under the new night mode.
                        gotoSettings();
                    }

                }
        );
    }

    /**
     * The row order here fixes the stored theme values, so Dark must stay first and Light second.
     */
    private ArrayList<ItemSettings> buildList() {
        ArrayList<ItemSettings> list = new ArrayList<>();
        String title0 = "Dark";
        String descr0 = DARK_DESCR;
        list.add(new ItemSettings(title0, descr0));
        String title1 = "Light";
        String descr1 = LIGHT_DESCR;
        list.add(new ItemSettings(title1, descr1));
        return list;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menux = menu;
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        // Both the all-chapters and settings items are shown but disabled here; findItem results
        // are used directly, so both ids must exist in the settings menu.
        MenuItem chap = menux.findItem(R.id.menuitem_all_chapters);
        chap.setEnabled(false);
        MenuItem set = menux.findItem(R.id.menuitem_settings);
        set.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the two handled cases return true; only the default branch asks the
        // superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                gotoSettings();
                break;
            case R.id.menuitem_book_index:
                gotoBookChooser();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                //Returns false if the item does not need to be handled;
                // leaving to the default implementation to handle it.
        }
        return handled;
    }

    private void gotoSettings() {
        Intent intent = new Intent(getBaseContext(), PhoneActivitySettings.class);
        startActivity(intent);
        // Finishing removes this screen, so going back from settings does not return to the theme
        // list.
        this.finish();
    }

    private void gotoBookChooser() {
        Intent intent = new Intent(getBaseContext(), PhoneActivityBookChooser.class);
        startActivity(intent);
        this.finish();
    }

}
