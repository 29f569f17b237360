package ui;

/**
 * Each axis is queried separately, so resizing may be allowed along one only.
 */
public interface Resizable extends Element {
   boolean isVerticalResizingEnabled();

   boolean isHorizontalResizingEnabled();
}
