/*
 * Tells the shared WebViewFactory to flush its pool of web views; the fragment argument is not
 * used.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import o.WebViewFactory;

public class FlushWebViewsPoolFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        WebViewFactory.get().flush();
    }
}
