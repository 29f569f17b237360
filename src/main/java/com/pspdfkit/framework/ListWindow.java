/*
 * Copies windows out of a wrapped list by start index and length.
 */
package com.pspdfkit.framework;

import java.util.ArrayList;
import java.util.List;

public class ListWindow<T> {
    private final List<? extends T> items;

    public ListWindow(List<? extends T> list) {
        this.items = list;
    }

    public int size() {
        return this.items.size();
    }

    public ArrayList<T> subList(int i, int i2) {
        ArrayList<T> arrayList = new ArrayList<>(i2);
        int size = size();
        // The end is clamped to the size, so with 10 items subList(8, 5) returns items 8 and 9.
        for (int i3 = i; i3 < Math.min(i + i2, size); i3++) {
            arrayList.add(this.items.get(i3));
        }
        return arrayList;
    }
}
