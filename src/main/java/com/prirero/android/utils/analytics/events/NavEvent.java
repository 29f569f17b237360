/*
 * Builds a "nav_evt" analytics event from a navigation fragment's document, filling a NavProperty
 * once in the constructor and attaching it as the event's properties. setDataSource can later add
 * source details to that same NavProperty. Events compare equal and hash by the fragment's hash
 * code alone, so two events built from one fragment count as the same event whatever their
 * document or timestamp.
 */
package com.prirero.android.utils.analytics.events;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.utils.NavFrg;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.analytics.properties.NavProperty;

import java.util.Objects;

import o.AnalyticsEvent;
import common.Logger;
import o.EventProperty;
import o.NetworkUtils;

public class NavEvent extends AnalyticsEvent {

    private NavDoc navDoc;
    private int fragmentHash;
    public long timestamp;

    public NavEvent(NavFragment fragment) {
        super("nav_evt");

        this.navDoc = fragment.getNavDoc();
        this.fragmentHash = fragment.hashCode();

        fillProperties();
    }

    public NavEvent(NavFrg fragment) {
        super("nav_evt");

        this.navDoc = fragment.getNavDoc();
        this.fragmentHash = fragment.hashCode();

        fillProperties();
    }

    /**
     * A NavProperty is attached even when the document or its params are missing, so the casts in
     * setDataSource still hold; in that case only defaults such as doNotTrack false are sent.
     */
    private void fillProperties() {
        NavProperty navProperty = new NavProperty();
        NavDoc document = navDoc;
        if(document != null) {
            navProperty.prireRoDocumentId = document.getId();
            navProperty.connectionMode = NavProperty.ConnectionModeType.fromBoolean(NetworkUtils.isConnected());
                // The three params are copied only when all are present and non-null; one missing
                // key leaves all three unset. The casts expect a String, a String and a Boolean,
                // and any other type fails with ClassCastException.
                if (navDoc.getAnalyticParams() != null
                        && navDoc.getAnalyticParams().get("document_id") != null
                        && navDoc.getAnalyticParams().get("document_type") != null
                        && navDoc.getAnalyticParams().get("do_not_track") != null) {
                    navProperty.documentId = (String) navDoc.getAnalyticParams().get("document_id");
                    navProperty.documentType = (String) navDoc.getAnalyticParams().get("document_type");
                    navProperty.doNotTrack = (Boolean) navDoc.getAnalyticParams().get("do_not_track");
                } else {
                    Logger.log("AnalyticParams for NavEvent are NULL");
                }
        } else {
            Logger.log("navDocument is NULL");
        }

        super.setProperties(navProperty);
    }

    @Override
    public int hashCode() {
        return fragmentHash;
    }

    @Override
    public final void setProperties(EventProperty value) {
        super.setProperties(value);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof NavEvent)) {
            return false;
        }

        NavEvent navEvent = (NavEvent) obj;

        return Objects.equals(this.fragmentHash, navEvent.fragmentHash);
    }

    /**
     * Fills source fields on the NavProperty set by fillProperties; a null source leaves them
     * untouched. The type is recorded by enum name, and only JavaScript adds jsPath while only URL
     * adds sourceUrl.
     */
    public final void setDataSource(DataSource dataSource) {
        if (dataSource == null) return;

        // A source without a type records the "undefined" label and sets neither a JS path nor a
        // URL.
        if (dataSource.getSourceType() == null) {
            ((NavProperty) properties).sourceType = DsTrackingParams.UNDEFINED.value;
            return;
        }

        ((NavProperty) properties).sourceType = dataSource.getSourceType().name();

        switch (dataSource.getSourceType()) {
            case JavaScript:
                ((NavProperty) properties).jsPath = dataSource.getJsPath();
                break;
            case URL:
                ((NavProperty) properties).sourceUrl = dataSource.getSourceUrl();
                break;
            default:
                break;
        }
    }

    public enum DsTrackingParams {

        DURATION("ds_duration"),
        TYPE("ds_type"),
        REQUEST_URL("request_url"),
        AS_PATH("as_path"),
        DOCUMENT("document"),
        FSTG("frontstage"),
        UNDEFINED("undefined");

        public final String value;
        DsTrackingParams(String value) {
            this.value = value;
        }

    }

}
