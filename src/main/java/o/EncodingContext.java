/*
 * Holds the state of a Data Matrix encode: the message checked to fit ISO-8859-1, the codeword
 * buffer, the position counters, the shape hint and size bounds, and the symbol chosen for the
 * current codeword count.
 */
package o;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.Charset;

public final class EncodingContext {
    public Dimension minSize;
    public int pos;
    public final StringBuilder codewords;
    public int codewordCount;
    public int lastPos;
    public final String msg;
    public Dimension maxSize;
    public SymbolShapeHint shapeHint;
    public SymbolInfo symbolInfo;

    public EncodingContext(String str) {
        byte[] bytes = str.getBytes(Charset.forName("ISO-8859-1"));
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            char c = (char) (b & 255);
            // getBytes replaces unmappable characters with '?', so a '?' byte is kept only if the
            // original character at that index was '?'; e.g. "a€" yields 'a','?' and fails at
            // index 1.
            if (c != '?' || str.charAt(sb.length()) == '?') {
                sb.append(c);
            }
            else {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
        }
        this.msg = sb.toString();
        this.shapeHint = SymbolShapeHint.FORCE_NONE;
        this.codewords = new StringBuilder(str.length());
        this.lastPos = -1;
    }

    public final void updateSymbolInfo(int i) {
        SymbolInfo current = this.symbolInfo;
        // Symbol info is looked up again only when i exceeds the current data capacity, e.g.
        // capacity 8 and i 10 triggers a lookup.
        if (current == null || i > current.getDataCapacity()) {
            // The final true makes the lookup throw instead of returning null when no symbol fits.
            this.symbolInfo = SymbolInfo.lookup(i, this.shapeHint, this.minSize, this.maxSize, true);
        }
    }
}
