/*
 * A WebView that all three constructors set up the same way: JavaScript, plugins, automatic
 * popups, multiple windows, zoom with built-in controls and file access are switched on. A
 * WebViewClient forwards each finished page load to an optional listener, which
 * setMediaViewListener can set or replace at any time.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MediaWebView extends WebView {
    /**
     * Package-visible and null until set; while null, finished page loads are not reported.
     */
    MediaViewListener mediaViewListener;

    public MediaWebView(Context context) {
        super(context);
        configure();
    }

    public MediaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public MediaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    private final void configure() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        // The client reads the listener field on each callback, so a listener set after
        // construction still receives later page loads.
        final MediaWebView mediaWebView = this;
        setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MediaViewListener listener = mediaWebView.mediaViewListener;
                if (listener != null) {
                    listener.onPageFinished();
                }
            }
        });
        setWebChromeClient(new WebChromeClient());
    }

    public final void setMediaViewListener(MediaViewListener mediaViewListener) {
        this.mediaViewListener = mediaViewListener;
    }
}
