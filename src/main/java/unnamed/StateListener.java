/*
 * Callback that receives a snapshot state together with a boolean.
 */
package unnamed;

public interface StateListener {
    void onChanged(SnapshotState snapshotState, boolean value);
}
