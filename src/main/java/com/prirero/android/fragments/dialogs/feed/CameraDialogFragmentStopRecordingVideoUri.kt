package com.prirero.android.fragments.dialogs.feed

// Body of the coroutine that stops the recording and yields the compressed video's uri.
internal fun CameraDialogFragment.stopRecordingVideoUri() = stopRecordAndCompressVideo()
