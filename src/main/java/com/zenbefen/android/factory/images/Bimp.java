/*
 * The pictures picked for the contribution being written: their file paths, shared by the editor
 * and its picture grid. clearContainer empties it when the draft is left.
 */
package com.zenbefen.android.factory.images;

import java.util.ArrayList;

public class Bimp {

    /**
     * Paths of the picked pictures, in the order they were added.
     */
    public static ArrayList<String> drr = new ArrayList<String>();

    public static void clearContainer() {
        drr.clear();
    }
}
