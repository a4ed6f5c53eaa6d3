/*
 * Subclasses call showList once from onCreate. It builds the layout and the list and registers
 * this activity as the list's click and scroll listener, so the scroll callbacks always find
 * mHeader already set.
 */
package com.galmevia.biblewatch;

import android.app.Activity;
import android.graphics.Color;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

/**
 * A watch index: a header over a list of labels in circles, on the theme's background. The header
 * scrolls away with the list; subclasses handle the pick in onClick.
 */
public abstract class ActivityRichItemChooser extends Activity
    implements WearableListView.ClickListener, WearableListView.OnScrollListener {

    /**
     * Set in showList and moved by onAbsoluteScrollChange as the list scrolls.
     */
    private TextView mHeader;

    protected void showList(String title, String[] labels, int position) {
        setContentView(R.layout.generic_chooser);
        // The theme colour is a saved string passed to Color.parseColor, which throws
        // IllegalArgumentException on a value it cannot read.
        findViewById(R.id.content).setBackgroundColor(Color.parseColor(IoPrefs.getBgColor()));

        mHeader = findViewById(R.id.header);
        mHeader.setText(title);

        RichItem[] richItem = new RichItem[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Every row gets the same circle colour and a null middle argument; only the label
            // differs.
            richItem[i] = new RichItem(Const.CIRCLE_COLOR1, null, labels[i]);
        }

        WearableListView listView = findViewById(R.id.picker);
        listView.setHasFixedSize(true);
        listView.setClickListener(this);
        listView.addOnScrollListener(this);
        listView.setAdapter(new RichItemListAdapter(this, richItem));
        // Callers pass the book from the intent or the saved chapter index, so the list opens at
        // the current item.
        listView.scrollToPosition(position);
    }

    @Override // WearableListView.ClickListener
    public void onTopEmptyRegionClick() {}

    @Override // WearableListView.OnScrollListener
    public void onScroll(int scroll) {}

    @Override // WearableListView.OnScrollListener
    public void onAbsoluteScrollChange(int scroll) {
        // Math.min(-scroll, 0): a scroll of 40 lifts the header 40 pixels, while a negative scroll
        // gives 0, so the header never drops below its place.
        mHeader.setTranslationY(Math.min(-scroll, 0));
    }

    @Override // WearableListView.OnScrollListener
    public void onScrollStateChanged(int scrollState) {}

    @Override // WearableListView.OnScrollListener
    public void onCentralPositionChanged(int centralPosition) {}
}
