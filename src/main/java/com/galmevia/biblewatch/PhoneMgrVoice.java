/*
 * Parses a spoken or typed scripture reference into zero-based book, chapter and verse indices.
 * The constructor turns the text into whitespace-separated tokens with number words spelled as
 * digits, then runs three parsers in a fixed order that share the cursor currIdx. setBookIdx
 * leaves the cursor on the book word, setChapterIdx moves from there to the chapter number and
 * stores the book's asset directory, and setVerseIdx moves on from the chapter number and uses
 * that directory. Only setBookIdx can clear isValid, and doing so skips the later steps.
 */
package com.galmevia.biblewatch;

import android.content.Context;

/**
 * In English, scripture references occur with this pattern:
 *   - [First] book_name [Chapter] chapter_num Verse verse_range
 *   - [First] book_name chapter_num : verse_range
 *
 */
public class PhoneMgrVoice {

    private static String WHITESPACE = "\\s+";
    private static String BOOK = "book";
    private static String CHAPTER = "chapter";
    private static String VERSE = "verse";
    private static String GOSPEL = "gospel";
    private static String EPISTLE = "epistle";
    private static String OF = "of";
    private static String VERSES = "verses";
    private static String THE = "the";
    private static String FIRST = "first";
    private static String SECOND = "second";
    private static String THIRD = "third";
    private static String X1ST = "1st";
    private static String X2ND = "2nd";
    private static String X3RD = "3rd";
    private static String WORD1 = "one";
    private static String WORD2 = "two";
    private static String WORD3 = "three";
    private static String WORD4 = "four";
    private static String WORD5 = "five";
    private static String WORD6 = "six";
    private static String WORD7 = "seven";
    private static String WORD8 = "eight";
    private static String WORD9 = "nine";
    private static String NUM1 = "1";
    private static String NUM2 = "2";
    private static String NUM3 = "3";
    private static String NUM4 = "4";
    private static String NUM5 = "5";
    private static String NUM6 = "6";
    private static String NUM7 = "7";
    private static String NUM8 = "8";
    private static String NUM9 = "9";
    private static String[] TEENS = {"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"};
    private static String[] TENS = {"twenty", "thirty", "forty", "fifty", "sixty", "seventy",
            "eighty", "ninety"};

    Context context;

    /**
     * Book names from the assets; newBookIdx reads the first 66, so the array must hold at least
     * that many.
     */
    private String[] longNames;

    private String[] words;
    /**
     * Cursor into words shared by the three parsers; each parser begins by stepping past the token
     * where the previous one stopped.
     */
    private int currIdx=0;
    /**
     * Asset directory of the matched book, set by setChapterIdx and read by setVerseIdx to count
     * verses.
     */
    private String dirName;
    private String bookName="";     // Book name assembled from the spoken words, ordinal ("First", "1st") as a leading digit
    /**
     * Zero-based indices. Each stays 0 when its number is missing or larger than the book's
     * chapter count or the chapter's verse count.
     */
    public int bix=0;
    public int cix=0;
    public int vix=0;

    /**
     * Cleared only when the book word matches no name.
     */
    public boolean isValid = true;

    public PhoneMgrVoice(Context contextIn, String textIn) {
        context = contextIn;
        longNames = PhoneMgrAssets.longNames(context);
        // Colons and hyphens become spaces so "3:16-18" splits into "3", "16", "18". Number words
        // then become digits, e.g. "john three sixteen" -> "john 3 16", teens and tens first as
        // they hold units. The replacement is case-sensitive, so only lowercase spellings change.
        String tmpWords = textIn.trim().replace(":"," ").replace("-"," ");
        // For example, "seventeen" would otherwise become "7teen", which no teen pattern matches.
        tmpWords = teensAndTens(tmpWords);
        tmpWords = tmpWords.replace(WORD1,NUM1);
        tmpWords = tmpWords.replace(WORD2,NUM2);
        tmpWords = tmpWords.replace(WORD3,NUM3);
        tmpWords = tmpWords.replace(WORD4,NUM4);
        tmpWords = tmpWords.replace(WORD5,NUM5);
        tmpWords = tmpWords.replace(WORD6,NUM6);
        tmpWords = tmpWords.replace(WORD7,NUM7);
        tmpWords = tmpWords.replace(WORD8,NUM8);
        tmpWords = tmpWords.replace(WORD9,NUM9);
        words = tmpWords.split(WHITESPACE);

        if (isValid) {
            setBookIdx();
        }
        if (isValid) {
            setChapterIdx();
        }
        if (isValid) {
            setVerseIdx();
        }
    }

    /**
     * Whole teen and tens words become digits. A tens word before a unit word keeps only its digit,
     * so the unit's replacement completes it: "twenty one" -> "2one" -> "21".
     */
    static String teensAndTens(String text) {
        // TEENS[i] stands for 10 + i, so "thirteen" at index 3 becomes "13". The \b on both sides
        // leaves longer words untouched.
        for (int i = 0; i < TEENS.length; i++) {
            text = text.replaceAll("\\b" + TEENS[i] + "\\b", String.valueOf(10 + i));
        }
        for (int i = 0; i < TENS.length; i++) {
            String tens = "\\b" + TENS[i];
            // TENS begins at twenty, so index i gives digit i + 2, e.g. "forty" at index 2. Before
            // a unit word only the digit is written: the whitespace is consumed and the lookahead
            // leaves the unit in place.
            text = text.replaceAll(tens + "\\s+(?=(one|two|three|four|five|six|seven|eight|nine)\\b)",
                    String.valueOf(i + 2));
            // A tens word with no unit after it gets a trailing zero: "forty" becomes "40".
            text = text.replaceAll(tens + "\\b", (i + 2) + "0");
        }
        return text;
    }

