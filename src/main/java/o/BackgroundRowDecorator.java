package o;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class BackgroundRowDecorator extends StyledRowBinder {

    private final ContrastModeHelper contrastHelper = ServiceLocator.contrastModeHelper();

    @Override
    public final void setupRow(RowLayout.ViewHolder holder, BaseRowInfo info) {
        super.setupRow(holder, info);

        // TextUtils.isEmpty treats null and "" alike, so rows without a background image skip
        // loading.
        if (!TextUtils.isEmpty(info.backgroundImg)) {
            ImageLoader.load(
                    info.backgroundImg,
                    holder.backgroundImage,
                    null, null, null,
                    false, false, false,
                    null, null, 940
            );
        }
    }

    @Override
    public final void applyStyle(final RowLayout.ViewHolder holder, BaseRowInfo info) {
        super.applyStyle(holder, info);
        if (!TextUtils.isEmpty(info.backgroundImg)) {
            // banner_overlay_alpha is a percentage, so 50 becomes 0.5 opacity. When the key is
            // absent, opacity is 0.2.
            if (getStyle().has("banner_overlay_alpha")) {
                int alpha = getStyle().get("banner_overlay_alpha").asInt();
                holder.overlay.setAlpha(alpha / 100f);
            } else {
                holder.overlay.setAlpha(0.2f);
            }
        } else {
            // Without a background image the overlay is fully transparent.
            holder.overlay.setAlpha(0f);
        }
        String backgroundColor = getStyle().get("background_color").asText("#ffffffff");
        // Any non-default contrast appearance overrides the style's background_color. That color
        // defaults to opaque white.
        ColorStateList colorList = ColorStateList.valueOf(
                contrastHelper.appearance != ContrastModeHelper.Appearance.Default ?
                        contrastHelper.getColor(ContrastModeColor.Background4, 0xffffffff) :
                        ThemeHelper.getInstance().parseColor(backgroundColor));
        ((BorderedView) holder.container).setBorderColor(colorList);

    }

}
