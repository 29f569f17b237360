// Stand-in for com.opentok.android.Stream (the OpenTok / Vonage video SDK, not served): a participant's stream as a
// session announces it, with its audio and video flags and its kind (camera or screen). No media.
package com.opentok.android;

public class Stream {
    public enum StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen,
        StreamVideoTypeCustom
    }

    private final String streamId;
    private final String name;
    private final boolean hasAudio;
    private final boolean hasVideo;
    private final StreamVideoType streamVideoType;

    public Stream(String streamId, String name, boolean hasAudio, boolean hasVideo, StreamVideoType streamVideoType) {
        this.streamId = streamId;
        this.name = name;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.streamVideoType = streamVideoType;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public StreamVideoType getStreamVideoType() {
        return streamVideoType;
    }
}
