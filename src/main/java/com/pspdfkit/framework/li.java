package com.pspdfkit.framework;

import android.graphics.RectF;

/**
 * Holds a pair of RectF and contains some sum getters.
 */
public final class li {

    private RectF a = new RectF();
    private RectF b = new RectF();

    /**
     * Both rects are kept by reference, not copied, so later changes to them show up in every
     * getter.
     */
    public final void a(RectF first, RectF second) {
        this.a = first;
        this.b = second;
    }

    // The first rect.
    public final RectF c() {
        return a;
    }

    // The second rect.
    public final RectF b() {
        return b;
    }

    // Sum of both top edges.
    public final float g() {
        return this.a.top + this.b.top;
    }

    // Sum of both right edges.
    public final float f() {
        return this.a.right + this.b.right;
    }

    // Sum of both bottom edges.
    public final float a() {
        return this.a.bottom + this.b.bottom;
    }

    // Sum of both left edges.
    public final float e() {
        return this.a.left + this.b.left;
    }

    // Vertical distance between the summed top and bottom edges.
    public final float d() {
        // Math.abs keeps the result non-negative even if the bottoms lie above the tops. For
        // example, tops 1 and 2 with bottoms 5 and 6 give |3 - 11| = 8.
        return Math.abs(this.a.top + this.b.top - (this.a.bottom + this.b.bottom));
    }

    // Horizontal distance between the summed right and left edges.
    public final float h() {
        // Same as d() on the x axis. For example, rights 4 and 6 with lefts 1 and 2 give |10 - 3|
        // = 7.
        return Math.abs(this.a.right + this.b.right - (this.a.left + this.b.left));
    }
}
