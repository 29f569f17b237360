/*
 * Wraps a FlatBuffers table with one string field: init points the wrapper at a table inside a
 * buffer, getName reads the field, and addValue writes a new one-field table.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class BufferTable extends Table
{
    public final BufferTable init(final int position, final ByteBuffer buffer) {
        this.__reset(position, buffer);
        return this;
    }
    
    public final String getName() {
        // Vtable offset 4 is field slot 0; a zero offset means the field was never written, so
        // null is returned.
        final int offset = this.__offset(4);
        if (offset != 0) {
            return this.__string(offset + this.bb_pos);
        }
        return null;
    }
    
    public static int addValue(final FlatBufferBuilder builder, final int value) {
        builder.startTable(1);
        builder.addOffset(0, value, 0);
        return builder.endTable();
    }
}
