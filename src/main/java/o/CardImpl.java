/*
 * Operations a card backend performs on a CardDelegate: one-time static setup, initialization from
 * background color, radius and elevations, then getters and setters for background, radius, shadow
 * sizes, minimum size and padding.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardImpl {

    void initStatics();

    /**
     * Sets up the delegate's background from these values; the other per-view methods take the
     * same delegate and work on what this call installed.
     */
    void initialize(
            CardDelegate cardView,
            Context context,
            ColorStateList backgroundColor,
            float radius,
            float elevation,
            float maxElevation);

    void setBackgroundColor(CardDelegate cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardDelegate cardView);

    void setRadius(CardDelegate cardView, float radius);

    float getRadius(CardDelegate cardView);

    void onLayoutChanged(CardDelegate cardView);

    void setShadowSize(CardDelegate cardView, float size);

    float getShadowSize(CardDelegate cardView);

    void setMaxShadowSize(CardDelegate cardView, float size);

    float getMaxShadowSize(CardDelegate cardView);

    float getMinWidth(CardDelegate cardView);

    float getMinHeight(CardDelegate cardView);

    void updateUseCompatPadding(CardDelegate cardView);

    void updatePadding(CardDelegate cardView);
}
