/*
 * Passes a fragment and a tag straight to FragmentTagBase and adds nothing.
 */
package unnamed;

public final class FragmentWrapper extends FragmentTagBase {
	public FragmentWrapper(androidx.fragment.app.n fragment, String tag) {
		super(fragment, tag);
	}
}
