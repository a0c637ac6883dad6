/*
 * A one-argument callback whose kind picks one of three jobs, all using the captured density and
 * state: building a platform magnifier node, storing a position in the state as rounded pixel
 * offsets, or storing the x part of an offset in the state as pixels. Kinds 0 and 2 build nodes
 * and give them a kind 1 or kind 3 instance of this class, so positions reported by the node flow
 * back into the same state.
 */
package unnamed;

import android.os.Build;

public final class MagnifierFunction implements Function {
    public final int kind;
    public final Density density;
    public final MutableState state;

    /**
     * Kinds 0 and 2 build nodes, 1 and 3 store positions, and 4 or any other value stores an x
     * distance.
     */
    public MagnifierFunction(Density density, MutableState mutableState, int i) {
        this.kind = i;
        this.density = density;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Value2 magnifierNode = null;
        MutableState mutableState = this.state;
        Density density = this.density;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Action2 action2 = (Action2) obj;
                // The action wraps the given callback with a fixed selector; kind 2 uses a
                // different selector but otherwise runs the same steps.
                MagnifierAction magnifierAction = new MagnifierAction(8, action2);
                MagnifierFunction magnifierFunction = new MagnifierFunction(density, mutableState, 1);
                // On unsupported devices no node is built, and unsupported is called with the
                // API-level message instead.
                if (MagnifierSupport.isMagnifierSupported()) {
                    // API level 28 gets the small magnifier size, and any other supported level
                    // gets the large one.
                    magnifierNode = MagnifierSupport.createMagnifierNode(magnifierAction, magnifierFunction, Build.VERSION.SDK_INT == 28 ? MagnifierSizes.SMALL : MagnifierSizes.LARGE);
                } else {
                    Precondition.unsupported("Magnifier is only supported on API level 28 and higher.");
                }
                return magnifierNode;
            case 1:
                Position position = (Position) obj;
                // Both coordinates are rounded to whole pixels, so x = 10.4 and y = 20.6 become 10
                // and 21. The mask on y stops a negative value from sign-extending into the x
                // half.
                int roundToPx = density.roundToPx(Position.getX(position.value));
                // x goes into the high 32 bits, y into the low 32 bits.
                mutableState.setValue(new IntOffset((density.roundToPx(Position.getY(position.value)) & 4294967295L) | ((long) roundToPx << 32)));
                return unit;
            case 2:
                Action2 action22 = (Action2) obj;
                MagnifierAction magnifierAction2 = new MagnifierAction(10, action22);
                MagnifierFunction magnifierFunction2 = new MagnifierFunction(density, mutableState, 3);
                if (MagnifierSupport.isMagnifierSupported()) {
                    magnifierNode = MagnifierSupport.createMagnifierNode(magnifierAction2, magnifierFunction2, Build.VERSION.SDK_INT == 28 ? MagnifierSizes.SMALL : MagnifierSizes.LARGE);
                } else {
                    Precondition.unsupported("Magnifier is only supported on API level 28 and higher.");
                }
                return magnifierNode;
            case 3:
                Position position2 = (Position) obj;
                int roundToPx2 = density.roundToPx(Position.getX(position2.value));
                mutableState.setValue(new IntOffset((density.roundToPx(Position.getY(position2.value)) & 4294967295L) | ((long) roundToPx2 << 32)));
                return unit;
            case 4:
                // Only the high 32 bits, the x part, are read and converted with density.toPx; the
                // y part is ignored.
                mutableState.setValue(new FloatValue(density.toPx((int) (((IntOffset) obj).packedValue >> 32))));
                return unit;
            default:
                mutableState.setValue(new FloatValue(density.toPx((int) (((IntOffset) obj).packedValue >> 32))));
                return unit;
        }
    }
}
