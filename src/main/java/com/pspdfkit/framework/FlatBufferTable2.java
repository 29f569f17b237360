package com.pspdfkit.framework;

import java.nio.ByteBuffer;

public final class FlatBufferTable2 extends FlatTable {
    public final FlatBufferTable2 init(int i, ByteBuffer byteBuffer) {
        this.bbPos = i;
        this.bb = byteBuffer;
        return this;
    }

    public final short getShortValue() {
        int fieldOffset = offset(4);
        return fieldOffset != 0 ? this.bb.getShort(fieldOffset + this.bbPos) : (short) 0;
    }

    public final FlatBufferTable2 getItemAt(int i) {
        FlatBufferTable2 flatBufferTable2 = new FlatBufferTable2();
        int fieldOffset = offset(12);
        // Vector elements are 4-byte offsets, so item i sits i*4 bytes past the vector start (i=3
        // gives 12). The result is null when the field is absent, and i is not checked against
        // getLength().
        return fieldOffset != 0 ? flatBufferTable2.init(indirect(vector(fieldOffset) + (i << 2)), this.bb) : null;
    }

    public final FlatTable getNestedTable(FlatTable flatTable) {
        int fieldOffset = offset(10);
        return fieldOffset != 0 ? union(flatTable, fieldOffset) : null;
    }

    public final int getLength() {
        int fieldOffset = offset(12);
        return fieldOffset != 0 ? vectorLength(fieldOffset) : 0;
    }

    public static int createIntVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        // The builder writes back to front, so adding the ints in reverse leaves iArr[0] first in
        // the finished vector.
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addInt(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }
}
