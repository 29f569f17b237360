package com.prirero.android.modules.qrscanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prirero.android.databinding.FragmentScannerAnimationBinding

/**
 * The "scan code" page of the scanner: a see-through page over the camera preview.
 */
class ScannerOverlayFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentScannerAnimationBinding.inflate(inflater, container, false).root
}
