/*
 * Binds a banner row, whose image URL comes from JSON, onto a banner view holder. It loads the
 * image and hides it if loading fails. It shows the info block only when some text exists, and
 * widens the title's left margin when times are present.
 */
package com.prirero.android.models.agenda

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.RelativeLayout

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter

import o.DeviceUtils
import o.ImageLoader
import o.hide
import o.setVisibleIf

class BannerAgendaRowInfo : BaseAgendaRowInfo() {

    companion object {
        private const val serialVersionUID: Long = 7184085102234557863
    }

    @JsonProperty("banner_url") private var bannerUrl: String? = null

    override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {
        // Holders of any other type are left unchanged.
        if (holder !is AgendaDayRecyclerAdapter.BannerAgendaViewHolder) return

        val binding = holder.binding

        // Reshow the image first, since a recycled holder may still be hidden from an earlier
        // failed load.
        setVisibleIf(binding.image, true)
        ImageLoader.displayImage(bannerUrl, binding.image, object : ImageLoader.LoadListener() {
            override fun onLoadingFailed(e: Exception?) {
                // Hide the banner image when it cannot be loaded
                hide(binding.image)
            }
        })

        setVisibleIf(binding.bannerInfoLayout, hasElements())
        binding.title.text = title
        with(binding.title) {
            val params = layoutParams as RelativeLayout.LayoutParams
            // Leave room for the start/end times when they are shown
            params.leftMargin = DeviceUtils.dipToPx(if (hasTimes()) 80.0f else 8.0f).toInt()
            layoutParams = params
        }

        binding.startTime.text = start
        binding.endTime.text = end

        with(binding.title) {
            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        }
    }

    /**
     * TextUtils.isEmpty counts null as empty, so null fields count as missing.
     */
    private fun hasElements() = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)
    private fun hasTimes() = !TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)
}
