/*
 * Builds session row info from render values. It takes the base fields from the template renderer,
 * adds a pagination key rendered from the document's pagination key template, and, for master
 * sessions, adds an expanded flag. init must run before any row is built, because it sets the
 * mustache templates for the session type, the pagination templates and the master flag.
 */
package o;

import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public class SessionRowRenderer<I extends BaseSessionRowInfo> extends TemplateRowRenderer<I> {

    private NavDoc.RenderInfo.PaginationTemplates paginationTemplates;
    private boolean isMaster;

    /**
     * preCalculateRow and buildInfo both go through createRowInfo, so precomputed and built rows
     * carry the same fields.
     */
    @Override
    public RowInfo preCalculateRow(RenderValues renderValues) {
        return this.createRowInfo(renderValues);
    }

    @Override
    public I buildInfo(RenderValues renderValues) {
        return this.createRowInfo(renderValues);
    }

    public I createRowInfo(RenderValues renderValues) {
        // Unchecked cast that relies on the superclass producing an instance of I.
        final I rowInfo = (I) super.buildInfo(renderValues);

        rowInfo.paginationKey = TemplateRenderer.render(paginationTemplates.getKey(), renderValues);

        CouchTyper.toStringValue(renderValues.get("agenda_type"));

        // Only master sessions carry an expanded state.
        if (this.isMaster) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other string, or
            // null, gives false.
            rowInfo.expanded = Boolean.valueOf(renderString(renderValues, "expanded"));
        }

        return rowInfo;
    }

    @Override
    public void init(RenderableNavDoc doc, RowRenderType type) {
        SessionsNavFragment.SessionType sessionType = SessionsNavFragment.SessionType.fromRowRenderType(type);
        setMustacheTemplates(doc.getRenderInfo(sessionType.getType()).getMustacheTemplates());
        paginationTemplates = doc.getRenderInfo().getPaginationTemplates();
        isMaster = sessionType == SessionsNavFragment.SessionType.Master;
    }

}
