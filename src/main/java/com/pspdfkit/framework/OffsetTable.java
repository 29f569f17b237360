/*
 * FlatBuffers table accessor for a vector of nested tables in vtable slot 4 and a boolean in slot
 * 6, plus a helper that writes an int vector.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OffsetTable extends Table
{
    public final int getLength() {
        final int offset = this.__offset(4);
        // An absent vector reads as length zero.
        return (offset != 0) ? this.__vector_len(offset) : 0;
    }
    
    // An absent field counts as true.
    public final boolean getFlag() {
        final int offset = this.__offset(6);
        return offset == 0 || this.bb.get(offset + this.bb_pos) != 0;
    }
    
    public final FlatTableReader getEntry(final int index) {
        final FlatTableReader flatTableReader = new FlatTableReader();
        final int offset = this.__offset(4);
        FlatTableReader entry;
        if (offset != 0) {
            // Each element is a 4-byte offset, so index 3 reads the offset at byte 12 and follows
            // it to the table; the index is not checked against getLength.
            entry = flatTableReader.init(this.__indirect(this.__vector(offset) + (index << 2)), this.bb);
        }
        else {
            entry = null;
        }
        return entry;
    }
    
    public static int createIntVector(final FlatBufferBuilder flatBufferBuilder, final int[] array) {
        flatBufferBuilder.startVector(4, array.length, 4);
        for (int i = array.length - 1; i >= 0; --i) {
            flatBufferBuilder.addInt(array[i]);
        }
        return flatBufferBuilder.endVector();
    }
}
