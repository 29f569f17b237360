/*
 * Declares a single no-argument callback, exitActiveMode, for implementers to receive.
 */
package o;

public interface ActiveModeListener {
  void exitActiveMode();
}
