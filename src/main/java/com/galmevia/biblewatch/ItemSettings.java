package com.galmevia.biblewatch;

/**
 * @class: ItemSettings
 * @desc: Each item of the list contains a two line description
 * of every setting option available
 */
public class ItemSettings
{
    String title;
    String descr;

    /**
     * There is no toString override, so anything that displays this item through toString gets the
     * default object text.
     */
    public ItemSettings(String title, String descr)
    {
        this.title = title;
        this.descr = descr;
    }
}
