/*
 * Wraps a boolean as a leaf node that also carries a priority node; ordering looks only at the
 * boolean, while equality and hashing use both the boolean and the priority, and copying keeps the
 * boolean but takes a new priority.
 */
package unnamed;

public final class BooleanValue extends LeafValueNode
{
    public final boolean value;
    
    public BooleanValue(final Boolean b, final TreeNode priority) {
        super(priority);
        this.value = b;
    }
    
    @Override
    public final int compareTo(final LeafValueNode other) {
        // Orders false before true. The argument is cast to BooleanValue, so comparing against any
        // other leaf type throws ClassCastException.
        final boolean value = this.value;
        final boolean value2 = ((BooleanValue)other).value;
        int n;
        if (value == value2) {
            n = 0;
        }
        else if (value) {
            n = 1;
        }
        else {
            n = -1;
        }
        return n;
    }
    
    @Override
    public final int getType() {
        return 2;
    }
    
    @Override
    public final Object getValue() {
        return this.value;
    }
    
    @Override
    public final TreeNode copyWith(final TreeNode priority) {
        // Keeps the same boolean and swaps in only the given priority.
        return new BooleanValue(this.value, priority);
    }
    
    @Override
    public final boolean equals(final Object o) {
        final boolean b = o instanceof BooleanValue;
        boolean b2 = false;
        if (b) {
            final BooleanValue booleanValue = (BooleanValue)o;
            if (this.value == booleanValue.value) {
                if (super.priority.equals(booleanValue.priority)) {
                    b2 = true;
                }
            }
        }
        return b2;
    }
    
    @Override
    public final int hashCode() {
        // Equal values with equal priorities give equal hashes, which matches equals; true adds 1
        // to the priority's hash and false adds 0.
        return super.priority.hashCode() + (this.value ? 1 : 0);
    }
    
    @Override
    public final String toIndentedString(final int n) {
        return this.indent(n) + "boolean:" + this.value;
    }
}
