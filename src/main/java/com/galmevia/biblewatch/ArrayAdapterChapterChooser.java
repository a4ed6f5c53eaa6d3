/*
 * Binds chapter index items to rows; with no html override, each row shows the item's toString
 * rendered as HTML.
 */
package com.galmevia.biblewatch;

import android.content.Context;

import java.util.List;

public class ArrayAdapterChapterChooser extends ArrayAdapterHtml<ItemChapterChooser> {

    public ArrayAdapterChapterChooser(Context context, int resource, int textViewResourceId, List<ItemChapterChooser> items) {
        super(context, resource, textViewResourceId, items);
    }
}
