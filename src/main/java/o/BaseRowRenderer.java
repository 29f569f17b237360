/*
 * Gives row renderers a shared base: init stores the navigation document's mustache templates,
 * preCalculateRow creates a subclass-made info object and attaches the row values, and
 * renderString renders a named template against those values. init or the setter must run before
 * renderString, since the templates map is set nowhere else.
 */
package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.Map;

public abstract class BaseRowRenderer<I extends RowInfo> implements RowRenderer<I> {

    private Map<String, Object> mustacheTemplates;

    @Override
    public void init(RenderableNavDoc navDoc, RowRenderType rowRenderType) {
        setMustacheTemplates(navDoc.getMustacheTemplates());
    }

    @Override
    public I preCalculateRow(RenderValues rowValues) {
        I info = createInfoObject();
        info.renderValues = rowValues;
        return info;
    }

    protected String renderString(RenderValues rowValues, String template) {
        return TemplateRenderer.render(template, getMustacheTemplates(), rowValues);
    }

    protected Map<String, Object> getMustacheTemplates() {
        return mustacheTemplates;
    }

    protected void setMustacheTemplates(Map<String, Object> mustacheTemplates) {
        this.mustacheTemplates = mustacheTemplates;
    }

    /**
     * Subclasses supply the concrete info type; preCalculateRow fills in only its renderValues.
     */
    protected abstract I createInfoObject();
}
