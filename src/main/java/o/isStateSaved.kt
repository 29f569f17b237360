package o

internal class isStateSaved<Key, Value> : () -> isInBackStack<Key, Value> {
    private lateinit var RemoteActionCompatParcelizer: () -> isInBackStack<Key, Value>

    public lateinit var write: getPath

    /**
     * Throws if the lateinit factory was never assigned.
     */
    public override fun invoke(): isInBackStack<Key, Value> {
        return this.RemoteActionCompatParcelizer.invoke()
    }
}
