/*
 * Chooses an annotation processing mode from a flag and applies it to the given page ranges, or
 * copies an existing rule.
 */
package app;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.processor.PdfProcessorTask;

import java.util.List;

public class AnnotationProcessingSelection extends AnnotationProcessingRule {
    public AnnotationProcessingSelection(boolean z, List<Range> list) {
        // True selects PRINT and false selects DELETE.
        super(z ? PdfProcessorTask.AnnotationProcessingMode.PRINT : PdfProcessorTask.AnnotationProcessingMode.DELETE, list);
    }

    public AnnotationProcessingSelection(AnnotationProcessingRule rule) {
        super(rule);
    }
}
