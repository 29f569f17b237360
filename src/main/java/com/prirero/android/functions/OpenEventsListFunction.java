/*
 * Opens the event list screen through the direction that EventListFragment provides. When
 * parameters are present, they are attached as a serializable map under the "params" argument.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.eventlist.EventListFragment;

import java.util.LinkedHashMap;

import androidx.navigation.NavDirections;

public class OpenEventsListFunction extends PrireRoFunction {

    @SuppressWarnings("unchecked")
    @Override
    public void execute(Fragment fragment) {

        NavDirections direction = EventListFragment.eventListDirection();

        if (getParameters() != null) {

            // Copies into a LinkedHashMap because putSerializable needs a Serializable, which Map
            // is not; the copy also keeps key order.
            direction.getArguments().putSerializable(
                    "params",
                    new LinkedHashMap<>(getParameters()));
        }

        // Navigates by action id with the direction's arguments, which carry the params added
        // above.
        NavHostFragment.findNavController(fragment)
                .navigate(
                        direction.getActionId(),
                        direction.getArguments(),
                        null,
                        null);
    }
}
