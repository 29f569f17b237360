package common;

import com.pspdfkit.annotations.LineEndType;

import java.util.List;

/**
 * Line end options: the offered types and a default pair.
 */
public interface LineEndsConfiguration extends BaseConfiguration {

    List<LineEndType> getAvailableLineEnds();

    /**
     * Both ends come as one ValuePair of LineEndType values.
     */
    ValuePair<LineEndType, LineEndType> getDefaultLineEnds();

    interface LineEndBuilder<T> extends BaseConfiguration.BaseBuilder<T> {
        T setDefaultLineEnds(ValuePair<LineEndType, LineEndType> lineEnds);
    }
}
