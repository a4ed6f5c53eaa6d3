/*
 * Binds verse items to rows, rendering each item's toString as HTML through the shared base
 * adapter.
 */
package com.galmevia.biblewatch;

import android.content.Context;

import java.util.List;

public class ArrayAdapterVerses extends ArrayAdapterHtml<ItemVerse> {

    public ArrayAdapterVerses(Context context, int resource, int textViewResourceId, List<ItemVerse> items) {
        super(context, resource, textViewResourceId, items);
    }
}
