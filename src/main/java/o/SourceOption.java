package o;

import com.pspdfkit.ui.special_mode.controller.base.SpecialModeController;

/**
 * Marker interface that adds no members to SpecialModeController.
 */
public interface SourceOption extends SpecialModeController {
}
