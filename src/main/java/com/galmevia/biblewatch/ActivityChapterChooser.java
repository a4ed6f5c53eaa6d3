package com.galmevia.biblewatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

/**
 * The watch's chapter index: "Chapter N" for each chapter of the book in extras k21 and k19,
 * opened at IoPrefs.getChapterIdx(). A pick opens that chapter at its first verse.
 */
public class ActivityChapterChooser extends ActivityRichItemChooser {

    private int bookIdx;
    private String bookDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookIdx = getIntent().getIntExtra(Const.KEY_BOOK_IDX, 0);
        bookDir = getIntent().getStringExtra(Const.KEY_BOOK_DIR);

        String[] labels = new String[MgrAssets.chapterKount(bookDir)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Const.CHAPTER_CHOOSER_HELPER + " " + (i + 1);
        }
        showList(MgrAssets.longName(bookIdx), labels, IoPrefs.getChapterIdx());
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
}
