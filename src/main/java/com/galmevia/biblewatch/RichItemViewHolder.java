package com.galmevia.biblewatch;

import android.support.wearable.view.WearableListView;

/**
 * The view holder for an item that includes a circle image and
 * a label below the image.
 */
public class RichItemViewHolder extends WearableListView.ViewHolder {

    /**
     * Keeps the typed layout so the adapter can call its setters directly.
     */
    public final RichItemLayout mRichItemLayout;

    public RichItemViewHolder(RichItemLayout richItemLayout) {
        super(richItemLayout);
        mRichItemLayout = richItemLayout;
    }

}
