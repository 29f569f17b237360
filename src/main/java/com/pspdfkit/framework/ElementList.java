/*
 * Groups a list of Action items into one Action. Equality and hash code follow the list's
 * contents, so two ElementLists with equal lists compare equal. The list reference is stored as
 * given.
 */
package com.pspdfkit.framework;

import java.util.List;
import java.util.Objects;

public class ElementList implements Action {
    private final List<? extends Action> items;

    public ElementList(List<? extends Action> list) {
        this.items = list;
    }

    public List<? extends Action> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ElementList)) {
            return false;
        }
        return Objects.equals(this.items, ((ElementList) obj).items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.items);
    }
}
