/*
 * Shows a watch menu that moves on from the book and chapter passed in the launching intent: to
 * the same chapter, the next or previous chapter, a chapter chooser or a book chooser. onCreate
 * reads the extras, restores the saved row and fills a WearableListView with icon-and-title items.
 * Taps and the NAVIGATE_IN key both go through goSomewhere, which saves the chosen row and then
 * dispatches on its index. onCentralPositionChanged keeps listIdx on the centered row, so the
 * navigation keys work from what is on screen. Verse-page targets start ActivityVerses and finish
 * this screen, while the two chooser targets leave it on the back stack.
 */
package com.galmevia.biblewatch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.WearableListView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

public class ActivityNavChooser extends Activity
    implements WearableListView.ClickListener, WearableListView.OnScrollListener {

    private static final String TAG = "ActivityNavChooser";

    /**
     * Row currently centered in the list. It is seeded from the saved nav index in onCreate and
     * after that changes only in onCentralPositionChanged.
     */
    private int listIdx;
    private TextView mHeader;
    private WearableListView listView;
    /**
     * Number of menu rows, used as the upper bound when the NEXT key scrolls.
     */
    private int listSize;

    private String bookDir;
    private int bookIdx;
    /**
     * Chapter string from the intent. It is parsed with Integer.parseInt and treated as a
     * one-based chapter number by the goto methods.
     */
    private String chapter3;
    private int vidx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_chooser);

        Bundle bundle = getIntent().getExtras();
        // Must run before the lines below, because bookDir and the header title both read bookIdx
        // and chapter3.
        unbundle(bundle);
        bookDir = MgrAssets.bookDir(bookIdx);

        // Restores the row last chosen in this menu, so the list reopens where the user left it.
        listIdx = IoPrefs.getNavIdx();

        // set bg color
        String clr = IoPrefs.getBgColor();
        View v = findViewById(R.id.content);
        v.setBackgroundColor(Color.parseColor(clr));

        mHeader = findViewById(R.id.header);
        // Parsing the chapter string as a number drops leading zeros, so a value such as "007" is
        // shown as 7.
        String title = MgrAssets.longName(bookIdx) + " " + Integer.parseInt(chapter3);
        mHeader.setText(title);

        listView = findViewById(R.id.picker);

        final BoxInsetLayout content = findViewById(R.id.content);
        content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Only square screens get the extra start padding from resources; on round screens
                // the view's padding is left unchanged.
                if (!insets.isRound()) {
                    v.setPaddingRelative(
                            getResources().getDimensionPixelSize(R.dimen.content_padding_start),
                            v.getPaddingTop(),
                            v.getPaddingEnd(),
                            v.getPaddingBottom());
                }
                return v.onApplyWindowInsets(insets);
            }
        });

        listView.setHasFixedSize(true);
        listView.setClickListener(this);
        listView.addOnScrollListener(this);
        listView.scrollToPosition(listIdx);

        RichItem[] richItem = buildRichItems();
        listSize = richItem.length;
        listView.setAdapter(new RichItemListAdapter(this, richItem));

    } // onCreate

    public void unbundle(Bundle bundle) {
        bookIdx = bundle.getInt(Const.KEY_BOOK_IDX);
        chapter3 = bundle.getString(Const.KEY_CHAPTER_STR3);
        vidx = bundle.getInt(Const.KEY_REL1_VIDX);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean wasHandled = true;

        switch (keyCode) {

            // Scrolls one row from the centered one, stopping at 0 here and below listSize in the
            // NEXT case, so the keys never wrap. listIdx itself changes only when
            // onCentralPositionChanged reports a new centered row.
            case KeyEvent.KEYCODE_NAVIGATE_PREVIOUS: {
                int prevPos = listIdx - 1;
                if (prevPos >= 0) {
                    listView.smoothScrollToPosition(prevPos);
                }
                break;
            }

            case KeyEvent.KEYCODE_NAVIGATE_NEXT: {
                int nextPos = listIdx + 1;
                if (nextPos < listSize) {
                    listView.smoothScrollToPosition(nextPos);
                }
                break;
            }

            case KeyEvent.KEYCODE_NAVIGATE_IN: {
                goSomewhere(listIdx);
                break;
            }

            case KeyEvent.KEYCODE_NAVIGATE_OUT:
                finish();
                break;

            // Any other key falls back to Activity's default handling, and its result is returned.
            default: {
                wasHandled = super.onKeyDown(keyCode, event);
                break;
            }

        } // switch

        return wasHandled;
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int pick = viewHolder.getAdapterPosition();
        goSomewhere(pick);
    }

    // this is the crux of this activity
    public void goSomewhere(int idx) {

        // The row is saved before dispatch, so the next visit to this menu starts on it. An index
        // outside 0 to 4 is saved but triggers nothing.
        IoPrefs.setNavIdx(idx);

        switch (idx) {
            case 0:
                gotoCurrChapter();
                break;

            case 1:
                gotoNextChapter();
                break;

            case 2:
                gotoPrevChapter();
                break;

            case 3:
                gotoChapterChooser();
                break;

            case 4:
                gotoBookIndex();
                break;
        }
    }

    public void gotoCurrChapter() {
        int ch = Integer.parseInt(chapter3) - 1; // db offset starts with zero
        newVersePage(bookIdx, ch, 0);
    }

    public void gotoNextChapter() {
        int bno = bookIdx;
        // The one-based chapter number is used directly as the zero-based index of the following
        // chapter: for chapter 5, ch is 5, which is the sixth chapter. When ch reaches the book's
        // chapter count, the current chapter was the last one, so the move goes to chapter 0 of
        // the next book, or of book 0 after index 65.
        int ch = Integer.parseInt(chapter3);
        int max = MgrAssets.chapterKount(bookDir);

        if (ch >= max) {
            // go to new book
            if (bookIdx < 65) {
                bno = bookIdx + 1;
                ch = 0;
            } else {
                // wrap around
                bno = 0;
                ch = 0;
            }
        }

        newVersePage(bno, ch, 0);
    }

    public void gotoPrevChapter() {
        int bno = bookIdx;
        // Subtracting 2 turns the one-based number into the zero-based index of the previous
        // chapter: chapter 5 gives 3, the fourth chapter. Chapter 1 gives -1, which selects the
        // last chapter (count minus 1) of the previous book, or of book 65 when already at book 0.
        int ch = Integer.parseInt(chapter3) - 2;
        if (ch < 0) {
            // go to prev book
            if (bno <= 0) {
                bno = 65; // go to end of bible
            } else {
                bno = bookIdx - 1;
            }
            String tmp = MgrAssets.bookDir(bno);
            ch = MgrAssets.chapterKount(tmp) - 1;
        }

        newVersePage(bno, ch, 0);
    }

    /**
     * Opens the book chooser with the current book and chapter and verse index 0. Unlike
     * newVersePage it does not call finish, so Back returns to this menu.
     */
    public void gotoBookIndex() {
        String dir = MgrAssets.bookDir(bookIdx);

        Intent intent = new Intent(this, ActivityBookChooser.class);

        Bundle mBundle = new Bundle();
        mBundle.putInt(Const.KEY_BOOK_IDX, bookIdx);
        mBundle.putString(Const.KEY_BOOK_DIR, dir);
        mBundle.putString(Const.KEY_CHAPTER_STR3, chapter3);
        mBundle.putInt(Const.KEY_REL1_VIDX, 0);
        intent.putExtras(mBundle);

        startActivity(intent);
    }

    public void gotoChapterChooser() {
        // Saves the index MgrAssets.chapterIdx derives from the chapter string in preferences
        // before starting the chapter chooser with the same extras as gotoBookIndex.
        int ch = MgrAssets.chapterIdx(chapter3);
        IoPrefs.setChapterIdx(ch);

        String dir = MgrAssets.bookDir(bookIdx);

        Intent intent = new Intent(this, ActivityChapterChooser.class);

        Bundle mBundle = new Bundle();
        mBundle.putInt(Const.KEY_BOOK_IDX, bookIdx);
        mBundle.putString(Const.KEY_BOOK_DIR, dir);
        mBundle.putString(Const.KEY_CHAPTER_STR3, chapter3);
        mBundle.putInt(Const.KEY_REL1_VIDX, 0);
        intent.putExtras(mBundle);

        startActivity(intent);
    }

    final int SPEECH_REQUEST_CODE = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 0 is handled. The first entry of the
        // recognizer's result list is parsed by MgrVoice, and a verse page opens at its book,
        // chapter and verse indexes only when it reports isValid.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            String spokenText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);

            MgrVoice v = new MgrVoice(spokenText);
            if (v.isValid) {
                newVersePage(v.bix, v.cix, v.vix);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns zero-based book and chapter numbers back into the book directory and chapter string
     * that the verse page reads from its extras. The local chapter3 shadows the field, so the
     * field keeps the chapter this menu was opened with.
     */
    private void newVersePage(int bno, int cno, int vno) {
        String chapter3 = MgrAssets.chapter3(cno);
        String dir = MgrAssets.bookDir(bno);

        Intent intent = new Intent(this, ActivityVerses.class);

        Bundle mBundle = new Bundle();
        mBundle.putInt(Const.KEY_BOOK_IDX, bno);
        mBundle.putString(Const.KEY_BOOK_DIR, dir);
        mBundle.putString(Const.KEY_CHAPTER_STR3, chapter3);
        mBundle.putInt(Const.KEY_REL1_VIDX, vno);
        intent.putExtras(mBundle);

        // launch new activity
        startActivity(intent);

        // kill this activity
        finish();
    }

    // ===============================================================
    // Scroll

    @Override // WearableListView.ClickListener
    public void onTopEmptyRegionClick() {}

    @Override // WearableListView.OnScrollListener
    public void onScroll(int scroll) {}

    @Override // WearableListView.OnScrollListener
    public void onAbsoluteScrollChange(int scroll) {
        // Scroll title with scroll points.
        float newTranslation = Math.min(-scroll, 0);
        mHeader.setTranslationY(newTranslation);
    }

    @Override // WearableListView.OnScrollListener
    public void onScrollStateChanged(int scrollState) {}

    @Override // WearableListView.OnScrollListener
    public void onCentralPositionChanged(int centralPosition) {
        listIdx = centralPosition;
    }

    private RichItem[] buildRichItems() {
        // Pairs the i-th drawable of nav_draw_array with the i-th "color,title" string, so the two
        // resource arrays are matched by index. The TypedArray is recycled once all drawables have
        // been read.
        TypedArray imgs = getResources().obtainTypedArray(R.array.nav_draw_array);

        String[] colorsAndText = getResources().getStringArray(R.array.nav1_chooser_data);
        int ct = colorsAndText.length;
        RichItem[] richItemArr = new RichItem[ct];

        for (int i=0; i < ct; i++) {
            String[] info = colorsAndText[i].split(",");
            String    color = info[0];
            Drawable  draw  = imgs.getDrawable(i);
            String    title = info[1];
            RichItem r = new RichItem(color, draw, title);
            richItemArr[i] = r;
        }
        imgs.recycle();

        return richItemArr;
    }

} // class
