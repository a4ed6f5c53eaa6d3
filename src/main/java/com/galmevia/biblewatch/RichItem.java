/*
 * Holds one list entry, a color name, a drawable and a label, all set once in the constructor and
 * read by RichItemListAdapter when a row is bound.
 */
package com.galmevia.biblewatch;

import android.graphics.drawable.Drawable;

public class RichItem {
	private String colorName;
	private Drawable draw;
	private String text;

	public RichItem(String colorName, Drawable draw, String text) {
		super();
		this.colorName = colorName;
		this.draw = draw;
		this.text = text;
	}

	public String getColorName() {
		return colorName;
	}

	public Drawable getDraw() {
		return draw;
	}

	public String getText() {
		return text;
	}
}
