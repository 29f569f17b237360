package com.pspdfkit.framework;

import java.io.Serializable;
import java.util.ArrayList;

public class eg<E> extends ArrayList<E> implements Cloneable, Serializable {
    public eg(int initialCapacity) {
        super(initialCapacity);
    }

    // Moves an element that is already present to the end instead of adding a duplicate.
    @Override
    public boolean add(E e) {
        // remove scans the list, so each add takes time proportional to the list size.
        super.remove(e);
        return super.add(e);
    }
}
