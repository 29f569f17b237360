// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the configuration of the SDK's viewer activity.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.configuration.activity;

public class PdfActivityConfiguration {
}
