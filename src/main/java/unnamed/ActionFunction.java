/*
 * Implements a one-argument callback whose behaviour is set by the integer kind fixed at
 * construction. Each kind reads the five captured objects as different types. Depending on kind,
 * it does one of these: binds a provider result together with a state setter; fills a builder from
 * bounds and pointer info; adds a container to its window manager and attaches it; steps through a
 * list while collecting items; feeds a position span into two axis trackers; records a first
 * chosen string against an expected artist name; or draws a pixel-aligned vertical line while
 * progress is non-zero. The fields are final and only read, so each branch relies on the
 * constructor having put the right types in the right slots.
 */
package unnamed;

import android.graphics.Paint;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

/**
 * Each field is cast to a different type depending on kind, so a constructor call with mismatched
 * objects fails only later, at invoke time, with a ClassCastException.
 */
public final class ActionFunction implements Function {
    /**
     * Selects the branch in invoke: values 0 to 5 have their own case, and any other value draws
     * the line.
     */
    public final int kind;
    public final Object target;
    public final Object host;
    public final Object state;
    public final Object label;
    public final Object extra;

    /**
     * Always creates a kind 2 instance; the listener goes into extra and the string into label,
     * matching the casts in case 2.
     */
    public ActionFunction(Container container, Action2 action2, Listener listener, String str, StateHolder stateHolder) {
        this.kind = 2;
        this.target = container;
        this.host = action2;
        this.extra = listener;
        this.label = str;
        this.state = stateHolder;
    }

    /**
     * Suits the list-stepping kinds such as 3 and 5: the first MutableState lands in state, the
     * index in label and the second MutableState in extra.
     */
    public ActionFunction(SnapshotStateList snapshotStateList, Object obj, MutableState mutableState, Index index, MutableState mutableState2, int i) {
        this.kind = i;
        this.target = snapshotStateList;
        this.host = obj;
        this.state = mutableState;
        this.label = index;
        this.extra = mutableState2;
    }

