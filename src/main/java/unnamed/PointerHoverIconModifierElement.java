/*
 * Modifier element that holds a hover icon. g builds an h95 node from the icon, and h pushes a
 * changed icon onto an existing node instead of building a new one.
 */
package unnamed;

public final class PointerHoverIconModifierElement extends nh4 {
    public final jj icon;

    public PointerHoverIconModifierElement(jj icon) {
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PointerHoverIconModifierElement)) {
            return false;
        }
        PointerHoverIconModifierElement pointerHoverIconModifierElement = (PointerHoverIconModifierElement) other;
        return this.icon.equals(pointerHoverIconModifierElement.icon);
    }

    @Override
    public final hh4 g() {
        return new h95(this.icon, null);
    }

    @Override
    public final void h(hh4 node) {
        rx2 pointerHoverIconModifierNode = (h95) node;
        jj currentIcon = pointerHoverIconModifierNode.p;
        jj newIcon = this.icon;
        // When ma3.i reports that the node's icon matches the new one, nothing is stored and Q0 is
        // not called.
        if (!ma3.i(currentIcon, newIcon)) {
            pointerHoverIconModifierNode.p = newIcon;
            // Q0 runs only while the node's q flag is set. Otherwise only the stored icon changes.
            if (pointerHoverIconModifierNode.q) {
                pointerHoverIconModifierNode.Q0();
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash mixes icon.b with the constant false flag, which toString shows as
        // overrideDescendants=false.
        return Boolean.hashCode(false) + (this.icon.b * 31);
    }

    @Override
    public final String toString() {
        return "PointerHoverIconModifierElement(icon=" + this.icon + ", overrideDescendants=false)";
    }
}
