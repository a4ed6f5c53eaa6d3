/*
 * Writes a book list string through IoStorage.writeObject under the ID_BOOKLIST key, printing and
 * swallowing any IOException.
 */
package com.galmevia.biblewatch;

import android.content.Context;

import java.io.IOException;

public class IoExternal {
    static final String ID_BOOKLIST = "idbooks";

    public static void saveBookList(String bookList){
        Context context = MgrContext.context();
        try {
            IoStorage.writeObject(context, ID_BOOKLIST, bookList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
