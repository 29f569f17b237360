package com.prirero.android.fragments.dialogs.feed

// Body of the coroutine that starts the video recording.
internal fun CameraDialogFragment.startRecordingVideo() {
    // If preparation fails, the recorder is released and isRecording stays unchanged.
    if (prepareVideoRecorder()) {
        mediaRecorder!!.start()
        isRecording = true
    } else {
        releaseMediaRecorder()
    }
}
