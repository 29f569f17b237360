/*
 * Holds a server error's text and code, read from JSON through the annotated getters because field
 * auto-detection is off. fromErrorResponse parses a raw response, and on a null or unparsable body
 * it returns the shared nullStateObject. A parse failure is also reported to ErrorReporter.
 */
package com.prirero.android.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.io.Serializable;

import common.ErrorReporter;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
public class ServiceErrorInfo implements Serializable {
    private static final long serialVersionUID = 8864845309405215121L;

    /**
     * A single shared instance, so callers given a null or failed response all receive the same
     * object.
     */
    public static ServiceErrorInfo nullStateObject = new ServiceErrorInfo();

    protected String errorText = null;
    protected Integer errorCode = null;

    public static ServiceErrorInfo fromErrorResponse(String response) {
        if (response == null)
            return nullStateObject;

        else {
            try {
                // Jackson maps "error" and "error_code" through the annotated accessors, because
                // field detection is off.
                return ObjectMapperFactory.getObjectMapper().readValue(response, ServiceErrorInfo.class);
            } catch (IOException t) {
                ErrorReporter.report("Unable to parse server error response", t);
            }

        }
        return nullStateObject;
    }

    @JsonIgnore
    public boolean isErrorCodePresent() {return errorCode != null;}

    @JsonProperty("error_code")
    public Integer getErrorCode() {return errorCode;}

    /**
     * Takes a primitive int, so once set, isErrorCodePresent() returns true.
     */
    public void setErrorCode(int errorCode) {this.errorCode = errorCode;}

    @JsonProperty("error")
    public String getErrorText() {return errorText;}

    public void setErrorText(String errorText) {this.errorText = errorText;}

    @Override
    public String toString() {
        return "ServiceErrorInfo{" + "errorText='" + errorText + '\'' + ", errorCode=" + errorCode + '}';
    }
}
