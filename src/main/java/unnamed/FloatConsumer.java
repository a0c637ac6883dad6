/*
 * Callback that receives a single float through onValueChanged.
 */
package unnamed;

public interface FloatConsumer {
	void onValueChanged(float data);
}
