package o;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

public interface RecordingConfig extends AnnotationConfiguration {

    int getAudioRecordingTimeLimit();
    int getRecordingSampleRate();

    /**
     * Binds AnnotationConfiguration.Builder's type parameter to this nested Builder interface.
     */
    interface Builder extends AnnotationConfiguration.Builder<Builder> {
    }

}
