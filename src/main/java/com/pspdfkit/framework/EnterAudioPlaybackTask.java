/*
 * A deferred action that records a PlaybackModeEvent for a sound annotation on the owner's action
 * sink. When startPlayback is set, it then switches the owner's audio mode manager into playback
 * for that annotation. The event is recorded whether or not playback starts.
 */
package com.pspdfkit.framework;

import internal.DeferredAction;
import internal.SoundAnnotationModel;

final class EnterAudioPlaybackTask
implements DeferredAction {
    final AnnotationPlaybackManager owner;
    final SoundAnnotationModel annotation;
    final boolean startPlayback;

    @Override
    public final void run() {
        ActionSink actionSink = AnnotationPlaybackManager.getActionSink(this.owner);
        PlaybackModeEvent playbackModeEvent = new PlaybackModeEvent(this.annotation);
        ((ActionRecorder)actionSink).record(playbackModeEvent);
        if (this.startPlayback) {
            AnnotationPlaybackManager.getAudioModeManager(this.owner).enterAudioPlaybackMode(this.annotation);
        }
    }

    EnterAudioPlaybackTask(AnnotationPlaybackManager annotationPlaybackManager, SoundAnnotationModel soundAnnotation, boolean startPlayback) {
        this.owner = annotationPlaybackManager;
        this.annotation = soundAnnotation;
        this.startPlayback = startPlayback;
    }
}
