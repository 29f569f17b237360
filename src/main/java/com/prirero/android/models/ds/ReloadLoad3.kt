/*
 * Empty TypeReference subclass, so Jackson reads Any as its target type.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

class ReloadLoad3() : TypeReference<Any>() {
}
