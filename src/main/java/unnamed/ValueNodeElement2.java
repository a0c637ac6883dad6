/*
 * Element that creates a ValueNode for its value. On update, it passes the new value to the
 * existing node instead of creating another one.
 */
package unnamed;

final class ValueNodeElement2 extends Element {
    public final Value3 value;

    public ValueNodeElement2(Value3 value) {
        this.value = value;
    }

    @Override
    public ElementNode create() {
        return new ValueNode(this.value, 1, null);
    }

    @Override
    public void update(ElementNode node) {
        ValueNode valueNode = (ValueNode) node;
        valueNode.updateValue(this.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueNodeElement2)) {
            return false;
        }
        return Checks.areEqual(this.value, ((ValueNodeElement2) obj).value);
    }

    @Override
    public int hashCode() {
        // The hash follows the value alone, matching equals, with 0 for a null value.
        Value3 blur = this.value;
        if (blur != null) {
            return blur.hashCode();
        }
        return 0;
    }
}
