/*
 * A single-argument function whose behaviour is picked by kind, over three stored objects and a
 * flag. Kind 0 draws content and then, if a predicate holds, a path, which is mirrored when the
 * flag is set. Kind 1 hands its parts to LiveSession.d together with a config builder, and kind 2
 * builds a ConditionalTarget. Any other kind handles a worker's failure by recording a stop reason
 * and ending a trace section.
 */
package unnamed;

import android.os.Build;
import android.os.Trace;

import com.google.firebase.ai.type.LiveAudioConversationConfig;
import com.google.firebase.ai.type.LiveSession;

public final class ValueSwitchFunction implements Function {
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final int kind;

    /**
     * Always sets kind 1, the LiveSession branch.
     */
    public ValueSwitchFunction(Function first, Function2 second, Function factory, boolean enabled) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = factory;
        this.flag = enabled;
    }

    @Override
    public final Object invoke(Object value) {
        int idx = this.kind;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.flag;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (idx) {
            case 0: {
                Action2 predicate = (Action2) first;
                DrawPath callback = (DrawPath) second;
                DrawBrush source = (DrawBrush) third;
                ContentDrawer factory = (ContentDrawer) value;
                factory.drawContent();
                CanvasDrawer session = factory.canvasScope;
                if ((Boolean) predicate.invoke()) {
                    if (enabled) {
                        // The mirror scales x by -1 around the canvas center inside a save and
                        // restore. The finally block restores the canvas and size even if drawPath
                        // throws, so the flip does not carry into later drawing.
                        long oldLimit = session.getCenter();
                        DrawContextState backend = session.drawContext;
                        long oldCapacity = backend.getSize();
                        backend.getCanvas().save();
                        try {
                            ((CanvasTransform) backend.transform).scale(-1.0f, 1.0f, oldLimit);
                            session.drawPath(callback, source);
                        } finally {
                            DrawStateUtils.restore(backend, oldCapacity);
                        }
                    } else {
                        session.drawPath(callback, source);
                    }
                }
                return unit;
            }
            case 1: {
                LiveAudioConversationConfig.Builder builder = (LiveAudioConversationConfig.Builder) value;
                return LiveSession.d((Function) first, (Function2) second, (Function) third, enabled, builder);
            }
            case 2: {
                Action2 predicate = (Action2) first;
                Action2 highlighted = (Action2) second;
                Function mapping = (Function) third;
                TargetScope scope = (TargetScope) value;
                return new ConditionalTarget(this.flag, predicate, highlighted, scope, mapping);
            }
            default: {
                WorkerBase worker = (WorkerBase) first;
                String tag = (String) second;
                WorkerRunner spec = (WorkerRunner) third;
                Throwable throwable = (Throwable) value;
                if (throwable instanceof CancellationWithCodeException) {
                    int reason = ((CancellationWithCodeException)throwable).code;
                    // compareAndSet succeeds only while stopReason still holds -256. So the first
                    // cancellation code wins, and onStopped runs at most once from this path.
                    if (worker.stopReason.compareAndSet(-256, reason)) {
                        worker.onStopped();
                    }
                }
                // The trace section is closed only when the flag is set and a tag was given. The
                // cookie is the work spec's hashCode.
                if (enabled && tag != null) {
                    TraceRecorder trace = spec.configuration.tracer;
                    int cookie = spec.workSpec.hashCode();
                    trace.getClass();
                    // API 29 and above end the section directly. Older versions call
                    // Trace.asyncTraceEnd by reflection, cache the Method in a static field after
                    // the first look-up, and pass any exception to handleException.
                    if (Build.VERSION.SDK_INT >= 29) {
                        TraceApi29.endAsyncSection(cookie, TraceSupport.truncatedLabel(tag));
                    } else {
                        String section = TraceSupport.truncatedLabel(tag);
                        try {
                            if (TraceSupport.asyncTraceEndMethod == null) {
                                Class[] parameterTypes = {long.class, String.class, int.class};
                                TraceSupport.asyncTraceEndMethod = Trace.class.getMethod("asyncTraceEnd", parameterTypes);
                            }
                            TraceSupport.asyncTraceEndMethod.invoke(null, TraceSupport.traceTag, section, cookie);
                        } catch (Exception ex) {
                            TraceSupport.handleException("asyncTraceEnd", ex);
                        }
                    }
                }
                return unit;
            }
        }
    }

    /**
     * General constructor: the caller picks kind, so the stored objects must match the types that
     * kind's branch casts them to.
     */
    public ValueSwitchFunction(int kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
    }

    /**
     * Sets kind 2, the branch that builds a ConditionalTarget from these parts.
     */
    public ValueSwitchFunction(boolean flag, Action2 first, Action2 second, Function third) {
        this.kind = 2;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
