package o

import com.prirero.android.eventlist.EventListViewModel

// Was nested in BrandingPresenter.kt as BrandingPresenter.Action, where it does not belong. Nothing
// calls it, and the types it names (EventListViewModel.Storage, PreferenceItem, SwitchItem,
// Transaction.Block) stand in no file, so it stays out of the build.
/**
 * Saves the item together with its switch value, then updates the item with 1.
 */
 class Action(events: EventListViewModel.Storage, preference: PreferenceItem, switchPreference: SwitchItem) : Transaction.Block {

    private val preference: PreferenceItem
    private val switchPreference: SwitchItem
    private val events: EventListViewModel.Storage

    init {
        this.events = events
        this.preference = preference
        this.switchPreference = switchPreference
    }

    /**
     * The save runs before the state update, and the block always returns null.
     */
    override fun execute(): Any? {
        events.entries.save(preference, switchPreference)
        events.states.update(preference, 1)
        return null
    }
}
