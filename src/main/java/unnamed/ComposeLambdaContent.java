/*
 * Renders one of several composable bodies behind a single two-argument function, chosen by the
 * variant fixed at construction. invoke casts the five stored objects to the types its variant
 * expects, then emits UI through the composer it is given. Variants 0 to 2 draw a rounded card
 * whose content follows a state read from a ReadableState: an empty prompt, a loading indicator or
 * a result view. Variant 3 shows a popup driven by a remembered expanded flag, 4 wraps content in
 * a box node, and every other variant calls ComposeViews.resultEditor directly. Callbacks handed
 * to children are cached in remembered slots and rebuilt only when their inputs change.
 */
package unnamed;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;

import java.util.List;

public final class ComposeLambdaContent implements Function2 {
    /**
     * Branch selector for invoke: 0 to 4 each have a case, and any other value falls through to
     * default, including the 5 set by the third constructor.
     */
    public final int variant;
    /**
     * The five payload fields have no fixed type; each variant casts them in invoke, so a wrong
     * combination shows up as a ClassCastException on the first invoke, not at construction.
     */
    public final Object fifth;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * General constructor: the caller picks the variant and must pass objects in the order and
     * types that the matching case in invoke casts them to.
     */
    public ComposeLambdaContent(Object first, Object second, Object third, Object fourth, Object fifth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Builds variant 4; the parameter order stores the ContentSlot in fifth and the Action2 in
     * fourth, which is how case 4 reads them back.
     */
    public ComposeLambdaContent(Value2 first, MutableState second, ComposableContent third, ContentSlot fifth, Action2 fourth) {
        this.variant = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
    }

    /**
     * Builds variant 5, which default handles by passing second, fourth, third and fifth to
     * resultEditor in that order, so this parameter order already matches that call.
     */
    public ComposeLambdaContent(LyricsLookupResult first, Function second, Action2 fourth, Function third, Function fifth, int i) {
        this.variant = 5;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Values read once before the switch: the arrangement and node factory serve the emitted
        // nodes, empty is the sentinel compared against rememberedValue to detect an unfilled
        // slot, and unit is the normal return value.
        VerticalArrangement arrangement = Arrangements.vertical;
        NodeFactory nodeFactory = NodeChain.nodeFactory;
        EmptySentinel empty = ComposerDefaults.empty;
        Unit unit = Unit.instance;
        final Object fifth = this.fifth;
        final Object third = this.third;
        final Object fourth = this.fourth;
        final Object second = this.second;
        final Object first = this.first;
        switch (this.variant) {
            // Theme card: readableState supplies the state that picks the branch, and the other
            // four inputs feed the callbacks.
            case 0: {
                final ThemeMetadataState themeMetadataState = (ThemeMetadataState) first;
                final Record record = (Record) second;
                final MetadataInfo metadataInfo = (MetadataInfo) third;
                final Action2 action2 = (Action2) fourth;
                final ReadableState readableState = (ReadableState) fifth;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) changedObject;
                // shouldExecute gets bit 0 of changed and whether the low two bits differ from 2,
                // so changed = 2 passes 0 and false; when it returns false, skipToGroupEnd keeps
                // the previously emitted group instead of running the body.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Card modifier, built in this order: fill size, a 32f rounded clip, then a
                    // background using the current color scheme's containerColor.
                    Value2 clipped = ModifierClips.clip(SizeModifiers.fill, CornerShapes.rounded(32.0f));
                    LocalKey colorsKey = ColorSchemes.localColorScheme;
                    Value2 withBackground = MediaHelpers.withBackgroundColor(clipped, ((ThemeColors) composer.readLocal(colorsKey)).containerColor, Checks.defaultShape);
                    ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(arrangement, JobKey.columnAlignment, composer, 48);
                    // Long.hashCode folds the 64-bit compound key into an int by XOR-ing its high
                    // and low halves, which is the form setCompositeKeyHash receives.
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentLocalMap();
                    Value2 materialized = Bind.materialize(composer, withBackground);
                    UiNode.Companion.getClass();
                    // Node protocol shared by the card cases and case 4: start a reusable node,
                    // create one from nodeFactory while inserting or reuse the existing one
                    // otherwise, push measure policy, local map, key hash and modifier, and close
                    // the node with end(true) after the children.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, columnPolicy);
                    NodeUpdater.set(NodeSetters.setLocalMap, composer, localMap);
                    NodeUpdater.set(NodeSetters.setCompositeKeyHash, composer, Integer.valueOf(hashCode));
                    NodeUpdater.markUpdated(composer);
                    NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
                    // Each state subtype below opens a replace group under its own constant key
                    // and closes it with end(false) before the node itself is closed.
                    ThemeState themeState = (ThemeState) readableState.getValue();
                    // Empty state: the description text and action button sit between two fill
                    // spacers.
                    if (themeState instanceof EmptyThemeState) {
                        composer.startReplaceGroup(1356484440);
                        SpanUnit.spacer(composer, FlexModifiers.fill());
                        String description = StringResources.get(R.string.note_feature_description, composer);
                        FontFamily fontFamily = FontFamily.standard;
                        long contentColor = ((ThemeColors) composer.readLocal(colorsKey)).contentColor;
                        TextLayoutInput textStyle = ((TypeScale) composer.readLocal(TypographyLocals.localTypeScale)).bodyStyle;
                        TextViews.text(description, CharUtils.horizontalPadding(CharUtils.padding(Scope2.base, 0.0f, 0.0f, 0.0f, 16.0f, 7), 32.0f, 0.0f, 2), contentColor, 0L, fontFamily, null, 0L, null, new TextAlignValue(3), 0L, 0, false, 0, 0, textStyle, composer, 1572912, 0, 129976);
                        // Bitwise | instead of || makes every changed and changedInstance call run
                        // on each pass, even once an earlier input already differs. metadataInfo
                        // is keyed here because RecordCallback captures it.
                        boolean inputsChanged = composer.changedInstance(themeMetadataState) | composer.changedInstance(record) | composer.changedInstance(metadataInfo) | composer.changed(action2);
                        Object remembered = composer.rememberedValue();
                        // A new callback is built only when an input changed or the slot still
                        // holds the empty sentinel; otherwise the cached instance is reused, so
                        // the button gets the same object across passes with unchanged inputs.
                        if (inputsChanged || remembered == empty) {
                            RecordCallback callback = new RecordCallback(themeMetadataState, record, metadataInfo, action2, 8);
                            composer.updateRememberedValue(callback);
                            remembered = callback;
                        }
                        BlockingUtils.actionButton((Action2) remembered, ResultUtils.buttonContent, composer, 384);
                        SpanUnit.spacer(composer, FlexModifiers.fill());
                        composer.end(false);
                    } else if (themeState instanceof LoadingThemeState) {
                        composer.startReplaceGroup(1358464844);
                        DrawUtils.loadingIndicator(true, null, composer, 6);
                        SpanUnit.spacer(composer, FlexModifiers.fill());
                        composer.end(false);
                    } else {
                        // A state that is none of the handled subtypes records an empty replace
                        // group and calls ErrorReporter.noBranchMatched; if that returns, invoke
                        // exits with null instead of unit.
                        if (!(themeState instanceof ThemeValueWrapper)) {
                            composer.startReplaceGroup(-510433427);
                            composer.end(false);
                            ErrorReporter.noBranchMatched();
                            return null;
                        }
                        composer.startReplaceGroup(1358647620);
                        ThemeResult themeResult = ((ThemeValueWrapper) themeState).result;
                        // The value branch keys its callback only on the metadata state, the
                        // record and the action; metadataInfo is left out because RecordLambda
                        // does not take it.
                        boolean inputsChanged = composer.changedInstance(themeMetadataState) | composer.changedInstance(record) | composer.changed(action2);
                        Object remembered = composer.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            remembered = new RecordLambda(12, themeMetadataState, record, action2);
                            composer.updateRememberedValue(remembered);
                        }
                        TextAppender.show(themeResult, (Action2) remembered, composer, 8);
                        composer.end(false);
                    }
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Artist card: the same layout and empty and loading branches as case 0, but with the
            // quiz description and two result states, ArtistValueWrapper and FinalArtistState,
            // each with its own view.
            case 1: {
                final ArtistMetadataState artistMetadataState = (ArtistMetadataState) first;
                final Record record2 = (Record) second;
                final MetadataInfo metadataInfo2 = (MetadataInfo) third;
                final Action2 action22 = (Action2) fourth;
                final ReadableState readableState2 = (ReadableState) fifth;
                Composer composer2 = (Composer) composerObject;
                int changed = (Integer) changedObject;
                if (composer2.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Value2 clipped = ModifierClips.clip(SizeModifiers.fill, CornerShapes.rounded(32.0f));
                    LocalKey colorsKey = ColorSchemes.localColorScheme;
                    Value2 withBackground = MediaHelpers.withBackgroundColor(clipped, ((ThemeColors) composer2.readLocal(colorsKey)).containerColor, Checks.defaultShape);
                    ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(arrangement, JobKey.columnAlignment, composer2, 48);
                    int hashCode = Long.hashCode(composer2.compoundKeyHash);
                    LocalMap localMap = composer2.currentLocalMap();
                    Value2 materialized = Bind.materialize(composer2, withBackground);
                    UiNode.Companion.getClass();
                    composer2.startReusableNode();
                    if (composer2.inserting) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    NodeUpdater.set(NodeSetters.setMeasurePolicy, composer2, columnPolicy);
                    NodeUpdater.set(NodeSetters.setLocalMap, composer2, localMap);
                    NodeUpdater.set(NodeSetters.setCompositeKeyHash, composer2, Integer.valueOf(hashCode));
                    NodeUpdater.markUpdated(composer2);
                    NodeUpdater.set(NodeSetters.setModifier, composer2, materialized);
                    ArtistState artistState = (ArtistState) readableState2.getValue();
                    if (artistState instanceof EmptyArtistState) {
                        composer2.startReplaceGroup(2003361927);
                        SpanUnit.spacer(composer2, FlexModifiers.fill());
                        String description = StringResources.get(R.string.quiz_feature_description, composer2);
                        FontFamily fontFamily2 = FontFamily.standard;
                        long contentColor = ((ThemeColors) composer2.readLocal(colorsKey)).contentColor;
                        TextLayoutInput textStyle = ((TypeScale) composer2.readLocal(TypographyLocals.localTypeScale)).bodyStyle;
                        TextViews.text(description, CharUtils.horizontalPadding(CharUtils.padding(Scope2.base, 0.0f, 0.0f, 0.0f, 16.0f, 7), 32.0f, 0.0f, 2), contentColor, 0L, fontFamily2, null, 0L, null, new TextAlignValue(3), 0L, 0, false, 0, 0, textStyle, composer2, 1572912, 0, 129976);
                        boolean inputsChanged = composer2.changedInstance(artistMetadataState) | composer2.changedInstance(record2) | composer2.changedInstance(metadataInfo2) | composer2.changed(action22);
                        Object remembered = composer2.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            RecordCallback callback = new RecordCallback(artistMetadataState, record2, metadataInfo2, action22, 9);
                            composer2.updateRememberedValue(callback);
                            remembered = callback;
                        }
                        BlockingUtils.actionButton((Action2) remembered, MediaHelpers.cachedMaskA, composer2, 384);
                        SpanUnit.spacer(composer2, FlexModifiers.fill());
                        composer2.end(false);
                    } else if (artistState instanceof LoadingArtistState) {
                        composer2.startReplaceGroup(2005292359);
                        DrawUtils.loadingIndicator(true, null, composer2, 6);
                        SpanUnit.spacer(composer2, FlexModifiers.fill());
                        composer2.end(false);
                    } else if (artistState instanceof ArtistValueWrapper) {
                        // Two remembered callbacks are read in sequence: a DispatchTask keyed on
                        // the state object and metadata state, then a RecordLambda keyed on
                        // metadata state, record and action. Each rememberedValue call must get
                        // back what was stored at the same point in the previous pass, so these
                        // pairs have to stay in this order.
                        composer2.startReplaceGroup(2005476282);
                        ArtistValueWrapper artistValueWrapper = (ArtistValueWrapper) artistState;
                        ArtistLookupResult artistLookupResult = artistValueWrapper.result;
                        boolean stateChanged = composer2.changedInstance(artistMetadataState);
                        boolean inputsChanged = composer2.changed(artistState) | stateChanged;
                        Object remembered = composer2.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            remembered = new DispatchTask(6, artistMetadataState, artistValueWrapper);
                            composer2.updateRememberedValue(remembered);
                        }
                        Action2 onResult = (Action2) remembered;
                        boolean inputsChanged2 = composer2.changedInstance(artistMetadataState) | composer2.changedInstance(record2) | composer2.changed(action22);
                        Object remembered2 = composer2.rememberedValue();
                        if (inputsChanged2 || remembered2 == empty) {
                            remembered2 = new RecordLambda(14, artistMetadataState, record2, action22);
                            composer2.updateRememberedValue(remembered2);
                        }
                        DrawUtils.resultView(artistLookupResult, onResult, (Action2) remembered2, composer2, 8);
                        composer2.end(false);
                    } else {
                        // Unmatched artist states take the same null-returning path as in case 0.
                        if (!(artistState instanceof FinalArtistState)) {
                            composer2.startReplaceGroup(895907216);
                            composer2.end(false);
                            ErrorReporter.noBranchMatched();
                            return null;
                        }
                        // The final view's DispatchTask is keyed on artistState through changed
                        // and on the metadata state through changedInstance, so a different
                        // FinalArtistState rebuilds it.
                        composer2.startReplaceGroup(2005883436);
                        FinalArtistState finalArtistState = (FinalArtistState) artistState;
                        ArtistLookupResult artistLookupResult2 = finalArtistState.result;
                        boolean stateChanged = composer2.changedInstance(artistMetadataState);
                        boolean inputsChanged = composer2.changed(artistState) | stateChanged;
                        Object remembered = composer2.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            remembered = new DispatchTask(7, artistMetadataState, finalArtistState);
                            composer2.updateRememberedValue(remembered);
                        }
                        DrawUtils.finalView(artistLookupResult2, (Action2) remembered, composer2, 8);
                        composer2.end(false);
                    }
                    composer2.end(true);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
            // Lyrics card: the same empty and loading branches as case 0, and a result editor for
            // LyricsValueWrapper.
            case 2: {
                final LyricsMetadataState lyricsMetadataState = (LyricsMetadataState) first;
                final Record record3 = (Record) second;
                final MetadataInfo metadataInfo3 = (MetadataInfo) third;
                final Action2 action23 = (Action2) fourth;
                final ReadableState readableState3 = (ReadableState) fifth;
                Composer composer3 = (Composer) composerObject;
                int changed = (Integer) changedObject;
                if (composer3.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Value2 clipped = ModifierClips.clip(SizeModifiers.fill, CornerShapes.rounded(32.0f));
                    LocalKey colorsKey = ColorSchemes.localColorScheme;
                    Value2 withBackground = MediaHelpers.withBackgroundColor(clipped, ((ThemeColors) composer3.readLocal(colorsKey)).containerColor, Checks.defaultShape);
                    ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(arrangement, JobKey.columnAlignment, composer3, 48);
                    int hashCode = Long.hashCode(composer3.compoundKeyHash);
                    LocalMap localMap = composer3.currentLocalMap();
                    Value2 materialized = Bind.materialize(composer3, withBackground);
                    UiNode.Companion.getClass();
                    composer3.startReusableNode();
                    if (composer3.inserting) {
                        composer3.createNode(nodeFactory);
                    } else {
                        composer3.useNode();
                    }
                    NodeUpdater.set(NodeSetters.setMeasurePolicy, composer3, columnPolicy);
                    NodeUpdater.set(NodeSetters.setLocalMap, composer3, localMap);
                    NodeUpdater.set(NodeSetters.setCompositeKeyHash, composer3, Integer.valueOf(hashCode));
                    NodeUpdater.markUpdated(composer3);
                    NodeUpdater.set(NodeSetters.setModifier, composer3, materialized);
                    LyricsState lyricsState = (LyricsState) readableState3.getValue();
                    if (lyricsState instanceof EmptyLyricsState) {
                        composer3.startReplaceGroup(1840787052);
                        SpanUnit.spacer(composer3, FlexModifiers.fill());
                        String description = StringResources.get(R.string.todo_feature_description, composer3);
                        FontFamily fontFamily3 = FontFamily.standard;
                        long contentColor = ((ThemeColors) composer3.readLocal(colorsKey)).contentColor;
                        TextLayoutInput textStyle = ((TypeScale) composer3.readLocal(TypographyLocals.localTypeScale)).bodyStyle;
                        TextViews.text(description, CharUtils.horizontalPadding(CharUtils.padding(Scope2.base, 0.0f, 0.0f, 0.0f, 16.0f, 7), 32.0f, 0.0f, 2), contentColor, 0L, fontFamily3, null, 0L, null, new TextAlignValue(3), 0L, 0, false, 0, 0, textStyle, composer3, 1572912, 0, 129976);
                        boolean inputsChanged = composer3.changedInstance(lyricsMetadataState) | composer3.changedInstance(record3) | composer3.changedInstance(metadataInfo3) | composer3.changed(action23);
                        Object remembered = composer3.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            RecordCallback callback = new RecordCallback(lyricsMetadataState, record3, metadataInfo3, action23, 11);
                            composer3.updateRememberedValue(callback);
                            remembered = callback;
                        }
                        BlockingUtils.actionButton((Action2) remembered, IconContents.content, composer3, 384);
                        SpanUnit.spacer(composer3, FlexModifiers.fill());
                        composer3.end(false);
                    } else if (lyricsState instanceof LoadingLyricsState) {
                        composer3.startReplaceGroup(1842718445);
                        DrawUtils.loadingIndicator(true, null, composer3, 6);
                        SpanUnit.spacer(composer3, FlexModifiers.fill());
                        composer3.end(false);
                    } else {
                        if (!(lyricsState instanceof LyricsValueWrapper)) {
                            composer3.startReplaceGroup(-1464641623);
                            composer3.end(false);
                            ErrorReporter.noBranchMatched();
                            return null;
                        }
                        // The editor gets four callbacks, cached in their own remembered slots in
                        // the order LyricsRecordAction 0, RecordLambda 17, LyricsRecordAction 1,
                        // LyricsRecordAction 2, all keyed on the same three inputs. Reordering
                        // these blocks would hand a cached object back to the wrong call.
                        // resultEditor receives them as function, action, function, function, the
                        // same argument order the default case uses.
                        composer3.startReplaceGroup(1842915605);
                        LyricsLookupResult lyricsLookupResult = ((LyricsValueWrapper) lyricsState).result;
                        boolean inputsChanged = composer3.changedInstance(lyricsMetadataState) | composer3.changedInstance(record3) | composer3.changed(action23);
                        Object remembered = composer3.rememberedValue();
                        if (inputsChanged || remembered == empty) {
                            remembered = new LyricsRecordAction(lyricsMetadataState, record3, action23, 0);
                            composer3.updateRememberedValue(remembered);
                        }
                        Function function = (Function) remembered;
                        boolean inputsChanged2 = composer3.changedInstance(lyricsMetadataState) | composer3.changedInstance(record3) | composer3.changed(action23);
                        Object remembered2 = composer3.rememberedValue();
                        if (inputsChanged2 || remembered2 == empty) {
                            remembered2 = new RecordLambda(17, lyricsMetadataState, record3, action23);
                            composer3.updateRememberedValue(remembered2);
                        }
                        Action2 action24 = (Action2) remembered2;
                        boolean inputsChanged3 = composer3.changedInstance(lyricsMetadataState) | composer3.changedInstance(record3) | composer3.changed(action23);
                        Object remembered3 = composer3.rememberedValue();
                        if (inputsChanged3 || remembered3 == empty) {
                            remembered3 = new LyricsRecordAction(lyricsMetadataState, record3, action23, 1);
                            composer3.updateRememberedValue(remembered3);
                        }
                        Function function2 = (Function) remembered3;
                        boolean inputsChanged4 = composer3.changedInstance(lyricsMetadataState) | composer3.changedInstance(record3) | composer3.changed(action23);
                        Object remembered4 = composer3.rememberedValue();
                        if (inputsChanged4 || remembered4 == empty) {
                            remembered4 = new LyricsRecordAction(lyricsMetadataState, record3, action23, 2);
                            composer3.updateRememberedValue(remembered4);
                        }
                        ComposeViews.resultEditor(lyricsLookupResult, function, action24, function2, (Function) remembered4, composer3, 8);
                        composer3.end(false);
                    }
                    composer3.end(true);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            }
            // Dropdown: an expanded flag kept by the composer, the index of the current selection,
            // and the menu content lambda.
            case 3: {
                final List list = (List) first;
                final MutableState mutableState = (MutableState) second;
                final List list2 = (List) third;
                final CoroutineScope coroutineScope = (CoroutineScope) fourth;
                final StateMachineRunner stateMachineRunner = (StateMachineRunner) fifth;
                Composer composer4 = (Composer) composerObject;
                int changed = (Integer) changedObject;
                if (composer4.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The expanded flag is created only while the slot is empty, starting at
                    // Boolean.FALSE, and has no keys, so later passes reuse the same state object.
                    Object remembered = composer4.rememberedValue();
                    if (remembered == empty) {
                        remembered = androidx.compose.runtime.d.g(Boolean.FALSE);
                        composer4.updateRememberedValue(remembered);
                    }
                    final MutableState expandedState = (MutableState) remembered;
                    // The current value of mutableState is cast to String and looked up in list,
                    // and a missing value (indexOf -1) falls back to 0. Example: with list [A, B],
                    // a value of B gives 1 and a value of C gives 0.
                    int indexOf = list.indexOf((String) mutableState.getValue());
                    Integer index = indexOf;
                    if (indexOf < 0) {
                        index = null;
                    }
                    int selectedIndex = index != null ? index.intValue() : 0;
                    boolean expanded = (Boolean) expandedState.getValue();
                    // The StateUpdater bound to the expanded flag is built once and passed as the
                    // popup's second argument.
                    Object remembered2 = composer4.rememberedValue();
                    if (remembered2 == empty) {
                        remembered2 = new StateUpdater(expandedState, 4);
                        composer4.updateRememberedValue(remembered2);
                    }
                    // The menu items receive both lists, the computed index, the selection state,
                    // the coroutine scope and the runner, wrapped by composableLambda under a
                    // constant key.
                    MenuPopups.popup(expanded, (Function) remembered2, null,
                            ArrayFactory.composableLambda(-1854455358, new MenuItemsContent(expandedState, list2, selectedIndex, mutableState, coroutineScope, stateMachineRunner, list), composer4), composer4, 3120);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
            }
            // Box node whose modifier carries a callback bound to mutableState3; the content and
            // the slot are emitted as its children.
            case 4: {
                final Value2 value2 = (Value2) first;
                final MutableState mutableState3 = (MutableState) second;
                final ComposableContent content = (ComposableContent) third;
                final ContentSlot contentSlot = (ContentSlot) fifth;
                final Action2 action26 = (Action2) fourth;
                Composer composer5 = (Composer) composerObject;
                int changed = (Integer) changedObject;
                if (composer5.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // This StateUpdater has no keys, so it is built once per slot and is not
                    // rebuilt when a different mutableState3 arrives later.
                    Object remembered = composer5.rememberedValue();
                    if (remembered == empty) {
                        remembered = new StateUpdater(mutableState3, 7);
                        composer5.updateRememberedValue(remembered);
                    }
                    Value2 withCallback = ComposeViews.withCallback(value2, (Function) remembered);
                    LayoutPolicy boxPolicy = BoxLayouts.boxPolicy(JobKey.boxAlignment, true);
                    int hashCode = Long.hashCode(composer5.compoundKeyHash);
                    LocalMap localMap = composer5.currentLocalMap();
                    Value2 materialized = Bind.materialize(composer5, withCallback);
                    UiNode.Companion.getClass();
                    composer5.startReusableNode();
                    if (composer5.inserting) {
                        composer5.createNode(nodeFactory);
                    } else {
                        composer5.useNode();
                    }
                    NodeUpdater.set(NodeSetters.setMeasurePolicy, composer5, boxPolicy);
                    NodeUpdater.set(NodeSetters.setLocalMap, composer5, localMap);
                    NodeUpdater.set(NodeSetters.setCompositeKeyHash, composer5, Integer.valueOf(hashCode));
                    NodeUpdater.markUpdated(composer5);
                    NodeUpdater.set(NodeSetters.setModifier, composer5, materialized);
                    // content runs with changed flags 0, then contentSlot renders action26; both
                    // are emitted inside the box before end(true) closes it.
                    content.invoke(composer5, Integer.valueOf(0));
                    contentSlot.render(action26, composer5, 6);
                    composer5.end(true);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
            }
            // Variant 5 and any unmatched variant: there is no group and no skip check, and
            // resultEditor is called on every invoke with PermissionChecker.changedFlags(9).
            // changed is only checked to be a non-null Integer, so null throws
            // NullPointerException and any other type throws ClassCastException.
            default: {
                final LyricsLookupResult lyricsLookupResult3 = (LyricsLookupResult) first;
                final Function function5 = (Function) second;
                final Action2 action27 = (Action2) fourth;
                final Function function6 = (Function) third;
                final Function function7 = (Function) fifth;
                Composer composer6 = (Composer) composerObject;
                ((Integer) changedObject).getClass();
                ComposeViews.resultEditor(lyricsLookupResult3, function5, action27, function6, function7, composer6, PermissionChecker.changedFlags(9));
                return unit;
            }
        }
    }
}
