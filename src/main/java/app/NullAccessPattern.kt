package app

/**
 * Notifies [type] through the job this node is attached to.
 */
class NullAccessPattern(
    @JvmField val type: CancellableChild
) : FindPath(), KnownPropertyNames {

    /**
     * Completion and cancellation both notify type with the same job, so type is told either way.
     */
    override fun invoke(data: Any?) = type.invoke(job)

    override fun onCancelled(e: Throwable) = type.invoke(job)

    override fun getParent(): FindValue {
        return job
    }

    /**
     * The job's onChildCancelled decides the result.
     */
    override fun childCancelled(e: Throwable): Boolean = job.onChildCancelled(e)
}
