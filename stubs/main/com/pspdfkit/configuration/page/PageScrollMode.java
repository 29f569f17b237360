// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): how the viewer scrolls between pages.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.configuration.page;

public enum PageScrollMode {
    PER_PAGE
}
