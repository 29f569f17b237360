package com.pspdfkit.framework;

public final class FlatBufferTable
extends FlatTable {
    public final int getSize() {
        // An offset of 0 means the field is absent, so the size is 0.
        int n = this.offset(4);
        if (n == 0) return 0;
        return this.vectorLength(n);
    }

    public final FlatTableReader getSubTable(int n) {
        FlatTableReader flatTableReader = new FlatTableReader();
        int n2 = this.offset(4);
        if (n2 == 0) return null;
        // Element n is 4 bytes apart, e.g. n=3 reads at vector start plus 12; n is not
        // bounds-checked.
        return flatTableReader.init(super.indirect(this.vector(n2) + (n << 2)), this.buffer);
    }

    public final long getUnsignedField() {
        int n = this.offset(6);
        if (n == 0) return 0L;
        // Stored as a 32-bit value, read back as unsigned.
        return (long)this.buffer.getInt(n + this.position) & 0xFFFFFFFFL;
    }

    public static int createIntVector(BufferBuilder builder, int[] values) {
        builder.startVector(4, values.length, 4);
        int n = values.length - 1;
        // Added last to first because the builder writes backward, so values[0] ends up first.
        while (n >= 0) {
            builder.addInt(values[n]);
            --n;
        }
        return builder.endVector();
    }
}
