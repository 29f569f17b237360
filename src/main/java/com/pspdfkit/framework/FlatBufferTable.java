/*
 * Reads a FlatBuffers table whose vtable slot 4 holds a vector of sub-tables and slot 6 an
 * unsigned 32-bit field. It also writes int vectors through a FlatBufferBuilder.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatBufferTable
extends Table {
    public final int getSize() {
        int n = this.__offset(4);
        // An absent field reads as an empty vector.
        if (n == 0) return 0;
        return this.__vector_len(n);
    }

    public final FlatTableReader getSubTable(int n) {
        FlatTableReader flatTableReader = new FlatTableReader();
        int n2 = this.__offset(4);
        if (n2 == 0) return null;
        // Each vector element is a 4-byte offset, so element n sits at n << 2 bytes; for n = 3
        // that is 12. __indirect follows that relative offset to the sub-table.
        return flatTableReader.init(super.__indirect(this.__vector(n2) + (n << 2)), this.bb);
    }

    public final long getUnsignedField() {
        int n = this.__offset(6);
        if (n == 0) return 0L;
        // Stored as a 32-bit value, read back as unsigned.
        return (long)this.bb.getInt(n + this.bb_pos) & 0xFFFFFFFFL;
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] values) {
        // FlatBufferBuilder writes back to front, so values are added last-to-first to make
        // values[0] the first element.
        builder.startVector(4, values.length, 4);
        int n = values.length - 1;
        while (n >= 0) {
            builder.addInt(values[n]);
            --n;
        }
        return builder.endVector();
    }
}
