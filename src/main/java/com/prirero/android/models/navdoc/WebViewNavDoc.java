package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page screen: the URL and headers (templates), the page parameters and the scripts run as
 * the page loads, appears, disappears or gets a notification. With a remote data source it is
 * shown as a paginated list, with a live stream id as a virtual session.
 */
public class WebViewNavDoc extends DecoratedNavDoc {

    private static final long serialVersionUID = -3563146306446906227L;

    @JsonProperty("url")
    private String url;

    @JsonProperty("request_headers")
    private Map<String, Object> requestHeaders = new HashMap<>();

    @JsonProperty("page_params")
    private Map<String, Object> pageParams = new HashMap<>();

    @JsonProperty("webview_redirect_allowed")
    private boolean webviewRedirectAllowed;

    @JsonProperty("no_cache")
    private boolean noCache;

    @JsonProperty("video_breakout_id")
    private String videoBreakoutId;

    @JsonProperty("live_stream_id")
    private String liveStreamId;

    @JsonProperty("on_load_js")
    private String onLoadJs;

    @JsonProperty("will_appear_js")
    private String willAppearJs;

    @JsonProperty("did_appear_js")
    private String didAppearJs;

    @JsonProperty("will_disappear_js")
    private String willDisappearJs;

    @JsonProperty("did_disappear_js")
    private String didDisappearJs;

    @JsonProperty("on_notification_js")
    private String onNotificationJsTemplate;

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getRequestHeaders() {
        return requestHeaders;
    }

    public Map<String, Object> getPageParams() {
        return pageParams;
    }

    public boolean getWebviewRedirectAllowed() {
        return webviewRedirectAllowed;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public String getVideoBreakoutId() {
        return videoBreakoutId;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public String getOnLoadJs() {
        return onLoadJs;
    }

    public String getWillAppearJs() {
        return willAppearJs;
    }

    public String getDidAppearJs() {
        return didAppearJs;
    }

    public String getWillDisappearJs() {
        return willDisappearJs;
    }

    public String getDidDisappearJs() {
        return didDisappearJs;
    }

    public String getOnNotificationJsTemplate() {
        return onNotificationJsTemplate;
    }
}
