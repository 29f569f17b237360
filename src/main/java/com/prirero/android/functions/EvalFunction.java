package com.prirero.android.functions;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tevapharm.tevameetings.R;

import common.Logger;

/**
 * Runs the given JavaScript in the web view currently on screen.
 */
class EvalFunction extends PrireRoFunction {
    @Override
    public void execute(Fragment fragment) {

        String js = (String) getParameters().get("js");

        try {

            // 1. Try the scanner web view container first
            ViewGroup container = fragment.getActivity().findViewById(R.id.scan_webview_container);

            // 2. Try fullscreen view if we didn't find the scanner view
            if (container == null) {
                container = fragment.getActivity().findViewById(R.id.web_view_container);
            }

            if (container != null) {
                WebView wv = (WebView) container.getChildAt(0);
                wv.loadUrl("javascript:" + js);
            }
        } catch (Exception e) {
            Logger.warn(e, "Impossible to execute eval function: ");
        }
    }
}
