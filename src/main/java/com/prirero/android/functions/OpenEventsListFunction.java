package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.eventlist.EventListFragment;

import java.util.LinkedHashMap;

import common.NavDirection;

public class OpenEventsListFunction extends PrireRoFunction {

    @SuppressWarnings("unchecked")
    @Override
    public void execute(Fragment fragment) {

        NavDirection direction = EventListFragment.eventListDirection();

        if (getParameters() != null) {

            direction.getArguments().putSerializable(
                    "params",
                    new LinkedHashMap<>(getParameters()));
        }

        NavHostFragment.findNavController(fragment)
                .navigate(
                        direction.getActionId(),
                        direction.getArguments(),
                        null,
                        null);
    }
}
