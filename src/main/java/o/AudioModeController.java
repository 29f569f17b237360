package o;

/**
 * Audio annotation modes. canPlay and canRecord are queries; the enter and exit methods switch
 * modes.
 */
public interface AudioModeController extends AudioModeControllerBase {
    boolean canPlay(AudioAnnotation annotation);

    boolean canRecord(AudioAnnotation annotation);

    void enterAudioPlaybackMode(AudioAnnotation annotation);

    void enterAudioRecordingMode(AudioAnnotation annotation);

    void exitActiveAudioMode();
}
