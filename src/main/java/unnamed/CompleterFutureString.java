/*
 * Future whose pending description shows its completer's tag. The completer is read through a
 * reference whose get can return null, and in that case the description warns that the future will
 * fail soon.
 */
package unnamed;

public final class CompleterFutureString extends FutureBase {

    public final CompleterHolder completer;

    public CompleterFutureString(CompleterHolder completer) {
        this.completer = completer;
    }

    @Override
    public final String pendingToString() {
        FutureCompleter attributionCompleter = (FutureCompleter) completer.completerRef.get();
        if (attributionCompleter == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + attributionCompleter.tag + "]";
    }
}
