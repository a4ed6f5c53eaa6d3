/*
 * Builds the search dropdown rows for a typed query, listing book names first and then scripture
 * phrases from a list chosen by the query's first two letters. Both helpers add rows to one
 * two-column cursor and share the static counter ct, which populate resets before each non-empty
 * query. An empty query yields an empty cursor.
 */
package com.galmevia.biblewatch;

import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;

/**
 * Manages dynamic dropdown during text search entry.
 *
 * List contains both book names prefixed by "book of" and specially chosen scriptures.
 *
 */
public class PhoneSuggestion {

    /**
     * Rows added during the current populate call. Book rows count toward it but are never capped,
     * while canned rows stop once it reaches 10.
     */
    private static int ct = 0;

    public static MatrixCursor populate(Context context, String query) {
        MatrixCursor result = new MatrixCursor(new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
        if (query.length() > 0) {
            ct = 0;
            String lowQuery = query.toLowerCase();
            popBooks(context, result, lowQuery);
            popCannedList(context, result, lowQuery);
        }
        return result;
    }

    private static void popBooks(Context context, MatrixCursor c, String query) {

        String query2 = query;
        // True while the query is still a prefix of "book of ", e.g. "bo", and then every book is
        // listed.
        Boolean startsWithBookOf = "book of ".startsWith(query2);
        if (query2.startsWith("book of ")) {
            query2 = query2.substring("book of ".length());
        }

        // Put a space after a leading book number ("1john" -> "1 john")
        if (query2.length() > 0) {
            String pos0 = query2.substring(0, 1);
            if (PhoneUtil.isNumeric(pos0)) {
                if (query2.length() > 1) {
                    String pos1 = query2.substring(1, 2);
                    if (!pos1.equals(" ")) {
                        query2 = pos0 + " " + query2.substring(1);
                    }
                }
            }
        }

        String[] longNames = PhoneMgrAssets.masterLongNameStr(context).toLowerCase().split("\n");
        String l;
        for (int i = 0; i < longNames.length; i++) {
            l = longNames[i];
            if (l.contains(query2) || startsWithBookOf) {
                c.addRow(new Object[]{i, "book of " + l});
                ct++;
            }
        }
    }

    private static void popCannedList(Context context, MatrixCursor c, String query) {

        String query2 = query;

        if (query.substring(0,1).equals("\"")) {
            query2 = query.substring(1);
        }

        if (query2.length() <= 1) {
            return;
        }

        // Needs at least two characters, and the first two select the canned list.
        String ltr = query2.substring(0, 2);
        String[] cannedList = PhoneMgrAssets.suggestionLtrStr(context, ltr).toLowerCase().split("\n");
        int num = cannedList.length;
        String sugg;
        String padQuery = query2 + " ";
        // A one-word query matches suggestions whose first word is exactly the query, or one-word
        // suggestions that start with it. So "lo" lists "lord" but not "love one another".
        boolean spaceFree = !query2.contains(" ");
        for (int i=0; (i<num) && (ct<10); i++) {
            sugg = cannedList[i];
            if (sugg.startsWith(query2)) {
                if (spaceFree) {
                    if (sugg.startsWith(padQuery)) {
                        c.addRow(new Object[]{i, sugg});
                        ct++;
                    } else if (! sugg.contains(" ")) {
                        c.addRow(new Object[]{i, sugg});
                        ct++;
                    }
                } else {
                    c.addRow(new Object[]{i, sugg});
                    ct++;
                }
            }
        }
    }

}
