package com.galmevia.biblewatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

/**
 * The watch's book index: the 66 long names, opened at the book in extra k21. A pick opens the
 * chapter index of that book.
 */
public class ActivityBookChooser extends ActivityRichItemChooser {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList(Const.BOOK_CHOOSER_TITLE, MgrAssets.longNames(),
                getIntent().getIntExtra(Const.KEY_BOOK_IDX, 0));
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
}
