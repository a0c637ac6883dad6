/*
 * Views that can refresh, report their state array, and handle state changes.
 */
package unnamed;

public interface StatefulView {
	void refresh();

	int[] getState();

	boolean onStateChange(int[] state);
}
