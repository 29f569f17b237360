/*
 * Keeps playback and recording listeners in two separate lists, filled and emptied through the
 * registry methods. Each notify method posts a task through UiUtils.runAsync. That task calls the
 * matching enter, change or exit callback on every listener in the list for its mode, passing the
 * controller along unchanged.
 */
package com.pspdfkit.framework

import o.AudioModeCallbacks.AudioPlaybackListener
import o.AudioModeCallbacks.AudioRecordingListener
import o.AudioPlaybackController
import o.AudioRecordingController

/**
 * Keeps audio mode listeners and dispatches audio mode callbacks to them.
 */
class AudioModeDispatcher : AudioModeListenerRegistry {
    /**
     * Playback and recording listeners are stored apart, so a listener only receives callbacks for
     * the mode it was added under.
     */
    private val audioPlaybackListeners = ObservableList<AudioPlaybackListener>()
    private val audioRecordingListeners = ObservableList<AudioRecordingListener>()

    override fun addAudioPlaybackModeChangeListener(listener: AudioPlaybackListener) {
        audioPlaybackListeners.add(listener)
    }

    override fun addAudioRecordingModeChangeListener(listener: AudioRecordingListener) {
        audioRecordingListeners.add(listener)
    }

    override fun removeAudioPlaybackModeChangeListener(listener: AudioPlaybackListener) {
        audioPlaybackListeners.remove(listener)
    }

    override fun removeAudioRecordingModeChangeListener(listener: AudioRecordingListener) {
        audioRecordingListeners.remove(listener)
    }

    // region Audio Playback
    fun notifyExitAudioPlaybackMode(controller: AudioPlaybackController) {
        // The list is iterated inside the posted task, not at call time, so the listeners present
        // when the task runs are the ones called.
        UiUtils.runAsync {
            audioPlaybackListeners.forEach {
                it.onExitAudioPlaybackMode(controller)
            }
        }
    }

    fun notifyChangeAudioPlaybackMode(controller: AudioPlaybackController) {
        UiUtils.runAsync {
            audioPlaybackListeners.forEach {
                it.onChangeAudioPlaybackMode(controller)
            }
        }
    }

    fun notifyEnterAudioPlaybackMode(controller: AudioPlaybackController) {
        UiUtils.runAsync {
            audioPlaybackListeners.forEach {
                it.onEnterAudioPlaybackMode(controller)
            }
        }
    }
    // endregion

    // region Audio Recording
    fun notifyExitAudioRecordingMode(controller: AudioRecordingController) {
        // Recording callbacks go only to audioRecordingListeners; listeners added for playback
        // never see them.
        UiUtils.runAsync {
            audioRecordingListeners.forEach {
                it.onExitAudioRecordingMode(controller)
            }
        }
    }

    fun notifyChangeAudioRecordingMode(controller: AudioRecordingController) {
        UiUtils.runAsync {
            audioRecordingListeners.forEach {
                it.onChangeAudioRecordingMode(controller)
            }
        }
    }

    fun notifyEnterAudioRecordingMode(controller: AudioRecordingController) {
        UiUtils.runAsync {
            audioRecordingListeners.forEach {
                it.onEnterAudioRecordingMode(controller)
            }
        }
    }
    // endregion
}
