package o;

public interface RecordingConfig extends BaseConfig {

    int getAudioRecordingTimeLimit();
    int getRecordingSampleRate();

    /**
     * Binds BaseConfig.Builder's type parameter to this nested Builder interface.
     */
    interface Builder extends BaseConfig.Builder<Builder> {
    }

}
