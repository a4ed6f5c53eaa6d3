/*
 * Each frame, onDraw first lets MgrVam refresh the verse cache, then draws the time, the date, the
 * verse title, and the verse number with up to three lines from VerseCache, spacing rows by
 * fractions of the face height. onCreate stores the screen shape and the matching
 * characters-per-line limit in preferences. A tap also refreshes the cache before MgrVam.singleTap
 * chooses between counting the tap and opening the verse; the tap time is saved after either
 * branch, and onTimeTick redraws on each tick.
 */
package com.galmevia.biblewatch;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;

import java.util.Date;

/**
 * The watch face: the time, the date and the current verse (VerseCache, kept by MgrVam) in the
 * theme's colours. A single tap moves to the next verse; a double tap opens it in ActivityVerses.
 */
public class WatchFace extends CanvasWatchFaceService {

    @Override
    public Engine onCreateEngine() {
        // Each engine owns its own paint and shape setup.
        return new FaceEngine();
    }

    private class FaceEngine extends Engine {
        /**
         * One paint serves every text call, so each draw sets alignment, colour and size before it
         * draws.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // Shape and line width are stored as a pair; a round face gets the round character
            // limit.
            if (getResources().getConfiguration().isScreenRound()) {
                IoPrefs.setWatchShape(Const.WATCH_ROUND);
                IoPrefs.setMaxCharPerLine(Const.MAX_CHAR_PER_LINE_ROUND);
            } else {
                IoPrefs.setWatchShape(Const.WATCH_SQUARE);
                IoPrefs.setMaxCharPerLine(Const.MAX_CHAR_PER_LINE_SQUARE);
            }
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // Only completed taps act; touch and cancelled-touch events return at once.
            if (tapType != TAP_TYPE_TAP) {
                return;
            }
            // The cache is refreshed first so singleTap and the extras below read the current
            // verse.
            MgrVam.maintVerseCache();
            if (MgrVam.singleTap()) {
                IoPrefs.setTapCt(IoPrefs.getTapCt() + 1);
            } else {
                Intent intent = new Intent(WatchFace.this, ActivityVerses.class);
                // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Const.KEY_BOOK_IDX, VerseCache.getBookIdx());
                intent.putExtra(Const.KEY_CHAPTER_STR3, VerseCache.getChapter());
                intent.putExtra(Const.KEY_REL1_VIDX, VerseCache.getVerseActVidx());
                startActivity(intent);
            }
            // Saved after both branches, including the one that opened ActivityVerses.
            IoPrefs.setTapCurrMs(System.currentTimeMillis());
            // Redraws at once so a changed verse shows without waiting for the next time tick.
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            MgrVam.maintVerseCache();
            float w = bounds.width();
            float h = bounds.height();
            // Every size is the face width or height divided by a constant, so the layout keeps
            // its proportions on any screen size.
            float left = w / Const.SCALING_FACTOR_TITLEMARGIN;
            float lineHeight = h / Const.SCALING_FACTOR_TEXT_HEIGHT;
            // Colours are saved as strings and parsed again on every frame.
            int fg = Color.parseColor(IoPrefs.getFgColor());
            int hi = Color.parseColor(IoPrefs.getHiColor());
            canvas.drawColor(Color.parseColor(IoPrefs.getBgColor()));

            Date now = new Date();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(fg);
            paint.setTextSize(h / Const.SCALING_FACTOR_TIME);
            // y is the baseline of the current row and only grows, so rows stack downward in
            // drawing order.
            float y = h / Const.SCALING_FACTOR_TIMEMARGIN;
            canvas.drawText(DateFormat.getTimeFormat(WatchFace.this).format(now), w / 2, y, paint);
            paint.setTextSize(h / Const.SCALING_FACTOR_DATE);
            y += h / Const.SCALING_FACTOR_DATEMARGIN;
            canvas.drawText(DateFormat.getMediumDateFormat(WatchFace.this).format(now), w / 2, y, paint);

            paint.setColor(hi);
            paint.setTextSize(h / Const.SCALING_FACTOR_TITLE);
            y += lineHeight;
            canvas.drawText(VerseCache.getTitle(), w / 2, y, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(h / Const.SCALING_FACTOR_VERSE);
            y += lineHeight;
            // The verse number is drawn in the highlight colour; the colour then switches back to
            // foreground for the verse text.
            String verseNo = VerseCache.getVerseNo() + Const.SPACE_STRING;
            canvas.drawText(verseNo, left, y, paint);
            paint.setColor(fg);
            String[] lines = {VerseCache.getLine1(), VerseCache.getLine2(), VerseCache.getLine3()};
            // Only the first line starts after the verse number; x returns to the left margin for
            // lines two and three.
            float x = left + paint.measureText(verseNo);
            for (String line : lines) {
                // A null line is skipped but still takes its row, so the block below the title
                // keeps a fixed height.
                if (line != null) {
                    canvas.drawText(line, x, y, paint);
                }
                x = left;
                y += lineHeight;
            }
        }
    }
}
