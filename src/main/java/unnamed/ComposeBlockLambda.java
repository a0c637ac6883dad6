/*
 * Composable lambda that picks one of three layouts by variant and emits content inside it.
 * Variant 0 is a fixed-size box with the content centred, variant 1 a top-aligned column, and any
 * other value a full-width box aligned top-start. Each branch follows the same call order on the
 * composer: start a reusable node, create it when inserting or reuse it otherwise, set the measure
 * rule, locals, key hash and modifier, invoke the content, then end the node. When shouldExecute
 * says the group can be skipped, the branch calls skipToGroupEnd instead, and every branch returns
 * the unit result.
 */
package unnamed;

public final class ComposeBlockLambda implements Lambda2 {
    public final int variant;
    public final ComposableContent content;

    public ComposeBlockLambda(ComposableContent content, int variant) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
        UnitResult unit = UnitResult.INSTANCE;
        Lambda0 factory = LayoutNodeFactory.CONSTRUCTOR;
        ComposableContent content = this.content;
        switch (variant) {
            case 0: {
                // Fixed-size box with the content centered
                ComposerHandle composer = (ComposerHandle) obj;
                int intValue = ((Number) obj2).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    float margin = ItemDimens.margin;
                    // The width is the base size plus a margin on each side and the height is
                    // fixed at 40; a base size of 24 with margin 8 would give a 40 × 40 box.
                    long size = SizePacker.pack(ItemDimens.baseSize + (margin + margin), 40.0F);
                    SizeModifierSupport sizeSupport = SizeModifiers.SUPPORT;
                    UiModifier sized = SizeModifiers.size(emptyModifier, PackedSize.width(size), PackedSize.height(size));
                    MeasureRule measureRule = BoxRules.boxRule(Alignments.CENTER, false);
                    int keyHash = CompositionKeys.currentKeyHash(composer);
                    LocalsMap locals = composer.currentLocals();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, sized);
                    composer.startReusableNode();
                    // A new node is created only while the composer is inserting; on recomposition
                    // the existing node is reused so its state is kept.
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(EmptyValue.SET_MEASURE_RULE, composer, measureRule);
                    NodeUpdater.set(EmptyValue.SET_LOCALS, composer, locals);
                    NodeSetter setKeyHash = EmptyValue.SET_KEY_HASH;
                    // The key hash is written when the node is new or the remembered value
                    // differs, so an unchanged key costs no update.
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                        KeyHashUpdater.apply(keyHash, composer, keyHash, setKeyHash);
                    }
                    NodeUpdater.set(EmptyValue.SET_MODIFIER, composer, materialized);
                    // The content is invoked only after the node's setters have run, so it
                    // composes as this node's child with the node fully configured.
                    content.invoke(composer, Integer.valueOf(0));
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                // Column around the content
                ComposerHandle composer = (ComposerHandle) obj;
                int intValue = ((Number) obj2).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // The column arranges children top-down and aligns them to the start edge.
                    ColumnMeasureRule columnRule = ColumnRules.columnRule(Arrangements.TOP, Alignments.START, composer, 0);
                    int keyHash = CompositionKeys.currentKeyHash(composer);
                    LocalsMap locals = composer.currentLocals();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, emptyModifier);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(EmptyValue.SET_MEASURE_RULE, composer, columnRule);
                    NodeUpdater.set(EmptyValue.SET_LOCALS, composer, locals);
                    NodeSetter setKeyHash = EmptyValue.SET_KEY_HASH;
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                        KeyHashUpdater.apply(keyHash, composer, keyHash, setKeyHash);
                    }
                    NodeUpdater.set(EmptyValue.SET_MODIFIER, composer, materialized);
                    // Unlike the box branches, the content here receives the column scope and the
                    // flag value 6.
                    content.invoke(ColumnScopes.INSTANCE, composer, Integer.valueOf(6));
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Full-width box around the content
                ComposerHandle composer = (ComposerHandle) obj;
                int intValue = ((Number) obj2).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Fills the full width, then applies the defaults helper with zero padding on
                    // all sides and mask 10.
                    UiModifier padded = Paddings.paddingWithDefaults(FillModifiers.fillMaxWidth(1.0F), 0.0F, 0.0F, 0.0F, 0.0F, 10);
                    MeasureRule measureRule = BoxRules.boxRule(Alignments.TOP_START, false);
                    int keyHash = CompositionKeys.currentKeyHash(composer);
                    LocalsMap locals = composer.currentLocals();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, padded);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(EmptyValue.SET_MEASURE_RULE, composer, measureRule);
                    NodeUpdater.set(EmptyValue.SET_LOCALS, composer, locals);
                    NodeSetter setKeyHash = EmptyValue.SET_KEY_HASH;
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                        KeyHashUpdater.apply(keyHash, composer, keyHash, setKeyHash);
                    }
                    NodeUpdater.set(EmptyValue.SET_MODIFIER, composer, materialized);
                    content.invoke(composer, Integer.valueOf(0));
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
