package com.pspdfkit.framework;

import java.nio.ByteBuffer;

public final class FlatTableReader extends nh {
    public final FlatTableReader init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }

    /**
     * Returns 0 without reading the buffer when b(8) yields 0; otherwise the int sits at that
     * offset plus a.
     */
    public final int getIntSlot8() {
        int slot = b(8);
        return slot != 0 ? this.b.getInt(slot + this.a) : 0;
    }

    public final int getIntSlot6() {
        int slot = b(6);
        return slot != 0 ? this.b.getInt(slot + this.a) : 0;
    }

    /**
     * Null, not an empty string, when b(4) yields 0.
     */
    public final String getStringSlot4() {
        int slot = b(4);
        return slot != 0 ? c(slot + this.a) : null;
    }

    public static int createTable(lh flatBufferBuilder, int i, int i2, int i3, int i4) {
        flatBufferBuilder.e(4);
        flatBufferBuilder.a(3, i4, 0);
        flatBufferBuilder.a(2, i3, 0);
        flatBufferBuilder.a(1, i2, 0);
        flatBufferBuilder.b(0, i, 0);
        return flatBufferBuilder.a();
    }
}
