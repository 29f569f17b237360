/*
 * Builds a SponsorRowInfo from render values. Both factory methods create that type, and buildInfo
 * and preCalculateRow both run fillSponsorRow, so the two paths produce rows with the same fields.
 * The row's level text and its level and text colours come from the render values.
 */
package o;

import android.graphics.Color;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo;
import com.prirero.android.utils.RenderValues;

public final class SponsorRowProvider extends TemplateRowRenderer {

  private static String bodyKey = "body";
  private static String timeKey = "time";
  private static String creationTimeKey = "creation_formatted_time";
  private static String levelKey = "level";
  private static String levelColorKey = "level_color";
  private static String textColorKey = "text_color";

  @Override
  public final BaseRowInfo createBaseInfo() {
    return new SponsorRowInfo();
  }

  @Override
  public final RowInfo createInfoObject() {
    return new SponsorRowInfo();
  }

  @Override
  public final BaseRowInfo buildInfo(RenderValues renderValues) {
    return fillSponsorRow(renderValues);
  }

  @Override
  public final RowInfo preCalculateRow(RenderValues renderValues) {
    return fillSponsorRow(renderValues);
  }

  private SponsorRowInfo fillSponsorRow(RenderValues renderValues) {
    // The cast holds only while the superclass returns the object created by one of this class's
    // factories, which both create SponsorRowInfo.
    SponsorRowInfo row = (SponsorRowInfo) super.buildInfo(renderValues);

    renderString(renderValues, bodyKey);
    if (renderValues.get(creationTimeKey) == null) {
      renderString(renderValues, timeKey);
    } else {
      renderValues.get(creationTimeKey);
    }
    renderString(renderValues, "status");

    // The level is upper-cased, so "gold" becomes "GOLD".
    row.level = CouchTyper.toStringValue(renderValues.get(levelKey)).toUpperCase();
    // Both colours pass Color.WHITE to colorOrDefault as the default.
    row.levelColor = ThemeHelper.getInstance().colorOrDefault(CouchTyper.toStringValue(renderValues.get(levelColorKey)), Color.WHITE);
    row.textColor = ThemeHelper.getInstance().colorOrDefault(CouchTyper.toStringValue(renderValues.get(textColorKey)), Color.WHITE);

    return row;
  }
}
