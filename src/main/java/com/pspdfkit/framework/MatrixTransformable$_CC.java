package com.pspdfkit.framework;

import android.graphics.Matrix;

import common.ShapeItem;

/**
 * Holds default method bodies as static methods that take the implementing instance as their first
 * parameter.
 */
public final class MatrixTransformable$_CC
{
    // Default implementation of applyMatrixDefault: applies the matrix with the flag set.
    public static boolean $default$applyMatrixDefault(final MatrixTransformable transformable, final ShapeItem item, final Matrix matrix, final float scale) {
        return transformable.applyMatrixWithFlag(item, matrix, scale, true);
    }
}
