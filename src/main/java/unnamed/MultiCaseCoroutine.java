/*
 * Runs one of many small coroutine blocks, chosen by caseId. The blocks write settings values into
 * a preference edit scope, request ad consent, hand off a pending job, map metadata strings to
 * flow states, queue snackbar messages and attach banner ad views. The coroutine machinery calls
 * invoke with a receiver and a continuation, and invoke calls create to build a fresh instance
 * with the same caseId and captured input, then runs invokeSuspend on it. Cases built from one
 * captured object keep it in input and take the receiver as owner, while cases built from two
 * objects keep the first in owner and ignore the receiver. Each block calls throwOnFailure near
 * its start, and any exception leaves invokeSuspend unwrapped through rethrow.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;

import androidx.preference.ListPreference;
import androidx.preference.TwoStatePreference;

import com.zensalio.voicerecorder2.VoiceRecorder;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.settings.preferences.AudioFormatPreference;
import com.zensalio.voicerecorder2.ui.settings.preferences.FileNamingPreference;
import com.zensalio.voicerecorder2.ui.settings.preferences.ProSwitchPreference;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

// Coroutine body shared by several call sites; caseId selects which block runs.
public final class MultiCaseCoroutine extends SuspendLambda implements Function2 {
    /**
     * Selects the block in create, invoke and invokeSuspend alike, and is copied unchanged into
     * every instance create builds, so the three switches must stay in step.
     */
    public final int caseId;
    /**
     * Not final because create assigns the receiver here after construction for the single-object
     * cases; for the two-object cases it holds the first captured object instead.
     */
    public Object owner;
    /**
     * The captured object each block reads; create casts it to the case's expected type, so a
     * mismatched object fails with ClassCastException when the instance is built, before the block
     * runs.
     */
    public final Object input;

    /**
     * Used by cases that capture two objects; the receiver passed later to create is not stored
     * for these.
     */
    public MultiCaseCoroutine(Object owner, Object input, Continuation2 completion, int caseId) {
        super(2, completion);
        this.caseId = caseId;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        int id = caseId;
        Object in = input;
        switch (id) {
            case 0: return new MultiCaseCoroutine((ConsentContext) owner, (MainActivity) in, completion, 0);
            case 2: { MultiCaseCoroutine c = new MultiCaseCoroutine((AppTheme) in, completion, 2); c.owner = value; return c; }
            case 3: { MultiCaseCoroutine c = new MultiCaseCoroutine((SwitchPrefsHolder) in, completion, 3); c.owner = value; return c; }
            case 4: { MultiCaseCoroutine c = new MultiCaseCoroutine((JSONObject) in, completion, 4); c.owner = value; return c; }
            case 5: { MultiCaseCoroutine c = new MultiCaseCoroutine((CloudSyncSettingsFragment) in, completion, 5); c.owner = value; return c; }
            case 6: { MultiCaseCoroutine c = new MultiCaseCoroutine((PendingJobHolder) in, completion, 6); c.owner = value; return c; }
            case 7: { MultiCaseCoroutine c = new MultiCaseCoroutine((RangeValue) in, completion, 7); c.owner = value; return c; }
            case 8: { MultiCaseCoroutine c = new MultiCaseCoroutine((StorageSettingsFragment) in, completion, 8); c.owner = value; return c; }
            case 9: return new MultiCaseCoroutine((FlashcardViewModel) owner, (MetadataInfo) in, completion, 9);
            case 10: return new MultiCaseCoroutine((ViewHolderHost) owner, (BannerViewModel) in, completion, 10);
            case 11: { MultiCaseCoroutine c = new MultiCaseCoroutine((SettingsHost) in, completion, 11); c.owner = value; return c; }
            case 12: return new MultiCaseCoroutine((androidx.fragment.app.s) owner, (PendingIntent) in, completion, 12);
            case 13: { MultiCaseCoroutine c = new MultiCaseCoroutine((BlockingCall) in, completion, 13); c.owner = value; return c; }
            case 14: { MultiCaseCoroutine c = new MultiCaseCoroutine((LifecycleCoroutineObserver) in, completion, 14); c.owner = value; return c; }
            case 15: return new MultiCaseCoroutine((RecordingHolder) owner, (RecordingsViewModel) in, completion, 15);
            case 16: { MultiCaseCoroutine c = new MultiCaseCoroutine((MetadataCollector) in, completion, 16); c.owner = value; return c; }
            case 17: return new MultiCaseCoroutine((ThemeMetadataState) owner, (MetadataInfo) in, completion, 17);
            case 18: return new MultiCaseCoroutine((ArtistMetadataState) owner, (MetadataInfo) in, completion, 18);
            case 19: { MultiCaseCoroutine c = new MultiCaseCoroutine((Function2) in, completion, 19); c.owner = value; return c; }
            case 20: { MultiCaseCoroutine c = new MultiCaseCoroutine((Set) in, completion, 20); c.owner = value; return c; }
            case 21: return new MultiCaseCoroutine((SnackbarQueue) owner, (SnackbarMessage) in, completion, 21);
            case 22: return new MultiCaseCoroutine((LyricsMetadataState) owner, (MetadataInfo) in, completion, 22);
            // Any caseId without its own branch is rebuilt with id 23, so invokeSuspend's default
            // block runs for it.
            default: return new MultiCaseCoroutine((BannerAdView) owner, (BannerAdView2) in, completion, 23);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        switch (caseId) {
            case 0: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((ActionScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((ActionScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((ActionScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 5: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((ActionScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 6: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                // Passes on the Boolean from case 6, telling the caller whether its newly launched
                // job was stored.
                return c.invokeSuspend(unit);
            }
            case 7: {
                // Here the receiver is a RangeValue; create stores it as owner and case 7 compares
                // it with the captured one.
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((RangeValue) p1, (Continuation2) p2);
                return c.invokeSuspend(unit);
            }
            case 8: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((ActionScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 9: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 10: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 11: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((ActionScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 12: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 13: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 14: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 15: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 16: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                throw null;
            }
            case 17: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 18: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 19: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                // Returns the awaited result of the wrapped block from case 19 instead of Unit.
                return c.invokeSuspend(unit);
            }
            case 20: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((ActionScope) p1, (Continuation2) p2);
                // Returns the Boolean from case 20 saying whether the stored keys leave a
                // requested key unset.
                return c.invokeSuspend(unit);
            }
            case 21: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            case 22: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
            default: {
                MultiCaseCoroutine c = (MultiCaseCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
                c.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int id = caseId;
            // Starts true and is only cleared by cases 6 and 7, which return it as their Boolean
            // result.
            boolean flag = true;
            Unit unit = Unit.INSTANCE;
            Object in = input;
            switch (id) {
                case 0: {
                    // Rethrows the failure carried by a failed resume result, so a block never
                    // runs on top of an earlier error.
                    ResultUtils.throwOnFailure(result);
                    ConsentRequest request = new ConsentRequest();
                    ConsentContext context = (ConsentContext) owner;
                    // Takes the consent information object for the application held by the
                    // context; both the update request and the canRequestAds check below go
                    // through this one object.
                    zzj consentForm = zza.zza((Application) context.application).zzb();
                    MainActivity activity = (MainActivity) in;
                    // The callbacks receive the context, activity and consent object so they can
                    // act once the update finishes; this block does not wait for them.
                    consentForm.requestConsentInfoUpdate(activity, request, new ConsentCallback(0, context, activity, consentForm), new ConsentFailureCallback(6));
                    // getAndSet sets the process-wide flag and returns its old value, so only the
                    // first caller that sees ads allowed launches the initializer, even when
                    // several activities reach this point.
                    if (consentForm.canRequestAds() && !VoiceRecorder.adsInitialized.getAndSet(true)) {
                        // The initializer runs on the default dispatcher in its own scope, so it
                        // is not tied to this coroutine's lifetime.
                        ArrayFactory.launch(CoroutineScopes.scopeFor(CoroutineDispatchers.defaultDispatcher), null, null, new AdsInitializer(context, null), 3);
                    }
                    return unit;
                }
                case 2: {
                    ActionScope scope = (ActionScope) owner;
                    ResultUtils.throwOnFailure(result);
                    PrefKey key = PrefKeys2.themeKey;
                    int value = ((AppTheme) in).value;
                    // The theme is stored as its integer value, boxed, under the theme key.
                    scope.put(key, new Integer(value));
                    return unit;
                }
                case 3: {
                    ActionScope scope = (ActionScope) owner;
                    ResultUtils.throwOnFailure(result);
                    PrefKey key = PrefKeys.proSwitchKey;
                    SwitchPrefsHolder holder = (SwitchPrefsHolder) in;
                    ProSwitchPreference switchPref = holder.proSwitch;
                    // getClass on a null preference throws NullPointerException, which stops the
                    // block before any of the three values is written.
                    switchPref.getClass();
                    CompoundButton widget = switchPref.N;
                    // Reads the live checked state from the bound switch widget when one is
                    // attached, otherwise falls back to the preference's stored field.
                    boolean flag2 = widget != null ? widget.isChecked() : switchPref.P;
                    scope.put(key, flag2);
                    PrefKey key2 = PrefKeys.formatKey;
                    ListPreference lp = holder.formatPref;
                    lp.getClass();
                    scope.put(key2, lp.V);
                    PrefKey key3 = PrefKeys.audioFormatKey;
                    AudioFormatPreference afp = holder.audioFormatPref;
                    afp.getClass();
                    scope.put(key3, afp.U);
                    return unit;
                }
                case 4: {
                    ActionScope scope = (ActionScope) owner;
                    ResultUtils.throwOnFailure(result);
                    JSONObject obj = (JSONObject) in;
                    // The JSON object is stored as its string form, so readers must parse it back.
                    String str = obj.toString();
                    scope.put(JsonKeys.jsonKey, str);
                    return unit;
                }
                case 5: {
                    ActionScope scope = (ActionScope) owner;
                    ResultUtils.throwOnFailure(result);
                    PrefKey key = PrefKeys.dropboxKey;
                    CloudSyncSettingsFragment csf = (CloudSyncSettingsFragment) in;
                    TwoStatePreference cp = csf.dropBoxPreference;
                    // Checks.fail raises an error naming the field; the throw null after it is
                    // never reached but tells the compiler the branch ends.
                    if (cp == null) {
                        Checks.fail("dropBoxPreference");
                        throw null;
                    }
                    // Values are written one key at a time, so an error on the second preference
                    // leaves the first already put in the scope.
                    scope.put(key, cp.N);
                    PrefKey key2 = PrefKeys.googleDriveKey;
                    TwoStatePreference tsp = csf.googleDrivePreference;
                    if (tsp == null) {
                        Checks.fail("googleDrivePreference");
                        throw null;
                    }
                    scope.put(key2, tsp.N);
                    return unit;
                }
                case 6: {
                    ResultUtils.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) owner;
                    PendingJobHolder holder = (PendingJobHolder) in;
                    // Atomically takes the previous handle and clears the reference, so the
                    // launched block receives that earlier handle and no other caller can take it
                    // too.
                    JobHandle handle = (JobHandle) holder.jobRef.getAndSet(null);
                    AtomicReference ref = holder.jobRef;
                    DeferredJob job = ArrayFactory.launch(scope, null, null, new SuspendBlockLambda(handle, holder, (Continuation2) null, 23), 3);
                    // stores the new job unless another one was stored first
                    while (true) {
                        if (ref.compareAndSet(null, job)) break;
                        // When the compare-and-set failed because another caller stored a job
                        // first, the result is false, but the job launched above keeps running. If
                        // the reference went back to null in between, the loop retries the
                        // compare-and-set. Example: empty reference, so the set succeeds and the
                        // result is true.
                        if (ref.get() != null) {
                            flag = false;
                            break;
                        }
                    }
                    Boolean bool = Boolean.valueOf(flag);
                    return bool;
                }
                case 7: {
                    ResultUtils.throwOnFailure(result);
                    RangeValue rv = (RangeValue) owner;
                    // True only when the receiver is a RangeMarker whose value does not exceed the
                    // captured value. Example: marker value 5 and input 7 gives true, input 4
                    // gives false, and any non-marker receiver gives false.
                    if (!(rv instanceof RangeMarker) || rv.value > ((RangeValue) in).value) flag = false;
                    Boolean bool2 = Boolean.valueOf(flag);
                    return bool2;
                }
                case 8: {
                    ActionScope scope = (ActionScope) owner;
                    ResultUtils.throwOnFailure(result);
                    PrefKey key = PrefKeys.sdCardKey;
                    StorageSettingsFragment sf = (StorageSettingsFragment) in;
                    ProSwitchPreference switchPref = sf.sdCardSwitch;
                    // Each of the three fields is checked for null just before use, so a missing
                    // one fails after the earlier keys were already put.
                    if (switchPref == null) {
                        Checks.fail("sdCardSwitch");
                        throw null;
                    }
                    CompoundButton widget = switchPref.N;
                    // Same widget-or-stored-field fallback as in case 3 for the storage switch.
                    boolean flag2 = widget != null ? widget.isChecked() : switchPref.P;
                    scope.put(key, flag2);
                    PrefKey key2 = PrefKeys.prefixKey;
                    String prefix = sf.prefix;
                    if (prefix == null) {
                        Checks.fail("prefix");
                        throw null;
                    }
                    scope.put(key2, prefix);
                    PrefKey key3 = PrefKeys.fileNamingKey;
                    FileNamingPreference fnp = sf.fileNamingPreference;
                    if (fnp == null) {
                        Checks.fail("fileNamingPreference");
                        throw null;
                    }
                    scope.put(key3, fnp.S);
                    return unit;
                }
                case 9: {
                    ResultUtils.throwOnFailure(result);
                    FlashcardViewModel vm = (FlashcardViewModel) owner;
                    MetadataInfo info = (MetadataInfo) in;
                    String transcription = null;
                    if (info != null) transcription = info.transcription;
                    // Acts only when the transcription differs from the last one seen, so
                    // repeating the same metadata emits nothing. A null info or transcription
                    // counts as the key null.
                    if (!Checks.areEqual(vm.languageCode, transcription)) {
                        vm.languageCode = transcription;
                        ParsedResult parsed = null;
                        if (transcription != null) {
                            ParsedResult pr = CharUtils.parse(transcription);
                            // A parse result with no items is treated like no result, so empty
                            // input and unparseable input both emit EmptyState.
                            if (pr != null && !((Collection) pr.items).isEmpty()) parsed = pr;
                        }
                        MutableFlowState stateFlow = vm.stateBacking;
                        // Emits a wrapper around the parsed result, or EmptyState, into the view
                        // model's state flow.
                        stateFlow.emit(null, parsed != null ? new StateValueWrapper(parsed) : EmptyState.instance);
                    }
                    return unit;
                }
                case 10: {
                    ResultUtils.throwOnFailure(result);
                    ViewHolderHost host = (ViewHolderHost) owner;
                    // The holder wraps the captured banner view model and is passed with the built
                    // ad to the launcher at the end.
                    ViewAdapterHolder holder = new ViewAdapterHolder((BannerViewModel) in);
                    ads_mobile_sdk.mo1.d.getClass();
                    AdsSdkHolder.instance.getClass();
                    ads_mobile_sdk.cm1 launcher = (ads_mobile_sdk.cm1) ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).q3.get();
                    ads_mobile_sdk.vf0 component = ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).c;
                    // The ad built below is configured with the INTERSTITIAL format and
                    // Boolean.FALSE flags, and the host is bound as a provider value in two
                    // places.
                    ads_mobile_sdk.j53 format = ads_mobile_sdk.j53.INTERSTITIAL;
                    Boolean boolFalse = Boolean.FALSE;
                    ads_mobile_sdk.vh1 hostFactory = ads_mobile_sdk.vh1.a(host);
                    ads_mobile_sdk.vh1 defaultFactory = ConsentDefaults.instance;
                    ads_mobile_sdk.e63 configFactory = new ads_mobile_sdk.e63((DependencyProvider) defaultFactory, (DependencyProvider) defaultFactory, (LazyDependency) defaultFactory, 3);
                    ads_mobile_sdk.do0 configProvider = new ads_mobile_sdk.do0(configFactory);
                    DependencyProvider w0Provider = component.w0;
                    ads_mobile_sdk.kz baseFactory = new ads_mobile_sdk.kz(w0Provider, 5);
                    ads_mobile_sdk.do0 baseProvider = new ads_mobile_sdk.do0(baseFactory);
                    ads_mobile_sdk.vh1 formatFactory = ads_mobile_sdk.vh1.a(format);
                    ads_mobile_sdk.vh1 flagFactory = ads_mobile_sdk.vh1.a(boolFalse);
                    ads_mobile_sdk.vh1 hostInstance = ads_mobile_sdk.vh1.a(host);
                    ads_mobile_sdk.md0 hostModule = new ads_mobile_sdk.md0(hostInstance);
                    ads_mobile_sdk.vh1 secondFlagFactory = ads_mobile_sdk.vh1.a(boolFalse);
                    ads_mobile_sdk.ol0 p0Provider = component.P0;
                    DependencyProvider hProvider = component.h;
                    DependencyProvider tProvider = component.t;
                    ads_mobile_sdk.pd1 loaderFactory = new ads_mobile_sdk.pd1(p0Provider, formatFactory, hostModule, baseProvider, secondFlagFactory, hProvider, tProvider, defaultFactory);
                    ads_mobile_sdk.do0 loaderProvider = new ads_mobile_sdk.do0(loaderFactory);
                    DependencyFactory factory = SharedDispatchers.componentFactory;
                    ads_mobile_sdk.do0 factoryProvider = new ads_mobile_sdk.do0(factory);
                    ads_mobile_sdk.ol0 uProvider = component.u;
                    ads_mobile_sdk.fz wrappedFactory = new ads_mobile_sdk.fz(uProvider, factoryProvider, 5);
                    ads_mobile_sdk.do0 wrappedProvider = new ads_mobile_sdk.do0(wrappedFactory);
                    DependencyProvider c4Provider = component.c4;
                    DependencyProvider gProvider = component.G;
                    DependencyProvider dProvider = component.d;
                    ads_mobile_sdk.bf0 d4Provider = component.d4;
                    DependencyProvider e0Provider = component.e0;
                    ads_mobile_sdk.bq adFactory = new ads_mobile_sdk.bq(c4Provider, uProvider, hostFactory, configProvider, tProvider, gProvider, baseProvider, formatFactory, dProvider, flagFactory, loaderProvider, d4Provider, wrappedProvider, e0Provider);
                    // Resolves the assembled provider chain into one ad object; every provider
                    // above feeds this single get call.
                    ads_mobile_sdk.kz2 ad = (ads_mobile_sdk.kz2) new ads_mobile_sdk.do0(adFactory).get();
                    // Hands a block holding the ad and the view holder to the launcher taken from
                    // the SDK component at the start of this block.
                    launcher.a((SuspendBlock) new ads_mobile_sdk.nk(ad, holder, null, 2));
                    return unit;
                }
                case 11: {
                    ActionScope scope = (ActionScope) owner;
                    ResultUtils.throwOnFailure(result);
                    PrefKey key = PrefKeys.syncOnlyWifiKey;
                    SettingsHost sh = (SettingsHost) in;
                    TwoStatePreference wp = sh.wifiPreference;
                    wp.getClass();
                    // Stores each toggle's checked field directly, without the widget fallback
                    // used in cases 3 and 8.
                    scope.put(key, wp.N);
                    PrefKey key2 = PrefKeys.autoSyncKey;
                    TwoStatePreference ap = sh.autoSyncPreference;
                    ap.getClass();
                    scope.put(key2, ap.N);
                    return unit;
                }
                case 12: {
                    ResultUtils.throwOnFailure(result);
                    ((androidx.fragment.app.s) owner).startIntentSenderForResult(((PendingIntent) in).getIntentSender(), 5445, null, 0, 0, 0, null);
                    return unit;
                }
                case 13: {
                    CoroutineScope scope = (CoroutineScope) owner;
                    ResultUtils.throwOnFailure(result);
                    CoroutineContextRef ref = scope.getCoroutineContext();
                    BlockingCall call = (BlockingCall) in;
                    // runs the call with a cancellation handler installed on the parent job
                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        InterruptibleBlocker blocker = new InterruptibleBlocker();
                        // Installs the blocker as a cancellation handler on the job found in this
                        // scope's context, so cancelling the parent can interrupt the blocking
                        // call.
                        blocker.handle = BlockingUtils.installHandle(BlockingUtils.jobOf(ref), true, blocker);
                        AtomicIntegerFieldUpdater updater = InterruptibleBlocker.stateUpdater;
                        int state;
                        do {
                            // State 0 ends the loop because the compare-and-set to the same value
                            // succeeds, states 2 and 3 break out directly, and any other value
                            // goes to onInvalidState.
                            state = updater.get(blocker);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    InterruptibleBlocker.onInvalidState(state);
                                    throw null;
                                }
                                break;
                            }
                        } while (!updater.compareAndSet(blocker, state, 0));
                        try {
                            call.invoke();
                        } finally {
                            // Runs in finally so the handler is released even when the call
                            // throws.
                            blocker.release();
                        }
                        return unit;
                    } catch (InterruptedException cause) {
                        // An interrupt from the handler surfaces as a CancellationException
                        // carrying the InterruptedException as its cause.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(cause);
                    }
                }
                case 14: {
                    ResultUtils.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) owner;
                    LifecycleCoroutineObserver observer = (LifecycleCoroutineObserver) in;
                    Lifecycle lifecycle = observer.lifecycle;
                    // The observer is added only when the lifecycle state is INITIALIZED or later
                    // in LifecycleState's order; an earlier state cancels the job in this
                    // coroutine's context instead.
                    if (((LifecycleRegistry) lifecycle).state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.addObserver(observer);
                    } else {
                        BlockingUtils.cancelJobIn(scope.getCoroutineContext(), null);
                    }
                    return unit;
                }
                case 15: {
                    ResultUtils.throwOnFailure(result);
                    RecordingHolder holder = (RecordingHolder) owner;
                    RecorderHandle rh = (RecorderHandle) holder.handle;
                    // A recorder handle may be absent, so stopping it is skipped when it is null,
                    // but the event is still dispatched.
                    if (rh != null) rh.stop();
                    ((RecordingsViewModel) in).eventChannel.dispatch(MainDispatcher.MAIN);
                    return unit;
                }
                case 16: {
                    ResultUtils.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) owner;
                    throw null;
                }
                case 17: {
                    ResultUtils.throwOnFailure(result);
                    ThemeMetadataState state = (ThemeMetadataState) owner;
                    MetadataInfo info = (MetadataInfo) in;
                    MutableFlowState mf = state.flow;
                    String themeName = null;
                    if (info != null) themeName = info.themeName;
                    // Same change-only pattern as case 9: a repeated theme name emits nothing, and
                    // a null or unknown name emits the empty theme state.
                    if (!Checks.areEqual(state.lastKey, themeName)) {
                        state.lastKey = themeName;
                        EmptyThemeState emptyThemeState = EmptyThemeState.instance;
                        if (themeName != null) {
                            // A lookup that finds nothing is treated like a missing name and emits
                            // the empty state.
                            ThemeLookupResult lookupResult = SharedDispatchers.lookupTheme(themeName);
                            if (lookupResult != null) {
                                ThemeValueWrapper wrapper = new ThemeValueWrapper(lookupResult);
                                mf.emit(null, wrapper);
                            } else {
                                mf.emit(null, emptyThemeState);
                            }
                        } else {
                            mf.emit(null, emptyThemeState);
                        }
                    }
                    return unit;
                }
                case 18: {
                    ResultUtils.throwOnFailure(result);
                    ArtistMetadataState state = (ArtistMetadataState) owner;
                    MetadataInfo info = (MetadataInfo) in;
                    MutableFlowState mf = state.flow;
                    String artistName = null;
                    if (info != null) artistName = info.artistName;
                    // Artist names follow the same rule: the flow sees a new value only when the
                    // name changes from the last one recorded.
                    if (!Checks.areEqual(state.lastKey, artistName)) {
                        state.lastKey = artistName;
                        EmptyArtistState emptyArtistState = EmptyArtistState.instance;
                        if (artistName != null) {
                            // A null lookup result maps to the empty artist state, so subscribers
                            // never get a wrapper around null.
                            ArtistLookupResult artist = ArtistLookupUtils.lookupArtist(artistName);
                            if (artist != null) {
                                ArtistValueWrapper wrapper = new ArtistValueWrapper(artist);
                                mf.emit(null, wrapper);
                            } else {
                                mf.emit(null, emptyArtistState);
                            }
                        } else {
                            mf.emit(null, emptyArtistState);
                        }
                    }
                    return unit;
                }
                case 19: {
                    ResultUtils.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) owner;
                    CoroutineContextRef ref = scope.getCoroutineContext();
                    BaseAwaitable awaitable = ref.get(JobKey.key);
                    // getClass throws if the context has no job element, so this block needs a job
                    // in its scope.
                    awaitable.getClass();
                    JobElement job = (JobElement) awaitable;
                    Object ret = job;
                    CompletableValue wrapper = new DeferredValue();
                    Function2 block = (Function2) in;
                    JobAwaitCoroutine completionCont = new JobAwaitCoroutine(wrapper, block, null, 3);
                    // UNDISPATCHED runs the awaiting coroutine on the current thread until its
                    // first suspension, so a block that never suspends has already filled the
                    // wrapper when the loop first checks it.
                    ArrayFactory.startCoroutine(DefaultScope.instance, job, CoroutineStart.UNDISPATCHED, completionCont);
                    // waits for the block, retrying when the wait is interrupted
                    while (true) {
                        if (wrapper.isCompleted()) {
                            ret = wrapper.getResult();
                            break;
                        }
                        try {
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            SuspendTaskLambda taskLambda = new SuspendTaskLambda(wrapper, null, 26);
                            // Otherwise waits for the wrapper through the job's context and
                            // returns what that call yields.
                            ret = ArrayFactory.executeWithContext(job, taskLambda);
                            break;
                        } catch (InterruptedException e) {
                        }
                    }
                    return ret;
                }
                case 20: {
                    ResultUtils.throwOnFailure(result);
                    ActionScope scope = (ActionScope) owner;
                    Iterable iter = (Iterable) scope.snapshot().keySet();
                    // Sizes the list from the key set, with 10 used when the iterable's size is
                    // unknown.
                    ArrayList mapped = new ArrayList(CollectionSizes.collectionSizeOrDefault(iter, 10));
                    Iterator itIter = iter.iterator();
                    while (itIter.hasNext()) {
                        Object elem = itIter.next();
                        PrefKey keyElem = (PrefKey) elem;
                        String keyStr = keyElem.name;
                        mapped.add(keyStr);
                    }
                    Set allowed = (Set) in;
                    // true when every key is requested or a requested key is not stored yet
                    boolean allowedResult;
                    // Compared by identity, so only the KeySets.all instance itself means every
                    // key, and an equal but separate set goes through the loop.
                    if (allowed == KeySets.all) {
                        allowedResult = true;
                    } else {
                        Iterable it = allowed;
                        if ((it instanceof Collection) && ((Collection) it).isEmpty()) {
                            allowedResult = false;
                        } else {
                            Iterator itAllowed = it.iterator();
                            while (true) {
                                if (itAllowed.hasNext()) {
                                    // The mapped names are in a list, so each lookup is a linear
                                    // scan. Example: stored keys a and b with requested a and c
                                    // gives true because c is missing, requested a alone gives
                                    // false, and an empty request collection gives false.
                                    boolean contains = mapped.contains((String) itAllowed.next());
                                    if (!contains) {
                                        boolean allowedResult2 = true;
                                        allowedResult = allowedResult2;
                                        break;
                                    }
                                } else {
                                    boolean allowedResult2 = false;
                                    allowedResult = allowedResult2;
                                    break;
                                }
                            }
                        }
                    }
                    Boolean allowedResult3 = Boolean.valueOf(allowedResult);
                    return allowedResult3;
                }
                case 21: {
                    ResultUtils.throwOnFailure(result);
                    SnackbarQueue queue = (SnackbarQueue) owner;
                    ArrayList q = (ArrayList) queue.messages;
                    // The check comes before the add, so the list can reach 11 entries: with 10
                    // queued the next one is added, and with 11 it is logged and dropped.
                    if (q.size() > 10) {
                        Log.e("SnackbarMessageManager", "Too many messages!");
                    } else {
                        SnackbarMessage msg = (SnackbarMessage) in;
                        q.add(msg);
                        MutableFlowState mf = (MutableFlowState) queue.flow;
                        // The flow gets a copy of the list only while it holds null; when it
                        // already has a value, the new message only goes into the list.
                        if (mf.getValue() == null) {
                            mf.setValue(ListUtils.toList(q));
                        }
                    }
                    return unit;
                }
                case 22: {
                    ResultUtils.throwOnFailure(result);
                    LyricsMetadataState state = (LyricsMetadataState) owner;
                    MetadataInfo info = (MetadataInfo) in;
                    MutableFlowState mf = state.flow;
                    String lyricsText = null;
                    if (info != null) lyricsText = info.lyricsText;
                    // Lyrics text uses the same change-only rule, with lastKey updated before the
                    // lookup so a failed lookup is not retried for the same text.
                    if (!Checks.areEqual(state.lastKey, lyricsText)) {
                        state.lastKey = lyricsText;
                        EmptyLyricsState emptyLyricsState = EmptyLyricsState.instance;
                        if (lyricsText != null) {
                            // A missing lyrics result emits the empty lyrics state instead of a
                            // wrapper.
                            LyricsLookupResult lyricsResult = LyricsLookupUtils.lookupLyrics(lyricsText);
                            if (lyricsResult != null) {
                                LyricsValueWrapper wrapper = new LyricsValueWrapper(lyricsResult);
                                mf.emit(null, wrapper);
                            } else {
                                mf.emit(null, emptyLyricsState);
                            }
                        } else {
                            mf.emit(null, emptyLyricsState);
                        }
                    }
                    return unit;
                }
                default: {
                    ResultUtils.throwOnFailure(result);
                    BannerAdView view = (BannerAdView) owner;
                    BannerAdView2 ad = (BannerAdView2) in;
                    int def = BannerAdView.DEFAULT_VALUE;
                    Context ctx = view.getContext();
                    Activity activity;
                    // Only a context that is itself an Activity is used; a wrapped context leaves
                    // activity null and skips the SDK call below.
                    if (ctx instanceof Activity) {
                        activity = (Activity) ctx;
                    } else {
                        activity = null;
                    }
                    // Clears earlier children first, so the view shows only the ad being set.
                    view.removeAllViews();
                    view.bannerAd = ad;
                    view.adSize = ((ads_mobile_sdk.wo) ad).b().m();
                    // Runs after adSize is set, since the minimum size depends on that field.
                    view.updateMinimumSize();
                    View adView;
                    if (activity == null) {
                        adView = ((ads_mobile_sdk.wo) ad).c;
                    } else {
                        ads_mobile_sdk.wo wad = (ads_mobile_sdk.wo) ad;
                        AdsSdkHolder.instance.getClass();
                        ((ads_mobile_sdk.f0) ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).E.get()).a$1(activity, 4);
                        adView = wad.c;
                    }
                    ViewParent parent = adView.getParent();
                    // Android's addView rejects a child that already has a parent, so the ad view
                    // is removed from its old parent and a message is logged before it is added
                    // here.
                    if (parent instanceof ViewGroup) {
                        String adapterName = ((ads_mobile_sdk.eq) ad).a().getResponseInfo().b();
                        ads_mobile_sdk.f01.c("Banner view provided from " + adapterName + " already has a parent view. Removing its old parent.", null);
                        ((ViewGroup) parent).removeView(adView);
                    }
                    view.addView(adView);
                    return unit;
                }
            }
        } catch (Throwable th) {
            // Rethrows the original Throwable without wrapping; the throw keyword here only
            // satisfies the compiler, because rethrow never returns.
            throw rethrow(th);
        }
    }

    /**
     * Used by single-object cases; owner stays null until create sets it to the receiver.
     */
    public MultiCaseCoroutine(Object input, Continuation2 completion, int caseId) {
        super(2, completion);
        this.caseId = caseId;
        this.input = input;
    }

    /**
     * The cast to the type parameter is erased at runtime, so any Throwable, checked or not, is
     * thrown as is; the RuntimeException return type lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
