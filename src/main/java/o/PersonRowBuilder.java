/*
 * Builds PersonRowInfo objects for person rows. Both factory methods create PersonRowInfo, and
 * buildInfo and preCalculateRow let the base buildInfo fill the shared fields, then add position
 * rendered from the "position" key.
 */
package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public final class PersonRowBuilder extends TemplateRowRenderer {

  public PersonRowBuilder() {
  }

  @Override
  public final RowInfo createInfoObject() {
      return new PersonRowInfo();
    }

  @Override
  public final BaseRowInfo createBaseInfo() {
      return new PersonRowInfo();
    }

  @Override
  public final BaseRowInfo buildInfo(RenderValues renderValues) {
      PersonRowInfo info = (PersonRowInfo) super.buildInfo(renderValues);

      info.position = renderString(renderValues, "position");
      return info;
    }

  @Override
  public final RowInfo preCalculateRow(RenderValues renderValues) {
      // This calls super.buildInfo, not the base preCalculateRow, so it gives the same result as
      // buildInfo.
      PersonRowInfo info = (PersonRowInfo) super.buildInfo(renderValues);

      info.position = renderString(renderValues, "position");
      return info;
    }
}
