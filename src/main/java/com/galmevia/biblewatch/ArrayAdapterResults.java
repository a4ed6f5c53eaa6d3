/*
 * Binds search result items to rows; each row renders the item's toString as HTML through
 * ArrayAdapterHtml.
 */
package com.galmevia.biblewatch;

import android.content.Context;

import java.util.List;

public class ArrayAdapterResults extends ArrayAdapterHtml<ItemSearchResults> {

    public ArrayAdapterResults(Context context, int resource, int textViewResourceId, List<ItemSearchResults> items) {
        super(context, resource, textViewResourceId, items);
    }
}
