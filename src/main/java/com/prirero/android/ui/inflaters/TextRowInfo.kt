/*
 * Row data carrying one optional, mutable text body on top of BaseRowInfo.
 */
package com.prirero.android.ui.inflaters

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

data class TextRowInfo(var body: String?) : BaseRowInfo()
