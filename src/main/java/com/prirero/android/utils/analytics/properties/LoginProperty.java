/*
 * Holds the login event's activation type, outcome state and an optional numeric code.
 */
package com.prirero.android.utils.analytics.properties;

import com.prirero.android.models.ActivationInfo;

import core.BaseLoginProperty;

/**
 * Represents the Data Analytics 'login' extended properties.
 */
public final class LoginProperty extends BaseLoginProperty {

    public ActivationInfo.Type type;

    public State state;

    public Integer code;

    public enum State {
        /**
         * Each state carries its lowercase label, so Ko maps to "ko".
         */
        Ok("ok"), Ko("ko"), Unknown("unknown");

        public String value;

        State(String value) {
            this.value = value;
        }
    }
}
