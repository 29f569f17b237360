/*
 * Glide key identified by the pair of a source key and a signature, where equality, hashing and
 * the disk-cache digest all use both parts, source first, so two keys match only when both parts
 * match.
 */
package o;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;

/**
 * Cache key combining a source key and a signature key.
 */
public final class DataCacheKey implements Key {

    private final Key sourceKey;
    private final Key signature;

    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            // Both fields must be non-null here, since neither the constructor nor this method
            // checks them.
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = sourceKey.hashCode();
        // Example: a source hash of 2 and a signature hash of 5 give 31 * 2 + 5 = 67.
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "DataCacheKey{" +
                "sourceKey=" + sourceKey +
                ", signature=" + signature +
                '}';
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Order matters, because swapping these two calls changes the digest and so the disk-cache
        // entry.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
