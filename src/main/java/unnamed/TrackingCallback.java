/*
 * Adds no members, so implementing it means implementing exactly TrackingListener.
 */
package unnamed;

public interface TrackingCallback extends TrackingListener {
}
