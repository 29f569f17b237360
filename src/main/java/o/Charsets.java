/*
 * Looks up a fixed set of standard charsets by name once, during class initialization, and exposes
 * them as shared constants; Charset.forName throws if a name is unsupported.
 */
package o;

import java.nio.charset.Charset;

public final class Charsets {
  public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
  public static final Charset UTF_16 = Charset.forName("UTF-16");

  static {
    // The result of this lookup is not kept.
    Charset.forName("UTF-16BE");
  }

  public static final Charset UTF_16LE = Charset.forName("UTF-16LE");
  public static final Charset US_ASCII = Charset.forName("US-ASCII");
  public static final Charset UTF_8 = Charset.forName("UTF-8");
}
