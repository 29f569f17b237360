/*
 * Declares shape operations that map one point or a whole item through an Android Matrix at a
 * scale; applyMatrixDefault's default calls applyMatrixWithFlag with the flag true.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;

import common.ShapeItem;

public interface MatrixTransformable extends RenderableShape {
    ShapeItem transformPoint(int index, final Matrix matrix, final float scale);
    
    boolean applyMatrix(final ShapeItem item, final Matrix matrix, final float scale);
    
    boolean applyMatrixWithFlag(final ShapeItem item, final Matrix matrix, final float scale, final boolean flag);
    
    boolean applyMatrixDefault(final ShapeItem item, final Matrix matrix, final float scale);
}
