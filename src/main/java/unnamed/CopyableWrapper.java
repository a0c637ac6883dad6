/*
 * Sequence wrapper that exposes its delegate as the copy source and implements clone by returning
 * copy().
 */
package unnamed;

public final class CopyableWrapper extends SequenceWrapper implements CopySource {
    @Override
    public final Object clone() {
        return copy();
    }

    public CopyableWrapper(SourceSequence delegateSequence) {
        super(delegateSequence);
    }

    @Override
    public final SourceSequence getSource() {
        return this.delegate;
    }
}
