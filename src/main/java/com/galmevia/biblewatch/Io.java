package com.galmevia.biblewatch;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads text asset files line by line through the application's AssetManager.
 */
public class Io {

    /**
     * Returns line idx, counting from 0, so idx 2 gives the third line. A file with fewer lines
     * yields null, and so does a negative idx. On IOException the error is printed and the last
     * line read, or null, is returned.
     */
    public static String read(String filename, int idx){
        AssetManager am = MgrContext.context().getAssets();
        String txt = null;

        int ct = 0;
        try (InputStream is = am.open(filename);
             BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
            while(ct <= idx){
                txt = r.readLine();
                ct++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return(txt);
    }
    
    /**
     * Every line, including the last, is followed by EOL, and \r\n endings become \n. On
     * IOException the text read so far is returned.
     */
    public static String getFileContents(String filename){
        AssetManager am = MgrContext.context().getAssets();
        StringBuilder bldr = new StringBuilder();
        try (InputStream is = am.open(filename);
             BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
            while(true) {
                String tmp = r.readLine();
                if (tmp == null) { break;}
                bldr.append(tmp);
                bldr.append(Const.EOL);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return(bldr.toString());
    }

    // Returns the first line whose cumulative verse count (column MASTER_INDEX_CUM_COL) exceeds
    // verseOffset
    public static String idBook(String filename, int verseOffset){
        // With column values 10, 25, 40 and verseOffset 10, the second line is returned. If no
        // line exceeds verseOffset, readLine returns null and split throws a NullPointerException
        // that is not caught. An offset below -1 returns null without reading.
        AssetManager am = MgrContext.context().getAssets();
        int vct = -1;
        String info = null;
        String[] xs;
        try (InputStream is = am.open(filename);
             BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
            while(vct <= verseOffset){
                info = r.readLine();
                xs = info.split(",");
                vct = Integer.parseInt(xs[Const.MASTER_INDEX_CUM_COL]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return(info);
    }

    // Returns the first line whose cumulative verse count (column BOOK_INDEX_CUM_COL) exceeds
    // verseOffset
    public static String idChapter(String filename, int verseOffset){
        // Same scan as idBook, on its own column, with the same end-of-file and negative-offset
        // behavior.
        AssetManager am = MgrContext.context().getAssets();
        int vct = -1;
        String info = null;
        String[] xs;
        try (InputStream is = am.open(filename);
             BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
            while(vct <= verseOffset){
                info = r.readLine();
                xs = info.split(",");
                vct = Integer.parseInt(xs[Const.BOOK_INDEX_CUM_COL]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return(info);
    }
}
