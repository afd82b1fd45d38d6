/*
 * Splits a list into consecutive chunks of n items (the last may be shorter), e.g. to lay items
 * out n per row.
 */
package com.zenbefen.android.factory.util;

import java.util.ArrayList;
import java.util.List;

public class StyleListDataParser {

    /**
     * [a, b, c, d, e] with n = 2 gives [[a, b], [c, d], [e]]; null gives an empty list and n below
     * 1 counts as 1.
     */
    public static ArrayList<ArrayList> splitList(List list, int n) {
        ArrayList<ArrayList> chunks = new ArrayList<>();
        if (list == null) {
            return chunks;
        }
        int size = Math.max(1, n);
        for (int start = 0; start < list.size(); start += size) {
            chunks.add(new ArrayList(list.subList(start, Math.min(list.size(), start + size))));
        }
        return chunks;
    }
}
