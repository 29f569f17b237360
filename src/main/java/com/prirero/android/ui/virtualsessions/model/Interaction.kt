/*
 * Pairs viewer and reaction data; either may be null.
 */
package com.prirero.android.ui.virtualsessions.model

data class Interaction(
    val viewers: Viewers?,
    val reactions: Reactions?
)
