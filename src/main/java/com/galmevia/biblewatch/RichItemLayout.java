package com.galmevia.biblewatch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Layout with a circle image, and text below it.  The image changes size
 * when the item is selected.
 */
public class RichItemLayout extends LinearLayout implements
        WearableListView.OnCenterProximityListener {

    /**
     * The duration in milliseconds of the expand and shrink animations.
     */
    private static final int ANIMATION_DURATION_MS = 150;
    /**
     * The ratio of the shrunken circle size to the expanded circle size.
     */
    private static final float SHRINK_CIRCLE_RATIO = .75f;
    /**
     * The alpha value of the label when it is fully expanded.
     */
    private static final float EXPAND_LABEL_ALPHA = 1f;
    /**
     * The alpha value of the label when it is fully shrunk.
     */
    private static final float SHRINK_LABEL_ALPHA = .5f;

    /**
     * The {@code CircledImageView} used by this item layout.
     */
    private final CircledImageView mCircle;
    /**
     * The circle's maximum radius.
     */
    private final float mExpandCircleRadius;
    /**
     * The circle's minimum radius.
     */
    private final float mShrinkCircleRadius;
    /**
     * The label text view.
     */
    private final TextView mText;
    /**
     * The animator set used to run the shrink animations on both the
     * label and image.
     */
    private final AnimatorSet mShrinkAnimator;
    /**
     * The animator set used to run the expand animations on both the
     * label and image.
     */
    private final AnimatorSet mExpandAnimator;
    /**
     * The animator used to change the size of the CircledImageView.
     */
    private final ObjectAnimator mShrinkCircleAnimator;
    /**
     * The animator used to change the size of the CircledImageView.
     */
    private final ObjectAnimator mExpandCircleAnimator;
    /**
     * The animator used to change the alpha of the text view.
     */
    private final ObjectAnimator mShrinkTextAnimator;
    /**
     * The animator used to change the alpha of the text view.
     */
    private final ObjectAnimator mExpandTextAnimator;

    public RichItemLayout(Context context) {
        super(context);
        View.inflate(context, R.layout.generic_picker_item, this);

        mText = findViewById(R.id.text);
        String clr = IoPrefs.getFgColor();
        // The stored colour must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        mText.setTextColor(Color.parseColor(clr));

        mCircle = findViewById(R.id.circled_image);

        // The expanded radius comes from the inflated layout. The shrunk radius is 0.75 of it,
        // e.g. 40 becomes 30.
        mExpandCircleRadius = mCircle.getCircleRadius();
        mShrinkCircleRadius = mExpandCircleRadius * SHRINK_CIRCLE_RATIO;
        // These animators are reused. Their start values are overwritten from the current radius
        // and alpha before each run.
        mShrinkCircleAnimator = ObjectAnimator.ofFloat(mCircle,
                "circleRadius", mExpandCircleRadius, mShrinkCircleRadius);
        mShrinkTextAnimator = ObjectAnimator.ofFloat(mText, "alpha",
                EXPAND_LABEL_ALPHA, SHRINK_LABEL_ALPHA);
        mShrinkAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
        mShrinkAnimator.playTogether(mShrinkCircleAnimator, mShrinkTextAnimator);

        mExpandCircleAnimator = ObjectAnimator.ofFloat(mCircle,
                "circleRadius", mShrinkCircleRadius, mExpandCircleRadius);
        mExpandTextAnimator = ObjectAnimator.ofFloat(mText, "alpha",
                SHRINK_LABEL_ALPHA, EXPAND_LABEL_ALPHA);
        mExpandAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
        mExpandAnimator.playTogether(mExpandCircleAnimator, mExpandTextAnimator);

    }

    @Override
    public void onCenterPosition(boolean animate) {
        if (animate) {
            // The opposite animation is cancelled first so two sets do not drive the same radius
            // and alpha at once.
            mShrinkAnimator.cancel();
            // An expand that is already running is left alone. A new one starts from the current
            // radius and alpha, so an interrupted shrink reverses without a jump.
            if (!mExpandAnimator.isRunning()) {
                // Animate the circle and label to full size.
                mExpandCircleAnimator.setFloatValues(mCircle.getCircleRadius(),
                        mExpandCircleRadius);
                mExpandTextAnimator.setFloatValues(mText.getAlpha(), EXPAND_LABEL_ALPHA);
                mExpandAnimator.start();
            }
        } else {
            mShrinkAnimator.cancel();
            mExpandAnimator.cancel();
            // No animation, just change the UI now.
            mCircle.setCircleRadius(mExpandCircleRadius);
            mText.setAlpha(EXPAND_LABEL_ALPHA);
        }
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        if (animate) {
            mExpandAnimator.cancel();
            // Mirror of the expand case: a running shrink is kept, and a new one starts from the
            // current values.
            if (!mShrinkAnimator.isRunning()) {
                mShrinkCircleAnimator.setFloatValues(mCircle.getCircleRadius(),
                        mShrinkCircleRadius);
                mShrinkTextAnimator.setFloatValues(mText.getAlpha(), SHRINK_LABEL_ALPHA);
                mShrinkAnimator.start();
            }
        } else {
            mExpandAnimator.cancel();
            mShrinkAnimator.cancel();
            // No animation, just change the UI now.
            mCircle.setCircleRadius(mShrinkCircleRadius);
            mText.setAlpha(SHRINK_LABEL_ALPHA);
        }
    }
    /**
     * colorName must be parseable by Color.parseColor.
     */
    public void setCircleColor(String colorName) {
        mCircle.setCircleColor(Color.parseColor(colorName));
    }
    public void setCircleImg(Drawable draw) {
        mCircle.setImageDrawable(draw);
    }
    public void setText(String text) {
        mText.setText(text);
    }


}
