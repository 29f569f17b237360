/*
 * Reads a FlatBuffers struct of four floats at bb_pos after init points it at a buffer; byte
 * offsets 0, 4, 8 and 12 hold left, top, right and bottom.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.Struct;

import java.nio.ByteBuffer;

public final class RectTable extends Struct {
    public RectTable init(int i, ByteBuffer byteBuffer) {
        this.__reset(i, byteBuffer);
        return this;
    }

    public float getTop() {
        return this.bb.getFloat(4 + this.bb_pos);
    }

    public float getBottom() {
        return this.bb.getFloat(12 + this.bb_pos);
    }

    public float getLeft() {
        return this.bb.getFloat(this.bb_pos);
    }

    public float getRight() {
        return this.bb.getFloat(8 + this.bb_pos);
    }
}
