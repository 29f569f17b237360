/*
 * Pairs an integer UI error code with an i18n key string.
 */
package common

data class TPLError(val uiErrorCode: Int, val i18nKey: String)
