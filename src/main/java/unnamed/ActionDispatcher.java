/*
 * Bundles many unrelated one-argument callbacks into one class. The constructor stores a case
 * number in kind and one captured object, and invoke switches on kind. Each case casts captured,
 * and usually the argument, to the types it expects, then runs its action. Most cases return
 * Unit.INSTANCE, while a few return a computed value: a resolved value, a scroll amount, a
 * disposal callback, a string or a Boolean. Because every cast happens inside invoke, a kind
 * paired with the wrong captured type only fails there, as a ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.ui.views.RealtimeTranscriptionContentView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollatra.transclib.TranscriptionSegment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

public final class ActionDispatcher implements Callback2 {
    /**
     * Chooses the case in invoke; 0 through 27 have their own cases, and any other value runs the
     * transcript-state case in default.
     */
    public final int kind;
    /**
     * The one object each case acts on; its expected type depends on kind, and only cases 15 and
     * 24 check it for null.
     */
    public final Object captured;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;

        switch (this.kind) {
            case 0: {
                NodeStack owner = (NodeStack) this.captured;

                // Releases the elements of the stack's backing array in index order, stopping at
                // size so slots beyond it are left alone.
                Object[] objArr = owner.content;
                int len = owner.size;
                for (int i = 0; i < len; i++) {
                    ((Releasable) objArr[i]).release();
                }
                return unit;
            }
            case 1: {
                FontResolver resolver = (FontResolver) this.captured;
                TypefaceQuery request = (TypefaceQuery) obj;

                FontWeightSpec weight = request.fontWeight;
                int style = request.fontStyle;
                int synthesis = request.fontSynthesis;
                Object cacheKey = request.cacheKey;

                // Rebuilds the query with its first field set to null while keeping weight, style,
                // synthesis and cache key; only the value of the resolver's result is returned.
                TypefaceQuery adjusted = new TypefaceQuery(null, weight, style, synthesis, cacheKey);
                return resolver.resolve(adjusted).value;
            }
            case 2: {
                WebSocketChannel wsChannel = (WebSocketChannel) this.captured;
                // The compareAndSet on the shared flag lets only the first invocation that finds
                // it false complete the channel; later calls see true and do nothing.
                if (StartGuard.started.compareAndSet(false, true)) {
                    wsChannel.complete(unit);
                }
                return unit;
            }
            case 3: {
                LayerDrawer drawer = (LayerDrawer) this.captured;
                DrawingScope drawScope = (DrawingScope) obj;
                DrawCanvas canvas = drawScope.drawContext().canvas();
                // The draw callback is optional; without it this layer draws nothing here.
                BiCallback onDraw = drawer.onDraw;
                if (onDraw != null) {
                    onDraw.invoke(canvas, (DrawLayer) drawScope.drawContext().layer);
                }
                return unit;
            }
            case 4: {
                TextInputState inputState = (TextInputState) this.captured;
                TextValue value = (TextValue) obj;
                // The state is updated before the listener runs, so a listener that reads the
                // state back sees the new value.
                inputState.setValue(value);
                Callback2 listener = inputState.onValueChange;
                if (listener != null) {
                    listener.invoke(value);
                }
                return unit;
            }
            case 5: {
                ClientPlugin plugin = (ClientPlugin) this.captured;
                NetClient client = (NetClient) obj;

                client.getClass();
                // Gets or creates the client's map of installed plugins, then looks up this
                // plugin's configuration by key; getClass throws if none was registered.
                AttributeMap installed = (AttributeMap) client.attributes.computeIfAbsent(PluginKeys.INSTALLED, new SharedLambda(24));
                Object configure = client.config.pluginConfigs.get(plugin.getKey());
                configure.getClass();

                // The prepared instance is installed into the client first and recorded under the
                // plugin key only after install returns, so an install that throws leaves no
                // entry.
                Object prepared = plugin.prepare((Callback2) configure);
                plugin.install(prepared, client);
                installed.put(plugin.getKey(), prepared);

                return unit;
            }
            case 6: {
                NetClient client = (NetClient) this.captured;
                Throwable throwable = (Throwable) obj;

                // A null throwable means the job ended without error, so the state is left
                // unchanged; any throwable moves it to the ERROR marker.
                if (throwable != null) {
                    client.engineState.update(StateMarkers.ERROR);
                }
                return unit;
            }
            case 7: {
                NonFatalFilter requestJob = (NonFatalFilter) this.captured;
                Throwable cause = (Throwable) obj;
                LogSink logger = ClientLog.LOGGER;

                // Ties the request to the engine job: an engine failure cancels the request with
                // the cause attached, while normal engine completion completes the request.
                if (cause != null) {
                    logger.trace("Cancelling request because engine Job failed with error: " + cause);
                    requestJob.cancel(Cancellations.create("Engine failed", cause));
                } else {
                    logger.trace("Cancelling request because engine Job completed");
                    requestJob.complete();
                }
                return unit;
            }
            case 8: {
                Disposer disposer = (Disposer) this.captured;
                disposer.dispose();
                return unit;
            }
            case 9: {
                JobHandle job = (DeferredJob) this.captured;
                // Cancels the captured job without passing a cause.
                job.cancel(null);
                return unit;
            }
            case 10: {
                IndicatorNode node = (IndicatorNode) this.captured;
                CacheScope scope = (CacheScope) obj;

                // Converts the thickness from dp to pixels with the scope's density, e.g. 2dp at
                // density 3.0 gives 6px.
                float thicknessDp = ((DpValue) node.thickness.current()).value;
                float thicknessPx = scope.density() * thicknessDp;
                NativePath shapePath = Paths.create();
                ShapeSpec shape = node.shape;
                // Uses the node's own shape or, when it has none, the corner shape from the
                // current shape scheme, and builds the outline at the current size and layout
                // direction.
                OutlineShape outline = (shape == null
                        ? Shapes.select((ShapeScheme) NodeLocals.current(node, Shapes.LOCAL), ShapeTokens.CORNER)
                        : shape).createOutline(scope.params.size(), scope.params.getLayoutDirection(), scope);

                // Copies the outline into a path according to its concrete kind; any other kind
                // goes to the unreachable failure and the case returns null.
                if (outline instanceof RectOutline) {
                    NativePath.addRect(shapePath, ((RectOutline) outline).rect);
                } else if (outline instanceof RoundedOutline) {
                    NativePath.addRoundRect(shapePath, ((RoundedOutline) outline).roundRect);
                } else {
                    if (!(outline instanceof GenericOutline)) {
                        Failures.unreachable();
                        return null;
                    }
                    NativePath.addPath(shapePath, ((GenericOutline) outline).path);
                }

                // Strip of the given thickness along the bottom edge; intersected with the shape below.
                NativePath stripPath = Paths.create();
                // The packed size holds width in the high 32 bits and height in the low 32 bits as
                // float bits, so the strip spans the full width, from height minus thickness down
                // to height; e.g. size 100x40 with 6px gives the rectangle 0,34 to 100,40.
                float top = Float.intBitsToFloat((int) (scope.params.size() & 0xFFFFFFFFL)) - thicknessPx;
                float right = Float.intBitsToFloat((int) (scope.params.size() >> 32));
                float bottom = Float.intBitsToFloat((int) (scope.params.size() & 0xFFFFFFFFL));

                if (Float.isNaN(0.0f) || Float.isNaN(top) || Float.isNaN(right) || Float.isNaN(bottom)) {
                    Paths.fail("Invalid rectangle, make sure no value is NaN");
                }

                // The strip path's RectF is created on first use and reused afterwards.
                if (stripPath.rect == null) {
                    stripPath.rect = new RectF();
                }
                RectF rect = stripPath.rect;
                rect.getClass();
                rect.set(0.0f, top, right, bottom);
                Path nativePath = stripPath.path;
                RectF bounds = stripPath.rect;
                bounds.getClass();
                nativePath.addRect(bounds, Path.Direction.CCW);

                NativePath clipped = Paths.create();
                clipped.op(stripPath, shapePath, 1);

                return scope.onDraw(new DrawLambda(24, clipped, node));
            }
            case 11: {
                SessionRegistry registry = (SessionRegistry) this.captured;
                AttachedSession attachedEvent = (AttachedSession) obj;

                // Closes the connection and clears the reference, so a repeated detach for the
                // same session finds null and closes nothing.
                SessionConnection connection = attachedEvent.connection;
                if (connection != null) {
                    connection.closeConnection();
                    attachedEvent.connection = null;
                }
                // Finds the first element equal to the event by linear search and removes it; if
                // none matches, nothing is removed but the empty check below still runs.
                NodeStack stack = registry.sessions;
                Object[] elements = stack.content;
                int size = stack.size;
                int index = -1;
                for (int j = 0; j < size; j++) {
                    if (Objects2.equal(elements[j], attachedEvent)) {
                        index = j;
                        break;
                    }
                }
                if (index >= 0) {
                    stack.removeAt(index);
                }
                // onEmpty fires whenever no sessions remain after this call, including when the
                // event was not registered and the stack was already empty.
                if (stack.size == 0) {
                    registry.onEmpty.invoke();
                }
                return unit;
            }
            case 12: {
                PopupOwner ppOwner = (PopupOwner) this.captured;
                // Returns a new disposal callback bound to the owner, with 8 as the case number
                // passed to that callback.
                DisposeLambda disposal = new DisposeLambda(ppOwner, 8);
                return disposal;
            }
            case 13: {
                MenuOwner ppOwner2 = (MenuOwner) this.captured;
                DisposeLambda disposal = new DisposeLambda(ppOwner2, 10);
                return disposal;
            }
            case 14: {
                DragState dragState = (DragState) this.captured;
                // Works on the negated drag amount and negates the consumed amount on return, so
                // the caller gets it back in its own sign.
                float delta = -((Float) obj).floatValue();
                float consumed = 0.0f;
                // A delta toward a direction the state cannot scroll in is consumed as zero; a
                // zero delta passes both checks.
                if ((!(delta < 0f) || dragState.canScrollBackward()) && (!(delta > 0f) || dragState.canScrollForward())) {
                    // Pending scroll should already be within half a pixel of zero on entry; a
                    // larger leftover is only reported, not corrected.
                    if (!(Math.abs(dragState.pendingScroll) <= 0.5f)) {
                        DebugChecks.report("entered drag with non-zero pending scroll");
                    }
                    dragState.dragging = true;
                    // Scroll builds up as a fraction, and only whole pixels are applied: pending
                    // 0.3 plus delta 0.4 gives 0.7, which rounds to 1 pixel, while a total of 0.5
                    // or less in magnitude applies nothing this call.
                    dragState.pendingScroll += delta;
                    if (Math.abs(dragState.pendingScroll) > 0.5f) {
                        float pending = dragState.pendingScroll;
                        int intDelta = Math.round(pending);
                        // Tries to shift the current layout by whole pixels without remeasuring;
                        // if a previous layout is kept it must shift as well, and if either shift
                        // fails the fast path is dropped.
                        WrappedPlaceable candidate = ((WrappedPlaceable) ((ObservableValue) dragState.layout).getValue())
                                .shifted(intDelta, !dragState.reversed);
                        WrappedPlaceable shifted = null;
                        if (candidate != null) {
                            WrappedPlaceable comp = dragState.previous;
                            if (comp != null) {
                                WrappedPlaceable shiftedComp = comp.shifted(intDelta, true);
                                if (shiftedComp != null) {
                                    dragState.previous = shiftedComp;
                                    shifted = candidate;
                                }
                            } else {
                                shifted = candidate;
                            }
                        }
                        // A successful shift applies the new layout and signals a relayout, and
                        // otherwise a full remeasure is forced; either way the scroll listener
                        // gets the pending amount before minus the pending amount after.
                        if (shifted != null) {
                            dragState.applyLayout(shifted, dragState.reversed, true);
                            dragState.relayout.setValue(unit);
                            dragState.notifyScroll(pending - dragState.pendingScroll, shifted);
                        } else {
                            Remeasurer remeasurer = dragState.remeasurer;
                            if (remeasurer != null) {
                                remeasurer.forceRemeasure();
                            }
                            dragState.notifyScroll(pending - dragState.pendingScroll, dragState.currentLayout());
                        }
                    }
                    // A remainder still above half a pixel counts as unconsumed and is cleared:
                    // delta 10 with 3 left over reports 7 consumed.
                    if (!(Math.abs(dragState.pendingScroll) <= 0.5f)) {
                        delta -= dragState.pendingScroll;
                        dragState.pendingScroll = 0.0f;
                    }
                    consumed = delta;
                }
                return -consumed;
            }
            case 15: {
                ItemFilter fragment = (ItemFilter) this.captured;
                // A null filter accepts every item.
                return fragment != null ? fragment.test(obj) : true;
            }
            case 16: {
                RecordingsFragment recFrag = (RecordingsFragment) this.captured;

                androidx.recyclerview.widget.e adapter2 = recFrag.adapter;

                // The adapter may not exist yet, in which case nothing is refreshed.
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }

                return unit;
            }
            case 17: {
                ManageTabsDialog dialogFrag = (ManageTabsDialog) this.captured;
                List selectedOrders = (List) obj;

                selectedOrders.getClass();

                JsonFormat.DEFAULT.getClass();
                // Joins the selected entries with a pipe and puts them in a bundle under
                // selected_tabs_string; the bundle and the request key manage_tabs_key are handed
                // to the parent fragment manager's Z before the dialog is dismissed.
                String joinedOrders = VersatileHelper.joinWithPipe(selectedOrders);

                KeyValue[] resultPairs = new KeyValue[1];
                resultPairs[0] = new KeyValue("selected_tabs_string", joinedOrders);
                Bundle resultData = CoroutineScopes.bundleOf(resultPairs);

                dialogFrag.getParentFragmentManager()
                        .Z(resultData, "manage_tabs_key");

                dialogFrag.dismiss();
                return unit;
            }
            case 18: {
                BookmarkList bookmarksFrag = (BookmarkList) this.captured;
                Integer positionObj = (Integer) obj;
                return bookmarksFrag.select(positionObj);
            }
            case 19: {
                AnimValue animatable = (AnimValue) this.captured;
                LayerProps transition = (LayerProps) obj;

                float value = ((Number) animatable.value()).floatValue();

                // Scale is the target extent divided by the source extent at the animation's
                // current value, e.g. 50 over 200 gives 0.25; a zero source extent falls back to
                // scale 1 instead of dividing by zero.
                float xDiff = ScaleMath.targetExtent(transition, value);
                float yDiff = ScaleMath.sourceExtent(transition, value);

                if (yDiff == 0.0f) {
                    yDiff = 1.0f;
                } else {
                    yDiff = xDiff / yDiff;
                }
                transition.setScale(yDiff);

                // The origin is set to the fixed ORIGIN point each time the scale is set.
                transition.setOrigin(ScaleMath.ORIGIN);

                return unit;
            }
            case 20: {
                Dialog dialog = (AppDialog) this.captured;
                // Shows the dialog at once and returns a disposal callback bound to that same
                // dialog, with case number 11.
                dialog.show();
                return new DisposeLambda(dialog, 11);
            }
            case 21: {
                SuspendSignal signal = (SuspendSignal) this.captured;
                signal.release(null);
                return unit;
            }
            case 22:
                ((ValueSink) this.captured).accept((Value) obj);
                // Passes the value to the sink and always reports true.
                return Boolean.TRUE;
            case 23: {
                SerializerDelegate listHolder = (SerializerDelegate) this.captured;
                ElementRegistry registry = (ElementRegistry) obj;

                registry.getClass();
                List items = (List) listHolder.annotations;
                items.getClass();

                // Copies the delegate's annotation list into the registry's items; the getClass
                // call before makes a null list throw here.
                registry.items = items;

                return unit;
            }
            case 24: {
                ResponseBody body = (ResponseBody) this.captured;

                // A null body is allowed and skipped; otherwise it is closed.
                if (body != null) {
                    body.close();
                }
                return unit;
            }
            case 25: {
                GeneratedDescriptor sdHolder = (GeneratedDescriptor) this.captured;
                int fieldIndex = (Integer) obj;

                // Describes one field as its name, a colon and its element's serial name; an index
                // out of range throws.
                return sdHolder.names[fieldIndex] + ": " + sdHolder.elementAt(fieldIndex).serialName();
            }
            case 26: {
                TouchFilter filter = (TouchFilter) this.captured;
                MotionEvent motionEvent = (MotionEvent) obj;
                ((MotionCallback) filter.handler()).invoke(motionEvent);
                return unit;
            }
            case 27: {
                PolymorphicHolder annotSd = (PolymorphicHolder) this.captured;
                ElementRegistry builder = (ElementRegistry) obj;
                builder.getClass();

                // Builds a two-element descriptor: a string element named type and a contextual
                // element named value, whose serial name wraps the base class's simple name, e.g.
                // kotlinx.serialization.Polymorphic<Shape>.
                builder.registerElement("type", StringSerial.DESCRIPTOR);

                ClassReference annotProvider = (ClassReference) annotSd.baseClass;
                String stateClassName = "kotlinx.serialization.Polymorphic<" + annotProvider.simpleName() + ">";
                builder.registerElement("value",
                        Descriptors.build(stateClassName, SerialKindValues.CONTEXTUAL, new DescriptorSpec[0]));

                builder.items = NoItems.INSTANCE;

                return unit;
            }
            default: {
                RealtimeTranscriptionContentView contentView = (RealtimeTranscriptionContentView) this.captured;
                RealtimeState newState = (RealtimeState) obj;

                // Only the waiting and transcribing states update the view; any other state leaves
                // it unchanged.
                RealtimeState waiting = RealtimeState.WAITING_FOR_AUDIO;
                if (newState == waiting) {
                    MultiViewAdapter adapter = contentView.transcriptAdapter;
                    if (adapter != null) {
                        TextViewTypefaceCallback textViewTypefaceCallback = contentView.transcriptState;

                        ArrayList segments = (ArrayList) textViewTypefaceCallback.segments;
                        String partialText = (String) textViewTypefaceCallback.partialText;

                        newState.getClass();
                        segments.getClass();
                        // The partial text is kept in the adapter's context field and shown in the
                        // last row, so a change refreshes only that row.
                        if (!Objects2.equal((String) adapter.context, partialText)) {
                            adapter.context = partialText;
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        }
                        adapter.state = newState;

                        int addedWaitingForNewSegment = 0;

                        // When exactly one more segment exists than rows held, only the last row
                        // is refreshed after the rebuild; any other size difference refreshes the
                        // whole list.
                        if (segments.size() == adapter.items.size() + 1) {
                            addedWaitingForNewSegment = 1;
                        }

                        ArrayList vItems = new ArrayList();

                        for (Object rawSegment : segments) {
                            TranscriptionSegment segment = (TranscriptionSegment) rawSegment;
                            Iterator it = ((ArrayList) adapter.selection).iterator();
                            it.getClass();
                            boolean hasBookmark = false;

                            while (it.hasNext()) {
                                Object el = it.next();
                                el.getClass();
                                Bookmark bookmark = (Bookmark) el;

                                // Bookmark times are multiplied by 100 and truncated to compare
                                // with segment bounds, e.g. 12.345 becomes 1234; a segment is
                                // marked if any bookmark lies in its range, start included and end
                                // excluded.
                                int bookmarkTime = (int) (bookmark.time * 100.0f);

                                if (bookmarkTime >= segment.startTime && bookmarkTime < segment.endTime) {
                                    hasBookmark = true;
                                    break;
                                }
                            }

                            String vText = segment.text;
                            vText.getClass();
                            String startEndText = segment.getStartEndText();
                            startEndText.getClass();

                            TranscriptionSegment2 ts = new TranscriptionSegment2();
                            ts.text = vText;
                            ts.startEndText = startEndText;
                            ts.hasBookmark = hasBookmark;

                            vItems.add(ts);
                        }

                        adapter.items = vItems;
                        if (addedWaitingForNewSegment != 0) {
                            adapter.notifyItemChanged(vItems.size() - 1);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    MultiViewAdapter currentAdapter = contentView.transcriptAdapter;
                    currentAdapter.getClass();
                    // Scrolls to the last row only when there are at least two rows.
                    int lastIndex = currentAdapter.getItemCount() - 1;
                    if (lastIndex > 0) {
                        contentView.scrollToItem(lastIndex);
                    }
                } else {
                    RealtimeState transcribing = RealtimeState.TRANSCRIBING;
                    if (newState == transcribing) {
                        MultiViewAdapter adapter = contentView.transcriptAdapter;
                        if (adapter != null) {
                            newState.getClass();
                            RealtimeState previousState = (RealtimeState) adapter.state;
                            adapter.state = newState;

                            // Moving from waiting to transcribing inserts a row just past the last
                            // segment; otherwise that row is only refreshed.
                            if (previousState == waiting && newState == transcribing) {
                                adapter.notifyItemInserted(adapter.items.size());
                            } else {
                                adapter.notifyItemChanged(adapter.items.size());
                            }
                        }
                        MultiViewAdapter currentAdapter = contentView.transcriptAdapter;
                        currentAdapter.getClass();
                        int lastIndex = currentAdapter.getItemCount() - 1;
                        if (lastIndex > 0) {
                            contentView.scrollToItem(lastIndex);
                        }
                    }
                }
                return unit;
            }
        }
    }

    /**
     * Stores the case number and the captured object; nothing is checked until invoke runs.
     */
    public ActionDispatcher(Object captured, int i) {
        this.kind = i;
        this.captured = captured;
    }

    public ActionDispatcher(int i, Object captured, Object captured2) {
        this.kind = i;
        this.captured = captured;
    }
}
