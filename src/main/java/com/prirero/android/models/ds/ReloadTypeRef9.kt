package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Declares a Jackson type token subclass that captures Any as its type.
 */
private class ReloadTypeRef9 : TypeReference<Any>()
