package o;

/**
 * Told by MediaWebView when a page has finished loading.
 */
public interface MediaViewListener {
    void onPageFinished();
}
