// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): told of an Instant document's sync events.
// Only the members the app's own files call (none); it is not a renderer.
package com.pspdfkit.instant.listeners;

public interface InstantDocumentListener {
}
