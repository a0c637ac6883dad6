/*
 * Serves as one two-argument function object for many unrelated callbacks. The kind set at
 * construction picks one of 29 numbered branches, or the default branch for any other value. Each
 * branch casts target and both arguments to the types it expects, so pairing a kind with the wrong
 * target throws ClassCastException. Most branches return Unit.INSTANCE; a few return a computed
 * value instead, such as a boolean, a Long or null, a list copy, an anchor pair or a running
 * count. Several branches rely on the shared locals index and result starting at 0 and null.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.compose.ui.platform.ComposeView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

// Two-argument function whose body is picked by kind; target holds the captured value.
public final class ComposeLambdaAdapter implements Function2 {
    /**
     * Selects the branch in invoke; any value outside 0 to 28 runs the default text-actions
     * branch.
     */
    public final int kind;
    /**
     * The captured object each branch casts to its own type, for example a DragController for kind
     * 1 or a Request.Builder for kind 23.
     */
    public final Object target;

    /**
     * The arity argument is accepted but not stored; only kind and target are kept.
     */
    public ComposeLambdaAdapter(int arity, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads kind once and switches on it; index, result and textMetadata are shared across
     * branches, so a branch that returns result without assigning it returns null.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        // Message used by kinds 15 and 26 when permission was granted but not every permission
        // was.
        int partialMessage = R.string.permissions_request_partially_done;
        TextMetadata textMetadata = null;
        Object result = null;
        int index = 0;
        switch (kind) {
            case 0:
                {
                    ComposableBody body = (ComposableBody) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    int changed = (Integer) second;
                    // Passes the low bit of changed, and whether its low two bits differ from 2,
                    // to shouldExecute; when it declines, skipToGroupEnd skips this group instead
                    // of running the body.
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        body.comp(0, composer);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    DragController controller = (DragController) this.target;
                    float x = (Float) first;
                    float y = (Float) second;
                    // The drag delta goes to a coroutine on the controller's scope, so invoke
                    // returns true at once without waiting for the drag update.
                    Coroutines.launch(controller.getCoroutineScope(), null, null, new DragDeltaBlock(controller, x, y, null), 3);
                    return Boolean.TRUE;
                }
            case 2:
                {
                    Bounds bounds = (Bounds) this.target;
                    RectF rect = (RectF) first;
                    RectF otherRect = (RectF) second;
                    EventStreamKt area = ObjectSetKt.toRect(rect);
                    EventStreamKt otherArea = ObjectSetKt.toRect(otherRect);
                    boolean matches;
                    // A bounds kind of 27 asks whether the two rectangles overlap; any other kind
                    // asks whether the second rectangle contains the first one's center, so a
                    // small rectangle hanging off an edge can match under 27 but not otherwise.
                    switch (bounds.kind) {
                        case 27:
                            matches = area.intersects(otherArea);
                            break;
                        default:
                            matches = otherArea.contains(area.center());
                            break;
                    }
                    return matches;
                }
            case 3:
                {
                    Validator validator = (Validator) this.target;
                    Long value = (Long) second;
                    // Returns the boxed value itself when the validator accepts it, else null;
                    // first is ignored, and a null second fails on unboxing.
                    return Validators.isValid(validator, value.longValue()) ? value : result;
                }
            case 4:
                {
                    ComposeView view = (ComposeView) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    int viewFlag = ComposeView.l;
                    view.a(ChangedFlags.update(1), composer);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ComposerHandle composer = (ComposerHandle) this.target;
                    ModifierChain accumulated = (ModifierChain) first;
                    ModifierChain element = (ChainElement) second;
                    // Used as a fold step over modifier elements: a DeferredLambda is first built
                    // by invoking its factory with EmptyModifier, the composer and 0, then
                    // materialized, and the result is appended to the accumulated chain; any other
                    // element is appended as is.
                    if (element instanceof DeferredLambda) {
                        Function3 factory = ((DeferredLambda) element).factory;
                        element = ModifierMaterializer.materialize(composer, (ModifierChain) factory.invoke(EmptyModifier.INSTANCE, composer, 0));
                    }
                    return accumulated.then(element);
                }
            case 6:
                {
                    LifecycleDispatcher dispatcher = (LifecycleDispatcher) this.target;
                    // A single value can match several of these checks and then gets every
                    // matching treatment: recorded as a releasing callback, recorded as a remember
                    // observer, and released.
                    if (second instanceof ComposeNodeLifecycleCallback) {
                        ComposeNodeLifecycleCallback callback = (ComposeNodeLifecycleCallback) second;
                        ObjectSet releasing = (ObjectSet) dispatcher.releasing;
                        // The releasing set is created only when the first callback arrives and is
                        // stored back on the dispatcher, so later calls add to the same set.
                        if (releasing == null) {
                            ObjectSet emptySet = ObjectSets.EMPTY;
                            releasing = new ObjectSet();
                            dispatcher.releasing = releasing;
                        }
                        releasing.plusAssign(callback);
                        ((ItemList) dispatcher.deactivating).add(callback);
                    }
                    if (second instanceof RememberObserverHolder) {
                        dispatcher.record((RememberObserverHolder) second);
                    }
                    if (second instanceof ReleasableItem) {
                        ((ReleasableItem) second).release();
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    // Like kinds 9, 11, 17, 18 and 24, this forwards the composer to the captured
                    // content with flags from ChangedFlags.update(1) and ignores second.
                    ScreenState state = (ScreenState) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    ScreenContent.render(state, composer, ChangedFlags.update(1));
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Label label = (Label) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    // The replace group is opened and closed around the read so the composer's
                    // groups stay paired; the label text is returned as the result.
                    composer.startReplaceGroup(666084174);
                    String text = label.text;
                    composer.endGroup(false);
                    return text;
                }
            case 9:
                {
                    ContentSlot slot = (ContentSlot) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    slot.content(ChangedFlags.update(1), composer);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    ComposerHandle composer = (ComposerHandle) first;
                    int changed = (Integer) second;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2 ? true : index != 0)) {
                        throw null;
                    }
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    ItemSlot slot = (ItemSlot) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    slot.content(ChangedFlags.update(1), composer);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    ModeSettings settings = (ModeSettings) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    int changed = (Integer) second;
                    EmptyMarker empty = Composers.EMPTY;
                    // When allowed to run, this emits up to three mode options: ACCURACY only when
                    // availability.available is true, then STANDARD and FAST every time, with
                    // those two enabled only when available.
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        Availability availability = settings.availability;
                        MutableState statusState = settings.statusState;
                        MutableState modeState = settings.modeState;
                        boolean available = availability.available;
                        if (available) {
                            // The two branches open groups with different fixed keys, so the
                            // composer sees distinct structure for the available and unavailable
                            // layouts; the second group is empty.
                            composer.startReplaceGroup(1989712487);
                            ProcessingMode accuracyMode = ProcessingMode.ACCURACY;
                            ProcessingMode selected = (ProcessingMode) ((SnapshotMutableState) modeState).getValue();
                            ProcessingStatus status = (ProcessingStatus) ((SnapshotMutableState) statusState).getValue();
                            boolean settingsChanged = composer.changed(settings);
                            Object onClick = composer.rememberedValue();
                            // The click handler is rebuilt only when settings changed or nothing
                            // has been remembered yet (rememberedValue returned the EMPTY marker);
                            // otherwise the stored handler is reused.
                            if (settingsChanged || onClick == empty) {
                                onClick = new ModeClickHandler(settings, 1);
                                composer.updateRememberedValue(onClick);
                            }
                            // The accuracy option is always passed enabled as true, because this
                            // branch runs only when the mode is available.
                            ModeOptions.option(accuracyMode, selected, status, true, (ClickCallback) onClick, composer, 3078);
                            composer.endGroup(false);
                        } else {
                            composer.startReplaceGroup(1990021929);
                            composer.endGroup(false);
                        }
                        ProcessingMode standardMode = ProcessingMode.STANDARD;
                        // Selected mode and status are read again from their state holders for
                        // each option instead of reusing the values read for the accuracy option.
                        ProcessingMode selected = (ProcessingMode) ((SnapshotMutableState) modeState).getValue();
                        ProcessingStatus status = (ProcessingStatus) ((SnapshotMutableState) statusState).getValue();
                        boolean settingsChanged = composer.changed(settings);
                        Object onClick = composer.rememberedValue();
                        if (settingsChanged || onClick == empty) {
                            // Handler ids 1, 2 and 3 tie each remembered handler to the accuracy,
                            // standard and fast options respectively.
                            onClick = new ModeClickHandler(settings, 2);
                            composer.updateRememberedValue(onClick);
                        }
                        ModeOptions.option(standardMode, selected, status, available, (ClickCallback) onClick, composer, 6);
                        ProcessingMode fastMode = ProcessingMode.FAST;
                        ProcessingMode fastSelected = (ProcessingMode) ((SnapshotMutableState) modeState).getValue();
                        ProcessingStatus fastStatus = (ProcessingStatus) ((SnapshotMutableState) statusState).getValue();
                        boolean fastChanged = composer.changed(settings);
                        Object fastClick = composer.rememberedValue();
                        if (fastChanged || fastClick == empty) {
                            fastClick = new ModeClickHandler(settings, 3);
                            composer.updateRememberedValue(fastClick);
                        }
                        ModeOptions.option(fastMode, fastSelected, fastStatus, available, (ClickCallback) fastClick, composer, 6);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    Function2 save = (Function2) this.target;
                    SaveScope scope = (SaveScope) first;
                    // Runs the wrapped save function, then checks every non-null item against the
                    // scope's saver; the first rejected item throws IllegalArgumentException
                    // naming its position, e.g. item at index 2. Null items and a null saver skip
                    // the check.
                    List items = (List) save.invoke(scope, second);
                    Collection collection = (Collection) items;
                    int size = collection.size();
                    for (; index < size; index++) {
                        Object item = items.get(index);
                        if (item != null) {
                            SaveableRegistry saver = scope.saver;
                            if (saver != null && !saver.canBeSaved(item)) {
                                String message = "item at index " + index + " can't be saved: " + item;
                                throw new IllegalArgumentException(message);
                            }
                        }
                    }
                    // A non-empty list is returned as a fresh ArrayList copy; an empty list yields
                    // null.
                    return !collection.isEmpty() ? new ArrayList<>(collection) : result;
                }
            case 14:
                {
                    RecordingListener listener = (RecordingListener) this.target;
                    // Only the packed long of the offset reaches onSeek; first is ignored.
                    listener.onSeek(((PackedOffset) second).packedValue);
                    return Unit.INSTANCE;
                }
            case 15:
                {
                    MainActivity activity = (MainActivity) this.target;
                    boolean granted = (Boolean) first;
                    boolean allGranted = (Boolean) second;
                    boolean active = MainActivity.active;
                    // Nothing happens when the permission was refused. Otherwise the done message
                    // is posted if every permission was granted, the partial message if not, and
                    // the view model then refreshes.
                    if (granted) {
                        MessageChannel messages = activity.getMainViewModel().messages;
                        int messageId = allGranted ? R.string.permissions_request_done : partialMessage;
                        messages.post(new UiMessage(messageId, 0, 125, null));
                        activity.getMainViewModel().refresh();
                    }
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    SortSettings sortSettings = (SortSettings) this.target;
                    Bundle bundle = (Bundle) second;
                    // Missing keys read as 0 or false under Bundle's defaults. The save runs in a
                    // background coroutine, so this returns before the settings are stored.
                    int sortMode = bundle.getInt("sort_mode");
                    int sortOrder = bundle.getInt("sort_order");
                    boolean pinFavourites = bundle.getBoolean("pin_favourites");
                    Coroutines.launch(Scopes.of(WorkDispatchers.BACKGROUND), null, null, new SaveSortTask(sortSettings, sortMode, sortOrder, pinFavourites, null), 3);
                    return Unit.INSTANCE;
                }
            case 17:
                {
                    PanelState state = (PanelState) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    ObjectSetKt.render(state, composer, ChangedFlags.update(1));
                    return Unit.INSTANCE;
                }
            case 18:
                {
                    LayoutSlot slot = (LayoutSlot) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    slot.content(ChangedFlags.update(1), composer);
                    return Unit.INSTANCE;
                }
            case 19:
                {
                    SheetPosition partial = SheetPosition.PartiallyExpanded;
                    SheetPosition expanded = SheetPosition.Expanded;
                    SheetAnchors anchors = (SheetAnchors) this.target;
                    PackedSize sheetSize = (PackedSize) first;
                    // Anchors are positions measured against the maximum height: Hidden is always
                    // placed at maxHeight, so the map never lacks it.
                    float maxHeight = LayoutLimits.maxHeight(((LayoutLimits) second).value);
                    Map map = new LinkedHashMap<>();
                    SheetPosition hidden = SheetPosition.Hidden;
                    map.put(hidden, maxHeight);
                    // The sheet height comes from the low 32 bits of the packed size.
                    float sheetHeight = (int) (sheetSize.packedValue & 0xffffffffL);
                    float halfHeight = maxHeight / 2.0F;
                    // Example: with maxHeight 1000 and a sheet 700 tall, the anchors are Hidden
                    // 1000, PartiallyExpanded 500 and Expanded 300; with a sheet 400 tall there is
                    // no partial anchor and Expanded is 600.
                    if (sheetHeight > halfHeight && !anchors.skipPartiallyExpanded) {
                        map.put(partial, halfHeight);
                    }
                    int height = (int) (sheetSize.packedValue & 0xffffffffL);
                    // A zero-height sheet gets no Expanded anchor, leaving only Hidden.
                    if (height != 0) {
                        map.put(expanded, Math.max(0.0F, maxHeight - height));
                    }
                    DraggableAnchorMap anchorMap = new DraggableAnchorMap(map);
                    // expanded ends up holding the position to settle on
                    int ordinal = ((SheetPosition) ((ValueState) anchors.sheetState.currentValue).getValue()).ordinal();
                    // Ordinal 0 settles on Hidden; ordinal 1 settles on Expanded, or Hidden if it
                    // has no anchor; ordinal 2 settles on PartiallyExpanded, falling back to
                    // Expanded and then Hidden. Any other ordinal calls noBranchMatched and
                    // returns null.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                Errors.noBranchMatched();
                                return result;
                            }
                            if (!map.containsKey(partial)) {
                                if (map.containsKey(expanded)) {
                                    partial = expanded;
                                } else {
                                    partial = hidden;
                                }
                            }
                            expanded = partial;
                        } else if (!map.containsKey(expanded)) {
                            expanded = hidden;
                        }
                    } else {
                        expanded = hidden;
                    }
                    // Returns the anchor map paired with the position the sheet should settle on.
                    result = new ValuePair(anchorMap, expanded);
                    return result;
                }
            case 20:
                {
                    SelectionDirection direction = (SelectionDirection) this.target;
                    TextLayoutSnapshot layout = (TextLayoutSnapshot) first;
                    // Selects the whole text, running from its end back to 0 when the direction is
                    // reversed and from 0 to its end otherwise.
                    return direction.reversed
                            ? layout.selectRange(layout.layoutResult.layoutInput.text.value.length(), 0)
                            : layout.selectRange(0, layout.layoutResult.layoutInput.text.value.length());
                }
            case 21:
                {
                    ObservedStateRegistry registry = (ObservedStateRegistry) this.target;
                    Set changed = (Set) first;
                    ObjectHolder pending = new ObjectHolder(0);
                    // The observer set is scanned under the registry's lock. pending starts empty
                    // and is handed to the visitor, and any waiters it holds afterwards are
                    // resumed while the lock is still held.
                    synchronized (registry.lock) {
                        HashedSet observers = registry.observers;
                        ObserverVisitor visitor = new ObserverVisitor(16, changed, registry, pending);
                        Object[] elements = observers.elements;
                        long[] metadata = observers.metadata;
                        // Control bytes are packed eight to a long; the loop walks group indexes
                        // from 0 up to lastGroup, which is metadata.length minus 2.
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long slots = metadata[group];
                                // A slot is full when the high bit of its control byte is clear.
                                if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                    // The shifted sign bit is 0 while group is below lastGroup,
                                    // giving 8 slots; at group == lastGroup the difference is 0,
                                    // ~0 is -1 and the shift gives 1, so only 7 slots are read.
                                    int count = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < count; slot++) {
                                        if ((slots & 0xffL) < 128L) {
                                            // Slot s of group g maps to element index g*8 + s;
                                            // e.g. group 2, slot 3 reads elements[19].
                                            visitor.invoke(elements[(group << 3) + slot]);
                                        }
                                        slots >>= 8;
                                    }
                                    // Only the last group has fewer than 8 slots, so this stops
                                    // the scan after it.
                                    if (count != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                        List waiters = (List) pending.value;
                        if (waiters != null) {
                            int size = ((Collection) waiters).size();
                            // index is still 0 here because no earlier step of this branch touched
                            // it.
                            for (; index < size; index++) {
                                ((Waiter) waiters.get(index)).resume(Unit.INSTANCE);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 22:
                {
                    RichText richText = (RichText) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    int changed = (Integer) second;
                    if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                        // Each block is appended with a style that depends on its type: a heading
                        // uses 20 sp with the HEADING weight, a paragraph uses 16 sp, and any
                        // other type is unstyled. A null text becomes empty, and every block, the
                        // last one included, is followed by a blank line, so blocks A and B give
                        // "A\n\nB\n\n".
                        StyledTextBuilder builder = new StyledTextBuilder();
                        ArrayList blocks = richText.blocks;
                        int size = blocks.size();
                        while (index < size) {
                            Object item = blocks.get(index);
                            index++;
                            TextBlock block = (TextBlock) item;
                            String type = block.type;
                            String text = block.text;
                            if (type.equals("heading")) {
                                long fontSize = TextUnits.sp(20);
                                Weights weight = Weights.HEADING;
                                int styleIndex = builder.pushStyle(new TextSpanStyle(0L, fontSize, weight, null, null, null, null, 0L, null, null, null, 0L, null,
                                        null, 65529));
                                if (text == null) {
                                    text = "";
                                }
                                // Popping in finally keeps the builder's style stack balanced even
                                // if appending throws.
                                try {
                                    TextAppends.append(builder, text);
                                } finally {
                                    builder.pop(styleIndex);
                                }
                            } else if (type.equals("paragraph")) {
                                long fontSize = TextUnits.sp(16);
                                int styleIndex = builder.pushStyle(new TextSpanStyle(0L, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                                        null, null, 65533));
                                if (text == null) {
                                    text = "";
                                }
                                try {
                                    TextAppends.append(builder, text);
                                } finally {
                                    builder.pop(styleIndex);
                                }
                            } else {
                                if (text == null) {
                                    text = "";
                                }
                                TextAppends.append(builder, text);
                            }
                            builder.text.append("\n\n");
                        }
                        // The built text is drawn at full width in the theme's text color.
                        ComposeText.text(builder.build(), SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0F), ((ThemeColors) composer.consume(LocalColors.SCHEME)).textColor, 0L, 0L, 0L, 0, false, 0, 0, null,
                                null, null, composer, 48, 524280);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 23:
                {
                    Request.Builder builder = (Request.Builder) this.target;
                    String name = (String) first;
                    String value = (String) second;
                    Unit unit = Unit.INSTANCE;
                    List headerNames = HeaderLists.NAMES;
                    // Every header is passed on to the builder except one named exactly
                    // "Content-Length"; the match is case-sensitive, so "content-length" is still
                    // copied.
                    if (!name.equals("Content-Length")) {
                        builder.a(name, value);
                    }
                    return unit;
                }
            case 24:
                {
                    PanelSlot slot = (PanelSlot) this.target;
                    ComposerHandle composer = (ComposerHandle) first;
                    slot.content(ChangedFlags.update(1), composer);
                    return Unit.INSTANCE;
                }
            case 25:
                {
                    StateMachine machine = (StateMachine) this.target;
                    Set changed = (Set) first;
                    synchronized (machine.lock) {
                        // Changes are collected only while the machine state is at or beyond Idle
                        // in enum order; otherwise no continuation is taken and nothing is
                        // resumed.
                        if (((MachineState) machine.state.getValue()).compareTo(MachineState.Idle) >= 0) {
                            ObjectSet changes = machine.changes;
                            // A set that carries an ObjectSetHolder is scanned directly through
                            // its control bytes, like the scan in kind 21; any other set is
                            // iterated normally. In both paths a Tracked element is added only
                            // when canBeApplied(1) holds.
                            if (changed instanceof ObjectSetHolder) {
                                ObjectSet set = ((ObjectSetHolder) changed).set;
                                Object[] elements = set.elements;
                                long[] metadata = set.metadata;
                                int lastGroup = metadata.length - 2;
                                if (lastGroup >= 0) {
                                    int group = 0;
                                    while (true) {
                                        long slots = metadata[group];
                                        // A slot is full when the high bit of its control byte is clear.
                                        if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                            int count = 8 - (~(group - lastGroup) >>> 31);
                                            for (int slot = 0; slot < count; slot++) {
                                                if ((slots & 0xffL) < 128L) {
                                                    Object element = elements[(group << 3) + slot];
                                                    if (!(element instanceof Tracked) || ((Tracked) element).canBeApplied(1)) {
                                                        changes.add(element);
                                                    }
                                                }
                                                slots >>= 8;
                                            }
                                            if (count != 8) {
                                                break;
                                            }
                                        }
                                        if (group == lastGroup) {
                                            break;
                                        }
                                        group++;
                                    }
                                }
                            } else {
                                for (Object element : changed) {
                                    if (element instanceof Tracked && !((Tracked) element).canBeApplied(1)) {
                                        continue;
                                    }
                                    changes.add(element);
                                }
                            }
                            // The continuation is taken inside the lock, but it is resumed below,
                            // after the lock is released, so the resumed code does not run while
                            // machine.lock is held.
                            result = machine.takeContinuation();
                        }
                    }
                    if (result != null) {
                        Unit unit = Unit.INSTANCE;
                        ((SuspendedCaller) result).resumeWith(unit);
                    }
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    PermissionHandler handler = (PermissionHandler) this.target;
                    boolean granted = (Boolean) first;
                    boolean allGranted = (Boolean) second;
                    // Unlike kind 15, this reloads first and posts the message afterwards, and it
                    // does not refresh the view model.
                    if (granted) {
                        handler.reload();
                        MessageChannel messages = handler.getMainViewModel().messages;
                        int messageId = allGranted ? R.string.permissions_request_done : partialMessage;
                        messages.post(new UiMessage(messageId, 0, 125, null));
                    }
                    return Unit.INSTANCE;
                }
            case 27:
                {
                    // Serves as a fold step over the emitting context. It counts elements that
                    // match the collector's context and throws if the emitting job does not
                    // descend from the collector's job.
                    CheckedCollector collector = (CheckedCollector) this.target;
                    int count = (Integer) first;
                    ContextElement element = (ContextElement) second;
                    ContextKey key = element.getKey();
                    ContextElement collectElement = collector.collectContext.get(key);
                    if (key == JobKey.KEY) {
                        CoroutineJob collectJob = (CoroutineJob) collectElement;
                        // Walks up from the emitting job through ScopedCoroutine parents, stopping
                        // at the collector's job or at the first job that is not a
                        // ScopedCoroutine; a null start leaves result null.
                        for (CoroutineJob job = (CoroutineJob) element; job != null; job = ((ScopedCoroutine) job).getParent()) {
                            if (job == collectJob || !(job instanceof ScopedCoroutine)) {
                                result = job;
                                break;
                            }
                        }
                        if (result != collectJob) {
                            String message = "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                    + result + ", expected child of " + collectJob
                                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'";
                            throw new IllegalStateException(message);
                        }
                        // The job element counts as a match only when the collector's context has
                        // a job.
                        if (collectJob != null) {
                            count++;
                        }
                    } else if (element != collectElement) {
                        // A mismatched element sets the count to Integer.MIN_VALUE, and the later
                        // increments of one per element keep it far below zero.
                        count = Integer.MIN_VALUE;
                    } else {
                        count++;
                    }
                    return count;
                }
            case 28:
                {
                    LongHolder holder = (LongHolder) this.target;
                    PointerChange change = (PointerChange) first;
                    PackedOffset offset = (PackedOffset) second;
                    // The pointer change is consumed before its offset's packed value is stored in
                    // the holder.
                    change.consume();
                    holder.value = offset.packedValue;
                    return Unit.INSTANCE;
                }
            default:
                {
                    TextActionsController controller = (TextActionsController) this.target;
                    ActionScope scope = (ActionScope) first;
                    Context context = (Context) second;
                    // When there is no current text, both the text and its metadata reach
                    // TextActions.apply as null.
                    ValuePair current = controller.currentText();
                    StyledText text = current != null ? (StyledText) current.first : null;
                    if (current != null) {
                        textMetadata = (TextMetadata) current.second;
                        result = textMetadata;
                    }
                    TextActions.apply(scope, context, false, text, textMetadata, controller.callbacks, new ContextCallback(15, controller, context));
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Takes the target first and the kind second, with no arity argument; the result is the same
     * as the three-argument constructor.
     */
    public ComposeLambdaAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
