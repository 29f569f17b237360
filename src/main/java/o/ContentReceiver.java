package o;

public interface ContentReceiver {

    /**
     * Implementations return a ContentPayload for each payload they receive.
     */
    ContentPayload onReceiveContent(ContentPayload payload);
}
