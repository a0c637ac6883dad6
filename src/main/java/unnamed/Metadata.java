/*
 * Holds an array of nf4 entries with a presentation time. -9223372036854775807 marks the time as
 * unset and is what the constructors without a time use. appendEntries and merge leave the
 * instance unchanged: they return a new one with the entries concatenated, or the same one when
 * there is nothing to add.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class Metadata {

	public final nf4[] entries;
	public final long presentationTimeUs;

	public Metadata(long presentationTimeUs, nf4... entries) {
		this.presentationTimeUs = presentationTimeUs;
		this.entries = entries;
	}

	public Metadata(List entries) {
		this(-9223372036854775807L, (nf4[])entries.toArray(new nf4[0]));
	}

	public Metadata(nf4... entries) {
		this(-9223372036854775807L, entries);
	}

	/**
	 * The new instance keeps this instance's time. For example, 2 current entries plus 3 new ones
	 * give a new Metadata with 5, current ones first.
	 */
	public final Metadata appendEntries(nf4... newEntries) {
		if(newEntries.length == 0) {
			return this;
		}

		String constant = gl7.a;
		nf4[] current = this.entries;
		Object[] combined = Arrays.copyOf(current, current.length + newEntries.length);
		System.arraycopy(newEntries, 0, combined, current.length, newEntries.length);
		return new Metadata(this.presentationTimeUs, (nf4[]) combined);
	}

	public final Metadata merge(Metadata other) {
		return other == null ? this : this.appendEntries(other.entries);
	}

	@Override
	public final boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}

		if(obj != null && Metadata.class == obj.getClass()) {
			// Two instances are equal only when they have the exact same class, element-wise equal
			// entries and the same time.
			return Arrays.equals(this.entries, ((Metadata)obj).entries) && this.presentationTimeUs == ((Metadata)obj).presentationTimeUs ? true : false;
		}

		return false;
	}

	@Override
	public final int hashCode() {
		return q58.I(this.presentationTimeUs) + (Arrays.hashCode(this.entries) * 0x1F);
	}

	@Override
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("entries=");
		stringBuilder.append(Arrays.toString(this.entries));
		// The unset time is left out of the text, so only a set time is printed.
		String suffix = this.presentationTimeUs == -9223372036854775807L ? "" : ", presentationTimeUs=" + this.presentationTimeUs;
		stringBuilder.append(suffix);
		return stringBuilder.toString();
	}


}
