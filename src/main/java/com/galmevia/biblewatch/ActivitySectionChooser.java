/*
 * Lets the user pick a section, which is stored as an access mode and an inclusive start and end
 * record range in IoPrefs. onResume rebuilds the list each time by joining the fixed section
 * entries from resources with one row per book name from MgrAssets, then restores the saved row. A
 * tap or the NAVIGATE_IN key calls processSelection, which resets the tap count and time offset,
 * invalidates VerseCache, writes the access mode and range, and finishes. The nested adapter and
 * item classes draw each "color,name" entry as a colored circle with a label, which grows and
 * turns opaque when centered.
 */
package com.galmevia.biblewatch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivitySectionChooser extends Activity
        implements WearableListView.ClickListener, WearableListView.OnScrollListener {

    private static final String TAG = "ActivitySectionChooser";

    /**
     * Centered row. It is reset from the saved section index in onResume and then tracked by
     * onCentralPositionChanged.
     */
    private int listIdx;
    private TextView mHeader;
    WearableListView listView;
    private int listSize;
    /**
     * Count of fixed section rows. Positions below it index Const.X_DB_FIXED14, and positions at
     * or above it are books.
     */
    private int origAdapterSize;

    @Override
    protected void onResume() {
        super.onResume();

        // listView is already set because onCreate always runs before onResume. The saved row is
        // applied here and again after the new adapter is attached.
        listIdx = IoPrefs.getSectionIdx();
        listView.scrollToPosition(listIdx);

        // set bg color
        String clr = IoPrefs.getBgColor();
        View v = findViewById(R.id.content);
        v.setBackgroundColor(Color.parseColor(clr));

        // load array with useful data
        String[] colorsAndText1 = getResources().getStringArray(R.array.section_chooser_data);

        origAdapterSize = colorsAndText1.length;
        String bigbible = MgrAssets.masterLongNameStr(); // \n=delim
        // Each book name becomes one row after the fixed sections.
        String[] book = bigbible.split(Const.EOL);

        ListUtil listUtil = new ListUtil();
        String[] colorsAndText2 = listUtil.createList(Const.CIRCLE_COLOR1, book);

        // Fixed sections come first, so for them the list position equals the section index, and
        // for a book it is the book index plus origAdapterSize. With 4 fixed sections, for
        // example, position 4 is book 0.
        String[] colorsAndText = listUtil.join(colorsAndText1, colorsAndText2);
        listSize = colorsAndText.length;

        // A new adapter replaces the old one on every resume. The second scroll below places the
        // restored row in the new list.
        listView.setAdapter(new ColorAndTextListAdapter(colorsAndText));

        listView.scrollToPosition(listIdx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_chooser);

        mHeader = findViewById(R.id.header);
        mHeader.setText(Const.SECTION_CHOOSER_TITLE);

        // The adapter is attached in onResume, not here, so the list is empty until the first
        // resume.
        listView = findViewById(R.id.picker);

        final BoxInsetLayout content = findViewById(R.id.content);
        content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Only square screens get the extra start padding; round screens keep their
                // padding unchanged.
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean wasHandled = true;

        switch (keyCode) {

            // Scrolls one row from the centered one, bounded at 0 here and below listSize in the
            // NEXT case, so the keys stop at the ends.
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
                processSelection(listIdx);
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

    private void processSelection(int ix) {
        // reset timer to the start of the current minute
        long now = System.currentTimeMillis();
        // Removes the remainder, so the stored offset is a whole multiple of Const.FREQUENCY. With
        // a period of 1000, for example, 12345 would become 12000.
        long now60 = now % Const.FREQUENCY;
        now -= now60;

        // The chosen position, the tap count and the offset are written before the range, so all
        // of them change together for the new selection.
        IoPrefs.setSectionIdx(ix);
        IoPrefs.setTapCt(0);
        IoPrefs.setOffsetMs(now); // start over with new range

        VerseCache.invalidate(); // since we may have a new DB

        // A fixed row reads the entry of Const.X_DB_FIXED14 at the same index: element 1 is the
        // record count, element 2 the access mode, and elements 3 and 4 the range bounds.
        if (ix < origAdapterSize) {
            int[] fileInfo = Const.X_DB_FIXED14[ix]; // table of wisdom

            int recCt = fileInfo[1];

            int accessMode = fileInfo[2];
            int range1 = fileInfo[3];
            int range2 = fileInfo[4];

            IoPrefs.setAccess(accessMode);

            // UNDEFINED means the whole file
            if (range1 == Const.UNDEFINED) {
                // A record count of 500, for example, gives the inclusive range 0 to 499.
                setRange(0, recCt - 1);
            } else {
                setRange(range1, range2);
            }
        } else {
            // a single book of the bible
            IoPrefs.setAccess(1);
            // For a book row, the book index is the position minus the fixed-row count, and the
            // range comes from the first and last indexes MgrAssets reports for that book.
            setBookRange(ix - origAdapterSize);
        }

        // All preferences are written before finish returns to the previous screen.
        finish();
    }

    /**
     * Both bounds are inclusive, as shown by the whole-file case passing recCt - 1 as the end.
     */
    private void setRange(int range1, int range2) {
        IoPrefs.setStartOfRange(range1);
        IoPrefs.setEndOfRange(range2);
    }

    private void setBookRange(int idx) {
        int range1 = MgrAssets.firstIdxInBook(idx);
        int range2 = MgrAssets.lastIdxInBook(idx);

        IoPrefs.setStartOfRange(range1);
        IoPrefs.setEndOfRange(range2);
    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        int pick = viewHolder.getAdapterPosition();
        processSelection(pick);
    }

    // ===============================================================
    // Scroll

    @Override // WearableListView.ClickListener
    public void onTopEmptyRegionClick() {
    }

    @Override // WearableListView.OnScrollListener
    public void onScroll(int scroll) {
    }

    @Override // WearableListView.OnScrollListener
    public void onAbsoluteScrollChange(int scroll) {
        // Scroll title with scroll points.
        float newTranslation = Math.min(-scroll, 0);
        mHeader.setTranslationY(newTranslation);
    }

    @Override // WearableListView.OnScrollListener
    public void onScrollStateChanged(int scrollState) {
    }

    @Override // WearableListView.OnScrollListener
    public void onCentralPositionChanged(int centralPosition) {
        // Tracks the centered row so the navigation keys move relative to it.
        listIdx = centralPosition;
    }

    // ===============================================================
    // ADAPTER

    // ViewHolder for a ColorAndTextItem.
    private static class ColorAndTextItemViewHolder extends WearableListView.ViewHolder {

        private final ColorAndTextItem mColorAndTextItem;

        public ColorAndTextItemViewHolder(ColorAndTextItem colorAndTextItem) {
            super(colorAndTextItem);
            mColorAndTextItem = colorAndTextItem;
        }
    }

    // WearableListView.Adapter implementation for a list of colors.
    private class ColorAndTextListAdapter extends WearableListView.Adapter {

        /**
         * Each entry must hold a color, a comma and a name. onBindViewHolder uses only the first
         * two comma-separated parts, so a name containing a comma is cut at it.
         */
        private final String[] mColorsAndText;

        public ColorAndTextListAdapter(String[] colorsAndText) {
            mColorsAndText = colorsAndText;
        }

        @Override
        public ColorAndTextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every new row gets a fresh ColorAndTextItem, which takes its text color from the
            // foreground preference when it is created.
            return new ColorAndTextItemViewHolder(new ColorAndTextItem(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only this holder type.
            ColorAndTextItemViewHolder colorItemViewHolder = (ColorAndTextItemViewHolder) holder;

            String[] info = mColorsAndText[position].split(",");
            String colorName = info[0];
            String sectionName = info[1];

            colorItemViewHolder.mColorAndTextItem.setColor(colorName);
            colorItemViewHolder.mColorAndTextItem.setText(sectionName);

            // Set the margins for the top item & bottom items in order to push them to the
            // middle of the screen, so they can be scrolled to the center.
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);

            int colorPickerItemMargin = (int) getResources().getDimension(
                    R.dimen.generic_picker_item_margin);

            // The extra top margin on the first row and bottom margin on the last let both ends
            // reach the center. With a single entry only the top margin is set, because position 0
            // is checked first.
            if (position == 0) {
                layoutParams.setMargins(0, colorPickerItemMargin, 0, 0);
            } else if (position == mColorsAndText.length - 1) {
                layoutParams.setMargins(0, 0, 0, colorPickerItemMargin);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }

            colorItemViewHolder.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return mColorsAndText.length;
        }
    }

    // ===============================================================
    // LIST ITEM

    // Custom list item layout that shows a colored circle with a label in the center. The
    // circle's radius is reduced when the item is not centered.
    private static class ColorAndTextItem extends LinearLayout
            implements WearableListView.OnCenterProximityListener {

        private static final int ANIMATION_DURATION_MS = 150;
        private static final float SHRINK_LABEL_ALPHA = 0.5f;
        private static final float EXPAND_LABEL_ALPHA = 1f;
        /**
         * A non-centered circle uses 0.75 of the layout's radius, so 40 px becomes 30 px. Its
         * label fades to alpha 0.5, and both changes run together for 150 ms.
         */
        private static final float SHRINK_CIRCLE_RATIO = 0.75f;
        private final TextView mLabel;
        private final CircledImageView mColor;
        private final float mExpandCircleRadius;
        private final float mShrinkCircleRadius;
        private final ObjectAnimator mShrinkCircleAnimator;
        private final ObjectAnimator mShrinkLabelAnimator;
        private final AnimatorSet mShrinkAnimator;
        private final ObjectAnimator mExpandCircleAnimator;
        private final ObjectAnimator mExpandLabelAnimator;
        private final AnimatorSet mExpandAnimator;

        public ColorAndTextItem(Context context) {
            super(context);
            View.inflate(context, R.layout.generic_picker_item, this);

            mLabel = findViewById(R.id.text);

            String clr = IoPrefs.getFgColor();
            mLabel.setTextColor(Color.parseColor(clr));

            mColor = findViewById(R.id.circled_image);
            // The radius from the inflated layout is taken as the expanded, centered size.
            mExpandCircleRadius = mColor.getCircleRadius();
            mShrinkCircleRadius = mExpandCircleRadius * SHRINK_CIRCLE_RATIO;

            mShrinkCircleAnimator = ObjectAnimator
                    .ofFloat(mColor, "circleRadius", mExpandCircleRadius, mShrinkCircleRadius);
            mShrinkLabelAnimator = ObjectAnimator.ofFloat(mLabel, "alpha", EXPAND_LABEL_ALPHA, SHRINK_LABEL_ALPHA);
            mShrinkAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
            mShrinkAnimator.playTogether(mShrinkCircleAnimator, mShrinkLabelAnimator);

            mExpandCircleAnimator = ObjectAnimator
                    .ofFloat(mColor, "circleRadius", mShrinkCircleRadius, mExpandCircleRadius);
            mExpandLabelAnimator = ObjectAnimator.ofFloat(mLabel, "alpha", SHRINK_LABEL_ALPHA, EXPAND_LABEL_ALPHA);
            mExpandAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
            mExpandAnimator.playTogether(mExpandCircleAnimator, mExpandLabelAnimator);
        }

        @Override
        public void onCenterPosition(boolean animate) {
            // With animation, a running shrink is cancelled and the expand starts from the current
            // radius and alpha, so an interrupted shrink reverses smoothly. An expand that is
            // already running is left to finish. Without animation, the final values are set at
            // once.
            if (animate) {
                mShrinkAnimator.cancel();
                if (!mExpandAnimator.isRunning()) {
                    mExpandCircleAnimator.setFloatValues(mColor.getCircleRadius(), mExpandCircleRadius);
                    mExpandLabelAnimator.setFloatValues(mLabel.getAlpha(), EXPAND_LABEL_ALPHA);
                    mExpandAnimator.start();
                }
            } else {
                mExpandAnimator.cancel();
                mColor.setCircleRadius(mExpandCircleRadius);
                mLabel.setAlpha(EXPAND_LABEL_ALPHA);
            }
        }

        @Override
        public void onNonCenterPosition(boolean animate) {
            // Mirrors onCenterPosition but moves toward the shrunk radius and half alpha.
            if (animate) {
                mExpandAnimator.cancel();
                if (!mShrinkAnimator.isRunning()) {
                    mShrinkCircleAnimator.setFloatValues(mColor.getCircleRadius(), mShrinkCircleRadius);
                    mShrinkLabelAnimator.setFloatValues(mLabel.getAlpha(), SHRINK_LABEL_ALPHA);
                    mShrinkAnimator.start();
                }
            } else {
                mShrinkAnimator.cancel();
                mColor.setCircleRadius(mShrinkCircleRadius);
                mLabel.setAlpha(SHRINK_LABEL_ALPHA);
            }
        }

        private void setColor(String colorName) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each entry's color part must be a valid color string.
            mColor.setCircleColor(Color.parseColor(colorName));
        }

        private void setText(String text) {
            mLabel.setText(text);
        }
    }

} // class ActivitySectionChooser
