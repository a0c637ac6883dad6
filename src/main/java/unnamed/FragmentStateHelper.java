/*
 * FragmentTagBase subclass that passes its owner and tag unchanged to the superclass.
 */
package unnamed;

public final class FragmentStateHelper extends FragmentTagBase {
    public FragmentStateHelper(androidx.fragment.app.n owner, String tag) {
        super(owner, tag);
    }
}
