/*
 * Maps each row type string from nav document render info to a layout resource id, an inflater
 * class and a row info calculator class. fromString resolves a string to a constant, and
 * getInflater and getRowInfoCalculator build new instances by reflection and hand them the nav
 * document and this constant. Each constant also holds a switchable resourceId: renderRowLayout
 * and renderCellLayout pick the row or the cell resource, and getResourceId reads whichever was
 * chosen last. Enum constants are shared, so that choice is seen by every caller of the same
 * constant.
 */
package com.prirero.android.models.navdoc;

import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;

import java.io.Serializable;

import app.SponsorRowBinder;
import app.SyncStatusRowBinder;
import common.Logger;
import core.ProfileRowInflater;
import core.SessionRowInflater;
import o.BackgroundRowDecorator;
import o.BaseRowInflater;
import o.BodyTextRowRenderer;
import o.SessionRowProvider;
import o.MessageRowBinder;
import o.MessageRowProvider;
import o.NavDocRowBinder;
import o.NonClickableRowInflater;
import o.PersonRowBinder;
import o.PersonRowBuilder;
import o.RowInflater;
import o.RowRenderer;
import o.Session2RowInflater;
import o.Session2RowProvider;
import o.SponsorRowProvider;
import o.TemplateRowRenderer;
import o.TitleTextRowRenderer;
import o.UnknownRowTypeHandler;

public enum RowRenderType implements Serializable {

    /**
     * Four-argument entries have no separate cell resource, so their cellResourceId keeps its
     * default of 0.
     */
    BannerRow("bannerrow_nav", 2131624350, BackgroundRowDecorator.class, TemplateRowRenderer.class),
    /**
     * Five-argument entries carry a second resource for the cell layout, which getResourceId
     * returns after renderCellLayout.
     */
    ConversationMessageRow("conversationmessage_row", 2131624365, 2131624014, MessageRowBinder.class, MessageRowProvider.class),
    EmptyRow("emptyrow_nav", 2131624354, NavDocRowBinder.class, TemplateRowRenderer.class),
    ImageTextDoubleRow("imgtxtdblrow_nav", 2131624359, BaseRowInflater.class, TemplateRowRenderer.class),
    ImageTextRow("imgtxtrow_nav", 2131624360, BaseRowInflater.class, TemplateRowRenderer.class),
    FullImageRow("fullimgrow_nav", 2131624358, BaseRowInflater.class, TemplateRowRenderer.class),
    HeadingRow("headingrow_nav", 2131624357, BaseRowInflater.class, TemplateRowRenderer.class),
    PersonRowNav("personrow_nav", 2131624368, 2131624015, PersonRowBinder.class, PersonRowBuilder.class),
    /**
     * PersonRowNav and PersonRow differ only in their string, so either string resolves to the
     * same resources and classes.
     */
    PersonRow("person_row", 2131624368, 2131624015, PersonRowBinder.class, PersonRowBuilder.class),
    SponsorRow("sponsor_row", 2131624368, 2131624016, SponsorRowBinder.class, SponsorRowProvider.class),
    @Deprecated
    RegularSessionRow("regularsessionrow_nav", 2131624372, SessionRowInflater.class, SessionRowProvider.class),
    RegularSession2Row("regularsession2row_nav", 2131624373, Session2RowInflater.class,
    Session2RowProvider.class),
    MailMessageRow("mailmessagerow_nav", 2131624363, MessageRowBinder.class, MessageRowProvider.class),
    @Deprecated
    MasterSessionRow("mastersessionrow_nav", 2131624370, SessionRowInflater.class, SessionRowProvider.class),
    MasterSession2Row("mastersession2row_nav", 2131624371, Session2RowInflater.class,
    Session2RowProvider.class),
    SpotManProfileRow("profilerow_nav", 2131624379, ProfileRowInflater.class, TemplateRowRenderer.class),
    SpotManNewProfileRow("profile_new_row_nav", 2131624378, ProfileRowInflater.class, TemplateRowRenderer.class),
    SpotManHeaderRow("spotmanheaderrow_nav", 2131624376, BaseRowInflater.class, TemplateRowRenderer.class),
    SpotManItemRow("spotmanitemrow_nav", 2131624377, BaseRowInflater.class, TemplateRowRenderer.class),
    SpotManSectionHeaderRow("spotmansectionheaderrow_nav", 2131624380, NonClickableRowInflater.class, TemplateRowRenderer.class),
    TextRow("txtrow_nav", 2131624382, BaseRowInflater.class, TemplateRowRenderer.class),
    TextRowApi("text_row", 2131624383, TitleTextRowRenderer.class, BodyTextRowRenderer.class),
    TextDoubleRow("txtdblrow_nav", 2131624384, BaseRowInflater.class, TemplateRowRenderer.class),
    @Deprecated
    TrackSessionRow("tracksessionrow_nav", 2131624374, SessionRowInflater.class, SessionRowProvider.class),
    TrackSession2Row("tracksession2row_nav", 2131624375, Session2RowInflater.class,
    Session2RowProvider.class),
    SyncRow("syncrow_nav", 2131624381, SyncStatusRowBinder.class, TemplateRowRenderer.class),
    /**
     * Row has the same resource value and classes as ImageTextRow and differs only in its string.
     */
    Row("row_nav", 2131624359, BaseRowInflater.class, TemplateRowRenderer.class),
    /**
     * With no inflater class, getInflater falls back to UnknownRowTypeHandler, while a row info
     * calculator is still built.
     */
    ConversationRow("conversation_row", 2131624352, null, ConversationRowInfoCalculator.class),
    /**
     * fromString returns this for null input, and its empty string also matches an empty input;
     * both class slots are null, so it gets UnknownRowTypeHandler and no calculator.
     */
    Null("", 0, null, null);

