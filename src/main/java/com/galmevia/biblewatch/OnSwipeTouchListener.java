/*
 * Every touch event goes to one GestureDetector, whose onFling picks the direction; subclasses
 * override the two empty swipe methods to act on it.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft or onSwipeRight for a mostly horizontal fling. It never consumes the touch,
 * so taps and scrolls still reach the view.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Distance is in pixels and velocity in pixels per second, the units of MotionEvent
     * coordinates and GestureDetector fling velocity.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector can report a fling without its down event; such a fling is ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A fling counts only when horizontal travel exceeds vertical, is at least 100
                // pixels and moves at least 100 per second; dx 300 with dy 4 passes, dx 80 does
                // not.
                if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < SWIPE_DISTANCE
                        || Math.abs(velocityX) < SWIPE_VELOCITY) {
                    return false;
                }
                // Positive dx means the finger moved right.
                if (dx > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
