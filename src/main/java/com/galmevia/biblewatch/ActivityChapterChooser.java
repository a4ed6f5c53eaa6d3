package com.galmevia.biblewatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

/**
 * The watch's chapter index: "Chapter N" for each chapter of the book in extras k21 and k19,
 * opened at IoPrefs.getChapterIdx(). A pick opens that chapter at its first verse.
 */
public class ActivityChapterChooser extends Activity
    implements WearableListView.ClickListener, WearableListView.OnScrollListener {

    private TextView mHeader;
    private int bookIdx;
    private String bookDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_chooser);
        findViewById(R.id.content).setBackgroundColor(Color.parseColor(IoPrefs.getBgColor()));

        bookIdx = getIntent().getIntExtra(Const.KEY_BOOK_IDX, 0);
        bookDir = getIntent().getStringExtra(Const.KEY_BOOK_DIR);

        mHeader = (TextView) findViewById(R.id.header);
        mHeader.setText(MgrAssets.longName(bookIdx));

        RichItem[] richItem = new RichItem[MgrAssets.chapterKount(bookDir)];
        for (int i = 0; i < richItem.length; i++) {
            richItem[i] = new RichItem(Const.CIRCLE_COLOR1, null, Const.CHAPTER_CHOOSER_HELPER + " " + (i + 1));
        }

        WearableListView listView = (WearableListView) findViewById(R.id.picker);
        listView.setHasFixedSize(true);
        listView.setClickListener(this);
        listView.addOnScrollListener(this);
        listView.setAdapter(new RichItemListAdapter(this, richItem));
        listView.scrollToPosition(IoPrefs.getChapterIdx());
    }

    @Override // WearableListView.ClickListener
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int ch = viewHolder.getAdapterPosition();
        IoPrefs.setChapterIdx(ch);

        Intent intent = new Intent(this, ActivityVerses.class);
        intent.putExtra(Const.KEY_BOOK_IDX, bookIdx);
        intent.putExtra(Const.KEY_BOOK_DIR, bookDir);
        intent.putExtra(Const.KEY_CHAPTER_STR3, MgrAssets.chapter3(ch));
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
