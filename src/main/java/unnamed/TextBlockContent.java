/*
 * Composable content that emits a padded row holding three children: an icon badge, a 12-wide
 * spacer, then a weighted column. That column holds a flow row of message content and the title
 * text. A final centered column holds a 24-size toggle indicator and the 12sp subtitle. Each
 * layout node is emitted by hand. The code starts a node, creates or reuses it, sets the measure
 * policy, local map, key hash and modifier, places its children, then ends it. When the composer
 * says nothing changed, the whole group is skipped.
 */
package unnamed;

public final class TextBlockContent implements TriFunction {
    public final IconImage icon;
    public final long iconColor;
    public final String title;
    public final String message;
    public final boolean selected;
    public final boolean visible;
    public final String subtitle;

    public TextBlockContent(IconImage icon, long iconColor, String title, String message, boolean selected, boolean visible, String subtitle) {
        this.icon = icon;
        this.iconColor = iconColor;
        this.title = title;
        this.message = message;
        this.selected = selected;
        this.visible = visible;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        AnimatedScope receiver = (AnimatedScope) p0;
        Composer composer = (Composer) p1;
        int changed = ((Integer) p2).intValue();
        // Example: changed 16 gives 16 & 17 = 16, so the second argument is false. changed 17
        // gives 17, which is not 16, so it is true.
        if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
            Scope2 m = Scope2.EMPTY;
            Value2 paddedRow = CharUtils.padding(m, 16);
            VerticalAlign alignment = JobKey.centerVertically;
            RowPolicy i = RowPolicies.rowPolicy(Arrangements.start, alignment, composer, 48);
            // The composer's long compound key hash is folded to an int for the key-hash setter.
            int rc = Long.hashCode(composer.compoundKeyHash);
            LocalMap ctx = composer.currentLocalMap();
            Value2 rowModifier = Bind.materialize(composer, paddedRow);
            UiNodeFactory.COMPANION.getClass();
            composer.startNode();
            boolean inserting = composer.inserting;
            NodeConstructor constructor = NodeChain.CONSTRUCTOR;
            // A node is created with the constructor only while the composer is inserting;
            // otherwise the existing node is reused.
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // The setters run in a fixed order: policy, local map, key hash, then modifier. The
            // outer row calls finishKey after the key hash, and the inner nodes use updateKeyHash
            // instead.
            NodeSetter setPrimary = EmptyValue.measurePolicySetter;
            Updaters.set(setPrimary, composer, i);
            NodeSetter setSecondary = EmptyValue.localMapSetter;
            Updaters.set(setSecondary, composer, ctx);
            Integer integer = rc;
            NodeSetter setTertiary = EmptyValue.keyHashSetter;
            Updaters.set(setTertiary, composer, integer);
            Updaters.finishKey(composer);
            NodeSetter setExtra = EmptyValue.modifierSetter;
            Updaters.set(setExtra, composer, rowModifier);
            IconBadge.draw(this.icon, this.iconColor, 40, 26, composer, 27648);
            SpanUnit.spacer(composer, SizeModifiers.width(m, 12));
            WeightModifier spacer = new WeightModifier(1, true);
            ColumnPolicy layout = ColumnPolicies.columnPolicy(new SpacedArrangement(4.0f, new Logger2(7)), JobKey.alignStart, composer, 6);
            int rc1 = Long.hashCode(composer.compoundKeyHash);
            LocalMap ctx1 = composer.currentLocalMap();
            Value2 columnModifier = Bind.materialize(composer, spacer);
            composer.startNode();
            if (composer.inserting) composer.createNode(constructor);
            else composer.useNode();
            Updaters.set(setPrimary, composer, layout);
            Updaters.set(setSecondary, composer, ctx1);
            CompositionHelpers.updateKeyHash(rc1, composer, setTertiary, composer);
            Updaters.set(setExtra, composer, columnModifier);
            // The message and selected flag are captured in the composable lambda that fills the
            // flow row.
            Bind.flowRow(null, new SpacedArrangement(8.0f, new Logger2(7)), new SpacedArrangement(4.0f, new Logger2(7)), null, 0, 0, ArrayFactory.composableLambda(1607387144, new MessageContent(0, this.message, this.selected), composer), composer, 1573296);
            TextLayoutInput titleStyle = ((TypeScale) composer.consume(TypeScaleLocals.localTypeScale)).titleStyle;
            FontFamily fontFamily = FontFamily.DEFAULT;
            LocalKey pLocalTextColor = ColorLocals.localColors;
            long color = ((Palette) composer.consume(pLocalTextColor)).textColor;
            // The title uses the type scale's title style and the palette's text color read from
            // composition locals.
            TextBlocks.text(this.title, null, color, 0, fontFamily, null, 0, null, null, 0, 0, false, 0, 0, titleStyle, composer, 1572864, 0, 131002);
            // Closes the weighted column. Each endNode must pair with the matching startNode in
            // reverse order.
            composer.endNode(true);
            HorizontalAlign arrangement = JobKey.centerHorizontally;
            ColumnPolicy layout1 = ColumnPolicies.columnPolicy(new SpacedArrangement(6.0f, new Logger2(7)), arrangement, composer, 54);
            int rc2 = Long.hashCode(composer.compoundKeyHash);
            LocalMap ctx2 = composer.currentLocalMap();
            Value2 innerModifier = Bind.materialize(composer, m);
            composer.startNode();
            if (composer.inserting) composer.createNode(constructor);
            else composer.useNode();
            Updaters.set(setPrimary, composer, layout1);
            Updaters.set(setSecondary, composer, ctx2);
            CompositionHelpers.updateKeyHash(rc2, composer, setTertiary, composer);
            Updaters.set(setExtra, composer, innerModifier);
            Value2 padded = SizeModifiers.size(m, 24);
            // The indicator's state comes from the visible flag.
            ArrayFactory.toggleIndicator(this.visible, padded, false, null, composer, 432);
            long size = SpanUnit.sp(12);
            long color1 = ((Palette) composer.consume(pLocalTextColor)).textColor;
            TextBlocks.text(this.subtitle, null, color1, size, fontFamily, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 1597440, 0, 262058);
            composer.endNode(true);
            // Closes the outer row opened first.
            composer.endNode(true);
        } else {
            // Skipping leaves the previously emitted nodes in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
