/*
 * Marker interface; adds nothing to StyleSource's contract.
 */
package com.pspdfkit.framework;

import lib.StyleSource;

public interface AnnotationStyleSource extends StyleSource {
}
