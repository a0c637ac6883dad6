/*
 * Composable lambda that, when composer.N allows it, emits one entry per string in items. Each
 * entry pairs a content lambda from ArrayFactory.x, wrapping an rz3 built from the string, with a
 * remembered ul handler, and passes both to ri.a. The handler is kept in the composition through
 * composer.K and composer.e0, so it is reused across recompositions until an input changes. When
 * composer.N returns false, composer.Q is called instead and nothing is emitted.
 */
package unnamed;

import java.util.List;

public final class ItemListContent implements Composable3 {
    public final List bitrates;
    public final StateMachineRunner interactionSource;
    public final dm4 onBitrateSelected;
    public final dm4 onDismiss;
    public final f71 scrollState;
    public final List items;

    public ItemListContent(List list, dm4 mutableState, f71 coroutineScope, StateMachineRunner interactionSource, List list2, dm4 mutableState2) {
        this.items = list;
        this.onBitrateSelected = mutableState;
        this.scrollState = coroutineScope;
        this.interactionSource = interactionSource;
        this.bitrates = list2;
        this.onDismiss = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ku0 ku0Var = (ku0) obj;
        jq2 composer = (jq2) obj2;
        int intValue = ((Integer) obj3).intValue();
        // A null first argument fails here with NullPointerException.
        ku0Var.getClass();
        if (composer.N(intValue & 1, (intValue & 17) != 16)) {
            int i = 0;
            for (Object obj4 : this.items) {
                int i2 = i + 1;
                // i only goes negative after the counter overflows int; that case ends by
                // throwing.
                if (i < 0) {
                    SharedDispatchers.Q();
                    throw null;
                }
                String str = (String) obj4;
                xw0 content = ArrayFactory.x(1018198582, new rz3(str), composer);
                // The non-short-circuit | makes every d, f and h call run on each pass.
                boolean changedIndex = composer.d(i);
                dm4 onBitrateSelected = this.onBitrateSelected;
                boolean changedSelection = changedIndex | composer.f(onBitrateSelected);
                f71 scrollState = this.scrollState;
                boolean changedScope = changedSelection | composer.h(scrollState);
                StateMachineRunner interactionSource = this.interactionSource;
                boolean changed = changedScope | composer.h(interactionSource) | composer.h(this.bitrates) | composer.f(this.onDismiss);
                Object remembered = composer.K();
                // The ul handler is rebuilt only when the index, onBitrateSelected, scrollState,
                // interactionSource, bitrates or onDismiss changed, or when nothing was stored yet.
                if (changed || remembered == cy0.a) {
                    // Each handler captures its own row index i together with the shared bitrates
                    // list and both dm4 callbacks.
                    ul ulVar = new ul(this.bitrates, i, scrollState, onBitrateSelected, this.onDismiss, interactionSource);
                    composer.e0(ulVar);
                    remembered = ulVar;
                }
                ri.a(content, (qo2) remembered, null, false, null, null, composer, 6);
                i = i2;
            }
        } else {
            composer.Q();
        }
        return bi7.a;
    }
}
