/*
 * Closed keeps only an optional close cause, and IconCompatParcelizer has an empty body, so a
 * value given to it is dropped. Both read overloads ignore their value, pass a non-null parcelizer
 * to its own write handler and return the same shared
 * getObjectIdReader.RemoteActionCompatParcelizer.
 */
package o

class Closed<E> internal constructor(closeCause: Throwable?) : `JsonSerializer$None`(), usesObjectId<E> {

    @JvmField
    public val closeCause: Throwable? = closeCause

    open override fun AudioAttributesCompatParcelizer() {
    }

    open override fun IconCompatParcelizer(value: E) {
    }

    public open override fun RemoteActionCompatParcelizer(): Any? {
        // This method and write() both return the instance itself, not a stored element.
        return this
    }

    public open override fun write(): Any? {
        return this
    }

    public open override fun read(parcelizer: getSerializationConfig.RemoteActionCompatParcelizer?): readerForUpdating {
        val updating = getObjectIdReader.RemoteActionCompatParcelizer
        if (parcelizer != null) {
            parcelizer.write.RemoteActionCompatParcelizer(parcelizer)
        }
        return updating
    }

    public open override fun read(value: E, parcelizer: getSerializationConfig.RemoteActionCompatParcelizer?): readerForUpdating {
        val updating = getObjectIdReader.RemoteActionCompatParcelizer
        if (parcelizer != null) {
            parcelizer.write.RemoteActionCompatParcelizer(parcelizer)
        }
        return updating
    }

    open override fun AudioAttributesCompatParcelizer(objectId: Closed<*>) {
        `JsonMappingException$Reference`.IconCompatParcelizer()
    }

    open override fun toString(): String {
        // The identity hash labels the instance, so two Closed objects with equal causes still
        // print differently.
        return "Closed@" + Integer.toHexString(System.identityHashCode(this)) + "[" + this.closeCause + "]"
    }
}
