/*
 * Supplies the base adapter with markup built from each setting's two fields.
 */
package com.galmevia.biblewatch;

import android.content.Context;

import java.util.List;

/**
 * Each row shows the setting's title over its description.
 */
public class ArrayAdapterSettings extends ArrayAdapterHtml<ItemSettings> {

    public ArrayAdapterSettings(Context context, int resource, int textViewResourceId, List<ItemSettings> items) {
        super(context, resource, textViewResourceId, items);
    }

    @Override
    protected String html(ItemSettings item) {
        // Title and description go in unescaped, so markup inside either is rendered too; the
        // title is bold and the line break puts the description beneath it.
        return "<b>" + item.title + "</b><br>" + item.descr;
    }
}
