/*
 * Two composable bodies share one function object, and the kind chooses between them. Kind 0 draws
 * a full-width column holding a small rounded handle bar and a scaffold whose two lambdas get the
 * stored action, lists, state and functions. Kind 1 draws a full-width column and switches on the
 * current UiState: nothing for empty, an error message for failure, a progress indicator while
 * loading, and an action sheet for options or for a result. Both skip their body when
 * shouldExecute returns false. Both open nodes, groups and remembered values through the composer
 * in a fixed order, which recomposition relies on.
 */
package unnamed;

import com.zensalio.voicerecorder2.model.Record;

import java.util.ArrayList;

public final class RecordContentComposable implements Function2 {
    /**
     * Set by the constructor used, 0 by the first and 1 by the second; invoke switches on it and
     * casts the Object fields back to the types that constructor stored.
     */
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final Object handler;
    public final Function callback;
    public final Object content;
    public final Object extra;
    public final Object holder;

    /**
     * Kind 0: owner holds the action, content and extra the two lists, holder the mutable state,
     * and subject and handler the two functions handed to the body lambda.
     */
    public RecordContentComposable(Action2 owner, Function callback, ArrayList content, ArrayList extra, MutableState holder, Function subject, Function handler) {
        kind = 0;
        this.owner = owner;
        this.callback = callback;
        this.content = content;
        this.extra = extra;
        this.holder = holder;
        this.subject = subject;
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        NodeFactory factory = LayoutNodes.CONSTRUCTOR;
        VerticalArrangement top = Arrangements.top;
        Object holder = this.holder;
        Object extra = this.extra;
        Object content = this.content;
        Function callback = this.callback;
        Object handler = this.handler;
        Object subject = this.subject;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                {
                    Action2 action = (Action2) owner;
                    ArrayList list = (ArrayList) content;
                    ArrayList list1 = (ArrayList) extra;
                    MutableState state = (MutableState) holder;
                    Function onFirst = (Function) subject;
                    Function onSecond = (Function) handler;
                    Composer composer = (Composer) o;
                    int changed = (Integer) o1;
                    // (changed & 3) != 2 is false only when the low two bits are binary 10, e.g.
                    // changed 2 or 6; if shouldExecute then returns false, the body is skipped
                    // with skipToGroupEnd.
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        FillModifier fill = SizeModifiers.FILL_WIDTH;
                        // This policy, the current locals, the compound-key hash and the
                        // materialized modifier are the values written to the node below.
                        ColumnPolicy policy = ColumnLayouts.columnMeasurePolicy(top, Alignments.start, composer, 0);
                        int hashCode = Long.hashCode(composer.compoundKey);
                        LocalMap locals = composer.currentLocals();
                        Modifier modifier = ComposedModifiers.materialize(composer, fill);
                        ComposeUiNodes.Companion.getClass();
                        composer.startReusableNode();
                        // While the composer is inserting, a new node is made from the factory;
                        // otherwise the existing node is reused and the Updater calls refresh its
                        // properties.
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        Updater.set(NodeSetters.setMeasurePolicy, composer, policy);
                        Updater.set(NodeSetters.setLocals, composer, locals);
                        Integer integer = hashCode;
                        Updater.set(NodeSetters.setCompositeKeyHash, composer, integer);
                        Updater.init(composer);
                        Updater.set(NodeSetters.setModifier, composer, modifier);
                        // Small rounded bar drawn above the content
                        Modifier handle = SizeModifiers.height(SizeModifiers.width(Paddings.padding(EmptyModifier.INSTANCE, 0.0F, 10.0F, 0.0F, 4.0F, 5), 36.0F), 4.0F);
                        HorizontalAlignment center = Alignments.centerHorizontally;
                        // The bar is centred horizontally and filled with the scheme's
                        // onSurfaceVariant at 40% alpha in a rounded shape.
                        Boxes.box(ComposeUtils.background(handle.then(new HorizontalAlignModifier(center)), Colors.copyAlpha(((ColorScheme) composer.consume(ColorSchemes.LOCAL)).onSurfaceVariant, 0.4F), Shapes.ROUNDED), composer, 0);
                        // The scaffold gets a transparent colour; one lambda is built from the
                        // action, callback and first list, the other from the second list, the
                        // state and both functions.
                        Scaffolds.scaffold(null, ArrayFactory.composableLambda(1781409856, new HeaderLambda(action, callback, list), composer), null, null, null, 0, Colors.TRANSPARENT, 0L, null,
                                ArrayFactory.composableLambda(747239243, new BodyLambda(list1, state, onFirst, onSecond), composer), composer, 806879280, 445);
                        // Closes the column node opened by startReusableNode; every start must be
                        // matched or the composer's groups go out of balance.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // Kind 1 casts: owner is the controller, subject the record, handler the sheet
                    // controller, content the UI state holder, extra the coroutine scope, holder
                    // the notifier.
                    Controller controller = (Controller) owner;
                    Record record = (Record) subject;
                    SheetController sheet = (SheetController) handler;
                    StateValue uiState = (StateValue) content;
                    CoroutineScope scope = (CoroutineScope) extra;
                    Notifier notifier = (Notifier) holder;
                    Composer composer = (Composer) o;
                    int changed = (Integer) o1;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        EmptyModifier empty = EmptyModifier.INSTANCE;
                        Modifier modifier = SizeModifiers.fillWidth(empty, 1.0F);
                        ColumnPolicy policy = ColumnLayouts.columnMeasurePolicy(top, Alignments.start, composer, 0);
                        int hashCode = Long.hashCode(composer.compoundKey);
                        LocalMap locals = composer.currentLocals();
                        Modifier materialized = ComposedModifiers.materialize(composer, modifier);
                        ComposeUiNodes.Companion.getClass();
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        // The setters are kept in locals so that the nested box in the failure
                        // branch can reuse them.
                        NodeSetter setPolicy = NodeSetters.setMeasurePolicy;
                        Updater.set(setPolicy, composer, policy);
                        NodeSetter setLocals = NodeSetters.setLocals;
                        Updater.set(setLocals, composer, locals);
                        Integer integer = hashCode;
                        NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
                        Updater.set(setKeyHash, composer, integer);
                        Updater.init(composer);
                        NodeSetter setModifier = NodeSetters.setModifier;
                        Updater.set(setModifier, composer, materialized);
                        // Each state opens its own replace group with a distinct key, so moving
                        // between states replaces the previous branch's slots instead of reusing
                        // them.
                        UiState value = (UiState) uiState.getValue();
                        if (value instanceof EmptyState) {
                            // The empty state opens and closes an empty group, so nothing is drawn
                            // inside the column.
                            composer.startReplaceGroup(-531529826);
                            composer.end(false);
                        } else {
                            boolean failed = value instanceof FailedState;
                            EmptyMarker marker = Composers.EMPTY;
                            if (failed) {
                                composer.startReplaceGroup(-531364596);
                                // Failure shows a padded box holding an error message together
                                // with a remembered action.
                                Modifier padded = Paddings.padding(Paddings.paddingSymmetric(empty, 24.0F, 0.0F, 2), 0.0F, 8.0F, 0.0F, 0.0F, 13);
                                MeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(Alignments.topStart, false);
                                int hashCode1 = Long.hashCode(composer.compoundKey);
                                LocalMap locals1 = composer.currentLocals();
                                Modifier materialized1 = ComposedModifiers.materialize(composer, padded);
                                composer.startReusableNode();
                                if (composer.inserting) {
                                    composer.createNode(factory);
                                } else {
                                    composer.useNode();
                                }
                                Updater.set(setPolicy, composer, boxPolicy);
                                Updater.set(setLocals, composer, locals1);
                                NodeUpdates.updateKeyHash(hashCode1, composer, setKeyHash, composer);
                                Updater.set(setModifier, composer, materialized1);
                                // The action is rebuilt only when the scope, notifier or sheet
                                // instance changed, or when the slot still holds the EMPTY marker;
                                // otherwise the stored object is reused.
                                boolean invalid = composer.changedInstance(scope) | composer.changedInstance(notifier) | composer.changedInstance(sheet);
                                Object remembered = composer.rememberedValue();
                                if (invalid || remembered == marker) {
                                    remembered = new ScopeAction(15, scope, notifier, sheet);
                                    composer.updateRememberedValue(remembered);
                                }
                                ActionMessages.show((Action2) remembered, StaticContents.errorText, composer, 384);
                                // end(true) closes the box node and end(false) closes the replace
                                // group, in reverse order of opening.
                                composer.end(true);
                                composer.end(false);
                            } else if (value instanceof LoadingState) {
                                composer.startReplaceGroup(-529575152);
                                Indicators.progress(false, null, composer, 6);
                                composer.end(false);
                            } else if (value instanceof OptionsState) {
                                composer.startReplaceGroup(-529349689);
                                // The three option labels are collected and the nulls dropped in
                                // order, e.g. first "A", second null and third "C" give ["A",
                                // "C"].
                                String[] ss = new String[3];
                                OptionsState options = (OptionsState) value;
                                String current = options.current;
                                ss[0] = options.first;
                                ss[1] = options.second;
                                ss[2] = options.third;
                                ArrayList list = ArrayHelpers.filterNotNull(ss);
                                boolean changedKey = composer.changed(current);
                                // rememberedValue reads the next slot in turn, so these remember
                                // blocks must run in the same order on every pass; moving one
                                // would hand each read the wrong stored object.
                                Object remembered = composer.rememberedValue();
                                if (changedKey || remembered == marker) {
                                    // Keyed on current: the argument is 0 when current is set and
                                    // the option count otherwise, e.g. current null with two
                                    // options gives 2; the result is read back as the IntState
                                    // index.
                                    remembered = androidx.compose.runtime.d.d(current != null ? 0 : list.size());
                                    composer.updateRememberedValue(remembered);
                                }
                                IntState index = (IntState) remembered;
                                // The loader is rebuilt when the options instance, the list, the
                                // index state or the controller changes; it receives all four plus
                                // null.
                                boolean invalid = composer.changedInstance(value) | composer.changed(list) | composer.changed(index) | composer.changedInstance(controller);
                                Object remembered1 = composer.rememberedValue();
                                if (invalid || remembered1 == marker) {
                                    OptionsLoader loader = new OptionsLoader(options, list, controller, index, null);
                                    composer.updateRememberedValue(loader);
                                    remembered1 = loader;
                                }
                                // The loader is passed with current as key, the same value that
                                // resets the index above.
                                ComposeUtils.launchEffect((Function2) remembered1, composer, current);
                                boolean invalid1 = composer.changedInstance(record) | composer.changedInstance(sheet);
                                Object remembered2 = composer.rememberedValue();
                                if (invalid1 || remembered2 == marker) {
                                    // RecordAction is built over the record and sheet with 0 here
                                    // and 1 in the result branch.
                                    remembered2 = new RecordAction(record, sheet, 0);
                                    composer.updateRememberedValue(remembered2);
                                }
                                Action2 action = (Action2) remembered2;
                                boolean invalid2 = composer.changed(list) | composer.changed(callback);
                                Object remembered3 = composer.rememberedValue();
                                if (invalid2 || remembered3 == marker) {
                                    remembered3 = new OptionCallback(list, callback);
                                    composer.updateRememberedValue(remembered3);
                                }
                                // The sheet gets the RecordAction and the OptionCallback, and its
                                // content lists the options with the index state.
                                Sheets.actionSheet(action, (Action2) remembered3, ArrayFactory.composableLambda(-2130940440, new OptionsContent(24, list, index), composer), composer, 384);
                                composer.end(false);
                            } else {
                                // Any UiState other than the five tested closes an empty group
                                // before Errors.unreachable, so starts and ends stay paired.
                                if (!(value instanceof ResultState)) {
                                    composer.startReplaceGroup(-571331762);
                                    composer.end(false);
                                    Errors.unreachable();
                                    return null;
                                }
                                // Result shows a sheet with RecordAction 1, a ResultAction built
                                // from callback and the result, and ResultContent over the same
                                // result.
                                composer.startReplaceGroup(-526296995);
                                boolean invalid = composer.changedInstance(record) | composer.changedInstance(sheet);
                                Object remembered = composer.rememberedValue();
                                if (invalid || remembered == marker) {
                                    remembered = new RecordAction(record, sheet, 1);
                                    composer.updateRememberedValue(remembered);
                                }
                                Action2 action = (Action2) remembered;
                                boolean invalid1 = composer.changed(callback) | composer.changedInstance(value);
                                Object remembered1 = composer.rememberedValue();
                                if (invalid1 || remembered1 == marker) {
                                    remembered1 = new ResultAction(14, callback, (ResultState) value);
                                    composer.updateRememberedValue(remembered1);
                                }
                                Sheets.actionSheet(action, (Action2) remembered1, ArrayFactory.composableLambda(707613801, new ResultContent((ResultState) value, 5), composer), composer, 384);
                                composer.end(false);
                            }
                        }
                        // Closes the outer column node after whichever state branch ran.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }

    /**
     * Kind 1: the fields take the controller, record, sheet controller, callback, state holder,
     * scope and notifier.
     */
    public RecordContentComposable(Controller owner, Record subject, SheetController handler, Function callback, MutableState content, CoroutineScope extra, Notifier holder) {
        kind = 1;
        this.owner = owner;
        this.subject = subject;
        this.handler = handler;
        this.callback = callback;
        this.content = content;
        this.extra = extra;
        this.holder = holder;
    }
}
