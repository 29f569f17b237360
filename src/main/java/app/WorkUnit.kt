package app

/**
 * A unit of work made of steps.
 */
interface WorkUnit {
    interface Step {
        fun execute(): Any?
    }
}
