package com.galmevia.biblewatch;

/**
 * @class: ItemBookChooser
 * @desc: each item of the arraylist contains the data structure of a list item.
 * Each item contains a text entity. The entity displayed in HTML text format
 */
public class ItemBookChooser
{
    /**
     * Returns nothing but this HTML string, tags included; turning the markup into styled text is
     * left to whoever displays the item.
     */
    String htmlText;

    public ItemBookChooser(String htmlText)
    {
        this.htmlText = htmlText;
    }

    @Override
    public String toString()
    {
        return htmlText;
    }
}
