/*
 * Recognizes one of two still-image container formats, picked by an integer, and hands everything
 * except recognition to a StillImageExtractor built with that format's MIME type. sniff reads
 * four-byte words through a scratch buffer and compares them with fixed constants. init, read and
 * seek forward to the delegate identically in every branch. release does nothing.
 */
package unnamed;

public final class ImageFormatExtractor implements Extractor {
    public final int formatId;
    public final ScratchBuffer scratch;
    public final StillImageExtractor delegate;

    /**
     * 1 selects the WebP delegate and every other value, including 0, selects AVIF. For 0 and 1
     * this matches the sniff branches, which test AVIF for 0 and WebP otherwise.
     */
    public ImageFormatExtractor(int i) {
        this.formatId = i;
        switch (i) {
            case 1:
                this.scratch = new ScratchBuffer(4);
                this.delegate = new StillImageExtractor(-1, -1, "image/webp");
                break;
            default:
                this.scratch = new ScratchBuffer(4);
                this.delegate = new StillImageExtractor(-1, -1, "image/avif");
                break;
        }
    }

    @Override
    public final void init(ExtractorOutputSink extractorOutputSink) {
        switch (this.formatId) {
            case 0:
                this.delegate.init(extractorOutputSink);
                return;
            default:
                this.delegate.init(extractorOutputSink);
                return;
        }
    }

    @Override
    public final boolean sniff(ByteSourceBuffer byteSourceBuffer) {
        ScratchBuffer scratchBuffer = this.scratch;
        switch (this.formatId) {
            // Skips the first four bytes, then needs two successive four-byte words to equal the
            // constants. A mismatch on the first word returns false without reading the second.
            case 0: {
                InputReader reader = (InputReader) byteSourceBuffer;
                reader.skipFully(4, false);
                scratchBuffer.reset(4);
                reader.readFully(scratchBuffer.data, 0, 4, false);
                // "ftyp" box followed by the "avif" brand
                if (scratchBuffer.readUnsignedInt() == 1718909296L) {
                    scratchBuffer.reset(4);
                    reader.readFully(scratchBuffer.data, 0, 4, false);
                    if (scratchBuffer.readUnsignedInt() == 1635150182L) {
                        return true;
                    }
                }
                return false;
            }
            // Needs the first word to match, skips the next four bytes, then needs the third word
            // to match; both checks must pass to return true.
            default: {
                scratchBuffer.reset(4);
                byte[] array = scratchBuffer.data;
                InputReader reader = (InputReader) byteSourceBuffer;
                reader.readFully(
                        array,
                        0,
                        4,
                        false);
                // "RIFF" header followed by the "WEBP" form type
                if (scratchBuffer.readUnsignedInt() == 1380533830L) {
                    reader.skipFully(4, false);
                    scratchBuffer.reset(4);
                    reader.readFully(scratchBuffer.data, 0, 4, false);
                    if (scratchBuffer.readUnsignedInt() == 1464156752L) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final int read(ByteSourceBuffer byteSourceBuffer, ReadOptions readOptions) {
        switch (this.formatId) {
            case 0:
                return this.delegate.read(byteSourceBuffer, readOptions);
            default:
                return this.delegate.read(byteSourceBuffer, readOptions);
        }
    }

    @Override
    public final void seek(long j, long j2) {
        switch (this.formatId) {
            case 0:
                this.delegate.seek(j, j2);
                return;
            default:
                this.delegate.seek(j, j2);
                return;
        }
    }

    /**
     * Nothing is freed here, and the delegate is not released either.
     */
    @Override
    public final void release() {
    }

    private void resetState() {
    }

    private void releaseState() {
    }
}
