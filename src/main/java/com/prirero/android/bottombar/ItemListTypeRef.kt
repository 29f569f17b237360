/*
 * Type reference holding the full List<BottomNavItem> type for Jackson deserialization.
 */
package com.prirero.android.bottombar

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.bottombar.data.BottomNavItem

class ItemListTypeRef : TypeReference<List<BottomNavItem>>()
