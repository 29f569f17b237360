/*
 * Jackson token that keeps the list's BottomNavItem element type at runtime.
 */
package com.prirero.android.bottombar

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.bottombar.data.BottomNavItem

class ItemListTypeToken : TypeReference<List<BottomNavItem>>()
