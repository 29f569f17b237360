/*
 * Pops the top destination off the back stack of the calling fragment's NavController, then
 * dispatches the event specs from the optional "on" parameter as Success. If finding the
 * controller or popping throws, the error is logged and the same specs are dispatched as Fail
 * instead. A fresh RenderValues is passed to the dispatcher in both cases.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.util.List;

import common.Logger;
import common.NavEventDispatcher;

public class CloseFullScreenNavFunction extends PrireRoFunction {

    protected static final String TAG = CloseFullScreenNavFunction.class.getSimpleName();

    @Override
    public void execute(Fragment fragment) {
        CloseParams params = getParameters(CloseParams.class);

        // Stays null when no parameters are parsed, and that null is passed to the dispatcher as
        // is.
        List<NavEvent> navEventSpecs = null;
        if (params != null) {
            navEventSpecs = params.getNavEventSpecs();
        }

        RenderValues renderValues = new RenderValues();

        // An exception from findNavController, from popBackStack or from the success dispatch
        // itself lands in the catch, which leads to a Fail dispatch.
        try {
            NavHostFragment
                    .findNavController(fragment)
                    .popBackStack();

            NavEventDispatcher
                    .dispatch(
                            navEventSpecs,
                            NavEvent.NavEventType.Success,
                            renderValues,
                            fragment.getContext());

        } catch (Exception exception) {
            Logger.error(TAG, "Unable to pop backstack!", exception);

            NavEventDispatcher
                    .dispatch(
                            navEventSpecs,
                            NavEvent.NavEventType.Fail,
                            renderValues,
                            fragment.getContext());
        }
    }

    /**
     * Jackson binding target for the parameters; the JSON key "on" holds the list of nav event
     * specs.
     */
    public static class CloseParams {
        @JsonProperty("on")
        List<NavEvent> mNavEventSpecs;

        public List<NavEvent> getNavEventSpecs() {
            return mNavEventSpecs;
        }
    }
}
