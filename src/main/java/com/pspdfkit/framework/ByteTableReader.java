/*
 * Writes and reads a FlatBuffers table of four fields: createRecord stores two bytes, a string
 * offset and a long, and the getters read back the first byte, the string and the long, giving 0
 * or null when a field is absent.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteTableReader extends Table {

    public final byte getByte() {
        // Vtable offset 4 is field 0, and each later field adds 2, so offset 6 is field 1 and
        // offset 8 is field 2.
        final int offset = super.__offset(4);
        return offset != 0 ? bb.get(offset + bb_pos) : 0;
    }

    public final long getLong() {
        final int offset = super.__offset(8);
        return offset != 0 ? bb.getLong(offset + bb_pos) : 0;
    }

    public final String getString() {
        final int offset = super.__offset(6);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public static int createRecord(FlatBufferBuilder builder,
            byte byteValue,
            int stringOffset,
            long longValue,
            byte secondByte) {
        builder.startTable(4);
        // Fields go in largest first, which cuts alignment padding; a value equal to its 0 default
        // is not written and reads back as 0.
        builder.addLong(2, longValue, 0L);
        builder.addOffset(1, stringOffset, 0);
        builder.addByte(3, secondByte, 0);
        builder.addByte(0, byteValue, 0);
        return builder.endTable();
    }
}
