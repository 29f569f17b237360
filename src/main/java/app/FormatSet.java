/*
 * A set of TextFormat elements kept in the inherited elements list; the constructor is private, so
 * callers start from createEmpty. clone and copy both build a new empty set and fill it with this
 * set's current elements. FormatList holds its own list of formats taken in order from the list it
 * is given.
 */
package app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import o.ElementSet;
import o.FormatPart;
import o.TextFormat;

public final class FormatSet extends ElementSet<TextFormat> {

    public static final class FormatList {
        /**
         * Filled element by element in the constructor, so later changes to the caller's list do
         * not reach it.
         */
        public final List<TextFormat> formats = new ArrayList();

        public FormatList(List<TextFormat> list) {
            for (TextFormat format : list) {
                this.formats.add(format);
            }
        }

        public final List<FormatPart> first() {
            ArrayList arrayList = new ArrayList();
            for (TextFormat format : this.formats) {
            }
            return arrayList;
        }

        public final List<FormatPart> second() {
            ArrayList arrayList = new ArrayList();
            for (TextFormat format : this.formats) {
            }
            return arrayList;
        }
    }

    /**
     * Elements go into the inherited elements list; calling with no arguments gives an
     * empty set.
     */
    private FormatSet(TextFormat... formats) {
        List list = Arrays.asList(formats);
        this.elements.addAll(list);
    }

    public static FormatSet createEmpty() {
        return new FormatSet();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        FormatSet formatSet = new FormatSet();
        // The elements are first copied into a fresh ArrayList; the element objects themselves are
        // shared with the new set, not cloned.
        formatSet.elements.addAll(Collections.unmodifiableList(new ArrayList(this.elements)));
        return formatSet;
    }

    @Override
    public final ElementSet<TextFormat> copy() {
        FormatSet formatSet = new FormatSet();
        formatSet.elements.addAll(Collections.unmodifiableList(new ArrayList(this.elements)));
        return formatSet;
    }
}
