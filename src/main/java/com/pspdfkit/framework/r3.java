/*
 * Abstract base holding two boolean flags, set through the protected a(boolean) and b(boolean) and
 * read through d() and e(); b() clears the second flag, and subclasses supply a().
 */
package com.pspdfkit.framework;

public abstract class r3 {
    private boolean a_3;
    private boolean b;

    public abstract boolean a();

    public void c() {}

    protected final void a(boolean dirty) {
        this.b = dirty;
    }

    protected final void b(boolean active) {
        this.a_3 = active;
    }

    public final boolean d() {
        return a_3;
    }

    public final boolean e() { return b; }

    public final void b() {
        this.b = false;
    }

    public boolean f() {
        return false;
    }
}
