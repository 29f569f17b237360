package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import common.WebViewsPool;

public class FlushWebViewsPoolFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        WebViewsPool.getInstance().flush();
    }
}
