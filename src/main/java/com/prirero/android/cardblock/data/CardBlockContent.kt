package com.prirero.android.cardblock.data

import com.prirero.android.models.block.BlockContent

/**
 * Content of a card block: only the title; the card's body is its list of elements.
 */
class CardBlockContent : BlockContent()
