package o;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;

/**
 * This can be used as superclass for Drawables that have a matrix to specify their transformation.
 */
public abstract class MatrixDrawable extends Drawable {
    private final Matrix matrix = new Matrix();

    /**
     * Get the drawable specific matrix for this drawable.
     *
     * @return The drawables matrix.
     */
    public final Matrix getMatrix() {
        // This is the live instance: changing it changes the transformation without calling
        // setMatrix.
        return matrix;
    }

    /**
     * Override the drawable specific matrix with the given matrix.
     * The given matrix will be stored in the drawable specific matrix.
     *
     * @param matrix The matrix that should override the current matrix.
     */
    public void setMatrix(Matrix matrix) {
        c.a(matrix, "matrix");
        // Copies the values, so later changes to the argument do not affect this drawable.
        this.matrix.set(matrix);
    }
}
