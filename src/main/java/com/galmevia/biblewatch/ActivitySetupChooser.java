/*
 * Shows a wearable list of setup entries (theme, section, auto-advance), each labelled with its
 * current setting read from IoPrefs. onCreate wires the layout, square-screen padding and the
 * click and scroll listeners, and onResume calls resetScreenInfo, which repaints the background,
 * rebuilds the adapter from buildRichItems and scrolls back to the saved entry. A tap or the
 * navigate-in key sends the centered index to goSomewhere: entries 0 and 2 toggle a preference in
 * place, rebuild the screen and invalidate VerseCache, while entry 1 opens ActivitySectionChooser.
 * listIdx is the shared cursor, written by onCentralPositionChanged and persisted, and read by the
 * key handler. ColorAndTextItem rows animate their circle and label as they move toward or away
 * from the center.
 */
package com.galmevia.biblewatch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class ActivitySetupChooser extends Activity
  implements WearableListView.ClickListener, WearableListView.OnScrollListener {
	private static final String TAG = "ActivitySetupChooser";
	WearableListView listView;
	private TextView mHeader;
	/**
	 * Starts at 3 and is replaced by the built item count in resetAdapter; onKeyDown uses it to
	 * stop the next key at the last entry.
	 */
	private int listSize = 3;
	/**
	 * Index of the centered entry, restored from the saved setup index on resume and updated on
	 * every central-position change.
	 */
	private int listIdx = 0;

	/**
	 * Builds one item per entry of setup_chooser_data, each a "color,label" string, paired with
	 * the drawable at the same index in setup_draw_array; the label gets the current setting
	 * appended, so a label "Theme" with current value "Dark" becomes "Theme (Dark)".
	 */
	private RichItem[] buildRichItems() {
		String colorsAndText[] = getResources().getStringArray(R.array.setup_chooser_data);
		String themeDescrs[] = getResources().getStringArray(R.array.theme_chooser_short);
		String sectionDescrs[] = getResources().getStringArray(R.array.section_chooser_short);
		String autoAdvanceDescrs[] = getResources().getStringArray(R.array.autoadvance_chooser_short);

		// Positions 0 to 2 are filled below in the order theme, section, auto-advance, which is
		// the same order goSomewhere dispatches on.
		String[] currValue = new String[colorsAndText.length];

		// Retrieve the current values of all the chooser params

		int themeIdx = IoPrefs.getThemeColorIdx();
		int sectionIdx = IoPrefs.getSectionIdx();
		int autoAdvanceIdx = IoPrefs.getAutoAdvanceIdx();

		IoPrefs.getAccess();
		String themeDescr = themeDescrs[themeIdx];
		String sectionDescr;
		// Indices inside the built-in description array use it directly; higher indices are
		// shifted past it into MgrAssets.shortName, so with 4 built-in descriptions index 6 asks
		// for shortName(2).
		if (sectionIdx < sectionDescrs.length) {
			sectionDescr = sectionDescrs[sectionIdx];
		} else {
			sectionDescr = MgrAssets.shortName(sectionIdx - sectionDescrs.length);
		}
		String autoAdvanceDescr = autoAdvanceDescrs[autoAdvanceIdx];

		currValue[0] = themeDescr;
		currValue[1] = sectionDescr;
		currValue[2] = autoAdvanceDescr;

		TypedArray imgs = getResources().obtainTypedArray(R.array.setup_draw_array);

		int ct = colorsAndText.length;
		RichItem richItemArr[] = new RichItem[ct];
		for (int i=0; i < ct; i++) {
			// Only the first two comma-separated fields are used; an entry with no comma makes
			// info[1] throw ArrayIndexOutOfBoundsException.
			String[] info = colorsAndText[i].split(",");
			String color = info[0];
			String rawText = info[1];
			String title;
			if (currValue[i] == "") {
				title = rawText;
			} else {
				title = rawText + " " + "(" + currValue[i] + ")";
			}
			Drawable draw = imgs.getDrawable(i);
			RichItem r = new RichItem(color, draw, title);
			richItemArr[i] = r;
		}
		// Recycled only after the loop, since every getDrawable call needs the TypedArray still
		// open.
		imgs.recycle();
		return richItemArr;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume shows changes made in ActivitySectionChooser when the user
		// returns.
		resetScreenInfo();
	}

	/**
	 * The adapter is replaced before scrolling so the saved position applies to the fresh item
	 * list rather than the old one.
	 */
	private void resetScreenInfo() {
		resetBg();
		resetAdapter();
		listIdx = IoPrefs.getSetupIdx();
		listView.scrollToPosition(listIdx);
	}

	private void resetAdapter() {
		RichItem[] richItem = buildRichItems();
		listSize = richItem.length;
		listView.setAdapter(new RichItemListAdapter(this, richItem));
	}

	/**
	 * Color.parseColor throws IllegalArgumentException if the stored background string is not a
	 * color it can parse.
	 */
	private void resetBg() {
		String clr = IoPrefs.getBgColor();
		View contentView = findViewById(R.id.content);
		contentView.setBackgroundColor(Color.parseColor(clr));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_chooser);

		mHeader = findViewById(R.id.header);
		mHeader.setText(Const.SETUP_CHOOSER_TITLE);

		listView = findViewById(R.id.picker);

		BoxInsetLayout content = findViewById(R.id.content);
		content
				.setOnApplyWindowInsetsListener(
						new View.OnApplyWindowInsetsListener() {
							@Override
							public WindowInsets onApplyWindowInsets(
									View view, WindowInsets insets) {
								// Adjust for square shape
								if (!insets.isRound()) {
									view.setPaddingRelative(
											getResources()
													.getDimensionPixelSize(
															R.dimen
																	.content_padding_start),
											view.getPaddingTop(),
											view.getPaddingEnd(),
											view.getPaddingBottom());
								}

								return view.onApplyWindowInsets(insets);
							}
						});

		listView.setHasFixedSize(true);
		listView.setClickListener(this);
		listView.addOnScrollListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		int prevPos, nextPos;
		switch (keyCode) {
			case KeyEvent.KEYCODE_NAVIGATE_NEXT:
				nextPos = listIdx + 1;
				if (nextPos < listSize) {
					listView.smoothScrollToPosition(nextPos);
				}
				break;

			case KeyEvent.KEYCODE_NAVIGATE_PREVIOUS:
				prevPos = listIdx - 1;
				if (prevPos >= 0) {
					listView.smoothScrollToPosition(prevPos);
				}
				break;

			case KeyEvent.KEYCODE_NAVIGATE_IN:
				goSomewhere(listIdx);
				break;

			case KeyEvent.KEYCODE_NAVIGATE_OUT:
				finish();
				break;

			default:
				handled = super.onKeyDown(keyCode, event);
			}
		return handled;
		}
	/**
	 * Position 0 is the theme, 1 the section and 2 auto-advance; any other index does nothing.
	 */
	public void goSomewhere(int idx) {
		switch (idx) {
		case 0:
			gotoColorChooser();
			break;

		case 1:
			gotoSectionChooser();
			break;

		case 2:
			gotoAutoAdvanceChooser();
			break;
		}
	}

	@Override // WearableListView.ClickListener
	public void onClick(WearableListView.ViewHolder viewHolder) {
		int pick = viewHolder.getAdapterPosition();
		goSomewhere(pick);
	}

	@Override // WearableListView.ClickListener
	public void onTopEmptyRegionClick() {
	}

	public void gotoSectionChooser() {
		Intent intent = new Intent(this, ActivitySectionChooser.class);
		startActivity(intent);
		}
	public void gotoAutoAdvanceChooser() {
		// The stored index is treated as 0 or 1: 1 - auto turns 0 into 1 and 1 into 0. The screen
		// is then rebuilt so the label shows the new value.
		int auto = IoPrefs.getAutoAdvanceIdx();
		IoPrefs.setAutoAdvanceIdx(1 - auto);
		resetScreenInfo();
		VerseCache.invalidate();
	}
	/**
	 * Index 0 switches to white background, black text, blue highlight and stores 1; any other
	 * index switches to black, white, yellow and stores 0. resetScreenInfo then repaints this
	 * screen's background and labels.
	 */
	public void gotoColorChooser() {
		int x = IoPrefs.getThemeColorIdx();
		if (x == 0) {
			IoPrefs.setBgColor(Const.WHITE);
			IoPrefs.setFgColor(Const.BLACK);
			IoPrefs.setHiColor(Const.BLUE);
			IoPrefs.setThemeColorIdx(1);
		} else {
			IoPrefs.setBgColor(Const.BLACK);
			IoPrefs.setFgColor(Const.WHITE);
			IoPrefs.setHiColor(Const.YELLOW);
			IoPrefs.setThemeColorIdx(0);
		}
		resetScreenInfo();
		VerseCache.invalidate();
	}

	@Override // WearableListView.OnScrollListener
	public void onScroll(int scroll) {
	}

	@Override // WearableListView.OnScrollListener
	public void onAbsoluteScrollChange(int scroll) {
		// The header moves up with the list, so an absolute scroll of 40 gives a translation of
		// -40; a negative scroll is clamped to 0, so the header never moves below its place.
		float newTranslation = Math.min(-scroll, 0);
		mHeader.setTranslationY(newTranslation);
	}

	@Override // WearableListView.OnScrollListener
	public void onScrollStateChanged(int scrollState) {
	}

	@Override // WearableListView.OnScrollListener
	public void onCentralPositionChanged(int centralPosition) {
		// Persisted so that resetScreenInfo on the next resume returns to this entry.
		listIdx = centralPosition;
		IoPrefs.setSetupIdx(listIdx);
		}
	/**
	 * Keeps a typed reference to the row so the adapter can call setColor and setText without
	 * casting itemView.
	 */
	private static class ColorAndTextItemViewHolder extends WearableListView.ViewHolder {
		private final ColorAndTextItem mColorAndTextItem;

		public ColorAndTextItemViewHolder(ColorAndTextItem colorAndTextItem) {
			super(colorAndTextItem);
			mColorAndTextItem = colorAndTextItem;
		}
	}

	/**
	 * List row with a circle image and a label; the centered row shows the full circle radius and
	 * an opaque label, while other rows shrink to 75% radius and half alpha, animated over 150 ms.
	 */
	private static class ColorAndTextItem extends LinearLayout
			implements WearableListView.OnCenterProximityListener {

		private static final float EXPAND_LABEL_ALPHA = 1f;
		private static final float SHRINK_LABEL_ALPHA = .5f;
		private static final float SHRINK_CIRCLE_RATIO = .75f;
		private static final int ANIMATION_DURATION_MS = 150;

		private final TextView mLabel;
		private final CircledImageView mColor;

		private final float mExpandCircleRadius;
		private final float mShrinkCircleRadius;

		private final AnimatorSet mShrinkAnimator;
		private final ObjectAnimator mShrinkCircleAnimator;
		private final ObjectAnimator mShrinkLabelAnimator;

		private final AnimatorSet mExpandAnimator;
		private final ObjectAnimator mExpandCircleAnimator;
		private final ObjectAnimator mExpandLabelAnimator;

		public ColorAndTextItem(Context context) {
			super(context);

			inflate(context, R.layout.generic_picker_item, this);
			mLabel = findViewById(R.id.text);
			// The text color is read only here, so a row keeps the foreground color it was built
			// with.
			String clr = IoPrefs.getFgColor();
			mLabel.setTextColor(Color.parseColor(clr));
			mColor = findViewById(R.id.circled_image);

			// The expanded radius is whatever the layout gives the circle; a 20 px circle shrinks
			// to 15 px.
			mExpandCircleRadius = mColor.getCircleRadius();
			mShrinkCircleRadius = mExpandCircleRadius * SHRINK_CIRCLE_RATIO;

			// ObjectAnimator resolves "circleRadius" and "alpha" to the matching setter methods on
			// the target views.
			mShrinkCircleAnimator =
					ObjectAnimator.ofFloat(
							mColor, "circleRadius", mExpandCircleRadius, mShrinkCircleRadius);
			mShrinkLabelAnimator = ObjectAnimator.ofFloat(mLabel, "alpha", EXPAND_LABEL_ALPHA, SHRINK_LABEL_ALPHA);
			mShrinkAnimator =
					new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
			mShrinkAnimator.playTogether(mShrinkCircleAnimator, mShrinkLabelAnimator);

			mExpandCircleAnimator =
					ObjectAnimator.ofFloat(
							mColor, "circleRadius", mShrinkCircleRadius, mExpandCircleRadius);
			mExpandLabelAnimator = ObjectAnimator.ofFloat(mLabel, "alpha", SHRINK_LABEL_ALPHA, EXPAND_LABEL_ALPHA);
			mExpandAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
			mExpandAnimator.playTogether(mExpandCircleAnimator, mExpandLabelAnimator);
		}

		@Override // WearableListView.OnCenterProximityListener
		public void onCenterPosition(boolean animate) {
			// With animation, the opposite animator is cancelled and the expand restarts from the
			// current radius and alpha, so an interrupted shrink turns around without a jump; an
			// expand already running is left alone. Without animation the row snaps to its
			// expanded values.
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

		@Override // WearableListView.OnCenterProximityListener
		public void onNonCenterPosition(boolean animate) {
			// Mirror of onCenterPosition, heading toward the shrunk radius and alpha.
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
			mColor.setCircleColor(Color.parseColor(colorName));
		}

		private void setText(String text) {
			mLabel.setText(text);
		}
	}

	/**
	 * Binds "color,label" strings straight into ColorAndTextItem rows, splitting each on the comma
	 * the same way buildRichItems does.
	 */
	private class ColorAndTextListAdapter extends WearableListView.Adapter {
		private final String[] mColorsAndText;

		public ColorAndTextListAdapter(String[] colorsAndText) {
			mColorsAndText = colorsAndText;
		}

		@Override
		public ColorAndTextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ColorAndTextItemViewHolder(new ColorAndTextItem(parent.getContext()));
		}

		@Override
		public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
			ColorAndTextItemViewHolder colorItemViewHolder = (ColorAndTextItemViewHolder) holder;

			String[] info = mColorsAndText[position].split(",");
			String colorName = info[0];
			String sectionName = info[1];
			colorItemViewHolder.mColorAndTextItem.setColor(colorName);
			colorItemViewHolder.mColorAndTextItem.setText(sectionName);

			RecyclerView.LayoutParams layoutParams =
					new RecyclerView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			int colorPickerItemMargin =
					(int) getResources().getDimension(R.dimen.generic_picker_item_margin);

			// The first row gets a top margin, the last a bottom margin, the rest none; with a
			// single entry, the first branch wins and only the top margin is set.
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

}
