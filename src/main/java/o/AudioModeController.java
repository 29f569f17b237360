/*
 * Audio controls for sound annotations: checks whether one can be played or recorded, enters
 * playback or recording mode for it, and exits the active mode.
 */
package o;

import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.ui.audio.AudioModeListeners;

public interface AudioModeController extends AudioModeListeners {
    boolean canPlay(SoundAnnotation annotation);

    boolean canRecord(SoundAnnotation annotation);

    void enterAudioPlaybackMode(SoundAnnotation annotation);

    void enterAudioRecordingMode(SoundAnnotation annotation);

    void exitActiveAudioMode();
}
