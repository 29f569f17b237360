/*
 * Turns an eight-digit string into EAN-8 bar modules and refuses any other barcode format. The
 * shared linear writer base turns those modules into a matrix of the requested size.
 */
package o;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public final class Ean8Writer extends LinearBarcodeWriter
{
    @Override
    public final BarcodeMatrix encode(final String contents, final BarcodeFormat barcodeFormat, final int width, final int height, final Map<EncodeHintType, ?> map) throws WriterException {
        // Only EAN_8 is passed on to the base writer; every other format throws
        // IllegalArgumentException rather than WriterException.
        if (barcodeFormat == BarcodeFormat.EAN_8) {
            return super.encode(contents, barcodeFormat, width, height, map);
        }
        final StringBuilder sb = new StringBuilder("Can only encode EAN_8, but got ");
        sb.append(barcodeFormat);
        throw new IllegalArgumentException(sb.toString());
    }
    
    @Override
    public final boolean[] encodeModules(final String contents) {
        if (contents.length() == 8) {
            // The 67 modules hold the start guard, the four left digits, the middle pattern, the
            // four right digits and the end guard.
            final boolean[] array = new boolean[67];
            // appendPattern returns how many modules it wrote, and that count moves the write
            // position forward for the next pattern.
            int position = 0 + appendPattern(array, 0, BarcodePatterns.GUARD_PATTERN, true);
            for (int i = 0; i <= 3; ++i) {
                // A non-digit character makes Integer.parseInt throw NumberFormatException.
                final int digit = Integer.parseInt(contents.substring(i, i + 1));
                position += appendPattern(array, position, BarcodePatterns.DIGIT_PATTERNS[digit], false);
            }
            int offset = position + appendPattern(array, position, BarcodePatterns.MIDDLE_PATTERN, false);
            for (int j = 4; j <= 7; ++j) {
                final int digit = Integer.parseInt(contents.substring(j, j + 1));
                offset += appendPattern(array, offset, BarcodePatterns.DIGIT_PATTERNS[digit], true);
            }
            appendPattern(array, offset, BarcodePatterns.GUARD_PATTERN, true);
            return array;
        }
        final StringBuilder sb = new StringBuilder("Requested contents should be 8 digits long, but got ");
        sb.append(contents.length());
        throw new IllegalArgumentException(sb.toString());
    }
}
