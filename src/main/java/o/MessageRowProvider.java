/*
 * Turns one message's render values into a MessageRowInfo. Both factory methods create that row
 * type, and buildInfo and preCalculateRow both run fillRow, so a precalculated row and a built row
 * carry the same fields.
 */
package o;

import android.graphics.Color;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public final class MessageRowProvider extends TemplateRowRenderer {

  private static String bodyKey = "body";
  private static String timeKey = "time";
  private static String creationTimeKey = "creation_formatted_time";
  private static String levelKey = "level";
  private static String levelColorKey = "level_color";
  private static String textColorKey = "text_color";

  @Override
  public final BaseRowInfo createBaseInfo() {
    return new MessageRowInfo();
  }

  @Override
  public final RowInfo createInfoObject() {
    return new MessageRowInfo();
  }

  @Override
  public final BaseRowInfo buildInfo(RenderValues renderValues) {
    return fillRow(renderValues);
  }

  @Override
  public final RowInfo preCalculateRow(RenderValues renderValues) {
    return fillRow(renderValues);
  }

  private MessageRowInfo fillRow(RenderValues renderValues) {
    // The cast holds only while the superclass returns the object made by a factory of this class;
    // both factories here create MessageRowInfo.
    MessageRowInfo row = (MessageRowInfo) super.buildInfo(renderValues);

    row.body = renderString(renderValues, bodyKey);
    // A non-null preformatted creation time wins and is used raw through toString; only when it is
    // null does the rendered "time" value fill the field.
    row.time = renderValues.get(creationTimeKey) == null ? renderString(renderValues, timeKey) : renderValues.get(creationTimeKey).toString();
    row.status = renderString(renderValues, "status");
    // The level is upper-cased for display, so "warning" becomes "WARNING".
    row.level = CouchTyper.toStringValue(renderValues.get(levelKey)).toUpperCase();
    // Both colors pass Color.WHITE to colorOrDefault as the default.
    row.levelColor = ThemeHelper.getInstance().colorOrDefault(CouchTyper.toStringValue(renderValues.get(levelColorKey)), Color.WHITE);
    row.textColor = ThemeHelper.getInstance().colorOrDefault(CouchTyper.toStringValue(renderValues.get(textColorKey)), Color.WHITE);

    return row;
  }
}
