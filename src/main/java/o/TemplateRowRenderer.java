/*
 * Fills a BaseRowInfo by rendering named templates against the row values: title, subtitle, badge,
 * image, placeholder image, scale mode and background image. createInfoObject delegates to
 * createBaseInfo, which subclasses can override to supply a richer info type.
 */
package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;
import com.prirero.android.utils.image.ScaleMode;

public class TemplateRowRenderer<I extends BaseRowInfo> extends BaseRowRenderer {

    @Override
    protected RowInfo createInfoObject() {
        return createBaseInfo();
    }

    @Override
    public RowInfo preCalculateRow(RenderValues values) {
        return buildInfo(values);
    }

    public I buildInfo(RenderValues values) {
        // The base call builds the info through createInfoObject and attaches the values; the cast
        // holds as long as createBaseInfo returns a BaseRowInfo.
        BaseRowInfo info = (BaseRowInfo) super.preCalculateRow(values);
        info.title = renderString(values, "title");
        info.subtitle = renderString(values, "subtitle");
        info.badge = renderString(values, "badge");
        info.img = renderString(values, "img");
        info.placeholderImg = renderString(values, "placeholder_img");
        // The rendered img_scale_mode text is parsed into a ScaleMode here, unlike the other
        // fields, which stay strings.
        info.imageScaleMode = ScaleMode.parse(renderString(values, "img_scale_mode"));
        info.backgroundImg = renderString(values, "background_img");
        return (I) info;
    }

    protected I createBaseInfo() {
        return (I) new BaseRowInfo();
    }
}
