package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * The QR scanner: the user's own code (shown in a second tab when set), the result to show first,
 * and the app scripts run on a scan and when the result is dismissed.
 */
public class ScannerNavDoc extends NavDoc {

    private static final long serialVersionUID = -6385470766339935785L;

    @JsonProperty("qr")
    private String qr;

    @JsonProperty("qr_image_url")
    private String qrImageUrl;

    @JsonProperty("qr_code_first")
    private boolean qrCodeFirst;

    @JsonProperty("initial_content_to_expand")
    private Map<String, Object> initialContentToExpand;

    @JsonProperty("actions")
    private Actions actions = new Actions();

    public String getQr() {
        return qr;
    }

    public String getQrImageUrl() {
        return qrImageUrl;
    }

    public boolean isQrCodeFirst() {
        return qrCodeFirst;
    }

    public Map<String, Object> getInitialContentToExpand() {
        return initialContentToExpand;
    }

    public Actions getActions() {
        return actions;
    }

    public static class Actions implements Serializable {

        private static final long serialVersionUID = 2181924386591413740L;

        @JsonProperty("scan")
        private AppScriptInfo scan = new AppScriptInfo();

        @JsonProperty("dismiss")
        private AppScriptInfo dismiss;

        public AppScriptInfo getScan() {
            return scan;
        }

        public AppScriptInfo getDismiss() {
            return dismiss;
        }
    }
}
