package com.galmevia.biblewatch;

/**
 * @class: ItemChapterChooser
 * @desc: each item of the arraylist contains the data structure of a list item.
 * Each item is a chapter number chapter. The number is of the form: Chapter NN.
 * It could also include one line of the first verse of that chapter
 */
public class ItemChapterChooser
{
    /**
     * Holds the bullet and non-breaking spaces exactly as the chapter chooser's buildList composed
     * them.
     */
    String  htmlText;

    public ItemChapterChooser(String htmlText)
    {
        this.htmlText = htmlText;
    }

    @Override
    public String toString()
    {
        return htmlText;
    }
}
