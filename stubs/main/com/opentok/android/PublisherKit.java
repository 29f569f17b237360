// Stand-in for com.opentok.android.PublisherKit (the OpenTok / Vonage video SDK, not served): the user's own camera
// and microphone as flags, and a plain view where the SDK would render the preview; its stream carries its name. No capture.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {
    private final View view;
    private boolean publishAudio = true;
    private boolean publishVideo = true;

    private final String name;
    private Stream stream;

    protected PublisherKit(Context context, String name) {
        view = new View(context);
        this.name = name;
    }

    /** The stream the session announces for this publisher, with its current flags. */
    public Stream getStream() {
        if (stream == null || stream.hasAudio() != publishAudio || stream.hasVideo() != publishVideo) {
            stream = new Stream(stream == null ? java.util.UUID.randomUUID().toString() : stream.getStreamId(), name,
                    publishAudio, publishVideo, Stream.StreamVideoType.StreamVideoTypeCamera);
        }
        return stream;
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
