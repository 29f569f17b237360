/*
 * Holds a session's live slides settings read from JSON and derives the slides url and request
 * timings from them. Missing values fall back to defaults: a refresh interval of 2, a timeout of
 * 30, and a url template built on the session id.
 */
package com.prirero.android.models.navdocsections;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;

import o.TemplateRenderer;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class LiveSlidesSettings implements Serializable {

    private static final long serialVersionUID = -8266353928211793177L;

    /**
     * getLiveSlidesUrl puts only session_id into the render values for this template.
     */
    private static final String defaultLiveSlidesUrlTemplate =
            "{{cloudinstanceurl}}/_fphandler/api/v1/eid/{{{eid}}}/slidesession/{{{session_id}}}/slide";

    private static final int defaultRefreshInterval = 2;

    private static final int defaultTimeOutInterval = 30;

    @JsonProperty("session_id")
    String mSessionId;

    @JsonProperty("session_url")
    // Optional template that replaces the default live slides url.
    String mLiveSlidesUrlTemplate;

    @JsonProperty("refresh_interval")
    Integer mRefreshInterval;

    // timeout setting
    @JsonProperty("request_timeout")
    Integer mTimeOutToCancelRequest;

    /**
     * A null or empty session id makes the settings invalid, since the default url template is
     * built on it.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSessionId);
    }

    public int getRefreshInterval() {
        return mRefreshInterval != null ? mRefreshInterval : defaultRefreshInterval;
    }

    /**
     * Declared as Integer, but the value is never null because it falls back to 30.
     */
    public Integer getTimeOutToCancelRequest() {
        return mTimeOutToCancelRequest != null ? mTimeOutToCancelRequest : defaultTimeOutInterval;
    }

    public String getLiveSlidesUrl() {
        // A null or empty session_url falls back to the default template.
        String tempTemplate = TextUtils.isEmpty(mLiveSlidesUrlTemplate) ? defaultLiveSlidesUrlTemplate :
                mLiveSlidesUrlTemplate;

        RenderValues renderValues = new RenderValues();
        renderValues.put("session_id", mSessionId);

        return TemplateRenderer.render(tempTemplate, renderValues);
    }
}
