package o;

/**
 * Holds the callback type that BaselineUpdater implements: it is handed a result to read.
 */
public final class recordPreLayoutInformation {
    private recordPreLayoutInformation() {
    }

    public interface write {
        void AudioAttributesCompatParcelizer(recordPostLayoutInformation information);
    }
}
