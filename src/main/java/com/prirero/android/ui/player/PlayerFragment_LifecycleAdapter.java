package com.prirero.android.ui.player;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards only ON_START, as onActivityStarted; every other event is ignored.
 */
public class PlayerFragment_LifecycleAdapter implements GeneratedAdapter {
  private PlayerFragment fragment;

  PlayerFragment_LifecycleAdapter(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger callsLogger) {
    boolean hasLogger = callsLogger != null;
    // The onAny pass never dispatches; only the event-specific pass does.
    if (onAny) return;
    if (event == Lifecycle.Event.ON_START) {
      if (hasLogger) {
        // Record the call and skip it when it was already made, so the fragment is notified at
        // most once per logger.
        if (!callsLogger.approveCall("onActivityStarted", 1)) return;
      }
      fragment.onActivityStarted();
    }
  }
}
