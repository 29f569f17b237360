/*
 * Holds two strings fixed at construction and returns them unchanged through a() and b(); the
 * constructor accepts null for either.
 */
package com.pspdfkit.framework;

/**
 * An immutable pair of two strings.
 */
public final class ba {

    private final String a;
    private final String b;

    public ba(String first, String second) {
        this.a = first;
        this.b = second;
    }

    public final String a() {
        return a;
    }

    public final String b() {
        return b;
    }
}
