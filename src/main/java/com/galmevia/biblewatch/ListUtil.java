/*
 * Builds string arrays: createList prefixes each entry of data with color and a comma, and join
 * returns a new array with list1's entries followed by list2's.
 */
package com.galmevia.biblewatch;

public class ListUtil {

    /**
     * For example, "#FFFFFF" with {"a"} gives {"#FFFFFF,a"}.
     */
    public String[] createList(String color, String[] data){
        int ct = data.length;
        String[] list = new String[ct];
        for(int i=0 ; i < ct ; ++i){
            list[i] = color + "," + data[i];
        }
        return(list);
    }

    public String[] join(String[] list1, String[] list2){
        int ct1 = list1.length;
        int ct2 = list2.length;
        int ct = ct1 + ct2;
        String[] list = new String[ct];

        int i;
        for(i=0 ; i < ct1 ; ++i){
            list[i] = list1[i];
        }

        for(i=0 ; i < ct2 ; ++i){
            list[i + ct1] = list2[i];
        }
        return(list);
    }
}
