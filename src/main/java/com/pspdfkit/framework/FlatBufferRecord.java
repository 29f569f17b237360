package com.pspdfkit.framework;

public final class FlatBufferRecord extends FlatTable {
    public final String getText() {
        int fieldOffset = offset(4);
        return fieldOffset != 0 ? readString(fieldOffset + this.bbPos) : null;
    }

    public final int getNumber() {
        int fieldOffset = offset(6);
        // Counts the same vector that getRecordAt reads, and returns 0 when the field is absent.
        return fieldOffset != 0 ? vectorLength(fieldOffset) : 0;
    }

    public final long getLongValue() {
        int fieldOffset = offset(8);
        return fieldOffset != 0 ? this.bb.getLong(fieldOffset + this.bbPos) : 0L;
    }

    public final FlatTableReader getRecordAt(int i) {
        FlatTableReader flatTableReader = new FlatTableReader();
        int fieldOffset = offset(6);
        // Each element is a 4-byte offset (i=2 reads 8 bytes in). Callers keep i below
        // getNumber().
        return fieldOffset != 0 ? flatTableReader.init(indirect(vector(fieldOffset) + (i << 2)), this.bb) : null;
    }

    public static int createIntVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addInt(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }
}
