/*
 * Decides whether a batch of capture requests uses a flash auto-exposure mode. It answers true
 * only on devices listed with the still-capture flash stop-repeating quirk and only when the
 * caller enables the check.
 */
package o;

import android.hardware.camera2.CaptureRequest;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;

import java.util.List;

public final class FlashModeChecker {
  /**
   * Read once at construction. It is true exactly when the device quirk list contains this quirk.
   */
  private final boolean flashSupported = ((StillCaptureFlashStopRepeatingQuirk) DeviceQuirks.get(StillCaptureFlashStopRepeatingQuirk.class)) != null;

  public final boolean isFlashRequired(final List<CaptureRequest> list, final boolean enabled) {
    if (flashSupported && enabled) {
      for (final CaptureRequest captureRequest : list) {
        // The AE mode value is unboxed to an int. The first request found in a flash mode ends the
        // loop.
        final int intValue = (int) captureRequest.get(CaptureRequest.CONTROL_AE_MODE);
        // AE modes 2 and 3 are the auto-flash and always-flash modes.
        if (intValue == 2 || intValue == 3) {
          return true;
        }
      }
    }
    return false;
  }
}
