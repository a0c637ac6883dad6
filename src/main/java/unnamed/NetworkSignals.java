/*
 * Holds two optional network readings, each serialized under its JsonName key, with null for a
 * reading that is absent. equals checks both fields through Checks.areEqual. hashCode gives 31
 * times the state's hash plus the metered flag's hash, using 0 for null, so state 1 with metered
 * null hashes to 31.
 */
package unnamed;

public final class NetworkSignals {
    @JsonName("active_network_state")
    public Integer activeNetworkState = null;
    @JsonName("active_network_metered")
    public Boolean activeNetworkMetered = null;

    /**
     * The int argument is ignored, and both fields start null.
     */
    public NetworkSignals(int i) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkSignals)) {
            return false;
        }
        NetworkSignals networkSignals = (NetworkSignals) obj;
        return Checks.areEqual(this.activeNetworkState, networkSignals.activeNetworkState) && Checks.areEqual(this.activeNetworkMetered, networkSignals.activeNetworkMetered);
    }

    @Override
    public final int hashCode() {
        Integer num = this.activeNetworkState;
        int hashCode = (num == null ? 0 : num.hashCode()) * 31;
        Boolean bool = this.activeNetworkMetered;
        return hashCode + (bool != null ? bool.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "NetworkSignals(activeNetworkState=" + this.activeNetworkState + ", isActiveNetworkMetered=" + this.activeNetworkMetered + ")";
    }

    public NetworkSignals() {
        this(0);
    }
}
