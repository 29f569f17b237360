package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.ds.SourceLoader;

/**
 * Data of a slider block: the data source of its pages (a list of blocks) and its sliding.
 */
public class SliderBlockData extends MultipleActionBlockData<SliderContent> {
    private static final long serialVersionUID = 1L;

    @JsonProperty("ds")
    private DataSource pagesDataSource;

    @JsonProperty("slider")
    private SliderConfig sliderConfig;

    /**
     * Null when the slider has no pages data source.
     */
    public SourceLoader getSourceLoader() {
        return pagesDataSource == null ? null : SourceLoader.forDataSource(pagesDataSource);
    }

    public SliderConfig getSliderConfig() {
        return sliderConfig;
    }
}
