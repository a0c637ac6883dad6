/*
 * Packages a small deferred action as a Runnable so it can be handed to a Handler, executor or
 * thread and run later. The constructor stores a kind code plus two untyped inputs, and run()
 * switches on that code, casting the inputs to the types that branch expects. Branches cover
 * non-fatal crash logging, work scheduling, audio routing updates, network listener callbacks,
 * billing offer display and native ad binding. Kind 13 posts a new kind 14 instance to a Handler,
 * so one routing change is read on one thread and applied on another.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Handler;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.AccountActivity;
import com.zensalio.voicerecorder2.ui.AdsRemoveActivity;
import com.zensalio.voicerecorder2.ui.views.CircularImageView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.firebase.ai.type.AudioThreadFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicMarkableReference;

import org.json.JSONObject;

// Runs one of several small tasks; kind selects which one, first and second are its inputs.
public final class DispatchRunnable implements Runnable {
    /**
     * Branch selector for run(); values outside 0 to 28 fall to the default branch, and 0 runs the
     * code after the switch.
     */
    public final int kind;
    /**
     * Inputs are cast per branch, so a kind paired with objects of other types fails with
     * ClassCastException only when run, not when built.
     */
    public final Object first;
    public final Object second;

    /**
     * Fixes kind 25, the branch that records the throwable as a non-fatal event against the
     * current session.
     */
    public DispatchRunnable(a81 core, Throwable throwable) {
        this.kind = 25;
        this.first = core;
        this.second = throwable;
    }

    public DispatchRunnable(int n, Object object, Object object2) {
        this.kind = n;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Any unlisted kind hands second to first's a(); kind 0 does not land here because it
            // is listed below.
            default: {
                ((ca1)this.first).a(this.second);
                return;
            }
            case 28: {
                ja1 owner = (ja1)this.first;
                wr2 bleResponse = (wr2)this.second;
                owner.d().a(bleResponse);
                return;
            }
            case 27: {
                ja1 owner = (ja1)this.first;
                xs5 code = (xs5)this.second;
                // Passes only the code's a field, unlike kinds 26 and 28, which pass the whole
                // response object.
                owner.d().a(code.a);
                return;
            }
            case 26: {
                ja1 owner = (ja1)this.first;
                as2 internetEnabledResponse = (as2)this.second;
                owner.d().onResult(internetEnabledResponse);
                return;
            }
            case 25: {
                a81 owner = (a81)this.first;
                Throwable th = (Throwable)this.second;
                Map initialCustomKeys = Collections.EMPTY_MAP;
                v71 report = owner.h;
                // The thread and time are captured when run() executes, not when this object was
                // built.
                Thread thread = Thread.currentThread();
                long timestamp = System.currentTimeMillis();
                k91 _settings = report.n;
                // Skips recording when settings exist and their e flag is set; null settings still
                // let the event be written.
                if (_settings == null || !_settings.e.get()) {
                    // Integer division truncates, so 4,999 ms becomes 4 seconds.
                    long currentTimeInSeconds = timestamp / 1000L;
                    String str = report.g();
                    // With no open session id there is nothing to attach the event to, so the
                    // throwable is only warned about and dropped.
                    if (str == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                    } else {
                        d52 eventMetadata = new d52(str, currentTimeInSeconds, initialCustomKeys);
                        n77 reportCallback = report.m;
                        String message = "Persisting non-fatal event for session ".concat(str);
                        // Level 2 is Log.VERBOSE, so the message is printed only when verbose
                        // logging is enabled for this tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null);
                        }
                        reportCallback.g(th, thread, "error", eventMetadata, false);
                    }
                }
                return;
            }
            case 24: {
                a81 owner = (a81)this.first;
                String value = (String)this.second;
                n77 metadata = owner.h.d;
                // Both the comparison and the stored value use the result of mj3.a(1024, value),
                // not the raw string.
                String str = mj3.a(1024, value);
                AtomicMarkableReference<String> isAlreadySet = (AtomicMarkableReference<String>)metadata.g;
                // The check and the set happen under the reference's monitor, so two concurrent
                // calls can't both see the old value and both schedule work.
                synchronized (isAlreadySet) {
                    String valueOld = ((AtomicMarkableReference<String>)metadata.g).getReference();
                    // Equal values, including both null, return without setting the mark or
                    // scheduling anything.
                    if (str == null ? valueOld == null : str.equals(valueOld)) {
                        return;
                    }
                    ((AtomicMarkableReference<String>)metadata.g).set(str, true);
                }
                ((l91)((ar0)metadata.c).c).b(new kq6(metadata, 6));
                return;
            }
            case 23: {
                ((v71)this.first).c((String)this.second, Boolean.FALSE);
                return;
            }
            case 22: {
                List list = (List)this.first;
                h21 error = (h21)this.second;
                // Each listener gets the same error.e value; an empty list does nothing.
                Iterator<h70> it = list.iterator();
                while (it.hasNext()) {
                    h70 next = it.next();
                    next.a(error.e);
                }
                return;
            }
            case 21: {
                ((ar0)this.first).s((s01)this.second);
                return;
            }
            case 20: {
                qo3 deferredQueue = (qo3)this.first;
                zh5 provider = (zh5)this.second;
                synchronized (deferredQueue) {
                    // While b is null, providers are queued unresolved in a; once b exists, each
                    // new provider is resolved with get() at once and its result added, all under
                    // the same lock.
                    if (deferredQueue.b == null) {
                        deferredQueue.a.add(provider);
                    } else {
                        deferredQueue.b.add(provider.get());
                    }
                    return;
                }
            }
            case 19: {
                iy4 optionalProvider = (iy4)this.first;
                zh5 provider = (zh5)this.second;
                // Only the first call, while b still holds the sentinel iy4.d, swaps in the
                // provider; any later call goes to mb.m with the "only once" message.
                if (optionalProvider.b == iy4.d) {
                    bn1 handler;
                    // The handler is read and cleared under the lock but invoked after it, so its
                    // i() callback runs without holding the provider's monitor.
                    synchronized (optionalProvider) {
                        handler = optionalProvider.a;
                        optionalProvider.a = null;
                        optionalProvider.b = provider;
                    }
                    handler.i(provider);
                } else {
                    mb.m("provide() can be called only once.");
                }
                return;
            }
            case 18: {
                lw0 appLifecycleListener = (lw0)this.first;
                cv4 analyticsEventsManager = (cv4)this.second;
                // Registers an aw0 observer carrying both inputs on the listener's own lifecycle.
                appLifecycleListener.getLifecycle().a(new aw0(0, analyticsEventsManager, appLifecycleListener));
                return;
            }
            case 17: {
                WorkDatabase workDatabase = (WorkDatabase)this.first;
                tx7 schedulers = (tx7)this.second;
                jy7 workTagDao = workDatabase.x();
                // Each string returned by the query on the tag DAO is passed, one at a time, to
                // la3.k with the same schedulers; an empty result does nothing.
                for (String str : (List<String>)la3.E(workTagDao.a, true, false, new em7(27))) {
                    la3.k(schedulers, str);
                }
                return;
            }
            case 16: {
                tx7 owner = (tx7)this.first;
                UUID id = (UUID)this.second;
                String valueOf = id.toString();
                // Same la3.k call as kind 17, but for a single id in its string form.
                la3.k(owner, valueOf);
                return;
            }
            case 15: {
                l8 target = (l8)this.first;
                z62 observable = (z62)this.second;
                // The function's result replaces target.f before the n60 task is built, so the
                // task carries the new state.
                Object state = target.f = observable.apply(target.f);
                n60 call = new n60(target, state, 1);
                bx6 subscriptionContainer = (bx6)target.c;
                // Posts only while the looper's thread is alive; after that thread dies, the state
                // still changes but no task is posted.
                if (subscriptionContainer.a.getLooper().getThread().isAlive()) {
                    subscriptionContainer.e(call);
                }
                return;
            }
            case 14: {
                cq1 receiver = (cq1)this.first;
                AudioDeviceInfo deviceInfo = (AudioDeviceInfo)this.second;
                // Does nothing unless receiver.e is set and a capabilities object exists.
                if ((fz)receiver.e != null) {
                    yc7 capabilities = ((mz)((l44)receiver.c).b).i;
                    // An unchanged device skips the refresh, so repeated routing events for the
                    // same output do no work.
                    if (capabilities != null && !deviceInfo.equals((AudioDeviceInfo)capabilities.j)) {
                        capabilities.j = deviceInfo;
                        Context context = (Context)capabilities.b;
                        ow attributes = (ow)capabilities.k;
                        List devices = capabilities.e();
                        // registerReceiver with a null receiver registers nothing and returns the
                        // current sticky HDMI plug intent, which tw.b combines with the
                        // attributes, the device and the device list.
                        capabilities.f(tw.b(context,
                                context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")),
                                attributes, deviceInfo, devices));
                    }
                }
                return;
            }
            case 13: {
                cq1 receiver = (cq1)this.first;
                // Reads the device on the calling thread and posts kind 14 to receiver.d, so the
                // update runs on that Handler's thread; a null device posts nothing.
                AudioDeviceInfo deviceInfo = ((AudioRouting)this.second).getRoutedDevice();
                if (deviceInfo != null) {
                    ((Handler)receiver.d).post(new DispatchRunnable(14, receiver, deviceInfo));
                }
                return;
            }
            case 12: {
                AudioThreadFactory audioThreadFactory = (AudioThreadFactory)this.first;
                Runnable task = (Runnable)this.second;
                AudioThreadFactory.a(audioThreadFactory, task);
                return;
            }
            case 11: {
                jh5 holder = (jh5)this.first;
                // waits until the lock is free before dispatching
                synchronized ((jg1)this.second) {}
                a72 listeners = (a72)holder.c;
                zg1 collector = listeners.a.s;
                collector.Z(collector.V((wb4)collector.d.e), 1013, new sg1(16));
                return;
            }
            case 10: {
                jh5 holder = (jh5)this.first;
                os0 newValue = (os0)this.second;
                a72 listeners = (a72)holder.c;
                w97.e(listeners.a.F, newValue);
                return;
            }
            case 9: {
                Context ownerContext = (Context)this.first;
                qz0 bindingFinished = (qz0)this.second;
                // Stores the AudioManager in the static rx.a before calling d(), so code run from
                // d() already sees it.
                rx.a = (AudioManager)ownerContext.getSystemService("audio");
                bindingFinished.d();
                return;
            }
            case 8: {
                da6 queue = (da6)this.first;
                Runnable runnable = (Runnable)this.second;
                try {
                    // The finally makes queue.a() run even if the task throws; the exception still
                    // propagates afterward.
                    runnable.run();
                }
                finally {
                    queue.a();
                }
                return;
            }
            case 7: {
                in7 executor = (in7)this.first;
                wj urlrequest = (wj)this.second;
                try {
                    // Listener exceptions are logged and swallowed, so a failing observer can't
                    // escape into the executing thread.
                    executor.onRequestFinished(urlrequest);
                }
                catch (Exception e) {
                    Log.e("HttpEngineWrapper", "Exception thrown from observation task", e);
                }
                return;
            }
            case 6: {
                vg viewBuilder = (vg)this.first;
                LongSparseArray layoutList = (LongSparseArray)this.second;
                q58.y(viewBuilder, layoutList);
                return;
            }
            case 5: {
                s67 callback = (s67)this.first;
                x93 error = (x93)this.second;
                callback.b(error.a);
                return;
            }
            case 4: {
                s67 callback = (s67)this.first;
                bh1 error = (bh1)this.second;
                // Kinds 4 and 5 do the same thing: they unwrap the error's a field and give it to
                // callback.b.
                callback.b(error.a);
                return;
            }
            case 3: {
                cc player = (cc)this.first;
                g33 playbackParameters = (g33)this.second;
                player.i(playbackParameters);
                return;
            }
            case 2: {
                CombinedOffer tmpOffer;
                ProductQueryResult details = (ProductQueryResult)this.first;
                AdsRemoveActivity activity = (AdsRemoveActivity)this.second;
                Iterator iterator = ((List)details.products).iterator();
                // Every product whose id equals "ads_p02" overwrites adsOffer, so with duplicates
                // the last one wins, and with none the earlier value stays.
                while (iterator.hasNext()) {
                    tmpOffer = (CombinedOffer)iterator.next();
                    if (!ma3.i(tmpOffer.productId, "ads_p02")) continue;
                    activity.adsOffer = tmpOffer;
                }
                tmpOffer = activity.adsOffer;
                // The price text is set only when an offer, the price view and its offer price all
                // exist; otherwise the view keeps its old text.
                if (tmpOffer != null) {
                    TextView textView = activity.priceView;
                    if (textView != null) {
                        OfferPrice basePlan = tmpOffer.offerPrice();
                        if (basePlan != null) {
                            TextView textView2 = activity.priceView;
                            textView2.setText(basePlan.formattedPrice);
                        }
                    }
                }
                return;
            }
            case 1: {
                RecordingAdController recordingAdsCarouselAdapter = (RecordingAdController)this.first;
                LoadedAd plugin = (LoadedAd)this.second;
                FrameLayout ad = (FrameLayout)recordingAdsCarouselAdapter.container;
                Context context = (Context)recordingAdsCarouselAdapter.context;
                AdBinder newAdsManager = (AdBinder)recordingAdsCarouselAdapter.binder;
                // The previous binder is destroyed before a new one replaces it.
                if (newAdsManager != null) {
                    newAdsManager.destroy();
                }
                JSONObject jSONObject = plugin.extras;
                // Missing extras and a missing key both mean false.
                boolean useMediaView = jSONObject != null ? jSONObject.optBoolean("useMediaView", false) : false;
                // The media layout needs both the flag and the RECORDER_AD placement; any other
                // placement uses the simple layout even when the flag is set.
                if (useMediaView && (AdPlacement)recordingAdsCarouselAdapter.placement == AdPlacement.RECORDER_AD) {
                    MediaAdBinder mediaBinder = new MediaAdBinder(ad);
                    // attachToRoot is false, so the container only supplies layout params and the
                    // view is not added to it here.
                    NativeAdView nativeAdView = (NativeAdView)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.ad_admob_horizontal_layout, ad, false);
                    mediaBinder.adView = nativeAdView;
                    MediaView mediaView = (MediaView)nativeAdView.findViewById(R.id.media_view);
                    mediaBinder.mediaView = mediaView;
                    nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
                    nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
                    nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_attribution));
                    nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
                    nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));
                    // CENTER_CROP fills the media view, cropping images whose aspect ratio doesn't
                    // match.
                    mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    recordingAdsCarouselAdapter.binder = mediaBinder;
                } else {
                    SimpleAdBinder simpleBinder = new SimpleAdBinder(ad);
                    NativeAdView nativeAdView = (NativeAdView)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.ad_recording_layout, ad, false);
                    simpleBinder.adView = nativeAdView;
                    nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
                    nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
                    nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_attribution));
                    nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
                    nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));
                    recordingAdsCarouselAdapter.binder = simpleBinder;
                }
                ((AdBinder)recordingAdsCarouselAdapter.binder).bind(plugin.nativeAd);
                return;
            }
            case 0: 
        }
        // Reached only by kind 0, since every other branch returns inside the switch.
        AccountActivity accountActivity = (AccountActivity)this.first;
        Bitmap bitmap = (Bitmap)this.second;
        CircularImageView circularImageView = accountActivity.avatarView;
        circularImageView.setImageBitmap(bitmap);
    }
}
