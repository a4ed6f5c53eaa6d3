package com.galmevia.biblewatch;

/**
 * @class: ItemVerse
 * @desc: each item of the arraylist contains the data structure of a list item.
 * Each item holds the book, chapter and verse number plus the text to display.
 */
public class ItemVerse
{
    int  bookIdx;
    int  chapter;
    int  verseNo;
    String text;

    /**
     * All four values are stored as given, with no range check; toString shows only the text, not
     * the book, chapter or verse.
     */
    public ItemVerse(int bookIdx, int chapter, int verseNo, String text)
    {
        this.bookIdx    = bookIdx;
        this.chapter    = chapter;
        this.verseNo    = verseNo;
        this.text       = text;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
