/*
 * Reads one flatbuffer table with a string at slot 4, a vector of table references at slot 6 and a
 * long at slot 8; each getter returns null or zero when its field is absent.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatBufferRecord extends Table {
    public final String getText() {
        int fieldOffset = __offset(4);
        return fieldOffset != 0 ? __string(fieldOffset + this.bb_pos) : null;
    }

    public final int getNumber() {
        int fieldOffset = __offset(6);
        return fieldOffset != 0 ? __vector_len(fieldOffset) : 0;
    }

    public final long getLongValue() {
        int fieldOffset = __offset(8);
        return fieldOffset != 0 ? this.bb.getLong(fieldOffset + this.bb_pos) : 0L;
    }

    public final FlatTableReader getRecordAt(int i) {
        FlatTableReader flatTableReader = new FlatTableReader();
        int fieldOffset = __offset(6);
        // Each vector element is a 4-byte offset, so element i sits at i << 2 (i = 3 gives byte
        // 12), and __indirect follows it.
        return fieldOffset != 0 ? flatTableReader.init(__indirect(__vector(fieldOffset) + (i << 2)), this.bb) : null;
    }

    public static int createIntVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        // FlatBufferBuilder writes back to front, so adding from the last element keeps array
        // order.
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addInt(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }
}
