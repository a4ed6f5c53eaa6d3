package com.galmevia.biblewatch;

/**
 * @class: ItemSearchResults
 * @desc: each item of the arraylist contains the data structure of a list item.
 * Each item contains a text entity. The entity is built by composing the book name, chapter number,
 * verse number plus this suggestion. An annotated verse structure (of one line) that belongs
 * to that chapter
 */
public class ItemSearchResults
{
    /**
     * Book, chapter and verse are stored as passed, with no range check; toString exposes only the
     * display text, never these three.
     */
    int  bookIdx;
    int  chapter;
    int  verseNo;
    String text;

    public ItemSearchResults(int bookIdx, int chapter, int verseNo, String text)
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
