/*
 * Empty fragment that only inflates the fragment_blank layout.
 */
package com.prirero.android.fragments

import androidx.fragment.app.Fragment
import com.tevapharm.tevameetings.R

class BlankFragment : Fragment(R.layout.fragment_blank)
