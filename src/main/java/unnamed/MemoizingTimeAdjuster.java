/*
 * Caches the result of delegate.computeAlignedOffset for the last inputs. The cached value is
 * returned when the start and end times compare equal through PackedValue.equalsPacked and the
 * time base is the same object. timeline is not part of the cache key.
 */
package unnamed;

public final class MemoizingTimeAdjuster implements TimeAdjuster {
    public final ViewAdapterHolder delegate;
    public PackedValue lastStartTime;
    public TimeBase lastTimeBase;
    public PackedValue lastEndTime;
    public ResultValue lastResult;

    public MemoizingTimeAdjuster(ViewAdapterHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getAdjustedTime(
            Timeline timeline,
            long startTimeUs,
            TimeBase timeBase,
            long endTimeUs) {
        // Reuse the last result while all inputs are unchanged
        ResultValue cached = lastResult;
        if (cached != null) {
            PackedValue startTime = lastStartTime;
            if ((startTime == null ? false : PackedValue.equalsPacked(startTime.packed, startTimeUs))
                    && lastTimeBase == timeBase) {
                PackedValue endTime = lastEndTime;
                if (endTime != null && PackedValue.equalsPacked(endTime.packed, endTimeUs)) {
                    return cached.value;
                }
            }
        }

        long result = delegate.computeAlignedOffset(timeline, startTimeUs, timeBase, endTimeUs);

        // All four cache fields are replaced together, after the delegate has returned.
        lastStartTime = new PackedValue(startTimeUs);
        lastTimeBase = timeBase;
        lastEndTime = new PackedValue(endTimeUs);
        lastResult = new ResultValue(result);
        return result;
    }
}
