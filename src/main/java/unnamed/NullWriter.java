/*
 * One shared instance serves all callers; write ignores every argument but the output writer.
 */
package unnamed;

/**
 * Writer that always writes 0.
 */
public final class NullWriter extends WriterBase {
	public static final NullWriter instance = new NullWriter(0, 0, 3);

	@Override
	public final void write(WriteContext context, OutputSink sink, OutputWriter writer, FragmentBinding2 binding, WriteInfo info) {
		writer.writeInt(0);
	}

	public NullWriter(int i, int j, int k) {
		super(i, j, k);
	}
}
