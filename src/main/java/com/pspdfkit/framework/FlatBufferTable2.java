/*
 * Wraps a flatbuffer table with a short at slot 4, a union at slot 10 and a vector of same-type
 * tables at slot 12; init binds it to a buffer position and must run before any getter.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class FlatBufferTable2 extends Table {
    public final FlatBufferTable2 init(int i, ByteBuffer byteBuffer) {
        this.__reset(i, byteBuffer);
        return this;
    }

    public final short getShortValue() {
        int fieldOffset = __offset(4);
        return fieldOffset != 0 ? this.bb.getShort(fieldOffset + this.bb_pos) : (short) 0;
    }

    public final FlatBufferTable2 getItemAt(int i) {
        FlatBufferTable2 flatBufferTable2 = new FlatBufferTable2();
        int fieldOffset = __offset(12);
        // getLength bounds i; each element is a 4-byte offset resolved by __indirect, with a new
        // wrapper made on each call.
        return fieldOffset != 0 ? flatBufferTable2.init(__indirect(__vector(fieldOffset) + (i << 2)), this.bb) : null;
    }

    public final Table getNestedTable(Table flatTable) {
        int fieldOffset = __offset(10);
        // The union is read into the caller's table, which is returned, or null when the field is
        // missing.
        return fieldOffset != 0 ? __union(flatTable, fieldOffset) : null;
    }

    public final int getLength() {
        int fieldOffset = __offset(12);
        return fieldOffset != 0 ? __vector_len(fieldOffset) : 0;
    }

    public static int createIntVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addInt(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }
}
