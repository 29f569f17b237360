package o

/**
 * Moved out of NotePresenter (its nested Holder): it names types no file of the project holds
 * (ItemList, AbstractMultiSelectListPreference, TaskQueue), so it stays outside the build.
 */
class NotePresenterHolder(
    private var owner: ItemList.Entry,
    private var target: AbstractMultiSelectListPreference,
    private var index: Int
) : TaskQueue.Task {
    override fun run(): Any? {
        // The listener receives index plus one.
        owner.listener.onItemSelected(target, index + 1)
        return null
    }
}

