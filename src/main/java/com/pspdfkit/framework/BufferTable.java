package com.pspdfkit.framework;

import java.nio.ByteBuffer;

public final class BufferTable extends nh
{
    /**
     * Returns this so a reused instance can be repositioned and read in one expression.
     */
    public final BufferTable init(final int position, final ByteBuffer buffer) {
        this.a = position;
        this.b = buffer;
        return this;
    }
    
    public final String getName() {
        final int offset = this.b(4);
        // A zero offset yields null instead of a string.
        if (offset != 0) {
            return this.c(offset + this.a);
        }
        return null;
    }
    
    public static int addValue(final lh builder, final int value) {
        builder.e(1);
        builder.b(0, value, 0);
        return builder.a();
    }
}
