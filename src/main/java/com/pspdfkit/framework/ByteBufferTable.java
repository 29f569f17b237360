package com.pspdfkit.framework;

import java.nio.ByteBuffer;

public final class ByteBufferTable extends BufferTable2 {
   public final long readLong() {
      // Absolute read of 8 bytes at offset in the buffer's byte order; the buffer position does
      // not move.
      return this.buffer.getLong(this.offset);
   }

   /**
    * Repoints this instance so it can be reused; returns this for chaining.
    */
   public final ByteBufferTable init(int offset, ByteBuffer buffer) {
      this.offset = offset;
      this.buffer = buffer;
      return this;
   }

   public static int writeLong(FlatBufferBuilder builder, long value) {
      builder.reserve(8, 8);
      builder.addLong(value);
      // Returns the builder's offset after the long has been written.
      return builder.currentOffset();
   }
}
