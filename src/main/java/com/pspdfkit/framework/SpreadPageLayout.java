/*
 * Sizes a document's pages and groups them into two-page spreads. The constructor computes
 * pageSizes once, and the row, spread and partner queries read it by page index. getPageSide
 * decides whether each index sits left, right or alone in a centered row. d turns that into the
 * index of the row partner, and getRowHeight, getRowWidth, getSpreadStart and getDominantPage
 * combine a page with that partner. getPageSideForBinding reverses the pairing for documents bound
 * on the right edge.
 */
package com.pspdfkit.framework;

import com.pspdfkit.document.PageBinding;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.List;

public abstract class SpreadPageLayout extends ui_2 {

    protected enum PageSide {
        LEFT, RIGHT, CENTER_SINGLE
    }

    protected final boolean fitWidth;
    protected final boolean firstPageSingle;
    protected List<Size> pageSizes;
    protected final int pageSpacing2;

    public SpreadPageLayout(DocumentView documentView, int viewWidth, int viewHeight, float pageSpacing,
                            float spacingPixels, float maximumZoom, int initialPage, boolean fitWidth,
                            boolean firstPageSingle, boolean isContinuous, b7 config) {
        super(documentView, viewWidth, viewHeight, pageSpacing, spacingPixels, maximumZoom, initialPage, config);

        this.fitWidth = fitWidth;
        this.firstPageSingle = firstPageSingle;
        // The gap between the two pages of a spread is nonzero only in continuous layouts, and it
        // is subtracted before a row's width is halved.
        pageSpacing2 = isContinuous ? uf.a(documentView.getContext(), 8) : 0;

        // pageSizes must be filled before any row or spread query runs, because they all index
        // into it.
        this.computePageSizes();
    }

    private void computePageSizes() {
        float ratio;

        int binding = this.b.getPageCount();
        this.pageSizes = new ArrayList(binding);

        for(int i = 0; i < binding; ++i) {
            int layoutIndex = this.s.a(i);
            Size pageSize = this.b.getPageSize(i);
            float width = pageSize.width;
            float height = pageSize.height;
            // A page centered alone may use all of i, and a paired page gets half of what is left
            // after the gap. For example, i=1000 with a gap of 20 gives (1000-20)/2 = 490.
            int maxWidth = this.getPageSideForBinding(layoutIndex) == SpreadPageLayout.PageSide.CENTER_SINGLE? this.i:(this.i - this.pageSpacing2) / 2;
            if(this.fitWidth) {
                // With fitWidth the page must also fit j vertically, so the smaller ratio wins.
                // Otherwise only the width limits it: a 600x800 page with maxWidth 490 becomes
                // 490x653.
                ratio = Math.min((float)maxWidth / width, (float)this.j / height);
            } else {
                ratio = (float)maxWidth / width;
            }

            int sizeX = Math.round(width * ratio);
            int sizeY = Math.round(height * ratio);
            this.pageSizes.add(new Size((float)sizeX, (float)sizeY));
        }

        if(this.fitWidth) {
            int size = this.pageSizes.size();

            for(int i = 0; i < size; ++i) {
                // Index 0 is never RIGHT in getPageSide, so i - 1 is always a valid left
                // neighbour.
                if(this.getPageSide(i) == SpreadPageLayout.PageSide.RIGHT) {
                    Size left = (Size)this.pageSizes.get(i - 1);
                    Size right = (Size)this.pageSizes.get(i);
                    boolean fitWidth = left.width + right.width + (float)this.pageSpacing2 >= (float)this.i;
                    boolean equalHeight = left.height == right.height;
                    // If a pair leaves width unused and its heights differ, the shorter page is
                    // scaled up, keeping its aspect ratio, to take the spare width.
                    if(!fitWidth && !equalHeight) {
                        int smallPage = left.height > right.height?i:i - 1;
                        int largePage = left.height > right.height?i - 1:i;
                        // The spare width is half of the usable row minus the larger page's width.
                        // For example, with i=1000 and no gap, left 400x600 and right 500x500 give
                        // 500-400 = 100, so the right page grows to 600x600.
                        int width = (int)((this.i - this.pageSpacing2) / 2 - ((Size)this.pageSizes.get(largePage)).width);
                        float height = ((Size)this.pageSizes.get(smallPage)).height;
                        float widthForHeight = ((Size)this.pageSizes.get(smallPage)).width + (float)width;
                        height = height / ((Size)this.pageSizes.get(smallPage)).width * widthForHeight;
                        this.pageSizes.set(smallPage, new Size(widthForHeight, height));
                    }
                }
            }
        }

    }

    /**
     * @return The pageIndex of the page that would be sharing a row with provided pageIndex. If no
     * other page would be sharing a row in a continuous layout, -1 is returned.
     */
    @Override
    public int d(int pageIndex) {
        if(pageIndex != -1) {
            // LEFT pairs with the next index and RIGHT with the previous one. CENTER_SINGLE has no
            // partner.
            return this.getPageSide(pageIndex) == SpreadPageLayout.PageSide.LEFT? pageIndex + 1:(this.getPageSide(pageIndex) == SpreadPageLayout.PageSide.RIGHT? pageIndex - 1:-1);
        } else {
            return -1;
        }
    }

