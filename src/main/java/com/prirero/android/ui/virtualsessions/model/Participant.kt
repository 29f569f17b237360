/*
 * One participant: a required pid with optional picture, participant and subtitle texts.
 */
package com.prirero.android.ui.virtualsessions.model

data class Participant(
        val pid: String,
        val picture: String?,
        val participant: String?,
        val subtitle: String?
)
