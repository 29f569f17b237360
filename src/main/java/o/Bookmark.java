/*
 * Holds a bookmark identified by a uuid, with a fixed page and a mutable name, sort key and
 * modified flag. The getters and toString read under a lock on the bookmark itself. Equality and
 * hashing use only the uuid, while ordering uses sort keys or pages, so two different bookmarks
 * can compare as 0 without being equal.
 */
package o;

import com.pspdfkit.framework.a;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;

public class Bookmark implements Comparable {
    public OnChangeListener listener;
    public String name;
    public final Integer page;
    public Integer sortKey;
    public final String uuid;
    public boolean modified = false;

    public interface OnChangeListener {
        void onChanged();
    }

    /**
     * Only the uuid goes through c.a; name, page and sort key may be null here.
     */
    Bookmark(String str, String str2, Integer num, Integer num2) {
        c.a(str, "uuid");
        this.uuid = str;
        this.name = str2;
        this.page = num;
        this.sortKey = num2;
    }

    /**
     * Creates an unnamed bookmark for page i and takes its uuid from b.r().a(). Its sortKey stays
     * null, so it is ordered by page.
     */
    public Bookmark(int i) {
        this.name = null;
        this.page = Integer.valueOf(i);
        this.uuid = b.r().a();
    }

    public final String getName() {
        String str;
        synchronized (this) {
            str = this.name;
        }
        return str;
    }

    public final Integer getSortKey() {
        Integer num;
        synchronized (this) {
            num = this.sortKey;
        }
        return num;
    }

    public final boolean isModified() {
        boolean z;
        synchronized (this) {
            z = this.modified;
        }
        return z;
    }

    /**
     * The cast has no type check, so a non-Bookmark argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        return compareByKey((Bookmark) obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Bookmark)) {
            return false;
        }
        Bookmark bookmark = (Bookmark) obj;
        return this.uuid.equals(bookmark.uuid);
    }

    @Override
    public int hashCode() {
        return this.uuid.hashCode();
    }

    // Orders by sort key when both have one, otherwise by page.
    private int compareByKey(Bookmark bookmark) {
        // Only this bookmark is locked. The other's sort key is read through its own synchronized
        // getter before this lock is taken, and page is final.
        Integer otherKey = bookmark != null ? bookmark.getSortKey() : null;
        synchronized (this) {
            if (bookmark != null) {
                Integer num2 = this.sortKey;
                // Sort keys are used only when both are set. For example, keys 2 and 5 give a
                // negative result. If either key is null, pages decide, so pages 3 and 1 give a
                // positive result.
                if (num2 != null && otherKey != null) {
                    return num2.compareTo(otherKey);
                }
                Integer num3 = this.page;
                Integer num4 = bookmark.page;
                if (num3 != null && num4 != null) {
                    return num3.compareTo(num4);
                }
            }
            // A null argument, or a missing page on either side, makes the two bookmarks compare
            // as equal.
            return 0;
        }
    }

    @Override
    public String toString() {
        String str;
        synchronized (this) {
            StringBuilder builder = a.a(a.a("Bookmark{uuid='"), this.uuid, '\'', ", page=");
            builder.append(this.page);
            builder.append(", name='");
            builder = a.a(builder, this.name, '\'', ", sortKey=");
            builder.append(this.sortKey);
            builder.append('}');
            str = builder.toString();
        }
        return str;
    }
}
