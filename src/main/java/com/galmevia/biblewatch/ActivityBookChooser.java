package com.galmevia.biblewatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

/**
 * The watch's book index: the 66 long names, opened at the book in extra k21. A pick opens the
 * chapter index of that book.
 */
public class ActivityBookChooser extends Activity
    implements WearableListView.ClickListener, WearableListView.OnScrollListener {

    private TextView mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_chooser);
        findViewById(R.id.content).setBackgroundColor(Color.parseColor(IoPrefs.getBgColor()));

        mHeader = (TextView) findViewById(R.id.header);
        mHeader.setText(Const.BOOK_CHOOSER_TITLE);

        String[] longNames = MgrAssets.longNames();
        RichItem[] richItem = new RichItem[longNames.length];
        for (int i = 0; i < longNames.length; i++) {
            richItem[i] = new RichItem(Const.CIRCLE_COLOR1, null, longNames[i]);
        }

        WearableListView listView = (WearableListView) findViewById(R.id.picker);
        listView.setHasFixedSize(true);
        listView.setClickListener(this);
        listView.addOnScrollListener(this);
        listView.setAdapter(new RichItemListAdapter(this, richItem));
        listView.scrollToPosition(getIntent().getIntExtra(Const.KEY_BOOK_IDX, 0));
    }

    @Override // WearableListView.ClickListener
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int bno = viewHolder.getAdapterPosition();
        // A new book opens its chapter index at the first chapter.
        IoPrefs.setChapterIdx(0);

        Intent intent = new Intent(this, ActivityChapterChooser.class);
        intent.putExtra(Const.KEY_BOOK_IDX, bno);
        intent.putExtra(Const.KEY_BOOK_DIR, MgrAssets.bookDir(bno));
        intent.putExtra(Const.KEY_CHAPTER_STR3, MgrAssets.chapter3(0));
        intent.putExtra(Const.KEY_REL1_VIDX, 0);
        startActivity(intent);
    }

    @Override // WearableListView.ClickListener
    public void onTopEmptyRegionClick() {}

    @Override // WearableListView.OnScrollListener
    public void onScroll(int scroll) {}

    @Override // WearableListView.OnScrollListener
    public void onAbsoluteScrollChange(int scroll) {
        mHeader.setTranslationY(Math.min(-scroll, 0));
    }

    @Override // WearableListView.OnScrollListener
    public void onScrollStateChanged(int scrollState) {}

    @Override // WearableListView.OnScrollListener
    public void onCentralPositionChanged(int centralPosition) {}
}