    /**
     * On a match the index is stored in bix. On no match bix keeps its earlier value and false is
     * returned.
     */
    private boolean isBook(String guess) {
        boolean result = false;
        int idx = newBookIdx(guess);
        if (idx == -1) {
        } else {
            bix = idx;
            result = true;
        }
        return result;
    }

    /**
     * Linear search in which the first name that starts with guess wins, so a partial word like
     * "Gen" matches and a prefix shared by several books resolves to the earliest. Returns -1 when
     * none match.
     */
    private int newBookIdx(String guess) {
        int result = -1;
        for (int i=0; i<66; i++) {
            if (longNames[i].startsWith(guess)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Skips filler words and records an ordinal as a leading digit, then takes the first other
     * token as the book word and stops with currIdx on it. "the first book of john" gives "1
     * John". A later ordinal replaces an earlier one. If every token is filler, isValid stays true
     * and bix stays 0.
     */
    private void setBookIdx() {
        int ct = words.length;
        String word;
        currIdx = 0;
        while (currIdx < ct) {
            word = words[currIdx].toLowerCase();
            if (THE.equals(word) || "".equals(word)) {
                currIdx++;
                continue;
            } else if (BOOK.equals(word)) {
                currIdx++;
                continue;
            } else if (GOSPEL.equals(word)) {
                currIdx++;
                continue;
            } else if (EPISTLE.equals(word)) {
                currIdx++;
                continue;
            } else if (OF.equals(word)) {
                currIdx++;
                continue;
            } else if (FIRST.equals(word)) {
                bookName = NUM1;
                currIdx++;
                continue;
            } else if (SECOND.equals(word)) {
                bookName = NUM2;
                currIdx++;
                continue;
            } else if (THIRD.equals(word)) {
                bookName = NUM3;
                currIdx++;
                continue;
            } else if (X1ST.equals(word) || NUM1.equals(word)) {
                bookName = NUM1;
                currIdx++;
                continue;
            } else if (X2ND.equals(word) || NUM2.equals(word)) {
                bookName = NUM2;
                currIdx++;
                continue;
            } else if (X3RD.equals(word) || NUM3.equals(word)) {
                bookName = NUM3;
                currIdx++;
                continue;
            }
            // Only the first letter is raised; the rest is lowercase from toLowerCase, and the
            // prefix match is case-sensitive.
            String initcapWord = word.substring(0,1).toUpperCase() + word.substring(1);
            if ("".equals(bookName)) {
                bookName = initcapWord;
            } else {
                bookName += " " + initcapWord;
            }
            isValid = isBook(bookName);
            return;
        }
    }

    /**
     * Steps past the book word, skips "chapter", and passes over non-numeric tokens. It reads the
     * first number as a one-based chapter and returns with currIdx on it. For "john 3 16", cix
     * becomes 2 and currIdx stays 1.
     */
    private void setChapterIdx() {
        int ct = words.length;
        currIdx++;
        while (currIdx < ct) {
            String word = words[currIdx].toLowerCase();
            if (CHAPTER.equals(word)) {
                currIdx++;
                continue;
            }

            // If no token follows the book word this is never set, but then setVerseIdx finds no
            // token either.
            dirName = PhoneMgrAssets.bookDir(context, bix);
            int num;
            try {
                num = Integer.parseInt(word);
                int ctChapters = PhoneMgrAssets.chapterKount(context, dirName);
                // A number above the chapter count is ignored, yet parsing still stops at it.
                if (num <= ctChapters) {
                    cix = num - 1;
                }
               return;
            } catch (NumberFormatException e) {
            }

            currIdx++;
        }
    }

    /**
     * Runs the same scan as setChapterIdx, starting after the chapter token and skipping "verse"
     * and "verses". For "john 3 16", vix becomes 15 when chapter 3 has at least 16 verses. Only
     * the first number counts, so the end of a range such as "16 18" is ignored.
     */
    private void setVerseIdx() {
        int ct = words.length;
        currIdx++;
        while (currIdx < ct) {
            String word = words[currIdx].toLowerCase();
            if (VERSE.equals(word)) {
                currIdx++;
                continue;
            }
            if (VERSES.equals(word)) {
                currIdx++;
                continue;
            }

            int num;
            try {
                num = Integer.parseInt(word);
                // Built from cix as it stands, so an ignored chapter number means verses are
                // counted for chapter index 0.
                String chapter3 = PhoneMgrAssets.chapter3(cix);
                int ctVerses = PhoneMgrAssets.verseKount(context, dirName, chapter3);
                if (num <= ctVerses) {
                    vix = num - 1;
                }
                return;
            }   catch (NumberFormatException e) {}

            currIdx++;
        }
    }
}
