/*
 * Immutable key made of an owner, a timestamp, a string key and a size. Equality and hashing both
 * use all four fields, so keys differing in any one of them are distinct.
 */
package unnamed;

public final class CacheKey {

    public final MediaItemRef owner;
    public final long timestamp;
    public final String key;
    public final long size;

    public CacheKey(MediaItemRef owner, long timestamp, String key, long size) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.key = key;
        this.size = size;
    }

    /**
     * Compares the cheap long timestamp first, then owner and key by equals, then size; owner and
     * key are dereferenced, so both must be non-null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CacheKey)) {
            return false;
        }
        CacheKey that = (CacheKey) other;
        return this.timestamp == that.timestamp
                && this.owner.equals(that.owner)
                && this.key.equals(that.key)
                && this.size == that.size;
    }

    @Override
    public int hashCode() {
        long ts = this.timestamp;
        // Seeds with 217, which is 7 * 31, and folds the 64-bit timestamp to an int by XOR of its
        // two halves; size is folded the same way and added last.
        int h = (217 + (int) (ts ^ (ts >>> 32))) * 31;
        h = (h + this.owner.hashCode()) * 31;
        h = HashCodes.combine(h, 31, this.key);
        long sz = this.size;
        h += (int) (sz ^ (sz >>> 32));
        return h;
    }
}
