package o;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Provide methods for converting between PDF and view coordinates.
 *
 */
public interface PageTransformer {

  /**
   * Converts rect defined in PDF coordinates to view coordinates.
   *
   * @param rect Rect to convert.
   * @param pageIndex Page index.
   */
  void toViewRect(RectF rect, int pageIndex);

  /**
   * Converts rect defined in view coordinates to PDF coordinates.
   *
   * @param rect Rect to convert.
   * @param pageIndex Page index.
   */
  void toPdfRect(RectF rect, int pageIndex);

  /**
   * Converts point defined in PDF coordinates to view coordinates.
   *
   * @param point Point to convert.
   * @param pageIndex Page index.
   */
  void toViewPoint(PointF point, int pageIndex);

  /**
   * Converts point defined in view coordinates to PDF coordinates.
   *
   * @param point Point to convert.
   * @param pageIndex Page index.
   */
  void toPdfPoint(PointF point, int pageIndex);

  /**
   * Returns the transformation that transforms PDF coordinates into view coordinates.
   *
   * @param pageIndex The index of the page for which we want to get this particular transformation for.
   * @param matrixToWriteResultTo Matrix passed in for the result.
   */
  Matrix getPageToViewTransformation(int pageIndex, Matrix matrixToWriteResultTo);
}
