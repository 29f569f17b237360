package o;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

final class ArcLayoutAnimation extends createLayoutState {
	/**
	 * Moves the drawable's left and right edges from the start view towards the end view,
	 * easing one edge with a sine and the other with a cosine curve.
	 */
	@Override
	final void write(findFirstVisibleChildClosestToEnd layout, View startView, View endView, float offset, Drawable drawable) {
		RectF startRect = write(layout, startView);
		RectF endRect = write(layout, endView);
		float leftFraction;
		float rightFraction;
		// When the target lies to the right, the right edge leads on the sine curve and the left
		// edge trails. Otherwise the roles swap.
		if (startRect.left < endRect.left) {
			// At offset 0 both fractions are 0, which gives the start bounds. At 1 both are 1,
			// which gives the end bounds. At 0.5 the values are about 0.707 and 0.293.
			double angle = offset * 3.141592653589793 / 2.0;
			leftFraction = (float) (1.0 - Math.cos(angle));
			rightFraction = (float) Math.sin(angle);
		} else {
			double angle = offset * 3.141592653589793 / 2.0;
			leftFraction = (float) Math.sin(angle);
			rightFraction = (float) (1.0 - Math.cos(angle));
		}
		int startLeft = (int) startRect.left;
		int left = startLeft + Math.round(leftFraction * ((int) endRect.left - startLeft));
		// Top and bottom are kept from the drawable's current bounds, so only the horizontal span
		// animates.
		int top = drawable.getBounds().top;
		int startRight = (int) startRect.right;
		drawable.setBounds(left, top, startRight + Math.round(rightFraction * ((int) endRect.right - startRight)), drawable.getBounds().bottom);
	}
}
