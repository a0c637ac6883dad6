/*
 * Holds child NodeItems and forwards dispatch to each of them. removeInactive drops children that
 * have no pointer ids left.
 */
package unnamed;

public class NodeGroup {
	public final InputFocusState children = new InputFocusState(new NodeItem[16]);
	
	public final NodePool pool = new NodePool(10);

	public boolean dispatch(DispatchEvent event, DispatchTarget root, BannerViewModel provider, boolean invertYAxis) {
		boolean state = false;
		InputFocusState itemState = this.children;
		Object[] items = itemState.content;
		int count = itemState.size;

		for (int index = 0; index < count; ++index) {
			NodeItem item = (NodeItem)items[index];
			// Every child is called, even after one has returned true; the result is true if any
			// child returned true.
			if (item.dispatchChanges(event, root, provider, invertYAxis) || state) state = true;
		}

		return state;
	}

	public void removeInactive(BannerViewModel provider) {
		InputFocusState itemState = this.children;

		// Walks backward so that removeAt does not shift entries that are still to be visited.
		for (int i = itemState.size - 1; -1 < i; --i) {
			if (((NodeItem) itemState.content[i]).pointerIds.size == 0) itemState.removeAt(i);
		}
	}
}
