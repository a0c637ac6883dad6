/*
 * One coroutine class serves several settings toggles, chosen by switchIndex, and each writes the
 * captured enabled flag to a single place. Indexes 0 to 3, 5 and 6 set a boolean preference on an
 * ActionScope receiver; index 4 stores a supplier of the flag under ClientKeys.KEY in a
 * ClientConfig's attributes. invoke calls create to make a fresh instance bound to the receiver,
 * then runs its invokeSuspend at once with the unit value. invokeSuspend does its write without
 * suspending and returns unit.
 */
package unnamed;

public final class SettingsToggleCoroutine extends qv6 implements gp2 {

    /**
     * Mapping: 0 useRemoteRecordings, 1 enableRecentlyDeleted, 2 syncOnlyOverWifi, 3 firstKey, 4
     * client attribute, 5 secondKey, 6 thirdKey.
     */
    public final int switchIndex;
    public final boolean enabled;
    /**
     * Assigned by create rather than by the constructor, and cast in invokeSuspend, so it must be
     * set before invokeSuspend runs.
     */
    public Object receiver;

    public SettingsToggleCoroutine(boolean enabled, Continuation2 continuation, int index) {
        super(2, continuation);
        this.switchIndex = index;
        this.enabled = enabled;
    }

    @Override
    public final Continuation2 create(Object receiver, Continuation2 continuation) {
        // The branches differ only in the index they pass on. Any value outside 0 to 5 becomes 6,
        // so an index of 9 produces a copy that writes thirdKey.
        switch (switchIndex) {
            case 0 -> {
                SettingsToggleCoroutine coroutine = new SettingsToggleCoroutine(enabled, continuation, 0);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 1 -> {
                SettingsToggleCoroutine coroutine = new SettingsToggleCoroutine(enabled, continuation, 1);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 2 -> {
                SettingsToggleCoroutine coroutine = new SettingsToggleCoroutine(enabled, continuation, 2);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 3 -> {
                SettingsToggleCoroutine coroutine = new SettingsToggleCoroutine(enabled, continuation, 3);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 4 -> {
                SettingsToggleCoroutine coroutine = new SettingsToggleCoroutine(enabled, continuation, 4);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 5 -> {
                SettingsToggleCoroutine coroutine = new SettingsToggleCoroutine(enabled, continuation, 5);
                coroutine.receiver = receiver;
                return coroutine;
            }
            default -> {
                SettingsToggleCoroutine coroutine = new SettingsToggleCoroutine(enabled, continuation, 6);
                coroutine.receiver = receiver;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Object unit = bi7.a;
        // Only index 4 casts the first argument to ClientConfig; every other index casts it to
        // ActionScope, so the wrong receiver type throws ClassCastException.
        return switch (this.switchIndex) {
            default -> {
                SettingsToggleCoroutine coroutine = (SettingsToggleCoroutine) this.create((ActionScope) p1, (Continuation2) p2);
                coroutine.invokeSuspend(unit);
                // Returns unit whatever invokeSuspend produced, which is safe only because none of
                // the branches suspends.
                yield unit;
            }
            case 4 -> {
                SettingsToggleCoroutine coroutine = (SettingsToggleCoroutine) this.create((ClientConfig) p1, (Continuation2) p2);
                coroutine.invokeSuspend(unit);
                yield unit;
            }
        };
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object unit = bi7.a;
        boolean z = this.enabled;

        switch (this.switchIndex) {
            case 0 -> {
                ActionScope scope = (ActionScope) this.receiver;
                // The incoming result is checked before the preference is written, so the write
                // happens only after this check passes.
                ResultUtils.throwOnFailure(result);
                PrefKey key = PrefKeys2.themeKey;
                scope.set(PrefKeys2.useRemoteRecordingsKey, z);
                return unit;
            }
            case 1 -> {
                ActionScope scope = (ActionScope) this.receiver;
                ResultUtils.throwOnFailure(result);
                PrefKey key = PrefKeys2.themeKey;
                scope.set(PrefKeys2.enableRecentlyDeletedKey, z);
                return unit;
            }
            case 2 -> {
                ActionScope scope = (ActionScope) this.receiver;
                ResultUtils.throwOnFailure(result);
                PrefKey key = PrefKeys2.themeKey;
                scope.set(PrefKeys2.syncOnlyOverWifiKey, z);
                return unit;
            }
            case 3 -> {
                ActionScope scope = (ActionScope) this.receiver;
                ResultUtils.throwOnFailure(result);
                PrefKey key = PrefKeys.baseKey;
                scope.set(PrefKeys.firstKey, z);
                return unit;
            }
            case 4 -> {
                ResultUtils.throwOnFailure(result);
                ((ClientConfig) this.receiver).attributes.put(ClientKeys.KEY, () -> Boolean.valueOf(z));
                return unit;
            }
            case 5 -> {
                ActionScope scope = (ActionScope) this.receiver;
                ResultUtils.throwOnFailure(result);
                PrefKey key = PrefKeys.baseKey;
                scope.set(PrefKeys.secondKey, z);
                return unit;
            }
            // Covers index 6 and any larger index, matching the mapping used in create.
            default -> {
                ActionScope scope = (ActionScope) this.receiver;
                ResultUtils.throwOnFailure(result);
                PrefKey key = PrefKeys.baseKey;
                scope.set(PrefKeys.thirdKey, z);
                return unit;
            }
        }
    }
}
