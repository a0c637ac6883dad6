/*
 * Keeps the current index in an observable Compose state, created once from the starting index.
 */
package unnamed;

public final class IndexStateHolder implements IndexSource {
    public final MutableState indexState;

    public IndexStateHolder(int i) {
        this.indexState = androidx.compose.runtime.d.g(new IndexState(i));
    }
}
