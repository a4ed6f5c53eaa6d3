package com.galmevia.biblewatch;

/**
 * @class: ItemSuggestion
 * @desc: each item of the arraylist contains the data structure of a list item.
 * Each item contains a suggestion text and a count.
 */
public class ItemSuggestion
{
    String text;
    int    ct;                      // no. of times searched

    public ItemSuggestion(String text, int ct)
    {
        this.text = text;
        this.ct   = ct;             // no of times this token has been queried
    }

    /**
     * Only the text is shown; the search count ct is carried along but never changes what is
     * displayed.
     */
    @Override
    public String toString()
    {
        return text;
    }
}
