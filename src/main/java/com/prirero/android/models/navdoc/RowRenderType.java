package com.prirero.android.models.navdoc;

import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;

import java.io.Serializable;

import core.BannerRowInflater;
import core.ConversationMessageInflater;
import core.DefaultInflater;
import core.DefaultRowInfoCalculator;
import core.EmptyRowInflater;
import core.Inflater;
import core.BasicRowInflater;
import core.Logger;
import core.MessageRowInfoCalculator;
import core.PersonRowInflater;
import core.PersonRowInfoCalculator;
import core.ProfileRowInflater;
import core.RowInfoCalculator;
import core.SectionHeaderRowInflater;
import core.SessionRow2Inflater;
import core.SessionRowInflater;
import core.Session2RowInfoCalculator;
import core.SessionRowInfoCalculator;
import core.SponsorRowInflater;
import core.SponsorRowInfoCalculator;
import core.SyncRowInflater;
import core.TextRowApiInflater;
import core.TextRowApiInfoCalculator;

/**
 * Maps a render hint string to its layout resource ids, inflater class and row info calculator
 * class. Constants with two ids can switch between a row layout and a cell layout.
 */
public enum RowRenderType implements Serializable {

    BannerRow("bannerrow_nav", 2131624350, BannerRowInflater.class, DefaultRowInfoCalculator.class),
    ConversationMessageRow("conversationmessage_row", 2131624365, 2131624014, ConversationMessageInflater.class, MessageRowInfoCalculator.class),
    EmptyRow("emptyrow_nav", 2131624354, EmptyRowInflater.class, DefaultRowInfoCalculator.class),
    ImageTextDoubleRow("imgtxtdblrow_nav", 2131624359, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    ImageTextRow("imgtxtrow_nav", 2131624360, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    FullImageRow("fullimgrow_nav", 2131624358, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    HeadingRow("headingrow_nav", 2131624357, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    PersonRowNav("personrow_nav", 2131624368, 2131624015, PersonRowInflater.class, PersonRowInfoCalculator.class),
    PersonRow("person_row", 2131624368, 2131624015, PersonRowInflater.class, PersonRowInfoCalculator.class),
    SponsorRow("sponsor_row", 2131624368, 2131624016, SponsorRowInflater.class, SponsorRowInfoCalculator.class),
    @Deprecated
    RegularSessionRow("regularsessionrow_nav", 2131624372, SessionRowInflater.class, SessionRowInfoCalculator.class),
    RegularSession2Row("regularsession2row_nav", 2131624373, SessionRow2Inflater.class,
    Session2RowInfoCalculator.class),
    MailMessageRow("mailmessagerow_nav", 2131624363, ConversationMessageInflater.class, MessageRowInfoCalculator.class),
    @Deprecated
    MasterSessionRow("mastersessionrow_nav", 2131624370, SessionRowInflater.class, SessionRowInfoCalculator.class),
    MasterSession2Row("mastersession2row_nav", 2131624371, SessionRow2Inflater.class,
    Session2RowInfoCalculator.class),
    SpotManProfileRow("profilerow_nav", 2131624379, ProfileRowInflater.class, DefaultRowInfoCalculator.class),
    SpotManNewProfileRow("profile_new_row_nav", 2131624378, ProfileRowInflater.class, DefaultRowInfoCalculator.class),
    SpotManHeaderRow("spotmanheaderrow_nav", 2131624376, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    SpotManItemRow("spotmanitemrow_nav", 2131624377, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    SpotManSectionHeaderRow("spotmansectionheaderrow_nav", 2131624380, SectionHeaderRowInflater.class, DefaultRowInfoCalculator.class),
    TextRow("txtrow_nav", 2131624382, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    TextRowApi("text_row", 2131624383, TextRowApiInflater.class, TextRowApiInfoCalculator.class),
    TextDoubleRow("txtdblrow_nav", 2131624384, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    @Deprecated
    TrackSessionRow("tracksessionrow_nav", 2131624374, SessionRowInflater.class, SessionRowInfoCalculator.class),
    TrackSession2Row("tracksession2row_nav", 2131624375, SessionRow2Inflater.class,
    Session2RowInfoCalculator.class),
    SyncRow("syncrow_nav", 2131624381, SyncRowInflater.class, DefaultRowInfoCalculator.class),
    Row("row_nav", 2131624359, BasicRowInflater.class, DefaultRowInfoCalculator.class),
    ConversationRow("conversation_row", 2131624352, null, ConversationRowInfoCalculator.class),
    Null("", 0, null, null);

    protected static final String TAG = RowRenderType.class.getSimpleName();

    private final String rowType;

    /*
     * inflater class
     */

    private final Class<? extends Inflater> inflaterClass;
    private final Class<? extends RowInfoCalculator> rowInfoCalculator;

    /**
     * Mutable on a shared enum constant: the value currently returned by getResourceId, set from
     * rowResourceId or cellResourceId.
     */
    private int resourceId;
    private int rowResourceId;
    /**
     * Stays 0 for constants built with the four-argument constructor.
     */
    private int cellResourceId;

    /**
     * Single-layout constructor: resourceId and rowResourceId get the same id, and cellResourceId
     * is left at 0.
     */
    RowRenderType(final String rowType, final int resourceId, final Class<? extends Inflater> inflaterClass,
                  Class<? extends RowInfoCalculator> rowInfoCalculator) {

        this.rowType = rowType;
        this.resourceId = resourceId;
        this.rowResourceId = resourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    RowRenderType(final String rowType, final int rowResourceId, final int cellResourceId,
                  final Class<? extends Inflater> inflaterClass, Class<? extends RowInfoCalculator> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = rowResourceId;
        this.rowResourceId = rowResourceId;
        this.cellResourceId = cellResourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    /**
     * Matches ignoring case, in declaration order, against each constant's rowType. A null hint
     * gives Null, and any unmatched hint falls back to TextDoubleRow.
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
    public final <I extends RowInfo> RowInfoCalculator<I> getRowInfoCalculator(RenderableNavDoc renderableNavDoc) {
        RowInfoCalculator<I> rowInfoCalculator = getRowInfoCalculatorInner();
        if (rowInfoCalculator != null) {
            rowInfoCalculator.init(renderableNavDoc, this);
        }
        return rowInfoCalculator;
    }

    /**
     * Never returns null: a DefaultInflater stands in when there is no inflater class or it cannot
     * be built. The inflater is written with the nav document and this type before it is returned.
     */
    public final Inflater getInflater(final RenderableNavDoc renderableNavDoc) {
        Inflater inflater = getInflaterInner();
        inflater.write(renderableNavDoc, this);
        return inflater;
    }

    private Inflater getInflaterInner() {
        try {
            // newInstance needs an accessible no-argument constructor; failures of any kind are
            // logged and replaced by DefaultInflater.
            return inflaterClass != null ? inflaterClass.newInstance() : new DefaultInflater();
        } catch (Exception e) {
            Logger.error(TAG, "No inflater could be intantiated!", e);

            return new DefaultInflater();
        }
    }

    @SuppressWarnings("unchecked")
    private <I extends RowInfo> RowInfoCalculator<I> getRowInfoCalculatorInner() {
        try {
            return (rowInfoCalculator == null) ? null : rowInfoCalculator.newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "No row calculator could be instantiated!", e);
            return null;
        }
    }

    public final String getRowType() {
        return rowType;
    }


    public final int getResourceId() {
        return this.resourceId;
    }

    public final void renderCellLayout() {
        this.resourceId = this.cellResourceId;
    }

    public final void renderRowLayout() {
        this.resourceId = this.rowResourceId;
    }

    @Override
    public final String toString() {
        return rowType;
    }

}
