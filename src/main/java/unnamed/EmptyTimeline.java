/*
 * Timeline with no windows and no periods. Counts are zero, indexOfPeriod returns -1 for any uid,
 * and every accessor that takes an index throws IndexOutOfBoundsException because no index is
 * valid.
 */
package unnamed;

public final class EmptyTimeline extends MediaTimeline {
    @Override
    public final int getWindowCount() {
        return 0;
    }

    @Override
    public final MediaWindow getWindow(int i, MediaWindow mediaWindow, long j) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getPeriodCount() {
        return 0;
    }

    @Override
    public final PeriodInfo getPeriod(int i, PeriodInfo period, boolean z) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int indexOfPeriod(Object obj) {
        return -1;
    }

    @Override
    public final Object getUidOfPeriod(int i) {
        throw new IndexOutOfBoundsException();
    }
}
