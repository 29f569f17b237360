/*
 * Declares binding, option-driven reading and a sentinel for values of type E.
 */
package o

interface ObjectIdUser<E> {
    fun sentinel(): Any?
    fun bind(value: E)
    fun read(value: E, option: BaseConfig.Option): ValueUpdater
}