    protected static final String TAG = RowRenderType.class.getSimpleName();

    /**
     * fromString matches this case-insensitively and toString returns it. Every constant's string
     * is distinct, so fromString(t.toString()) returns t for each constant.
     */
    private final String rowType;

    /*
     * inflater class
     */

    private final Class<? extends RowInflater> inflaterClass;
    /**
     * May be null, in which case getRowInfoCalculator returns null.
     */
    private final Class<? extends RowRenderer> rowInfoCalculator;

    /**
     * Holds the currently selected layout. It starts equal to rowResourceId and is switched by
     * renderRowLayout and renderCellLayout.
     */
    private int resourceId;
    private int rowResourceId;
    private int cellResourceId;

    RowRenderType(final String rowType, final int resourceId, final Class<? extends RowInflater> inflaterClass,
                  Class<? extends RowRenderer> rowInfoCalculator) {

        this.rowType = rowType;
        this.resourceId = resourceId;
        this.rowResourceId = resourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    RowRenderType(final String rowType, final int rowResourceId, final int cellResourceId,
                  final Class<? extends RowInflater> inflaterClass, Class<? extends RowRenderer> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = rowResourceId;
        this.rowResourceId = rowResourceId;
        this.cellResourceId = cellResourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    /**
     * Loops over values() in declaration order and returns the first case-insensitive match. Null
     * gives Null and any unmatched string gives TextDoubleRow, so "TXTROW_NAV" gives TextRow while
     * "unknownrow" gives TextDoubleRow.
     */
    public static RowRenderType fromString(final String renderHintString) {

        if (renderHintString == null) {
            return Null;
        }

        for (final RowRenderType rowRenderType : RowRenderType.values()) {
            if (renderHintString.equalsIgnoreCase(rowRenderType.rowType)) {
                return rowRenderType;
            }
        }

        return TextDoubleRow;
    }

    /**
     * Get the renderer specific row info calculator object.
     * Renderers can use rowinfo calculators to calculate their preferred rowinfo objects.
     * The calculator is initialized with the given nav document and this {@link RowRenderType}.
     *
     * @param renderableNavDoc the nav document which is used to calculate the RowInfo objects.
     * @return reference to the renderer specific row info calculator if one exists.
     */
    public final <I extends RowInfo> RowRenderer<I> getRowInfoCalculator(RenderableNavDoc renderableNavDoc) {
        // A new instance is built on every call, so callers never share calculator state.
        RowRenderer<I> rowInfoCalculator = getRowInfoCalculatorInner();
        // The result is null when this type has no calculator class or the class could not be
        // instantiated; init is then skipped and null is returned.
        if (rowInfoCalculator != null) {
            rowInfoCalculator.init(renderableNavDoc, this);
        }
        return rowInfoCalculator;
    }

    /**
     * Never returns null: a UnknownRowTypeHandler stands in when there is no inflater class or it cannot
     * be built. The inflater is configured with the nav document and this type before it is returned.
     */
    public final RowInflater getInflater(final RenderableNavDoc renderableNavDoc) {
        RowInflater inflater = getInflaterInner();
        inflater.configure(renderableNavDoc, this);
        return inflater;
    }

    private RowInflater getInflaterInner() {
        try {
            // newInstance needs an accessible no-argument constructor; failures of any kind are
            // logged and replaced by UnknownRowTypeHandler.
            return inflaterClass != null ? inflaterClass.newInstance() : new UnknownRowTypeHandler();
        } catch (Exception e) {
            Logger.error(TAG, "No inflater could be intantiated!", e);

            return new UnknownRowTypeHandler();
        }
    }

    @SuppressWarnings("unchecked")
    private <I extends RowInfo> RowRenderer<I> getRowInfoCalculatorInner() {
        try {
            // Any instantiation failure is logged and becomes null, the same result as having no
            // class.
            return (rowInfoCalculator == null) ? null : rowInfoCalculator.newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "No row calculator could be instantiated!", e);
            return null;
        }
    }

    public final String getRowType() {
        return rowType;
    }


    /**
     * Returns the row or the cell resource, depending on which of renderRowLayout and
     * renderCellLayout last ran on this constant.
     */
    public final int getResourceId() {
        return this.resourceId;
    }

    /**
     * Sets the shared resourceId to the cell layout, which is 0 for four-argument entries;
     * renderRowLayout restores the row layout.
     */
    public final void renderCellLayout() {
        this.resourceId = this.cellResourceId;
    }

    public final void renderRowLayout() {
        this.resourceId = this.rowResourceId;
    }

    /**
     * Returns the raw row type string, so Null prints as an empty string.
     */
    @Override
    public final String toString() {
        return rowType;
    }

}
