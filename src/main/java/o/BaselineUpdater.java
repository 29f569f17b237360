package o;

public final class BaselineUpdater implements recordPreLayoutInformation.write {
    private getChildViewHolder holder;

    public BaselineUpdater(getChildViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void AudioAttributesCompatParcelizer(recordPostLayoutInformation information) {
        getChildViewHolder viewHolder = this.holder;
        // Called before the holder's field is updated.
        getChildItemId.write();
        // The result of read is cast to getChildPosition, so any other type throws
        // ClassCastException.
        viewHolder.IconCompatParcelizer.set((getChildPosition) information.read());
    }
}
