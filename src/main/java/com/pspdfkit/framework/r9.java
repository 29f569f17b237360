package com.pspdfkit.framework;

import com.google.flatbuffers.Struct;

import java.nio.ByteBuffer;

// Four floats read from the buffer at the current offset.
public final class r9 extends Struct {

  /**
   * Repositions this view at offset _i and returns it for chaining.
   */
  public final r9 a(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }
  public final float b() { return bb.getFloat(bb_pos + 0); }
  /**
   * Getter names don't follow offsets: a() reads 4, c() reads 8.
   */
  public final float c() { return bb.getFloat(bb_pos + 8); }
  public final float d() { return bb.getFloat(bb_pos + 12); }
  public final float a() { return bb.getFloat(bb_pos + 4); }
}
