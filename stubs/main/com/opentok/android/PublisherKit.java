// Stand-in for com.opentok.android.PublisherKit (the OpenTok / Vonage video SDK, not served): the user's own camera
// and microphone as flags, and a plain view where the SDK would render the preview. No capture.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {
    private final View view;
    private boolean publishAudio = true;
    private boolean publishVideo = true;

    protected PublisherKit(Context context) {
        view = new View(context);
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public View getView() {
        return view;
    }
}
