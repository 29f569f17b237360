/*
 * Reads three optional fields of a table-backed record: each getter finds its slot's offset
 * through b(...) and returns null or zero when that offset is zero.
 */
package com.pspdfkit.framework;

public final class s9 extends nh {
    // A zero offset means the field is not present.
    public final z8 a() {
        z8 flatTableReader = new z8();
        int offset = b(6);
        return offset != 0 ? flatTableReader.a(a(offset + this.a), this.b) : null;
    }

    public final String b() {
        int offset = b(8);
        return offset != 0 ? c(offset + this.a) : null;
    }

    public final int c() {
        int offset = b(4);
        return offset != 0 ? this.b.getInt(offset + this.a) : 0;
    }
}
