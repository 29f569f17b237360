/*
 * An immutable value describing how an annotation border is drawn: a style, an effect with its
 * intensity, and an optional dash pattern. The three shorter constructors fill in defaults and
 * pass them on, ending at the four-argument constructor. That constructor rejects a DASHED style
 * without dashes and keeps its own copy of the dash list. equals and hashCode use all four fields,
 * so two options built separately with the same values are equal.
 */
package o;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.framework.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BorderStyleOption {
    public static final BorderStyleOption NONE = new BorderStyleOption(BorderStyle.NONE);
    public static final BorderStyleOption SOLID = new BorderStyleOption(BorderStyle.SOLID);
    /**
     * SOLID_CLOUDY gets an intensity of 5 through the three-argument constructor, because its
     * effect is CLOUDY.
     */
    public static final BorderStyleOption SOLID_CLOUDY = new BorderStyleOption(BorderStyle.SOLID, BorderEffect.CLOUDY, null);
    public final BorderStyle borderStyle;
    public final BorderEffect borderEffect;
    public final float effectIntensity;
    public final List<Integer> dashArray;

    public BorderStyleOption(BorderStyle borderStyle) {
        this(borderStyle, null);
    }

    public BorderStyleOption(BorderStyle borderStyle, List<Integer> dashArray) {
        this(borderStyle, BorderEffect.NO_EFFECT, dashArray);
    }

    public BorderStyleOption(BorderStyle borderStyle, BorderEffect borderEffect, List<Integer> dashArray) {
        // The intensity defaults to 5 for CLOUDY and to 0 for any other effect; for example,
        // (SOLID, NO_EFFECT, null) gives 0.
        this(borderStyle, borderEffect, borderEffect == BorderEffect.CLOUDY ? 5 : 0, dashArray);
    }

    public BorderStyleOption(BorderStyle borderStyle, BorderEffect borderEffect, float effectIntensity, List<Integer> dashArray) {
        // This check runs before the null checks below, so a DASHED style with a null or empty
        // dash array fails here with IllegalArgumentException. Other styles accept a null dash
        // array.
        if (borderStyle == BorderStyle.DASHED && (dashArray == null || dashArray.isEmpty())) {
            throw new IllegalArgumentException("You need to specify non-empty dash array when using DASHED border style.");
        }

        c.a(borderStyle, "borderStyle");
        c.a(borderEffect, "borderEffect");
        this.borderStyle = borderStyle;
        this.borderEffect = borderEffect;
        this.effectIntensity = effectIntensity;
        // Copying keeps the option from seeing later changes to the caller's list. Null stays
        // null, and equals treats null as different from an empty list.
        this.dashArray = dashArray != null ? new ArrayList<>(dashArray) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BorderStyleOption)) return false;
        BorderStyleOption that = (BorderStyleOption) o;
        return Float.compare(that.effectIntensity, effectIntensity) == 0 && borderStyle == that.borderStyle && borderEffect == that.borderEffect && Objects.equals(dashArray, that.dashArray);
    }

    @Override
    public int hashCode() {
        return Objects.hash(borderStyle, borderEffect, effectIntensity, dashArray);
    }
}
