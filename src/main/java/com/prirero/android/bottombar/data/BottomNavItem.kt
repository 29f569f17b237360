/*
 * Describes one bottom navigation entry read from JSON, whose badge count can come from a data
 * source given under "badge" then "ds". initBadge turns that node into a DataSource, builds a
 * loader keyed by the item id, loads once right away and then registers a local broadcast
 * receiver. Each later reload trigger of that source loads again. Every loaded value is sent to
 * the listener together with the item's current position.
 */
package com.prirero.android.bottombar.data

import android.graphics.drawable.Drawable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.receivers.SimpleAppReloadReceiver
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.ReloadTriggers
import java.io.Serializable
import java.util.ArrayList
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import o.MainApplication
import o.ServiceLocator

data class BottomNavItem(@JsonProperty("_id")
                         val id: String = "",
                         @JsonProperty("title")
                         val title: String = "",
                         @JsonProperty("img")
                         val imgUrl: String = "",
                         @JsonProperty("badge")
                         val badgeNode: JsonNode? = null,
                         @JsonProperty("actions")
                         val actions: List<Map<String, Any>> = ArrayList()) : Serializable {

    companion object {
        private const val serialVersionUID = 8035436846343222708L
    }

    /**
     * Read when a load finishes, not when it starts, and passed back to the listener to say which
     * item the badge belongs to.
     */
    var position: Int = 0
    var ds: DataSource? = null
    var drawable: Drawable? = null

    interface OnBottomNavigationItemReload {
        fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean)
    }

    /**
     * Kept out of Java serialization along with its backing field.
     */
    @Transient
    private val badgesReceiver = object : SimpleAppReloadReceiver() {
        override fun onReloadTriggered() {
            updateBadgeFromDs()
        }
    }

    private var listener: OnBottomNavigationItemReload? = null
    private var sourceLoader: SourceLoader? = null

    private fun registerItemReload(reloadTriggers: ReloadTriggers) {
        LocalBroadcastManager.getInstance(MainApplication.instance).registerReceiver(
                badgesReceiver, AppReloadFilter(reloadTriggers))
    }

    /**
     * Detaches the receiver that initBadge registered, so trigger broadcasts stop reloading this
     * badge.
     */
    fun unregisterItemReload() {
        LocalBroadcastManager.getInstance(MainApplication.instance).unregisterReceiver(badgesReceiver)
    }

    /**
     * Initializes Data source from [badgeNode] and performs update for count in [OnBottomNavigationItemReload] callback
     */
    fun initBadge(listener: OnBottomNavigationItemReload) {
        // Without a "ds" key no listener, loader or receiver is set up, so the badge is never
        // loaded.
        if (badgeNode?.get("ds") != null) {
            this.listener = listener
            ds = ObjectMapperFactory.getObjectMapper().convertValue(badgeNode.path("ds"), DataSource::class.java)
            if (ds != null) {
                sourceLoader = SourceLoader.forDataSource(ds!!, id)
                updateBadgeFromDs()
                // Registered after the first load so that only later triggers cause reloads.
                registerItemReload(ds!!.reloadTriggers)
            }
        }
    }

    // Loads the first badge value from the data source and passes it to the listener
    private fun updateBadgeFromDs() {
        ServiceLocator.applicationScope.launch {
            // Only the first emitted Badge is used. An empty flow or a null loader leaves the
            // badge unchanged.
            val badge = sourceLoader?.load<Badge>()?.firstOrNull()
            if (badge != null) {
                listener?.reloadBadge(position, badge.badge, badge.displayEmptyBadge)
            }
        }
    }
}
