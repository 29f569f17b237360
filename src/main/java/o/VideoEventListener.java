/*
 * Callbacks for video playback events: loading state, metadata, mute state and the first rendered
 * frame.
 */
package o;

import java.util.Map;

public interface VideoEventListener {

    void onLoadingChanged(boolean isLoading);

    void onMetaData(Map<String, Object> metaData);

    void onMutedStateChanged(boolean muted);

    void onRenderedFirstFrame();
}