    protected SpreadPageLayout.PageSide getPageSideForBinding(int pageIndex) {
        int documentIndex = this.s.b(pageIndex);
        boolean lastPageCenter;
        boolean firstPageCenter;
        SpreadPageLayout.PageSide pageSide;
        if(this.b.getPageBinding() == PageBinding.RIGHT_EDGE) {
            // For right-edge binding the parity of the page count and firstPageSingle together
            // decide which parity is LEFT and whether the first or last document page is centered
            // alone.
            if(this.b.getPageCount() % 2 == 0) {
                if(!this.firstPageSingle) {
                    pageSide = pageIndex % 2 == 1?SpreadPageLayout.PageSide.LEFT:SpreadPageLayout.PageSide.RIGHT;
                    firstPageCenter = documentIndex == 0;
                    lastPageCenter = documentIndex == this.a_3.getPageCount() - 1;
                } else {
                    pageSide = pageIndex % 2 == 0?SpreadPageLayout.PageSide.LEFT:SpreadPageLayout.PageSide.RIGHT;
                    firstPageCenter = false;
                    lastPageCenter = false;
                }
            } else if(this.firstPageSingle) {
                pageSide = pageIndex % 2 == 1?SpreadPageLayout.PageSide.LEFT:SpreadPageLayout.PageSide.RIGHT;
                firstPageCenter = false;
                lastPageCenter = documentIndex == this.a_3.getPageCount() - 1;
            } else {
                pageSide = pageIndex % 2 == 0?SpreadPageLayout.PageSide.LEFT:SpreadPageLayout.PageSide.RIGHT;
                firstPageCenter = documentIndex == 0;
                lastPageCenter = false;
            }

            return !firstPageCenter && !lastPageCenter?pageSide:SpreadPageLayout.PageSide.CENTER_SINGLE;
        } else {
            // Other bindings use the plain side of the document index that s maps this page to.
            return this.getPageSide(documentIndex);
        }
    }

    protected int getRowHeight(int pageIndex) {
        pageIndex = this.getSpreadStart(pageIndex);
        int pageBottom = this.d(pageIndex);
        // A row is as tall as its taller page.
        return (int)(pageBottom != -1? Math.max(((Size)this.pageSizes.get(pageIndex)).height, ((Size)this.pageSizes.get(pageBottom)).height):((Size)this.pageSizes.get(pageIndex)).height);
    }

    protected int getRowWidth(int pageIndex) {
        pageIndex = this.getSpreadStart(pageIndex);
        int pageBottom = this.d(pageIndex);
        // The row width adds the pair's widths without the gap.
        return (int)(pageBottom != -1? ((Size)this.pageSizes.get(pageIndex)).width + ((Size)this.pageSizes.get(pageBottom)).width:((Size)this.pageSizes.get(pageIndex)).width);
    }

    protected int getSpreadStartForPage(int pageIndex) {
        // Like getSpreadStart, but it uses the binding-aware side, so right-edge documents resolve
        // the spread start from their reversed pairing.
        return this.getPageSideForBinding(pageIndex) == SpreadPageLayout.PageSide.RIGHT?pageIndex - 1:pageIndex;
    }

    /**
     * @return The starting page of the given page's spread.
     */
    protected int getSpreadStart(int pageIndex) {
        return this.getPageSide(pageIndex) == SpreadPageLayout.PageSide.RIGHT?pageIndex - 1:pageIndex;
    }

    protected SpreadPageLayout.PageSide getPageSide(int pageIndex) {
        // With firstPageSingle, even indices are LEFT and odd ones RIGHT. Without it the parity
        // flips and index 0 is centered alone.
        boolean evenPage = pageIndex % 2 == ((this.firstPageSingle^true)?1:0);
        SpreadPageLayout.PageSide pageSide = evenPage? SpreadPageLayout.PageSide.LEFT: SpreadPageLayout.PageSide.RIGHT;
        boolean firstPageCenter = pageIndex == 0 && !this.firstPageSingle;
        // A last page that would be LEFT has no right partner, so it is centered. For example,
        // with four pages and firstPageSingle false, the sides are center, left, right, center.
        boolean lastPageCenter = pageIndex == this.a_3.getPageCount() - 1 && pageSide == SpreadPageLayout.PageSide.LEFT;
        return !firstPageCenter && !lastPageCenter? pageSide: SpreadPageLayout.PageSide.CENTER_SINGLE;
    }

    protected int getDominantPage(int pageIndex) {
        pageIndex = this.getSpreadStart(pageIndex);
        int pageBottom = this.d(pageIndex);
        // The partner wins only when its a(...) value is greater than the spread start's. A single
        // page returns itself.
        return pageBottom != -1 && this.a(pageIndex) < this.a(pageBottom)? pageBottom: pageIndex;
    }

    protected boolean isSinglePage(int pageIndex) {
        // Only a page without a row partner counts as single, so both centered pages and the -1
        // index count.
        return this.d(pageIndex) == -1;
    }
}
