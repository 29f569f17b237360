// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a page display setting of the viewer configuration.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.configuration.page;

public enum PageLayoutMode {
    SINGLE,
    DOUBLE,
    AUTO
}
