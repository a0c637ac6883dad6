/*
 * Reuses the incoming MeasuredResult, or makes one when the object is null or another type, and
 * stores a new SourceWrapper of the current source in it.
 */
package unnamed;

public final class StateTransformer extends ModifierNode implements MeasureNode {
	public DataSource source;

	@Override
	public final Object measure(Density density, Object obj) {
		MeasuredResult measuredResult;
		if (obj instanceof MeasuredResult) {
			measuredResult = (MeasuredResult) obj;
		} else {
			measuredResult = null;
		}
		if (measuredResult == null) {
			measuredResult = new MeasuredResult();
		}
		measuredResult.data = new SourceWrapper(this.source);
		return measuredResult;
	}
}
