package app

/**
 * Passes the job's cancellation cause on to [value].
 */
class NullValue(
    private val value: AbsentValue<*>
) : FindPath() {

    /**
     * The incoming argument is ignored; the cause always comes from the job.
     */
    override fun invoke(o: Any?) {
        value.onParentCancelled(value.cancellationCauseFor(job))
    }

    override fun onCancelled(error: Throwable) {
        value.onParentCancelled(value.cancellationCauseFor(job))
    }
}
