package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class FlatTableReader extends Table {
    public final FlatTableReader init(int i, ByteBuffer byteBuffer) {
        this.__reset(i, byteBuffer);
        return this;
    }

    /**
     * Returns 0 without reading the buffer when __offset(8) yields 0; otherwise the int sits at that
     * offset plus bb_pos.
     */
    public final int getIntSlot8() {
        int slot = __offset(8);
        return slot != 0 ? this.bb.getInt(slot + this.bb_pos) : 0;
    }

    public final int getIntSlot6() {
        int slot = __offset(6);
        return slot != 0 ? this.bb.getInt(slot + this.bb_pos) : 0;
    }

    /**
     * Null, not an empty string, when __offset(4) yields 0.
     */
    public final String getStringSlot4() {
        int slot = __offset(4);
        return slot != 0 ? __string(slot + this.bb_pos) : null;
    }

    public static int createTable(FlatBufferBuilder flatBufferBuilder, int i, int i2, int i3, int i4) {
        flatBufferBuilder.startTable(4);
        flatBufferBuilder.addInt(3, i4, 0);
        flatBufferBuilder.addInt(2, i3, 0);
        flatBufferBuilder.addInt(1, i2, 0);
        flatBufferBuilder.addOffset(0, i, 0);
        return flatBufferBuilder.endTable();
    }
}
