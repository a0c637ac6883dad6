/*
 * Named metric with two MetricValues, labelled with the name and with the name plus " maximum";
 * toString returns the name.
 */
package unnamed;

public final class NamedMetric implements Metric {
	public final String name;
	public final MetricValue value;
	public final MetricValue maxValue;

	public NamedMetric(String str) {
		this.name = str;
		this.value = new MetricValue(str);
		this.maxValue = new MetricValue(str.concat(" maximum"));
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
