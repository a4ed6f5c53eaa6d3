/*
 * Binds book index items to rows through ArrayAdapterHtml, which renders each item's toString as
 * HTML.
 */
package com.galmevia.biblewatch;

import android.content.Context;

import java.util.List;

public class ArrayAdapterBookChooser extends ArrayAdapterHtml<ItemBookChooser> {

    public ArrayAdapterBookChooser(Context context, int resource, int textViewResourceId, List<ItemBookChooser> items) {
        super(context, resource, textViewResourceId, items);
    }
}
