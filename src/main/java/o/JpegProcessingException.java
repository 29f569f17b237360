/*
 * Holds a block of page text with its page index, character range and rects, and sorts blocks by
 * position. The factory checks the page index, reads both text and rects for the range from the
 * document and builds a block without a transform; the constructor rejects an empty rect list.
 * Ordering compares pages, then range starts, or rect bounds once either block has a transform.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.framework.a;
import com.pspdfkit.framework.c;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class JpegProcessingException implements Comparable {
    public final int pageIndex;
    public final List<RectF> pageRects;
    public final Range range;
    private String text;
    private recomputeScrollPosition transform;

    public JpegProcessingException(String text, int pageIndex, Range range, List<RectF> pageRects, recomputeScrollPosition transform) {
        if (pageRects.size() == 0) {
            throw new IllegalArgumentException("Provided pageRects list is empty. Cant't create a TextBlock without at least one rect.");
        }
        this.text = text;
        this.pageIndex = pageIndex;
        this.range = range;
        // The list is wrapped, not copied, so later changes to the caller's list show through this
        // read-only view.
        this.pageRects = Collections.unmodifiableList(pageRects);
        this.transform = transform;
    }

    public static JpegProcessingException create(construct document, int pageIndex, Range range) {
        c.a(document, "document");
        c.a(range, "range");
        // An index equal to the page count, such as 5 for a 5-page document, is rejected.
        if (pageIndex >= document.getPageCount()) {
            throw new IllegalArgumentException(String.format(Locale.getDefault(), "pageIndex %d exceeds document page count of %d.", Integer.valueOf(pageIndex), Integer.valueOf(document.getPageCount())));
        }
        List<RectF> pageTextRects = document.getPageTextRects(pageIndex, range.getStartPosition(), range.getLength(), true);
        return new JpegProcessingException(document.getPageText(pageIndex, range.getStartPosition(), range.getLength()), pageIndex, range, pageTextRects, null);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object other) {
        // The cast makes comparing with any other type throw ClassCastException.
        return compareByPosition((JpegProcessingException) other);
    }

    @Override // java.lang.Object
    public final String toString() {
        return a.a(a.a("TextBlock{text='"), this.text, '\'', ", pageIndex=").append(this.pageIndex)
                .append(", range=").append(this.range).append(", pageRects=").append(this.pageRects).append('}')
                .toString();
    }

    /** Orders blocks by page, then by text position or, when transformed, by the bounds of their rects. */
    public final int compareByPosition(JpegProcessingException jpegProcessingException2) {
        if (jpegProcessingException2.pageIndex != this.pageIndex) {
            return this.pageIndex - jpegProcessingException2.pageIndex;
        }
        if (this.transform != null || jpegProcessingException2.transform != null) {
            // If either block's bottom value exceeds the other's top value, the larger top sorts
            // first; otherwise the smaller left does, so tops of 20 and 10 put the 20 block first.
            RectF unionRects = c.b(this.pageRects);
            RectF unionRects2 = c.b(jpegProcessingException2.pageRects);
            // Float values are compared directly, so tops of 10.4 and 10.9 do not compare as
            // equal.
            return (unionRects2.bottom > unionRects.top || unionRects.bottom > unionRects2.top) ? Float.compare(unionRects2.top, unionRects.top) : Float.compare(unionRects.left, unionRects2.left);
        }
        // Start positions 12 and 40 give -28, so this block sorts first.
        return this.range.getStartPosition() - jpegProcessingException2.range.getStartPosition();
    }
}
