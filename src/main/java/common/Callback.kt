package common

/**
 * Something to run once a step has finished (e.g. the agenda opens its filters once they loaded).
 */
fun interface Callback {
    fun call()
}
