/*
 * Shows one chapter of a book as HTML, with bold highlight-colored verse numbers, scrolled to the
 * selected verse, and saves that position as the bookmark. onCreate reads the book index, chapter
 * string and verse index from the intent extras and stores the bookmark; once the WatchViewStub
 * inflates, it builds the text with chapter2Html, which also computes textOffset, and posts a
 * scroll to the line holding that offset. The next and previous keys open a new ActivityVerses for
 * the neighbouring chapter through newVersePage, wrapping across books 0 to 65, and navigate-in
 * opens ActivityNavChooser with the current position.
 */
package com.galmevia.biblewatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.text.Html;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class ActivityVerses extends Activity {
	private static final String TAG = "ActivityVerses";
	WatchViewStub stub;
	private TextView viewVerseTitle;
	private TextView viewVerseText;
	private ScrollView scrollView;
	private String chapter3;
	private int bookIdx, vidx;
	/**
	 * Character offset of the selected verse in the rendered text; it stays -1 until chapter2Html
	 * runs, and only values above 0 cause a scroll, so the first verse leaves the page at the top.
	 */
	private int textOffset = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.verse_activity);

		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, and unbundle then fails on its
		// first getInt.
		unbundle(bundle);
		updateBookmark();

		String bg = IoPrefs.getBgColor();
		View stubView = findViewById(R.id.stub);
		stubView.setBackgroundColor(Color.parseColor(bg));
		stub = findViewById(R.id.stub);
		stub.setOnLayoutInflatedListener(
				new WatchViewStub.OnLayoutInflatedListener() {
					@Override
					public void onLayoutInflated(WatchViewStub stub) {
						String fg = IoPrefs.getFgColor();
						String hi = IoPrefs.getHiColor();

						String html = chapter2Html(bookIdx, hi) + Const.EOL3;
						scrollView = findViewById(R.id.scroll_view);
						viewVerseTitle = findViewById(R.id.verse_title);
						// A chapter string that Integer.parseInt cannot read throws
						// NumberFormatException here.
						String newTitle = MgrAssets.longName(bookIdx) + " " + Integer.parseInt(chapter3);
						viewVerseTitle.setText(newTitle);
						viewVerseTitle.setTextColor(Color.parseColor(hi));
						viewVerseText = findViewById(R.id.verse_text);
						viewVerseText.setText(Html.fromHtml(html));
						viewVerseTitle.setTextColor(Color.parseColor(hi));
						viewVerseText.setTextColor(Color.parseColor(fg));

						// At this point the layout is complete and the
						// dimensions of scrollView and any child views are known.
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								Layout lay = viewVerseText.getLayout();
								scrollView.scrollTo(0, 0);

								if (textOffset > 0) {
									int off = lay.getLineForOffset(textOffset);
									int y;
									if (IoPrefs.getWatchShape() == 0) {
										y = lay.getLineBottom(off);
									} else {
										y = lay.getLineTop(off);
									}
									// Scroll to the line holding the start of the selected verse.
									scrollView.scrollTo(0, y);
								}
							}
						});
					}
				});
	}

	public void unbundle(Bundle bundle) {
		bookIdx = bundle.getInt(Const.KEY_BOOK_IDX);
		chapter3 = bundle.getString(Const.KEY_CHAPTER_STR3);
		vidx = bundle.getInt(Const.KEY_REL1_VIDX);
	}

	private void updateBookmark() {
		int chap = MgrAssets.chapterIdx(chapter3);
		IoPrefs.setBookmarkBook(bookIdx);
		IoPrefs.setBookmarkChapter(chap);
		IoPrefs.setBookmarkVerse(vidx);
	}

	/**
	 * Splits the chapter on Const.EOL and emits one paragraph per verse, numbered from 1. Each
	 * verse before vidx adds its number's digit count plus 3 plus its text length to textOffset;
	 * with vidx 2 and verses of 10 and 12 characters, that is (1+3+10)+(1+3+12) = 30.
	 */
	private String chapter2Html(int bookIndex, String hi) {
		String dir = MgrAssets.bookDir(bookIndex);
		String[] verse = MgrAssets.getChapterText(dir, chapter3).split(Const.EOL);
		StringBuilder bldr = new StringBuilder();
		textOffset = 0;

		for( int i=0; i<verse.length; i++) {
			String vno = Integer.toString(i+1);
			bldr.append("<p>");
			bldr.append("<font color=\"");
			bldr.append(hi);
			bldr.append("\">");
			bldr.append("<b>");
			bldr.append(vno);
			bldr.append("</b>");
			bldr.append("</font>");
			bldr.append(Const.NBSPACE);
			bldr.append(verse[i]);
			if (i < vidx) {
				textOffset += vno.length() + 3 + verse[i].length();
			}
		}
		return bldr.toString();
	}

	public void clicked(View view) {
		gotoNavChooser();
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_NAVIGATE_NEXT:
				gotoNextChapter();
				break;

			case KeyEvent.KEYCODE_NAVIGATE_PREVIOUS:
				gotoPrevChapter();
				break;

			case KeyEvent.KEYCODE_NAVIGATE_IN:
				gotoNavChooser();
				break;

			case KeyEvent.KEYCODE_NAVIGATE_OUT:
				finish();
				break;

			default:
				handled =  super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void gotoNavChooser() {
		String dir = MgrAssets.bookDir(bookIdx);

		Intent intent = new Intent(this, ActivityNavChooser.class);
		intent.putExtra(Const.KEY_BOOK_IDX, bookIdx);
		intent.putExtra(Const.KEY_BOOK_DIR, dir);
		intent.putExtra(Const.KEY_CHAPTER_STR3, chapter3);
		intent.putExtra(Const.KEY_REL1_VIDX, vidx);
		startActivity(intent);
		}
	/**
	 * newVersePage is given one below the shown chapter number (here ch, and ch - 2 in
	 * gotoPrevChapter), so from chapter 5 this passes 5. At or past the chapter count, it moves to
	 * index 0 of the next book, and book 65 wraps to 0.
	 */
	public void gotoNextChapter() {
		int bno = bookIdx;
		String dir = MgrAssets.bookDir(bno);
		int ch = Integer.parseInt(chapter3);
		int max = MgrAssets.chapterKount(dir);
		if ( ch >= max) {
			if (bookIdx < 65) {
				bno = bookIdx+1;
			} else {
				bno = 0;
			}
			ch 	= 0;
		}

		newVersePage(bno, ch);
	}
	/**
	 * Below index 0, it moves to the last chapter index (count - 1) of the previous book, and book
	 * 0 wraps to 65.
	 */
	public void gotoPrevChapter() {
		int bno = bookIdx;
		int ch = Integer.parseInt(chapter3) - 2;
		if (ch < 0) {
			if (bno <= 0) {
				bno = 65;
			} else {
				bno = bookIdx-1;
			}
			String tmp = MgrAssets.bookDir(bno);
			ch = MgrAssets.chapterKount(tmp) - 1;
		}

		newVersePage(bno, ch);
	}

	/**
	 * Starts a new instance without finishing this one, so every chapter step adds to the back
	 * stack; verse index 0 means the new page opens at the top.
	 */
	private void newVersePage(int bno, int ch) {
		String chapter3 = MgrAssets.chapter3(ch);
		Intent intent = new Intent();
		intent.setClass(this, ActivityVerses.class);
		intent.putExtra(Const.KEY_BOOK_IDX, bno);
		intent.putExtra(Const.KEY_CHAPTER_STR3, chapter3);
		intent.putExtra(Const.KEY_REL1_VIDX, 0);

		startActivity(intent);
	}
}
