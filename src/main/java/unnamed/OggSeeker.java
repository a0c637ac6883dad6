/*
 * Seeks within an Ogg byte range by reading page headers, driven as a state machine. State 0
 * measures the total granule count from the last pages, state 2 narrows a byte window toward a
 * target granule by interpolation, state 3 walks pages forward to the exact page, and state 4 is
 * idle. Each read returns a byte position for the caller, -1 when no move is needed, or a negative
 * code carrying the granule found. skip sets a new target and restarts the search over the whole
 * range.
 */
package unnamed;

import java.io.EOFException;

public final class OggSeeker implements SourceStream {
    public int state;
    public final long endPosition;
    public final OggStreamReader input;
    public long highGranule;
    public long highPosition;
    public long lowGranule;
    public long lowPosition;
    public final PageHeader pageReader;
    public long startGranule;
    public final long startPosition;
    public long targetGranule;
    public long totalGranules;

    public OggSeeker(OggStreamReader input, long startPosition, long endPosition, long payloadLength, long granuleCount, boolean lastPageKnown) {
        PermissionChecker.checkArgument(startPosition >= 0 && endPosition > startPosition);
        this.input = input;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        // The total granule count is taken as given when the payload spans exactly the byte range
        // or the last page is already known; otherwise it is measured by reading, starting in
        // state 0.
        if (payloadLength != endPosition - startPosition && !lastPageKnown) {
            this.state = 0;
        } else {
            this.totalGranules = granuleCount;
            this.state = 4;
        }
        this.pageReader = new PageHeader();
    }

    private long getNextSeekPosition(ByteSourceBuffer source) throws EOFException {
        // An empty window means the search has converged.
        if (this.lowPosition == this.highPosition) {
            return -1L;
        }
        long position = source.getPosition();
        PageHeader header = this.pageReader;
        // When no page is found before highPosition, fall back to lowPosition; failing again while
        // already at lowPosition means the window holds no page.
        if (!header.skipToNextPage(source, this.highPosition)) {
            long low = this.lowPosition;
            if (low == position) {
                Log2.error("No ogg page can be found.");
                throw new EOFException("No ogg page can be found.");
            }
            return low;
        }
        header.populate(source, false);
        source.resetPeekPosition();
        long target = this.targetGranule;
        long granule = header.granulePosition;
        long granuleDistance = target - granule;
        int pageSize = header.headerSize + header.bodySize;
        // A page up to 72000 granules before the target ends the bisection, and the forward walk
        // in state 3 covers the rest.
        if (0 <= granuleDistance && granuleDistance < 72000) {
            return -1L;
        }
        // If the target lies before this page, high moves down to the page start; otherwise low
        // moves to just past this page.
        if (granuleDistance < 0) {
            this.highPosition = position;
            this.highGranule = granule;
        } else {
            this.lowPosition = source.getPosition() + pageSize;
            this.lowGranule = header.granulePosition;
        }
        long high = this.highPosition;
        long low = this.lowPosition;
        // A window under 100000 bytes is collapsed to low and then walked forward.
        if (high - low < 100000) {
            this.highPosition = low;
            return low;
        }
        // Interpolation: step back one page, or two when at or past the target, then move forward
        // by the window size in bytes times the granule distance divided by the window's granule
        // span, clamped to [low, high-1]. For example, an 800000-byte window spanning 400000
        // granules with a distance of 100000 lands 200000 bytes after the base.
        long estimateBase = source.getPosition() - (pageSize * (granuleDistance <= 0 ? 2L : 1L));
        long currentHigh = this.highPosition;
        long currentLow = this.lowPosition;
        return StringConstants.clamp(((currentHigh - currentLow) * granuleDistance) / (this.highGranule - this.lowGranule) + estimateBase, currentLow, currentHigh - 1);
    }

    @Override // unnamed.SourceStream
    public long read(ByteSourceBuffer source) throws EofFailure, EOFException {
        int currentState = this.state;
        long end = this.endPosition;
        PageHeader header = this.pageReader;
        if (currentState != 0) {
            if (currentState != 1) {
                if (currentState == 2) {
                    long position = getNextSeekPosition(source);
                    if (position != -1) {
                        return position;
                    }
                    // Converged: fall through to the page walk.
                    this.state = 3;
                } else if (currentState != 3) {
                    if (currentState == 4) {
                        return -1L;
                    }
                    Assertions.unreachable();
                    return 0L;
                }
                while (true) {
                    header.skipToNextPage(source, -1L);
                    header.populate(source, false);
                    if (header.granulePosition > this.targetGranule) {
                        source.resetPeekPosition();
                        this.state = 4;
                        // This page passed the target, so it is left unread through
                        // resetPeekPosition. The granule g is returned as -(g+2) to keep it below
                        // -1; for example, granule 0 gives -2.
                        return -(this.lowGranule + 2);
                    }
                    source.skipFully(header.headerSize + header.bodySize);
                    this.lowPosition = source.getPosition();
                    this.lowGranule = header.granulePosition;
                }
            }
        } else {
            // startGranule stores the current byte position, which the last-page scan returns at
            // its end to send the caller back.
            this.startGranule = source.getPosition();
            this.state = 1;
            // Jump to 65307 bytes before the end when that is past the start, so the next call in
            // state 1 scans only the final pages; otherwise the scan below runs at once.
            long lastPageSearchStart = end - 65307;
            if (lastPageSearchStart > this.startGranule) {
                return lastPageSearchStart;
            }
        }
        // Clear the header so values from an earlier page cannot be taken as the last granule.
        header.type = 0;
        header.granulePosition = 0L;
        header.segmentCount = 0;
        header.headerSize = 0;
        header.bodySize = 0;
        if (!header.skipToNextPage(source, -1L)) {
            throw new EOFException();
        }
        header.populate(source, false);
        source.skipFully(header.headerSize + header.bodySize);
        long lastGranule = header.granulePosition;
        // The scan stops at a page whose type has bit 4 set, when no further page is found, at
        // endPosition, or when a header fails to populate. A truncated body also ends it and keeps
        // the previous granule.
        while ((header.type & 4) != 4 && header.skipToNextPage(source, -1L) && source.getPosition() < end && header.populate(source, true)) {
            try {
                source.skipFully(header.headerSize + header.bodySize);
            } catch (EOFException ignored) {
                break;
            }
            lastGranule = header.granulePosition;
        }
        // The last granule seen becomes the total, and the caller is sent back to the saved start
        // position.
        this.totalGranules = lastGranule;
        this.state = 4;
        return this.startGranule;
    }

    @Override // unnamed.SourceStream
    public void skip(long granule) {
        // The target is clamped to the last granule; for example, 1000000000 with 48000 total
        // becomes 47999. The window then resets to the full byte and granule range.
        this.targetGranule = StringConstants.clamp(granule, 0L, this.totalGranules - 1);
        this.state = 2;
        this.lowPosition = this.startPosition;
        this.highPosition = this.endPosition;
        this.lowGranule = 0L;
        this.highGranule = this.totalGranules;
    }

    @Override // unnamed.SourceStream
    public Timeout timeout() {
        // Without a known total, no seek map is offered and null is returned.
        return this.totalGranules != 0 ? new GranuleSeekMap(this) : null;
    }
}
