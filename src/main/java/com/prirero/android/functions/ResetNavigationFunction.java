package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.tevapharm.tevameetings.R;

public class ResetNavigationFunction extends UIPrireRoFunction {

    @Override
    public void execute(Fragment fragment) {

        NavController navigatorLegacy = NavHostFragment.findNavController(fragment);

        // Pop back to the home destination, keeping home itself on the stack
        navigatorLegacy.popBackStack(R.id.fragment_home, false);
    }
}
