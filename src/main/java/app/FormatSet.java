package app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import o.setBaselineAlignedChildIndex;
import o.setExpandedFormat;
import o.setTextMetricsParamsCompat;

public final class FormatSet extends setBaselineAlignedChildIndex<setExpandedFormat> {

    public static final class FormatList {
        public final List<setExpandedFormat> formats = new ArrayList();

        /**
         * Copies the elements, so later changes to list do not reach formats.
         */
        public FormatList(List<setExpandedFormat> list) {
            for (setExpandedFormat format : list) {
                this.formats.add(format);
            }
        }

        public final List<setTextMetricsParamsCompat> first() {
            ArrayList arrayList = new ArrayList();
            for (setExpandedFormat format : this.formats) {
            }
            return arrayList;
        }

        public final List<setTextMetricsParamsCompat> second() {
            ArrayList arrayList = new ArrayList();
            for (setExpandedFormat format : this.formats) {
            }
            return arrayList;
        }
    }

    /**
     * Elements go into the inherited IconCompatParcelizer list; calling with no arguments gives an
     * empty set.
     */
    private FormatSet(setExpandedFormat... formats) {
        List list = Arrays.asList(formats);
        this.IconCompatParcelizer.addAll(list);
    }

    public static FormatSet createEmpty() {
        return new FormatSet();
    }

    /**
     * The copy gets its own list of the same element references, so adding to either set leaves
     * the other unchanged.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        FormatSet formatSet = new FormatSet();
        // The unmodifiable wrapper is only a source for addAll and is not kept by the copy.
        formatSet.IconCompatParcelizer.addAll(Collections.unmodifiableList(new ArrayList(this.IconCompatParcelizer)));
        return formatSet;
    }

    @Override
    public final setBaselineAlignedChildIndex<setExpandedFormat> RemoteActionCompatParcelizer() {
        FormatSet formatSet = new FormatSet();
        formatSet.IconCompatParcelizer.addAll(Collections.unmodifiableList(new ArrayList(this.IconCompatParcelizer)));
        return formatSet;
    }
}
