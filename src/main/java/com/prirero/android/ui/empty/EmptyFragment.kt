/*
 * Fragment that only inflates the fragment_empty layout, with no behavior of its own.
 */
package com.prirero.android.ui.empty

import androidx.fragment.app.Fragment
import com.tevapharm.tevameetings.R

class EmptyFragment : Fragment(R.layout.fragment_empty)
