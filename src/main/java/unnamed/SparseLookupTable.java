/*
 * Holder of two ids fixed at construction, five SparseArrays keyed by int that start empty, and a
 * listener and config that stay null until assigned.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseLookupTable {
	public LookupHandler listener;
	public SpanRange config;
	public final int firstId;
	public final int secondId;
	public final SparseArray stateByKey;
	public final SparseArray stateByIndex;
	public final SparseArray pendingByKey;
	public final SparseArray pendingByIndex;
	public final SparseArray handlers;

	public SparseLookupTable(int firstId, int secondId) {
		this.firstId = firstId;
		this.secondId = secondId;
		this.stateByKey = new SparseArray();
		this.stateByIndex = new SparseArray();
		this.pendingByKey = new SparseArray();
		this.pendingByIndex = new SparseArray();
		this.handlers = new SparseArray();
	}
}
