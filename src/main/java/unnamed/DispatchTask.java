/*
 * Packs many small deferred actions into one Action2 type: a kind code and two untyped operands,
 * chosen by a switch in invoke. Two constructors fix the kind (18 to open a link, 5 to pass text
 * to a callback), and the third takes it from the caller. invoke casts first and second to the
 * types that kind expects and returns Unit or a computed value. The cases cover model
 * installation, playback UI updates, state-flow updates, a hash-set walk, selection-handle
 * placement, network callback removal, link opening, URL path extraction and listener or observer
 * removal.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.textclassifier.TextClassification;

import androidx.work.impl.WorkDatabase;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.TranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * The operands are stored untyped, so a kind paired with the wrong operand types fails with
 * ClassCastException only when invoke runs.
 */
public final class DispatchTask implements Action2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Builds a kind-18 task that opens the range's URL link through the holder's context. Only
     * range and holder are kept.
     */
    public DispatchTask(LinkScope scope, TextRange2 range, ActivityHolder holder) {
        this.kind = 18;
        this.first = range;
        this.second = holder;
    }

    /**
     * For kind 5 the text goes into first and the callback into second, the reverse of the
     * argument order.
     */
    public DispatchTask(Function callback, String text) {
        this.kind = 5;
        this.second = callback;
        this.first = text;
    }
    /**
     * The caller must pair kind with operands of the types that invoke casts them to for that
     * kind.
     */
    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() { 
        switch (this.kind) {
            // Builds a descriptor named by the first operand, with the default kind, an empty
            // element-descriptor array and an ActionDispatcher that wraps the second operand.
            case 0: return ArrayFactory.buildDescriptor((String)this.first, DescriptorDefaults.DEFAULT_KIND, new SerialDescriptor[0], new ActionDispatcher((DescriptorSource) this.second, 23));
            case 1: {
                CoroutineContextRef ref = (CoroutineContextRef) this.first;
                PlayerHost host = (PlayerHost) this.second;
                // Starts the host's suspend task on the main dispatcher within the given context
                // and returns the result field of the returned handle.
                return (ResultHolder) ActionBar.startAsync(MainCoroutineDispatcher.INSTANCE, ref, new SuspendTask(host, null, 19), 2).result;
            }
            case 2: {
                ModelDownloadViewModel model = (ModelDownloadViewModel) this.first;
                boolean englishOnly = (InstallMode) this.second == InstallMode.INSTALL_ENGLISH;
                ArrayList list = model.pendingModels;
                // An install starts only when the pending list is empty. Otherwise the call
                // returns Unit and changes nothing.
                if (list.isEmpty()) {
                    model.setDownloading(true);
                    String key = model.getSortKey();
                    // The sort key picks the size: "pro" gives small, "accuracy" gives base and
                    // any other key gives tiny, and INSTALL_ENGLISH adds the _en suffix, so
                    // "accuracy" with English-only gives asset_model_base_en.
                    String mainModel = Checks.areEqual(key, "pro") ? englishOnly ? "asset_model_small_en" : "asset_model_small" : Checks.areEqual(key, "accuracy") ? englishOnly ? "asset_model_base_en" : "asset_model_base" : englishOnly ? "asset_model_tiny_en" : "asset_model_tiny";
                    list.clear();
                    list.add(mainModel);
                    // Installs the single-name list and hands the result to a TaskCompleteListener
                    // built over the same view model.
                    model.manager.install(list).addOnCompleteListener(new TaskCompleteListener(model, 3));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Function callback = (Function) this.first;
                ModelDownloadViewModel model = (ModelDownloadViewModel)this.second;
                VersatileHelper helper = InstalledModel.helper;
                String key = model.getSortKey();
                helper.getClass();
                InstalledModel result;
                // Maps the sort key to an installed-model value: "fast" gives lightweight, "pro"
                // gives ultra precise, and "accuracy" or any unknown key gives standard. A null
                // key throws NullPointerException from the string switch.
                switch (key) {
                    case "pro":
                        result = InstalledModel.INSTALLED_ULTRA_PRECISE;
                        break;
                    case "accuracy":
                        result = InstalledModel.INSTALLED_STANDARD;
                        break;
                    case "fast":
                        result = InstalledModel.INSTALLED_LIGHTWEIGHT;
                        break;
                    default:
                        result = InstalledModel.INSTALLED_STANDARD;
                }
                callback.invoke(result);
                return Unit.INSTANCE;
            }
            case 4: {
                PlayerEvent event = (PlayerEvent) this.first;
                PlayerFragment fragment = (PlayerFragment) this.second;
                // Ordinal 1 rebinds the transcription holder with the current metadata and record
                // when a record exists. Ordinal 0 hides the transcription content, ordinals 2 to 5
                // do nothing, and any other ordinal reports unreachable and returns null.
                switch (event.ordinal()) {
                    case 1:
                        Record record = fragment.getPlayerViewModel().getCurrentRecord();
                        if (record != null) {
                            FragmentBinding binding = fragment.binding;
                            if (binding != null) {
                                ((TranscriptionViewHolder) binding.transcriptionHolder).bind((MetadataInfo) fragment.getPlayerViewModel().metadata.state.getValue(), record);
                                break;
                            } else {
                                // A null binding throws here instead of skipping the update.
                                Checks.throwUninitializedProperty("binding");
                                throw null;
                            }
                        }
                        break;
                    case 0:
                        FragmentBinding binding = fragment.binding;
                        if (binding != null) {
                            ((TranscriptionContentView) binding.transcriptionContent).setVisibility(View.GONE);
                            break;
                        } else {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        break;
                    default:
                        ErrorReporter.unreachable();
                        return null;
                }
                return Unit.INSTANCE;
            }
            case 5: ((Function) this.second).invoke((String) this.first); return Unit.INSTANCE;
            // Cases 6 and 7 mirror each other: each moves the lookup result into the opposite
            // wrapper type and pushes it into the state flow. The getClass calls throw
            // NullPointerException on a null result or flow before any update.
            case 6: {
                ArtistMetadataState state = (ArtistMetadataState) this.first;
                ArtistLookupResult result = ((ArtistValueWrapper) this.second).result;
                result.getClass();
                MutableState2 stateFlow = state.stateFlow;
                ArtistLookupValue value = new ArtistLookupValue(result);
                stateFlow.getClass();
                stateFlow.updateState(null, value);
                return Unit.INSTANCE;
            }
            case 7: {
                ArtistMetadataState state = (ArtistMetadataState) this.first;
                ArtistLookupResult result = ((ArtistLookupValue) this.second).result;
                result.getClass();
                MutableState2 stateFlow = state.stateFlow;
                ArtistValueWrapper value = new ArtistValueWrapper(result);
                stateFlow.getClass();
                stateFlow.updateState(null, value);
                return Unit.INSTANCE;
            }
            case 8: {
                ObjectSet set = (ObjectSet) this.first;
                ObjectVisitor visitor = (ObjectVisitor) this.second;
                Object[] elements = set.elements;
                long[] controls = set.controls;
                // last is the index of the final control word scanned. A controls array with fewer
                // than 2 words makes it negative, and nothing is visited.
                int last = controls.length - 2;
                // Walk the control words eight slots at a time and visit every occupied slot.
                if (last >= 0) {
                    int i = 0;
                    while (true) {
                        long word = controls[i];
                        // A word is skipped only when none of its eight control bytes is below
                        // 128, so it holds no slot to visit. Otherwise each byte is checked below.
                        if ((~word << 7 & word & -9187201950435737472L) != -9187201950435737472L) {
                            // Earlier words scan all 8 slots and the word at index last scans 7:
                            // ~(i - last) >>> 31 is 0 while i < last and 1 when i == last.
                            int slots = 8 - (~(i - last) >>> 31);
                            for (int j = 0; j < slots; j++) {
                                if ((255 & word) < 128L) {
                                    // Control byte j of word i belongs to element (i << 3) + j, so
                                    // word 2, byte 5 is element 21.
                                    visitor.visit(elements[(i << 3) + j]);
                                }
                                // Shifts the next control byte into the low 8 bits for the next
                                // check.
                                word >>= 8;
                            }
                            if (slots != 8) {
                                break;
                            }
                        }
                        if (i == last) {
                            break;
                        }
                        i++;
                    }
                }
                return Unit.INSTANCE;
            }
            case 9:
                ((Ref) this.first).value = AdapterDelegateBase.compute((Measurable) this.second, DefaultRange.INSTANCE);
                return Unit.INSTANCE;
            case 10: {
                Presenter presenter = (Presenter) this.first;
                long dragOffset = ((Offset) ((MutableState) this.second).getValue()).packedValue;
                // Packed "unspecified" position, kept when no handle is dragged.
                long position = 9205357640488583168L;
                TextRange range = presenter.getSelection();
                if (range != null) {
                    int offset;
                    // A null dragging handle maps to -1 and keeps the unspecified position. Mapped
                    // value 1 places the handle at the range start and 2 at the range end, while 3
                    // logs an error and returns null.
                    SelectionMode mode = presenter.getDraggingHandle();
                    if (mode == null) {
                        offset = -1;
                    } else {
                        offset = SelectionModeMapping.$SwitchMap$unnamed$SelectionMode[mode.ordinal()];
                    }
                    switch (offset) {
                        case -1:
                            break;
                        case 1:
                            position = BlockingUtils.getHandlePosition(presenter, dragOffset, range.start);
                            break;
                        case 2:
                            position = BlockingUtils.getHandlePosition(presenter, dragOffset, range.end);
                            break;
                        case 3:
                            Logger2.error("SelectionContainer does not support cursor");
                            return null;
                        default:
                            ErrorReporter.unreachable();
                            return null;
                    }
                }

                return new Payload(position);
            }
            case 11: {
                NetworkKey key = (NetworkKey) this.first;
                ConnectivityManager connManager = (ConnectivityManager) this.second;
                // Under the registry lock, removes this key's listener. If it was the last one,
                // this also unregisters the shared callback and clears the cached network, request
                // and registered flag.
                synchronized (NetworkCallbackRegistry.lock) {
                    Map map = NetworkCallbackRegistry.listeners;
                    map.remove(key);
                    if (map.isEmpty()) {
                        TrackHolder.get().debug(LogTags.TAG, "NetworkRequestConstraintController unregister shared callback");
                        connManager.unregisterNetworkCallback(NetworkCallbackRegistry.sharedCallback);
                        NetworkCallbackRegistry.activeNetwork = null;
                        NetworkCallbackRegistry.activeRequest = null;
                        NetworkCallbackRegistry.registered = false;
                    }
                }
                return Unit.INSTANCE;
            }
            case 12: {
                ColorStyle2 colorStyle = (ColorStyle2) this.first;
                ComposeTheme theme = (ComposeTheme) this.second;
                // Runs only when the new style differs from the theme's current style: it removes
                // the listeners that a ThemeUpdater over the new style matches, then releases any
                // pending disposable through its owner.
                if (!Checks.areEqual(colorStyle, theme.style)) {
                    ListOps.removeAll(new ThemeUpdater(colorStyle, 16), theme.listeners);
                    Disposable disposable = theme.pending;
                    if (disposable != null) {
                        ObjectVisitor visitor = disposable.owner;
                        if (visitor != null) {
                            visitor.release(disposable, null);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: return ((WorkAction) this.first).invoke((WorkDatabase) this.second);
            case 14: ((Function) this.first).invoke(((ResultWrapper) this.second).value); return Unit.INSTANCE;
            case 15: {
                Context context = (Context) this.first;
                TextClassification classification = (TextClassification) this.second;
                String classificationText = classification.getText();
                // The request code is the hash of the classification text, or 0 when there is no
                // text, so texts with different hashes get separate PendingIntents.
                int requestCode = classificationText != null ? classificationText.hashCode() : 0;
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, classification.getIntent(), 0xC000000);
                LyricsLookupUtils.consume(pendingIntent);
                return Unit.INSTANCE;
            }
            case 16: ArrayFactory.launch((CoroutineScope) this.first, null, CoroutineStart.UNDISPATCHED, new SuspendCallback(0, null, (Function) this.second), 1); return Unit.INSTANCE;
            case 17: {
                SelectionState state = (SelectionState) this.first;
                long dragOffset = ((Offset)(((MutableState) this.second).getValue())).packedValue;
                // Packed "unspecified" position, kept when the handle cannot be placed.
                long position = 9205357640488583168L;
                Payload current = state.getHandlePosition();
                // The position stays unspecified unless a current handle position exists, the
                // selected text is non-empty and an active handle is set.
                if (current != null) {
                    long startPosition = current.packedValue;
                    Action selected = state.getText();
                    if (selected != null && selected.text.length() != 0) {
                        int handle;
                        SelectionMode value = (SelectionMode) ((MutableStateRecordHolder) state.activeHandle).getValue();
                        if (value == null) {
                            handle = -1;
                        } else {
                            handle = SelectionModeMapping2.$SwitchMap$unnamed$SelectionMode[value.ordinal()];
                        }

                        if (handle != -1) {
                            long packedOffset;
                            // Handle codes 1 and 2 take the selection's high 32 bits and code 3
                            // takes the low 32 bits. A packed selection of (5L << 32) | 9 gives 5
                            // for codes 1 and 2 and 9 for code 3. Any other code reports
                            // unreachable and returns null.
                            if (handle != 1 && handle != 2) {
                                if (handle != 3) {
                                    ErrorReporter.unreachable();
                                    return null;
                                }
                                long selection = state.getFieldValue().selection;
                                int rangeDefault = Pair4.DEFAULT;
                                packedOffset = selection & 4294967295L;
                            } else {
                                long selection = state.getFieldValue().selection;
                                int rangeDefault = Pair4.DEFAULT;
                                packedOffset = selection >> 32;
                            }
                            int cursorOffset = (int) packedOffset;

                            Session2 session = state.session;
                            if (session != null) {
                                LayoutResult layout = session.getLayoutResult();
                                if (layout != null) {
                                    Session2 session2 = state.session;
                                    if (session2 != null) {
                                        Action text = session2.state.text;
                                        if (text != null) {
                                            // The offset goes through the field's transform and is
                                            // clamped to [0, text length], so a transformed offset
                                            // of 12 in 10-character text becomes 10.
                                            int clampedOffset = TextMath.clampInt(state.textField.toTransformed(cursorOffset), 0, text.text.length());
                                            // The drag x is the high 32 bits of the
                                            // decoration-mapped start position, read as float
                                            // bits.
                                            float dragX = Float.intBitsToFloat((int) (layout.fromDecoration(startPosition) >> 32));
                                            TextLayoutInfo layoutInput = layout.info;
                                            LineIndex multiParagraph = layoutInput.paragraphs;
                                            int line = multiParagraph.getLineForOffset(clampedOffset);
                                            float cursorStartX = layoutInput.getLineLeft(line);
                                            float cursorEndX = layoutInput.getLineRight(line);

                                            // Clamps the drag x to the line's horizontal extent.
                                            // min and max order the line's left and right edges,
                                            // so the clamp works in either text direction.
                                            float newOffsetX = TextMath.clampFloat(dragX, Math.min(cursorStartX, cursorEndX), Math.max(cursorStartX, cursorEndX));
                                            // The position is set when the drag offset is zero.
                                            // Otherwise it is set only when clamping moved x by no
                                            // more than half the int held in the drag offset's
                                            // high 32 bits.
                                            if (Offset.isEqual(dragOffset, 0L)
                                                    || !(Math.abs(dragX - newOffsetX) > (int) (dragOffset >> 32) / 2)) {
                                                float lineTop = multiParagraph.getLineTop(line);
                                                float centerY = (multiParagraph.getLineBottom(line) - lineTop) / 2.0F + lineTop;
                                                long xBits = Float.floatToRawIntBits(newOffsetX);
                                                // Packs x into the high 32 bits and the line's
                                                // vertical centre into the low 32 bits, so a line
                                                // spanning 40 to 60 gives a centre y of 50.
                                                position = Float.floatToRawIntBits(centerY) & 4294967295L | xBits << 32;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return new Payload(position);
            }
            case 18: {
                TextRange2 text = (TextRange2) this.first;
                ActivityHolder holder = (ActivityHolder) this.second;
                LinkAnnotation link = (LinkAnnotation)text.item;
                if (link instanceof LinkUrlAnnotation) {
                    // Only URL links are opened. A missing activity is rethrown as
                    // IllegalArgumentException, and the outer catch swallows it, so the failure
                    // still returns Unit.
                    try {
                        String url = ((LinkUrlAnnotation) link).url;
                        holder.getClass();
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            holder.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            throw new IllegalArgumentException(FloatMath.concat("Can't open ", url, "."), e);
                        }
                    } catch (IllegalArgumentException ignored) { }
                }
                return Unit.INSTANCE;
            }
            case 19: {
                ToggleHandler handler = (ToggleHandler) this.first;
                MutableState state = (MutableState) this.second;
                // Flips the boolean state, and calls the handler only when the new value is true.
                state.setValue(!(Boolean)state.getValue());
                if ((Boolean)state.getValue()) {
                    ToggleHandler.onToggledOn(handler);
                }

                return Unit.INSTANCE;
            }
            case 20: ((Function) this.first).invoke((ResultEvent) this.second); return Unit.INSTANCE;
            case 21: {
                ArrayList combiners = (ArrayList) this.first;
                ConnectionEndpoint request = (ConnectionEndpoint) this.second;
                String url = request.url;
                String rawPath = "";

                // The path is extracted only when combiners is non-empty. Otherwise, or when no
                // '/' is found, the empty string is returned.
                if (!combiners.isEmpty()) {
                    int pathStart = StringSearch.indexOf(url, '/', request.effectiveProxy.name.length() + 3, 4);
                    if (pathStart != -1) {
                        char[] charArray = new char[]{'?', '#'};
                        // The path ends at the first '?' or '#' after its start, or at the end of
                        // the URL, so the example above gives "/a".
                        int pathEnd = StringSearch.indexOfAny(url, charArray, pathStart, false);
                        if (pathEnd == -1) {
                            rawPath = url.substring(pathStart);
                        } else {
                            rawPath = url.substring(pathStart, pathEnd);
                        }
                    }
                }
                return rawPath;
            }
            case 22: ((AttachableView) this.first).removeOnAttachStateChangeListener((AttachListener) this.second); return Unit.INSTANCE;
            // Every kind outside 0 to 22 removes the lifecycle observer given in second.
            default: ((Lifecycle) this.first).removeObserver((LifecycleObserver) this.second); return Unit.INSTANCE;
        }
    }
}
