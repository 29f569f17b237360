package com.pspdfkit.framework;

import java.nio.ByteBuffer;

// Four floats read from the buffer at the current offset.
public final class r9 extends mh {

  /**
   * Repositions this view at offset _i and returns it for chaining.
   */
  public final r9 a(int _i, ByteBuffer _bb) {
    a = _i;
    b = _bb;
    return this;
  }
  public final float b() { return b.getFloat(a + 0); }
  /**
   * Getter names don't follow offsets: a() reads 4, c() reads 8.
   */
  public final float c() { return b.getFloat(a + 8); }
  public final float d() { return b.getFloat(a + 12); }
  public final float a() { return b.getFloat(a + 4); }
}
