/*
 * FlatBuffers struct holding one 64-bit value: init points it at an offset in a buffer, readLong
 * reads the long there, and writeLong appends one to a builder.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Struct;

import java.nio.ByteBuffer;

public final class ByteBufferTable extends Struct {
   public final long readLong() {
      return this.bb.getLong(this.bb_pos);
   }

   public final ByteBufferTable init(int offset, ByteBuffer buffer) {
      this.__reset(offset, buffer);
      return this;
   }

   public static int writeLong(FlatBufferBuilder builder, long value) {
      // Aligns to 8 bytes before writing, then returns the offset of the written value.
      builder.prep(8, 8);
      builder.addLong(value);
      return builder.offset();
   }
}
