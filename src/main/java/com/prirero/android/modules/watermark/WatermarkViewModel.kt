/*
 * Shows the watermark only for test events whose user's email lacks the fixed domain suffix; other
 * cases return GONE.
 */
package com.prirero.android.modules.watermark

import com.prirero.android.domain.data.model.PrireRoEvent

class WatermarkViewModel(private val event: PrireRoEvent) {
    enum class WatermarkState { VISIBLE, GONE }

    /**
     * The suffix check is case-sensitive.
     */
    fun watermarkState(): WatermarkState = if (event.isTestEvent
            && !event.user.email.endsWith(emailDomain)) {
        WatermarkState.VISIBLE
    } else {
        WatermarkState.GONE
    }

    companion object {
        private const val emailDomain = "@company.example"
    }
}
