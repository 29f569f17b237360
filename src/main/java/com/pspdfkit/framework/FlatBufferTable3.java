/*
 * Reads a FlatBuffers table that has two fields. wrap points the reader at a table inside a
 * buffer, and the getters then read a short in the first field slot and a nested table in the
 * second slot.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class FlatBufferTable3 extends Table {
    public final FlatBufferTable3 wrap(final int offset, final ByteBuffer byteBuffer) {
        this.__reset(offset, byteBuffer);
        return this;
    }

    public final short getFlags() {
        // Vtable offset 4 is the first field. A result of 0 means the field is absent, so the
        // default 0 is returned.
        final int offset = __offset(4);
        short flags;
        if (offset != 0) {
            flags = bb.getShort(offset + bb_pos);
        } else {
            flags = 0;
        }
        return flags;
    }

    public final FlatBufferTable2 getChildTable() {
        final FlatBufferTable2 tab = new FlatBufferTable2();
        final int offset = __offset(6);
        FlatBufferTable2 init;
        if (offset != 0) {
            // The field holds a relative offset. __indirect resolves it to the nested table's
            // absolute position, and a new FlatBufferTable2 is created on each call.
            init = tab.init(__indirect(offset + bb_pos), bb);
        } else {
            init = null;
        }
        return init;
    }

    public static void startTable(final FlatBufferBuilder flatBufferBuilder) {
        // Reserves two field slots, one for each field read above.
        flatBufferBuilder.startTable(2);
    }
}
