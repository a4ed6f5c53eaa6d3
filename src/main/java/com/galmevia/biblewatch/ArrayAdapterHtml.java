/*
 * The base ArrayAdapter inflates or reuses the row and finds its text view; getView then replaces
 * that text with the parsed HTML from html(item), which subclasses override to change the markup.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each item's HTML text styled in the row's text view.
 */
public class ArrayAdapterHtml<T> extends ArrayAdapter<T> {

    public ArrayAdapterHtml(Context context, int resource, int textViewResourceId, List<T> items) {
        super(context, resource, textViewResourceId, items);
    }

    /**
     * The default markup is the item's toString, so any tags in it are rendered, not shown.
     */
    protected String html(T item) {
        return item.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(Html.fromHtml(html(getItem(position))));
        return view;
    }
}
