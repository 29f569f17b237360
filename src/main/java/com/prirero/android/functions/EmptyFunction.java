package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import common.Logger;

/**
 * Stands for a prirero function this app does not know (or a uri that could not be parsed): it
 * runs nothing and logs the uri.
 */
public class EmptyFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment sourceFragment) {
        Logger.warn(TAG, "Unsupported prirero function: " + getUri());
    }
}
