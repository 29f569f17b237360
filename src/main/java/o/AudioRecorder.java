/*
 * Declares the contract for an audio recorder: pause, resume and toggle control, readiness and
 * position queries, a Flowable of ByteBuffers for a visualizer, and listeners told when recording
 * starts, stops, is cancelled, pauses or resumes.
 */
package o;

import io.reactivex.Flowable;

import java.nio.ByteBuffer;

public interface AudioRecorder {
    interface AudioRecordingListener {
        void onRecordingStarted();

        void onRecordingStopped();

        void onRecordingCancelled();

        void onRecordingResumed();

        void onRecordingPaused();
    }

    Flowable<ByteBuffer> getVisualizerFlowable();

    boolean isReady();

    boolean isResumed();

    void pause();

    void resume();

    void toggle();

    void addAudioRecordingListener(AudioRecordingListener listener);

    void removeAudioRecordingListener(AudioRecordingListener listener);

    void exitAudioRecordingMode();

    void exitAudioRecordingMode(boolean isSuspend);

    int getCurrentPosition();

    AudioModeController getAudioModeManager();
}
