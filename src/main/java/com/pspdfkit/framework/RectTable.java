package com.pspdfkit.framework;

import java.nio.ByteBuffer;

public final class RectTable extends BufferTable2 {
    /**
     * Four 4-byte floats starting at offset: left, top, right, bottom. The reads are absolute, so
     * the buffer position never moves.
     */
    public RectTable init(int i, ByteBuffer byteBuffer) {
        this.offset = i;
        this.buffer = byteBuffer;
        return this;
    }

    public float getTop() {
        return this.buffer.getFloat(4 + this.offset);
    }

    public float getBottom() {
        return this.buffer.getFloat(12 + this.offset);
    }

    public float getLeft() {
        return this.buffer.getFloat(this.offset);
    }

    public float getRight() {
        return this.buffer.getFloat(8 + this.offset);
    }
}