    /**
     * The third, fourth and fifth arguments go to label, extra and state in that order, which
     * differs from the parameter order of the other constructors.
     */
    public ActionFunction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.target = obj;
        this.host = obj2;
        this.label = obj3;
        this.extra = obj4;
        this.state = obj5;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SemanticEffectSpec semanticEffectSpec = null;
        Object obj2 = this.state;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                Binding binding = (Binding) obj3;
                Provider provider = (Provider) this.host;
                String str = (String) this.label;
                Options options = (Options) this.extra;
                MutableState mutableState = (MutableState) obj2;
                Event event = (Event) obj;
                // The setter handed to the provider writes into the captured MutableState; the
                // binding keeps the created value and is returned wrapped as a kind 0 result.
                binding.value = provider.create(str, options, new StateSetter(mutableState, 1));
                return new ActionResult(binding, 0);
            case 1:
                Bounds bounds = (Bounds) obj3;
                Pointer pointer = (Pointer) this.host;
                Path path = (Path) this.label;
                Collector collector = (Collector) this.extra;
                Function function = (Function) obj2;
                Builder builder = (Builder) obj;
                Info info = pointer.info;
                builder.bounds = bounds;
                builder.path = path;
                builder.collector = collector;
                builder.function = function;
                // Without pointer info, start, end and size all become null rather than keeping
                // earlier builder values.
                builder.start = info != null ? info.start : null;
                builder.end = info != null ? info.end : null;
                if (info != null) {
                    semanticEffectSpec = (SemanticEffectSpec) AdapterDelegateBase.resolve(info, Keys.SIZE);
                }
                builder.size = semanticEffectSpec;
                return Unit.INSTANCE;
            case 2:
                Container container = (Container) obj3;
                Action2 action2 = (Action2) this.host;
                Listener listener = (Listener) this.extra;
                String str2 = (String) this.label;
                StateHolder stateHolder = (StateHolder) obj2;
                Event event2 = (Event) obj;
                // The view is added to the window before attach runs, so attach always sees a
                // container that is already in the window.
                container.windowManager.addView(container, container.layoutParams);
                container.attach(action2, listener, str2, stateHolder);
                return new ActionResult(container, 2);
            case 3:
                SnapshotStateList snapshotStateList = (SnapshotStateList) obj3;
                Completion completion = (Completion) this.host;
                ValueSource valueSource = (MutableState) obj2;
                Index index = (Index) this.label;
                MutableState mutableState2 = (MutableState) this.extra;
                // A false argument means the current item is kept; true skips it, but the index
                // still advances below.
                if (!((Boolean) obj).booleanValue()) {
                    snapshotStateList.add(((List) valueSource.getValue()).get(index.get()));
                }
                // Reaching the last position ends the walk: for a 3-item list, index 2 satisfies 2
                // >= 3 - 1, so the done flag is set instead of the index moving to 3.
                if (index.get() >= ((List) valueSource.getValue()).size() - 1) {
                    mutableState2.setValue(Boolean.TRUE);
                    // Completion is signalled only when the walk ended without collecting any
                    // item.
                    if (snapshotStateList.isEmpty()) {
                        ((Signal) completion).send(16);
                    }
                } else {
                    index.set(index.get() + 1);
                }
                // Returns the done flag, which stays false until the last item has been handled.
                return (Boolean) mutableState2.getValue();
            case 4:
                Selector selector = (Selector) obj3;
                Ref ref = (Ref) this.host;
                FloatRef floatRef = (FloatRef) this.label;
                Converter converter = (Converter) this.extra;
                Flag flag = (Flag) obj2;
                float floatValue = ((Float) obj).floatValue();
                // With no span nothing is updated and the callback returns false.
                Span span = Selector.find(selector.key);
                if (span != null) {
                    RecorderHelper recorderHelper = (RecorderHelper) selector.store;
                    long timestamp = span.timestamp;
                    long packed = span.packed;
                    // The packed value holds x in the high 32 bits and y in the low 32 bits.
                    ((AxisTracker) recorderHelper.xTracker).addPosition(timestamp, Float.intBitsToFloat((int) (packed >> 32)));
                    ((AxisTracker) recorderHelper.yTracker).addPosition(timestamp, Float.intBitsToFloat((int) (packed & 0xffffffffL)));
                    // The span merged into the reference becomes the base that the next call
                    // merges into.
                    Span copyWith = ((Span) ref.value).copyWith(span);
                    ref.value = copyWith;
                    // Runs the packed position through the converter and back to get the float
                    // value that is stored for the caller.
                    float value = converter.toValue(converter.fromValue(copyWith.packed));
                    floatRef.value = value;
                    // The flag records whether the converted value differs from the incoming
                    // float, judged by FloatMath.isZero on their difference rather than by exact
                    // equality.
                    flag.value = !FloatMath.isZero(value - floatValue);
                }
                boolean z = span != null;
                return Boolean.valueOf(z);
            case 5:
                SnapshotStateList snapshotStateList2 = (SnapshotStateList) obj3;
                ArtistLookupResult artistLookupResult = (ArtistLookupResult) this.host;
                MutableState mutableState3 = (MutableState) obj2;
                Index index2 = (Index) this.label;
                Index index3 = (Index) this.extra;
                String str3 = (String) obj;
                // Only the first string is accepted; once the state holds a value, later calls
                // change nothing.
                if (((String) mutableState3.getValue()) == null) {
                    mutableState3.setValue(str3);
                    snapshotStateList2.set(index2.get(), str3);
                    // Counts a match when the chosen string equals the expected artist name at the
                    // same position, so index3 acts as a running score.
                    if (str3.equals(((Artist) artistLookupResult.items.get(index2.get())).name)) {
                        index3.set(index3.get() + 1);
                    }
                }
                return Unit.INSTANCE;
            default:
                PendingJobHolder pendingJobHolder = (PendingJobHolder) obj3;
                Transformer transformer = (Transformer) this.host;
                Bounds bounds2 = (Bounds) this.label;
                Session2 session2 = (Session2) this.extra;
                Painter painter = (Painter) obj2;
                DrawScope drawScope = (DrawScope) obj;
                drawScope.prepare();
                DrawParams drawParams = drawScope.params;
                float f2 = pendingJobHolder.progress.getFloatValue();
                // Zero progress draws nothing and skips all paint setup.
                if (f2 != 0.0f) {
                    long packed2 = bounds2.size;
                    int defaultValue = Pair4.DEFAULT;
                    // The high 32 bits of the packed size are mapped through the transformer to
                    // get the offset whose layout bounds place the line.
                    int mapX = transformer.mapX((int) (packed2 >> 32));
                    Layout2 layout = session2.getLayout();
                    RectShape rect;
                    if (layout != null) {
                        rect = layout.metrics.getBounds(mapX);
                    } else {
                        // Without a layout the line sits at the origin with zero height.
                        rect = new RectShape(0.0f, 0.0f, 0.0f, 0.0f);
                    }
                    // The stroke is 2 units converted to pixels and floored, with a floor of 1
                    // pixel; at a factor of 2.75 this gives floor(5.5) = 5.
                    float strokeWidth = (float) Math.floor(drawScope.toPixels(2.0f));
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f;
                    }
                    float halfWidth = strokeWidth / 2.0f;
                    // The left edge is clamped first against the right edge and then against
                    // halfWidth, so on a canvas narrower than the stroke the lower bound wins.
                    float left = rect.left + halfWidth;
                    float maxLeft = Float.intBitsToFloat((int) (drawParams.getSize() >> 32)) - halfWidth;
                    if (left > maxLeft) {
                        left = maxLeft;
                    }
                    float x = halfWidth;
                    if (!(left < halfWidth)) {
                        x = left;
                    }
                    // Odd stroke widths are centred on a half pixel so the line stays sharp.
                    if ((int) strokeWidth % 2 == 1) {
                        // With a 3-pixel stroke, x = 11.8 becomes 11.5; with a 2-pixel stroke, x =
                        // 11.8 rounds to 12.
                        x = ((float) Math.floor(x)) + 0.5f;
                    } else {
                        x = (float) Math.rint(x);
                    }
                    // Both endpoints share x in the high 32 bits, with rect.top or rect.bottom in
                    // the low 32 bits, which makes the line vertical.
                    long start = (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(rect.top) & 0xffffffffL;
                    long end = (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(rect.bottom) & 0xffffffffL;
                    CanvasTarget canvasTarget = drawParams.canvas.delegate;
                    PaintHolder paintHolder = drawParams.paintHolder;
                    // The paint holder is created once and cached on the draw params for later
                    // frames.
                    if (paintHolder == null) {
                        paintHolder = PaintFactory.create();
                        paintHolder.setMode(1);
                        drawParams.paintHolder = paintHolder;
                    }
                    Paint paint = (Paint) paintHolder.paint;
                    painter.applyAlpha(f2, drawParams.getSize(), paintHolder);
                    // Each paint property is set only when it differs from the wanted value, so
                    // repeated frames avoid redundant setter calls.
                    if (!Checks.equal((ColorFilterHolder) paintHolder.colorFilter, null)) {
                        paintHolder.setColorFilter(null);
                    }
                    if (paintHolder.style != 3) {
                        paintHolder.setStyle(3);
                    }
                    if (paint.getStrokeWidth() != strokeWidth) {
                        paintHolder.setStrokeWidth(strokeWidth);
                    }
                    if (paint.getStrokeMiter() != 4.0f) {
                        paint.setStrokeMiter(4.0f);
                    }
                    if (paintHolder.getStrokeCap() != 0) {
                        paintHolder.setStrokeCap(0);
                    }
                    if (paintHolder.getStrokeJoin() != 0) {
                        paintHolder.setStrokeJoin(0);
                    }
                    if (!paint.isFilterBitmap()) {
                        paintHolder.setFilterQuality(1);
                    }
                    canvasTarget.drawLine(start, end, paintHolder);
                }
                return Unit.INSTANCE;
        }
    }
}
