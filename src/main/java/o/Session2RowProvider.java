/*
 * Fills a Session2RowInfo from render values for the session row inflater. createRowInfo,
 * preCalculateRow and buildInfo all run fillSession2Row, which starts from the session fields set
 * by the superclass and adds times, full-line title, tag, registration and tag colours as rendered
 * strings.
 */
package o;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;
import com.prirero.android.utils.RenderValues;

public final class Session2RowProvider extends SessionRowRenderer {
  @Override
  public final BaseSessionRowInfo createRowInfo(RenderValues renderValues) {
    return fillSession2Row(renderValues);
  }

  @Override
  public final RowInfo preCalculateRow(RenderValues renderValues) {
    return fillSession2Row(renderValues);
  }

  @Override
  public final BaseSessionRowInfo buildInfo(RenderValues renderValues) {
    return fillSession2Row(renderValues);
  }

  private Session2RowInfo fillSession2Row(RenderValues renderValues) {
    // The cast relies on the superclass building its row through this class's factories, both of
    // which return Session2RowInfo.
    Session2RowInfo row = (Session2RowInfo) super.createRowInfo(renderValues);

    row.start = renderString(renderValues, "start");
    row.end = renderString(renderValues, "end");
    row.fullLineTitle = renderString(renderValues, "full_line_title");
    row.tag = renderString(renderValues, "tag");
    row.registered = renderString(renderValues, "registered");
    row.tagColor = renderString(renderValues, "tag_color");
    row.tagFontColor = renderString(renderValues, "tag_font_color");
    // The rendered "end_date_hidden" string becomes a Boolean through CouchTyper.
    // Session2RowInflater writes it into the theme only when it is non-null.
    row.endDateHidden = CouchTyper.toBoolean(renderString(renderValues, "end_date_hidden"));

    return row;
  }

  @Override
  public final BaseSessionRowInfo createBaseInfo() {
    return new Session2RowInfo();
  }

  @Override
  public final RowInfo createInfoObject() {
    return new Session2RowInfo();
  }
}
