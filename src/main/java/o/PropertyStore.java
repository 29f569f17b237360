/*
 * Keeps versioned property entries in two concurrent maps keyed by name, plus a public item list.
 * Entries are immutable, so setValue swaps in a copy of a primary entry that carries a new second
 * object value and keeps the version and other fields. The typed Entry getters prefer the second
 * object value over the first. The public methods lock on the store, and the map getters return
 * HashMap copies. Keys that are not already present go to Diagnostics.reportUnknownKey and are
 * never added.
 */
package o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class PropertyStore {
    private final ConcurrentMap<String, Entry> primaryEntries = new ConcurrentHashMap();
    private final ConcurrentMap<String, Entry> secondaryEntries = new ConcurrentHashMap();
    public final List<Object> items = new ArrayList();

    public static final class Entry {
        protected final Object secondObjectValue;
        public final int version;
        final Object objectValue;
        final Number numberValue;
        final Number secondNumberValue;

        Entry(int i, Object obj, Number number, Number number2, Object obj2) {
            this.version = i;
            this.objectValue = obj;
            this.numberValue = number;
            this.secondNumberValue = number2;
            this.secondObjectValue = obj2;
        }

        // The second value wins over the first; values of another type are skipped.
        public final String getStringValue() {
            String str = null;
            try {
                str = (String) this.objectValue;
            } catch (ClassCastException unused) {
            }
            // A null second value casts without error, so it replaces a readable first value with
            // null here, unlike the null checks in the other getters.
            try {
                str = (String) this.secondObjectValue;
            } catch (ClassCastException unused2) {
            }
            return str;
        }

        /**
         * The result is 0 when neither value is a Number. For example, first 5 and second "x" give
         * 5, and first 5 and second 7 give 7.
         */
        public final Number getNumberValue() {
            Number number = 0;
            Object obj = this.objectValue;
            if (obj != null) {
                try {
                    number = (Number) obj;
                } catch (ClassCastException unused) {
                }
            }
            Object obj2 = this.secondObjectValue;
            if (obj2 != null) {
                try {
                    number = (Number) obj2;
                } catch (ClassCastException unused2) {
                }
            }
            return number;
        }

        /**
         * The result is FALSE when neither value is a Boolean, and a null second value leaves the
         * first in effect.
         */
        public final Boolean getBooleanValue() {
            Boolean bool = Boolean.FALSE;
            Object obj = this.objectValue;
            if (obj != null) {
                try {
                    bool = (Boolean) obj;
                } catch (ClassCastException unused) {
                }
            }
            Object obj2 = this.secondObjectValue;
            if (obj2 != null) {
                try {
                    bool = (Boolean) obj2;
                } catch (ClassCastException unused2) {
                }
            }
            return bool;
        }
    }

    public final void setValue(String str, Object obj) {
        synchronized (this) {
            if (this.primaryEntries.containsKey(str)) {
                Entry entry = this.primaryEntries.get(str);
                // Only the second object value changes. The old entry's version, first object and
                // both numbers carry over into the new entry.
                this.primaryEntries.put(str, new Entry(entry.version, entry.objectValue, entry.numberValue, entry.secondNumberValue, obj));
            } else {
                Diagnostics.reportUnknownKey();
            }
        }
    }

    public final boolean isDifferent(String str, Object obj) {
        synchronized (this) {
            if (this.primaryEntries.containsKey(str)) {
                return !this.primaryEntries.get(str).secondObjectValue.equals(obj);
            }
            // An unknown key is reported and treated as not different.
            Diagnostics.reportUnknownKey();
            return false;
        }
    }

    public final Map<String, Entry> getPrimaryEntries() {
        HashMap hashMap;
        synchronized (this) {
            // The copy is taken under the store lock, so callers cannot change the map it was
            // built from.
            hashMap = new HashMap(this.primaryEntries);
        }
        return hashMap;
    }

    public final Map<String, Entry> getSecondaryEntries() {
        HashMap hashMap;
        synchronized (this) {
            hashMap = new HashMap(this.secondaryEntries);
        }
        return hashMap;
    }

    PropertyStore() {
    }
}
