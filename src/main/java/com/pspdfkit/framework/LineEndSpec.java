/*
 * Holds a LineAnnotationPainter for the AnnotationPainterHolder base, built from start and end
 * styles, start and end line-end scales, a writeStartObject value and a setMaxCardElevation pair
 * of line end types.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.LineEndType;

import o.setMaxCardElevation;
import o.writeStartObject;

public class LineEndSpec extends AnnotationPainterHolder<LineAnnotationPainter> {

    public LineEndSpec() {
        // Default painter: both styles 0, both scales 1,
        // writeStartObject.RemoteActionCompatParcelizer and NONE for both line ends.
        super(new LineAnnotationPainter(0, 0, 1f, 1f, writeStartObject.RemoteActionCompatParcelizer, setMaxCardElevation.write(LineEndType.NONE, LineEndType.NONE)));
    }

    public LineEndSpec(int startEndStyle, int endEndStyle, final float startLineEndScale,
                       final float endLineEndScale,
                       final writeStartObject lineEndTypeSize,
                       final setMaxCardElevation<LineEndType, LineEndType> lineEndTypes) {
        super(new LineAnnotationPainter(startEndStyle, endEndStyle,
                startLineEndScale, endLineEndScale, lineEndTypeSize, lineEndTypes));
    }

}
