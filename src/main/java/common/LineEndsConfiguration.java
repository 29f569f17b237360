/*
 * Annotation configuration listing the line-end types on offer and one default pair covering both
 * ends; the nested builder sets that pair and returns its type parameter T.
 */
package common;

import androidx.core.util.Pair;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

import java.util.List;

public interface LineEndsConfiguration extends AnnotationConfiguration {

    List<LineEndType> getAvailableLineEnds();

    /**
     * Both ends come as one Pair of LineEndType values.
     */
    Pair<LineEndType, LineEndType> getDefaultLineEnds();

    interface LineEndBuilder<T> extends AnnotationConfiguration.Builder<T> {
        T setDefaultLineEnds(Pair<LineEndType, LineEndType> lineEnds);
    }
}
