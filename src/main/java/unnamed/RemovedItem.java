/*
 * Wraps an item and prints it as Removed[item], which gives Removed[null] when the item is null.
 */
package unnamed;

public final class RemovedItem {
    public final Item item;

    public RemovedItem(Item item) {
        this.item = item;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
