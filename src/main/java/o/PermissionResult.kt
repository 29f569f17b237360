package o

/**
 * The answer for one runtime permission: granted or not, and whether the app may still explain
 * why it asks (false once the person chose not to be asked again).
 */
class PermissionResult(val name: String, val granted: Boolean, val shouldShowRationale: Boolean)
