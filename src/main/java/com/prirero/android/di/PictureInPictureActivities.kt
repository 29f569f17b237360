/*
 * Enumerates two picture-in-picture activity kinds: a virtual session and a video call.
 */
package com.prirero.android.di

enum class PictureInPictureActivities {
    VirtualSession,
    VideoCall
}
