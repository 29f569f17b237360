/*
 * Image-view target that shows a loaded Drawable by setting it directly onto the wrapped
 * ImageView.
 */
package o;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ImageViewTarget<Drawable> {
    public DrawableImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setResource(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }
}
