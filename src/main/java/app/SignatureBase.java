/*
 * Base for member signatures that are either given eagerly (modifiers, name, declaring class) or
 * parsed lazily from a '-'-separated encoded string, whose segments may hold ':'-separated class
 * lists. getDescription renders through the subclass's format and caches the text per
 * SignatureFormat.cacheIndex. The cache is a three-slot array behind a SoftReference, which the
 * garbage collector may clear. toString uses the default format.
 */
package app;

import java.lang.ref.SoftReference;
import java.util.StringTokenizer;

abstract class SignatureBase implements MemberSignature {
    /**
     * Static, so a single failure to create a cache turns caching off for every instance.
     */
    private static boolean cacheEnabled = true;
    private Cache cache;
    private ClassLoader classLoader = null;
    private String encodedSignature;
    private Class declaringType;
    String name = null;
    /**
     * -1 marks the modifiers as not yet parsed; subclasses fill the value from segment 0.
     */
    int modifiers = -1;
    String declaringTypeName;

    interface Cache {
        void put(int i, String str);

        String read(int i);
    }

    /**
     * After the array is collected, read reports null and put starts a new array, so lost text is
     * simply recomputed; indexes must be 0, 1 or 2.
     */
    static final class SoftCache implements Cache {
        private SoftReference reference = new SoftReference(new String[3]);

        @Override
        public final void put(int i, String str) {
            String[] strArr = (String[]) this.reference.get();
            if (strArr == null) {
                strArr = new String[3];
                this.reference = new SoftReference(strArr);
            }
            strArr[i] = str;
        }

        @Override
        public final String read(int i) {
            String[] strArr = (String[]) this.reference.get();
            if (strArr == null) {
                return null;
            }
            return strArr[i];
        }
    }

    protected abstract String format(SignatureFormat signatureFormat);

    SignatureBase(int i, String str, Class cls) {
        this.modifiers = i;
        this.name = str;
        this.declaringType = cls;
    }

    SignatureBase(String str) {
        this.encodedSignature = str;
    }

    public final Class getDeclaringClass() {
        if (this.declaringType == null) {
            this.declaringType = getClassAt(2);
        }
        return this.declaringType;
    }

    final String getDescription(SignatureFormat signatureFormat) {
        Cache cache2;
        String str = null;
        if (cacheEnabled) {
            // The first call only creates the cache and always formats; later calls read the slot,
            // which is null on a miss or after collection.
            if ((cache2 = this.cache) != null) {
                str = cache2.read(signatureFormat.cacheIndex);
            } else {
                try {
                    this.cache = new SoftCache();
                } catch (Throwable unused) {
                    cacheEnabled = false;
                }
            }
        }
        if (str == null) {
            str = format(signatureFormat);
        }
        if (cacheEnabled) {
            this.cache.put(signatureFormat.cacheIndex, str);
        }
        return str;
    }

    @Override
    public final String toString() {
        return getDescription(SignatureFormat.DEFAULT);
    }

    // Returns the i-th '-'-separated part of the encoded signature.
    final String getSegment(int i) {
        // 45 is '-'. For "1-foo-a.B", i = 1 moves past the first '-' to start 2 and stops at the
        // next '-' at 5, giving "foo". For i = 2 no further '-' exists, so the end of the string
        // closes "a.B".
        int indexOf = this.encodedSignature.indexOf(45);
        int i2 = 0;
        while (i > 0) {
            i2 = indexOf + 1;
            indexOf = this.encodedSignature.indexOf(45, i2);
            i--;
        }
        if (indexOf == -1) {
            indexOf = this.encodedSignature.length();
        }
        return this.encodedSignature.substring(i2, indexOf);
    }

    final Class getClassAt(int i) {
        String segment = getSegment(i);
        // The loader is taken once from the runtime class and reused for later lookups.
        if (this.classLoader == null) {
            this.classLoader = getClass().getClassLoader();
        }
        return TypeResolver.resolve(segment, this.classLoader);
    }

    final Class[] getClassesAt(int i) {
        String segment = getSegment(i);
        // An empty segment gives zero tokens and an empty array, which MethodSignature's brief
        // format prints as "()".
        StringTokenizer stringTokenizer = new StringTokenizer(segment, ":");
        int countTokens = stringTokenizer.countTokens();
        Class[] clsArr = new Class[countTokens];
        for (int i2 = 0; i2 < countTokens; i2++) {
            String nextToken = stringTokenizer.nextToken();
            if (this.classLoader == null) {
                this.classLoader = getClass().getClassLoader();
            }
            clsArr[i2] = TypeResolver.resolve(nextToken, this.classLoader);
        }
        return clsArr;
    }
}
