package com.pspdfkit.framework;

import com.pspdfkit.utils.LogCatLogger;

/**
 * The parent's own check still applies; this only raises the floor.
 */
public class ch extends LogCatLogger {
    // Only messages with a priority of 4 (info) or higher are logged.
    @Override
    public final boolean isLogged(int priority, String tag) {
        return super.isLogged(priority, tag) && priority >= 4;
    }
}
