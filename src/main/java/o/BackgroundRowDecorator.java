/*
 * Extends the base row inflater to draw a row's background image, a translucent overlay above it
 * and the card's background color.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.android.material.card.MaterialCardView;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class BackgroundRowDecorator extends RowInflater {

    private final ContrastModeHelper contrastHelper = ServiceLocator.contrastModeHelper();

    @Override
    public final void bindData(RowInflater.RowHolder holder, BaseRowInfo info) {
        super.bindData(holder, info);

        // Loading is skipped when the rendered background_img string is null or empty, leaving the
        // image view as the base binding set it.
        if (!TextUtils.isEmpty(info.backgroundImg)) {
            ImageLoader.displayImage(
                    info.backgroundImg,
                    holder.backgroundImage
            );
        }
    }

    @Override
    public final void applyTheme(final RowInflater.RowHolder holder, BaseRowInfo info) {
        super.applyTheme(holder, info);
        if (!TextUtils.isEmpty(info.backgroundImg)) {
            // The overlay alpha is read from banner_overlay_alpha as a percentage, so 40 becomes
            // 0.4; without the key a fixed 0.2 dims the image, and with no image the overlay is
            // fully transparent.
            if (rowNode().has("banner_overlay_alpha")) {
                int alpha = rowNode().get("banner_overlay_alpha").asInt();
                holder.backgroundOverlay.setAlpha(alpha / 100f);
            } else {
                holder.backgroundOverlay.setAlpha(0.2f);
            }
        } else {
            holder.backgroundOverlay.setAlpha(0f);
        }
        // Under any contrast appearance other than Default, the helper's Background4 color
        // replaces the row's background_color; otherwise that text, defaulting to opaque white, is
        // parsed with white as the fallback. The item view must be a MaterialCardView or the cast
        // fails.
        String backgroundColor = rowNode().path("background_color").asText("#ffffffff");
        ColorStateList colorList = ColorStateList.valueOf(
                contrastHelper.appearance != ContrastModeHelper.Appearance.Default ?
                        contrastHelper.getColor(ContrastModeColor.Background4, Color.WHITE) :
                        ThemeHelper.getInstance().colorOrDefault(backgroundColor, Color.WHITE));
        ((MaterialCardView) holder.itemView).setCardBackgroundColor(colorList);

    }

}
