/*
 * Holds the four inputs for an o53 node: g() creates a node from them, and h() copies them into an
 * existing node, redrawing only when something changed. Line thicknesses are fixed at 2.0 and 1.0,
 * which toString labels as focused and unfocused, and the error state is always reported as false.
 * equals and hashCode cover the same four fields.
 */
package unnamed;

public final class IndicatorLineElement extends nh4 {
    public final boolean enabled;
    public final xk4 interactionSource;
    public final n07 colors;
    public final td6 textFieldShape;

    public IndicatorLineElement(boolean enabled, xk4 interactionSource, n07 colors, td6 textFieldShape) {
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.textFieldShape = textFieldShape;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IndicatorLineElement)) {
            return false;
        }
        IndicatorLineElement other = (IndicatorLineElement) object;
        // colors is compared with equals directly, so it must not be null; interactionSource and
        // textFieldShape go through ma3.i.
        return this.enabled == other.enabled && ma3.i(this.interactionSource, other.interactionSource) && this.colors.equals(other.colors) && ma3.i(this.textFieldShape, other.textFieldShape) && ns1.b(2.0f, 2.0f) && ns1.b(1.0f, 1.0f);
    }

    @Override
    public final hh4 g() {
        final n07 currentValue2 = colors;
        final td6 currentValue3 = textFieldShape;
        final boolean currentValue = enabled;
        final xk4 currentValue4 = interactionSource;
        return new o53(currentValue, currentValue4, currentValue2, currentValue3);
    }

    @Override
    public final void h(hh4 modifierNode) {
        final o53 node = (o53) modifierNode;
        boolean changed = false;
        if (node.q != this.enabled) {
            node.q = this.enabled;
            changed = true;
        }
        final xk4 interactionSource = node.r;
        final xk4 interactionSource2 = this.interactionSource;
        // Checked by reference, not through ma3.i: a new source cancels the old job and starts a
        // new n53 job, but does not by itself mark the node changed.
        if (interactionSource != interactionSource2) {
            node.r = interactionSource2;
            final ud3 v = node.v;
            if (v != null) {
                v.cancel(null);
            }
            node.v = cq8.v(node.C0(), null, null, new n53(node, null, 3), 3);
        }
        final n07 colors = node.w;
        final n07 colors2 = this.colors;
        if (!ma3.i(colors, colors2)) {
            node.w = colors2;
            changed = true;
        }
        final td6 textFieldShape = node.y;
        final td6 textFieldShape2 = this.textFieldShape;
        if (!ma3.i(textFieldShape, textFieldShape2)) {
            // A shape change also calls node.A.O0() and marks the node changed.
            if (!ma3.i(node.y, textFieldShape2)) {
                node.y = textFieldShape2;
                node.A.O0();
            }
            changed = true;
        }
        // The thicknesses are constants, so these checks only fire when the node's s or t hold
        // some other value.
        if (!ns1.b(node.s, 2.0f)) {
            node.s = 2.0f;
            changed = true;
        }
        if (!ns1.b(node.t, 1.0f)) {
            node.t = 1.0f;
            changed = true;
        }
        // S0 runs at most once per update, after all fields are copied.
        if (changed) {
            node.S0();
        }
    }

    @Override
    public final int hashCode() {
        // Calls colors.hashCode() and interactionSource.hashCode() directly, so both must be
        // non-null; a null textFieldShape contributes 0.
        return Float.hashCode(1.0f) + HashOutlines.hashWith(2.0f, ((this.textFieldShape != null ? this.textFieldShape.hashCode() : 0) + ((this.colors.hashCode() + ((this.interactionSource.hashCode() + Outlines.hashWithFlag(Boolean.hashCode(this.enabled) * 31, 31, false)) * 31)) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("IndicatorLineElement(enabled=");
        sb.append(this.enabled);
        sb.append(", isError=false, interactionSource=");
        sb.append(this.interactionSource);
        sb.append(", colors=");
        sb.append(this.colors);
        sb.append(", textFieldShape=");
        sb.append(this.textFieldShape);
        sb.append(", focusedIndicatorLineThickness=");
        sb.append(ns1.c(2.0f));
        sb.append(", unfocusedIndicatorLineThickness=");
        sb.append(ns1.c(1.0f));
        sb.append(")");
        return sb.toString();
    }
}
