/*
 * Holds two observable values made through androidx.compose.runtime.d.g, one seeded with null and
 * one with EmptyEntries.INSTANCE, plus a shared StateSaver.
 */
package unnamed;

public final class NavStateHolder {
    public static final StateSaver STATE_SAVER = Savers.of(new SaverLambdas(18), new RestorerLambdas(27));
    public final ObservableValue items;
    public StatePresenter presenter;
    public final ObservableValue state;

    public NavStateHolder() {
        this.state = androidx.compose.runtime.d.g(null);
        this.items = androidx.compose.runtime.d.g(EmptyEntries.INSTANCE);
    }

    /**
     * The cast fails if state holds anything other than a SelectionRange or null.
     */
    public final SelectionRange currentRange() {
        return (SelectionRange) ((MutableStateRecordHolder) this.state).getValue();
    }
}
