package com.prirero.android.ui.player;

import androidx.lifecycle.Lifecycle;

import o._parseSlowInt;
import o.smoothScrollToPosition;

/**
 * Forwards only ON_START, as onActivityStarted; every other event is ignored.
 */
public class PlayerFragment_LifecycleAdapter implements _parseSlowInt {
  private PlayerFragment fragment;

  PlayerFragment_LifecycleAdapter(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void read(Lifecycle.Event event, boolean onAny, smoothScrollToPosition callsLogger) {
    boolean hasLogger = callsLogger != null;
    // The onAny pass never dispatches; only the event-specific pass does.
    if (onAny) return;
    if (event == Lifecycle.Event.ON_START) {
      if (hasLogger) {
        // Record the call and skip it when it was already made.
        Integer calls = (Integer) callsLogger.write.get("onActivityStarted");
        // A missing entry counts as mask 0. Bit 1 is stored before returning, so the fragment is
        // notified at most once per logger.
        int mask = calls != null ? calls : 0;
        boolean wasCalled = (mask & 1) != 0;
        callsLogger.write.put("onActivityStarted", mask | 1);
        if (wasCalled) return;
      }
      fragment.onActivityStarted();
    }
  }
}
