/*
 * Carries the navigation event's document ids, tracking flag, data source details and connection
 * mode as public fields filled by the event.
 */
package com.prirero.android.utils.analytics.properties;

import core.BaseNavProperty;

/**
 * Represent the Data Analytics 'nav_evt' extended properties.
 */
public final class NavProperty extends BaseNavProperty {

    /**
     * The prireRoDocument id
     */

    public String prireRoDocumentId;

    public String documentId;

    public String documentType;

    public boolean doNotTrack = false;

    public String jsPath;

    public String sourceUrl;

    public String sourceType;

    public ConnectionModeType connectionMode;

    public enum ConnectionModeType {

        ONLINE("online"), OFFLINE("offline");

        private String label = "";

        ConnectionModeType(String label) {
            this.label = label;
        }


        /**
         * A true value gives ONLINE and false gives OFFLINE; a null argument fails when unboxed.
         */
        public static ConnectionModeType fromBoolean(Boolean value) {
            if (value) return ConnectionModeType.ONLINE;
            return ConnectionModeType.OFFLINE;
        }

        @Override
        public final String toString() {
            return this.label;
        }

    }

}
