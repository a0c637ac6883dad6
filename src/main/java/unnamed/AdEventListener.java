/*
 * Listener for ad lifecycle events whose every callback has a default body that returns
 * UnitResult.INSTANCE or does nothing. An implementer overrides only the callbacks it needs, and
 * the rest finish at once with no side effect.
 */
package unnamed;

public interface AdEventListener extends AdListenerBase {
    /**
     * Returns Object rather than UnitResult so an override can return some other value in place of
     * the unit result.
     */
    default Object onEvent(EventArgs args, SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default UnitResult onComplete() {
        return UnitResult.INSTANCE;
    }

    default void onInit(SuspendContinuation continuation) {}

    default Object onStart(SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default Object onResume(SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default Object onPause(SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default Object onFinish(SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default Object onRefresh(SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default Object onStopped(SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default void onError(ErrorInfo error, SuspendContinuation continuation) {}

    default Object onReady(SuspendContinuation continuation) {
        return UnitResult.INSTANCE;
    }

    default UnitResult onMessage(String key, String value, SuspendContinuation continuation) throws ads_mobile_sdk.b01 {
        return UnitResult.INSTANCE;
    }

    default void onTag(String tag, SuspendContinuation continuation) {}
}
