/*
 * Plain public fields, filled by the code that builds a row and read by the code that draws it;
 * nothing here sets defaults or checks values, so each starts as null.
 */
package com.prirero.android.ui.inflaters.rowinfo;

import com.prirero.android.utils.image.ScaleMode;

/**
 * Display fields shared by most list rows; renderValues comes from RowInfo. toString prints every
 * field, including the inherited renderValues.
 */
public class BaseRowInfo extends RowInfo {

    /**
     * Kept fixed so rows serialized earlier still deserialize; changing it makes reading them fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -104890284496448811L;

    public String title;
    public String subtitle;
    public String badge;
    public String img;
    public String placeholderImg;

    public ScaleMode imageScaleMode;

    public String backgroundImg;

    @Override
    public String toString() {
        return "BaseRowInfo{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", badge='" + badge + '\'' +
                ", img='" + img + '\'' +
                ", placeholderImg='" + placeholderImg + '\'' +
                ", imageScaleMode=" + imageScaleMode +
                ", backgroundImg='" + backgroundImg + '\'' +
            ", renderValues=" + renderValues +
            '}';
    }
}
