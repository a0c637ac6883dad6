/*
 * Wraps a single WaiterState and prints it as WaiterEB(state), without changing it.
 */
package unnamed;

public final class WaiterWrapper {

    public final WaiterState waiterState;

    public WaiterWrapper(WaiterState waiterState) {
        this.waiterState = waiterState;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WaiterEB(");
        sb.append(this.waiterState);
        sb.append(")");
        return sb.toString();
    }
}
