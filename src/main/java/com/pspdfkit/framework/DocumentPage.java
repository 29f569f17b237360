/*
 * Wraps one native page and forwards rendering, page-box queries and text queries to it. The page
 * is fetched by its native index when the object is built. Every text call goes through
 * getTextParser, which fetches the page's parser on each call and throws if there is none. Only
 * the full text string is cached, and clearTextCache drops it so the next getText asks the parser
 * again. The separate page index is used only to stamp TextSelection results.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.PdfBox;
import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.framework.jni.NativeDocument;
import com.pspdfkit.framework.jni.NativePage;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;
import com.pspdfkit.framework.jni.NativeRectDescriptor;
import com.pspdfkit.framework.jni.NativeTextParser;
import com.pspdfkit.framework.jni.NativeTextRange;
import com.pspdfkit.utils.PdfLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shared.TextSelection;

public class DocumentPage {
    /**
     * This index loads the page from the native document, while pageIndex is the one reported in
     * selections.
     */
    private final int nativePageIndex;
    private final int pageIndex;
    private String cachedText = null;
    private NativePage nativePage;

    protected DocumentPage(NativeDocument nativeDocument, int nativePageIndex, int pageIndex) {
        this.nativePageIndex = nativePageIndex;
        this.pageIndex = pageIndex;
        PdfLog.d("PSPDFKit.Document", "Loading page %d.", Integer.valueOf(nativePageIndex));
        this.nativePage = nativeDocument.getPage(nativePageIndex);
    }

    private NativeTextParser getTextParser() {
        NativeTextParser textParser = this.nativePage.getTextParser();
        if (textParser == null) {
            // Callers never get a null parser; every text method fails here instead.
            throw new PSPDFKitException("Could not load text parser.");
        }
        return textParser;
    }

    public boolean renderPage(Bitmap bitmap, NativePageRenderingConfig nativePageRenderingConfig, int renderFlags) {
        // Renders the whole page into the full bitmap area, starting at its top-left corner.
        return this.nativePage.renderPage(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), nativePageRenderingConfig, renderFlags);
    }

    public boolean renderPageRegion(Bitmap bitmap, int x, int y, int width, int height, NativePageRenderingConfig nativePageRenderingConfig, int renderFlags) {
        return this.nativePage.renderPage(bitmap, x, y, width, height, nativePageRenderingConfig, renderFlags);
    }

    public boolean renderPageWithCache(Bitmap bitmap, PageCacheWrapper pageCacheWrapper, String str, NativePageRenderingConfig nativePageRenderingConfig, int renderFlags) {
        // The native cache is taken from the wrapper, and str is passed unchanged to the native
        // call.
        return this.nativePage.renderPageWithCache(bitmap, pageCacheWrapper.getNativeCache(), str, nativePageRenderingConfig, renderFlags);
    }

    public String getText() {
        // Filled on first use and then reused until clearTextCache is called, even if the page
        // text changes.
        if (this.cachedText == null) {
            this.cachedText = getTextParser().text();
        }
        return this.cachedText;
    }

    public int getCharCount() {
        // Unlike getText, this is not cached; each call asks the parser.
        return getTextParser().count();
    }

    public NativeTextRange getTextRectsForRange(int start, int length) {
        return getTextParser().textRectsForRange(start, length);
    }

    public RectF getBox(PdfBox pdfBox) {
        return this.nativePage.getBox(NativeImageEncodingMapper.toNativeBox(pdfBox));
    }

    public String getTextForRange(int start, int length) {
        return getTextParser().textForRange(start, length);
    }

    public String getTextForRect2(RectF rectF) {
        return getTextParser().getTextForRect(rectF);
    }

    public String getTextForRanges2(List<TextSelection> list) {
        // Only the ranges of the selections are used; their text, rects and page index are
        // ignored.
        ArrayList<Range> arrayList = new ArrayList<>(list.size());
        for (TextSelection textSelection : list) {
            arrayList.add(textSelection.range);
        }
        return getTextParser().getTextForRanges(arrayList);
    }

    public List<RectF> getTextRectsBoundedByRect(RectF rectF, boolean z, boolean z2) {
        // The parser's second argument is fixed to true, and z and z2 are passed in swapped order
        // as its fourth and third arguments.
        return NativeImageEncodingMapper.toRectList(getTextParser().textRectsBoundedByRect(rectF, true, z2, z));
    }

    public List<TextSelection> findTextForRects(List<RectF> list, boolean z) {
        // Empty input returns a shared immutable empty list, so callers must not add to it.
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<TextSelection> arrayList = new ArrayList<>(list.size());
        for (RectF rectF : list) {
            // One input rect may yield several descriptors, and each becomes its own single-rect
            // selection, so the output can be longer than the input.
            for (NativeRectDescriptor nativeRectDescriptor : getTextParser().textRectsBoundedByRect(rectF, true, false, z)) {
                String text = getTextForRange(nativeRectDescriptor.getRange().getStartPosition(), nativeRectDescriptor.getRange().getLength());
                int selectionPageIndex = this.pageIndex;
                Range range = nativeRectDescriptor.getRange();
                List<RectF> pageRects = Collections.singletonList(nativeRectDescriptor.getRect());
                Checks.checkNotNull(range, "range");
                Checks.checkNotNull((Object) pageRects, "pageRects");
                Checks.checkNotNull(text, "text");
                Checks.checkNotEmpty(pageRects, "pageRects may not be empty");
                arrayList.add(new TextSelection(text, selectionPageIndex, range, pageRects, null));
            }
        }
        return arrayList;
    }

    public NativeTextRange getWordAt(float x, float y, float tolerance) {
        List<NativeTextRange> wordsAt = getTextParser().wordsAt(new PointF(x, y), tolerance);
        // Only the first of the words found near the point is returned, or null when none lies
        // within the tolerance.
        if (!wordsAt.isEmpty()) {
            return wordsAt.get(0);
        }
        return null;
    }

    public int getCharIndexAt(float x, float y) {
        // Uses a fixed tolerance of 8 instead of one supplied by the caller.
        return getTextParser().charIndexAt(new PointF(x, y), 8.0f);
    }

    public RectF getTextRectAt(PointF pointF, float tolerance) {
        NativeRectDescriptor textRectAt = getTextParser().textRectAt(pointF, tolerance);
        // Null when no text rect lies at the point within the tolerance.
        if (textRectAt == null) {
            return null;
        }
        return textRectAt.getRect();
    }

    public void clearTextCache() {
        // Call this after the page text changes so that getText reads fresh text from the parser.
        this.cachedText = null;
    }
}
