/*
 * Returns either an empty list or a list holding the current ShapeHintDrawable, and restyles that
 * drawable from an f6 created once in the constructor.
 */
package o;

import android.content.Context;
import android.graphics.Paint;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.f6;

import java.util.ArrayList;
import java.util.List;

public class ShapeStyleProvider extends PageDrawableProvider {
    public ShapeHintDrawable drawable;
    private final f6 style;

    public ShapeStyleProvider(Context context) {
        c.a(context, "context");
        this.style = new f6(context);
    }

    @Override
    public final List<? extends PageDrawable> getDrawablesForPage(PageDocument document, int pageIndex) {
        ArrayList arrayList = new ArrayList(1);
        // The drawable is returned only when it is set and the value from its annotation's
        // properties.a(1, Integer.MIN_VALUE) equals pageIndex.
        if (this.drawable != null && this.drawable.annotation.properties.a(1, Integer.MIN_VALUE).intValue() == pageIndex) {
            ShapeHintDrawable hintDrawable = this.drawable;
            f6 style = this.style;
            // fillPaint and strokePaint are static, so the colours and alpha set here apply to
            // every ShapeHintDrawable that shares them.
            Paint paint = ShapeHintDrawable.fillPaint;
            paint.setColor(style.a);
            Paint paint2 = ShapeHintDrawable.strokePaint;
            paint2.setColor(style.b);
            paint2.setStrokeWidth(style.c);
            hintDrawable.cornerRadius = style.d;
            hintDrawable.padding = style.e;
            hintDrawable.handleSize = style.f;
            hintDrawable.handleStrokeWidth = style.g;
            hintDrawable.handleColor = style.h;
            // Alpha is set after setColor because setColor replaces the paint's alpha with the
            // colour's own alpha.
            paint2.setAlpha(120);
            paint.setAlpha(120);
            hintDrawable.invalidateSelf();
            arrayList.add(this.drawable);
        }
        return arrayList;
    }
}
