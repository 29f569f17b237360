/*
 * Adds a position to the base row; toString prints it first, then the inherited fields.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class PersonRowInfo extends BaseRowInfo {

    public String position;

    @Override
    public String toString() {
        // Inherited fields are listed by hand, so one added to BaseRowInfo stays out of this
        // output until it is added here too.
        return "PersonRowInfo{" +
                "position='" + position + '\'' +
                ", title='" + title + '\'' +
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
