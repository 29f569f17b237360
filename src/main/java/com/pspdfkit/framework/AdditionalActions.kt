/*
 * Keeps at most one Action per annotation trigger event in a map. setAction adds, replaces or
 * removes entries, and the getters give read-only or live views of them. Equality and hash codes
 * follow only the map contents.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.Action
import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import java.util.Collections
import java.util.HashMap

internal class AdditionalActions {

    /** Actions keyed by the trigger event that fires them. */
    private val actionsMap: HashMap<AnnotationTriggerEvent, Action>

    /**
     * Starts with a zero-capacity map, which grows on the first insert.
     */
    constructor() : this(0)

    constructor(initialCapacity: Int) {
        actionsMap = HashMap(initialCapacity)
    }

    /** Sets an action to take in response to the [AnnotationTriggerEvent]. [action] set to *null* removes the action. */
    fun setAction(event: AnnotationTriggerEvent, action: Action?) {
        if (action == null) {
            actionsMap.remove(event)
        } else {
            actionsMap[event] = action
        }
    }

    /**
     * This is a read-only wrapper over the live map, so it shows later setAction calls.
     */
    fun getActions(): Map<AnnotationTriggerEvent, Action> {
        return Collections.unmodifiableMap(actionsMap)
    }

    fun getAction(event: AnnotationTriggerEvent): Action? {
        return actionsMap[event]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdditionalActions

        if (actionsMap != other.actionsMap) return false

        return true
    }

    override fun hashCode(): Int {
        return actionsMap.hashCode()
    }

    val isEmpty: Boolean
        get() = actionsMap.isEmpty()

    /**
     * Returns the map's own entry set, not a copy.
     */
    fun getActionEntries(): Set<Map.Entry<AnnotationTriggerEvent, Action>> {
        return actionsMap.entries
    }
}
