/*
 * Asks the backend, in the background, to send an account activation email. The first parameter is
 * the address and the second a page value; both are sent as JSON together with the device language
 * and the application's branding and scheme. A failed connection becomes a BackEndException with a
 * connectivity message key. An unsuccessful reply is turned into a BackEndException, from the
 * service error code in the body if there is one, otherwise from the HTTP status. A successful
 * body is parsed into a DsEmailActivationResponse.
 */
package o;

import com.prirero.android.activation.data.DsEmailActivationResponse;
import com.prirero.android.dto.ServiceErrorInfo;
import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.models.ActivationInfo;
import com.prirero.android.tasks.BackEndTask;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import common.Logger;
import core.ApiEndpoints;

public abstract class EmailActivationTask extends BackEndTask<Object, Void, DsEmailActivationResponse> {

    /**
     * Read once when the class is initialized, so it holds whatever MainApplication.instance was
     * at that moment.
     */
    private static MainApplication environment = MainApplication.instance;

    @Override
    public DsEmailActivationResponse doInBackground(Object... params) throws Exception {
        return requestActivation(params);
    }

    private DsEmailActivationResponse requestActivation(Object... params) throws Exception {
        // At least two parameters are required: params[0] is the email and params[1] the page
        // value.
        String email = CouchTyper.toStringValue(params[0]);

        // Make email data.
        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        data.put("language", DeviceInfo.INSTANCE.getSystemIso639Language());

        MainApplication environment = EmailActivationTask.environment;

        data.put("branding", environment.getBranding());
        data.put("scheme", environment.getScheme());
        data.put("page", params[1]);

        Response response;
        try {
            ApiRequest request = new ApiRequest(ApiEndpoints.activationUrl());
            byte[] bytes = ObjectMapperFactory.getObjectMapper().writeValueAsBytes(data);
            response = request.post(bytes);
        } catch (IOException e) {
            throw new BackEndException("instantiation.activation_connectivity_problem", e);
        }

        return handleResponse(response);
    }

    private static DsEmailActivationResponse handleResponse(Response response)
            throws BackEndException {
        // The service's error code takes priority; the HTTP status is used only when the body
        // yields no code.
        if (response == null || !response.isSuccessful()) {
            Logger.log(
                    "Error from DS. Status code: " + response.code() + ", status : " + response.message());

            String errorResponse = null;
            try {
                errorResponse = response.body().string();
            } catch (IOException e) {
                Logger.log("Unable to get response string", e);
            }

            // Handle DS error.
            ServiceErrorInfo errorInfo = ServiceErrorInfo.fromErrorResponse(errorResponse);
            Number errorCode = errorInfo.getErrorCode();

            if (errorCode != null) {
                Logger.log("Error from DS. 'error_code' = " + errorCode + ", text = " + errorInfo
                        .getErrorText());

                // Only 2002 gets a different code (1134). 1702 and 1707 keep their own codes with
                // specific keys, and any other code, such as 3000, becomes BackEndException(3000,
                // "instantiation.activation_assistance").
                switch (errorCode.intValue()) {
                    case 2002:
                        throw new BackEndException(1134, "instantiation.email_not_found");
                    case 1702:
                        throw new BackEndException(1702, "account.email.token_failed");
                    case 1707:
                        throw new BackEndException(1707, "account.email.unknown_email");
                }

                throw new BackEndException(errorCode.intValue(), "instantiation.activation_assistance");
            }

            // Handle HTTP error.
            int statusCode = response.code();
            // For example, 404 gives 1134, the same code as service error 2002, and an unlisted
            // status such as 503 falls to 1132.
            switch (statusCode) {
                case 400:
                    throw new BackEndException(1135, "instantiation.email_not_found");
                case 404:
                    throw new BackEndException(1134, "instantiation.email_not_found");
                case 500:
                    throw new BackEndException(1131, "instantiation.activation_assistance");
                case 502:
                    throw new BackEndException(1133, "instantiation.activation_assistance");
                case 504:
                    throw new BackEndException(1130, "instantiation.activation_assistance");
                default:
                    throw new BackEndException(1132, "instantiation.activation_assistance");
            }
        }

        return parseResponse(response);
    }

    /**
     * A body that cannot be read or parsed yields a response made of empty strings, false and an
     * empty field map instead of an exception.
     */
    private static DsEmailActivationResponse parseResponse(Response response) {
        try {
            return ObjectMapperFactory.getObjectMapper()
                    .readValue(response.body().bytes(), DsEmailActivationResponse.class);
        } catch (IOException e) {
            Logger.log(e);
            return new DsEmailActivationResponse("", "", false,
                    new HashMap<String, ActivationInfo.Field>());
        }
    }
}
