/*
 * Composable lambda with three behaviours chosen by kind, all sharing one item list and one
 * callback. Kind 0 draws a button whose action is a remembered SectionAction. Kind 1 shows the
 * section title, then content built from a new instance of kind 2. Any other kind shows each item
 * through ItemContent with a divider flag, or a single empty entry when the list is empty. The
 * first constructor always makes kind 0.
 */
package unnamed;

import com.zensalio.voicerecorder2.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class TabSectionContent implements Composable3 {
    public final int kind;
    public final ArrayList items;
    public final Function callback;

    public TabSectionContent(Function callback, ArrayList items) {
        this.kind = 0;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        boolean active = false;
        Function function = this.callback;
        ArrayList arrayList = this.items;
        switch (kind) {
            case 0:
                ColumnScope columnScope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int flags = ((Integer) p3).intValue();
                columnScope.getClass();
                // The third argument is a flag int. 16 (bit 16 set, bit 1 clear) counts as
                // inactive, while 17 or 0 count as active. shouldExecute then receives bit 1
                // together with that result.
                if ((flags & 17) != 16) {
                    active = true;
                }
                if (composer.shouldExecute(flags & 1, active)) {
                    boolean changed = composer.changed(function) | composer.changedInstance(arrayList);
                    Object rememberedValue = composer.rememberedValue();
                    // The action is rebuilt only when the callback or list changed or nothing was
                    // remembered yet, so otherwise recompositions reuse the same SectionAction.
                    if (changed || rememberedValue == EmptyMarker.INSTANCE) {
                        rememberedValue = new SectionAction(function, arrayList);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ButtonComposables.button((Function0) rememberedValue, null, false, null, null, null, ResourceCallback.ZERO_DP, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                LazyScope lazyScope = (LazyScope) p1;
                Composer composer2 = (Composer) p2;
                int flags2 = ((Integer) p3).intValue();
                lazyScope.getClass();
                if ((flags2 & 17) != 16) {
                    active = true;
                }
                if (composer2.shouldExecute(flags2 & 1, active)) {
                    AnimationSpecs.showTitle(StringResources.stringResource(R.string.available_tabs_section_title, composer2), composer2, 0);
                    // The nested instance gets kind 2, so its content is the item-list branch
                    // below, with the same list and callback.
                    AnimationSpecs.showContent(ArrayFactory.composableLambda(179704747, new TabSectionContent(arrayList, function, 2), composer2), composer2, 6);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            default:
                RowScope rowScope = (RowScope) p1;
                Composer composer3 = (Composer) p2;
                int flags3 = ((Integer) p3).intValue();
                rowScope.getClass();
                if ((flags3 & 17) != 16) {
                    active = true;
                }
                if (composer3.shouldExecute(flags3 & 1, active)) {
                    // The empty and non-empty branches use different group keys, so the composer
                    // keeps their contents apart when the list switches between empty and
                    // non-empty.
                    if (arrayList.isEmpty()) {
                        composer3.startReplaceableGroup(2054940781);
                        AnimationSpecs.showDivider(false, ResourceCallback.EMPTY_CONTENT, composer3, 54);
                        composer3.endReplaceableGroup(false);
                    } else {
                        composer3.startReplaceableGroup(2055430922);
                        Iterator it = arrayList.iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            Object next = it.next();
                            int i2 = i + 1;
                            // i goes negative only after int overflow, which throws instead of
                            // passing a bad index on.
                            if (i >= 0) {
                                // With three items, indices 0 and 1 get a divider flag of true and
                                // index 2 gets false.
                                SourceType sourceType = (SourceType) next;
                                // Every item except the last one is followed by a divider.
                                AnimationSpecs.showDivider(!(i == arrayList.size() - 1), ArrayFactory.composableLambda(-287611784, new ItemContent(17, sourceType, function), composer3), composer3, 48);
                                i = i2;
                            } else {
                                SharedDispatchers.throwIndexOverflow();
                                throw null;
                            }
                        }
                        composer3.endReplaceableGroup(false);
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
        }
    }

    public TabSectionContent(ArrayList arrayList, Function function, int i) {
        this.kind = i;
        this.items = arrayList;
        this.callback = function;
    }
}
