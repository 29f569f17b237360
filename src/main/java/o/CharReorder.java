package o;

public final class CharReorder {
  public static int readCount;
  public static int writeCount;
  public static final Object LOCK = new Object();

  // Characters whose bit in the mask matches go to the first four slots, the rest follow.
  public static char[] reorder(final long bits, final char[] chars, final int bit) {
    int front = 0;
    final char[] result = new char[chars.length];
    int back = 4;
    for (int i = 0; i < chars.length; ++i) {
      // Shifts use i mod 64, so index 64 reuses bit 0; once the back is full, the rest go to the
      // front.
      if (((bits >>> i & 1L) == bit && front < 4) || back >= result.length) {
        result[front] = chars[i];
        ++front;
      }else{
        result[back] = chars[i];
        ++back;
      }
    }
    return result;
  }
}
