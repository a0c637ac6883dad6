/*
 * Single-method callback that receives one event object.
 */
package unnamed;

public interface Listener {
    void onEvent(mi8 event);
}
