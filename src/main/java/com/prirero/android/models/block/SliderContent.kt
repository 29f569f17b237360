package com.prirero.android.models.block

/**
 * Content of a slider block: only the title; the pages come from the slider's data source.
 */
class SliderContent : BlockContent()
