/*
 * Builds toString text of the form ClassName{name=value, ...} through Helper, a singly linked list
 * of named values kept in call order. Callers create a Helper with a class name, chain add calls,
 * then call toString, which walks the list from the sentinel head. ObjectDescriber itself only
 * holds a public map from names to integer indexes, which starts empty.
 */
package o;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ObjectDescriber {
    public Map<String, Integer> namedIndexes;

    public ObjectDescriber() {
        this.namedIndexes = new HashMap();
    }

    public static final class Helper {
        private final String className;
        private final ValueHolder holderHead;
        public ValueHolder holderTail;

        public static final class ValueHolder {
            public Object value;
            String name;
            public ValueHolder next;

            private ValueHolder() {
            }

            public ValueHolder(byte b) {
                this();
            }
        }

        public Helper(String className, byte b) {
            this(className);
        }

        private Helper(String className) {
            // The head is an empty sentinel; entries start at holderHead.next. The holderTail field
            // always points at the last node added.
            this.holderHead = new ValueHolder((byte) 0);
            this.holderTail = this.holderHead;
            // A null class name fails here with NullPointerException.
            this.className = Objects.requireNonNull(className);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(32);
            sb.append(this.className);
            sb.append('{');
            // The separator starts empty and becomes ", " after the first entry, so no comma
            // precedes the first value.
            String str = "";
            for (ValueHolder valueHolder = this.holderHead.next; valueHolder != null; valueHolder = valueHolder.next) {
                Object obj = valueHolder.value;
                sb.append(str);
                str = ", ";
                if (valueHolder.name != null) {
                    sb.append(valueHolder.name);
                    sb.append('=');
                }
                // Non-array values are appended with String.valueOf semantics, so a null value
                // prints as "null".
                if (obj == null || !obj.getClass().isArray()) {
                    sb.append(obj);
                } else {
                    // Strip the brackets that deepToString adds around the wrapping array
                    String deepToString = Arrays.deepToString(new Object[]{obj});
                    // E.g. int[]{1,2} wrapped becomes [[1, 2]], which is trimmed to [1, 2]; nested
                    // arrays are expanded too.
                    sb.append(deepToString, 1, deepToString.length() - 1);
                }
            }
            sb.append('}');
            return sb.toString();
        }

        public final Helper add(String name, Object value) {
            ValueHolder valueHolder = new ValueHolder((byte) 0);
            this.holderTail.next = valueHolder;
            this.holderTail = valueHolder;
            valueHolder.value = value;
            // Null names are rejected with NullPointerException; values may be null.
            valueHolder.name = Objects.requireNonNull(name);
            return this;
        }
    }
}
