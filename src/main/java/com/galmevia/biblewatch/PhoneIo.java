/*
 * Reads a whole asset text file into one string, line by line, and ends every line with a newline,
 * the last line included; a file that cannot be opened or read gives an empty string.
 */
package com.galmevia.biblewatch;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PhoneIo {

    public static String getFileContents(
            Context context,
            String filename) {

        AssetManager am = context.getAssets();
        StringBuilder bldr = new StringBuilder();
        try (InputStream is = am.open(filename);
             BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
            for (;;) {
                String str = r.readLine();
                if (str == null) {
                    break;
                }
                // Whatever line ending the file used, each line is rejoined with a single newline,
                // so callers can split on it.
                bldr.append(str);
                bldr.append("\n");
            }
        } catch (IOException e) {
            return "";
        }
        return bldr.toString();
    }

}
