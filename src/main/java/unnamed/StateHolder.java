/*
 * On construction it creates one ht3 and keeps it as the final kt3 state.
 */
package unnamed;

public final class StateHolder extends ty7 {
    public final kt3 state;

    public StateHolder() {
        ht3 ht3Var = new ht3();
        this.state = ht3Var;
    }
}
