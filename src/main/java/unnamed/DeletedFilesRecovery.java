/*
 * Serves three separate roles, all built on one Context. initialize hands the helpers to a task
 * running on a short-lived single-thread executor. zza delegates to the deep-link service factory
 * with the context. createComponent wires a graph of scoped providers around a ContextInstance. It
 * assigns the component's fields in order, because later steps read fields set by earlier ones,
 * and one switching provider, d2, fills several slots. Only createComponent checks that the
 * context is non-null.
 */
package unnamed;

import android.content.Context;

import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DeletedFilesRecovery implements MetadataLoader, zzg {
    public Context context;

    /**
     * The boolean argument is not stored and has no effect.
     */
    public DeletedFilesRecovery(Context context, boolean z) {
        this.context = context;
    }

    @Override
    public void initialize(MediaHelpers mediaHelpers) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 0);
        LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Zero core threads and at most one worker. With an unbounded deque, tasks queue up and
        // run one at a time.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, linkedBlockingDeque, threadFactory);
        // With this set, an idle worker exits after the 15-second keep-alive, so no thread stays
        // alive between loads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The executor itself is passed into the task along with this and the helpers, so the task
        // can reach the same single worker.
        threadPoolExecutor.execute(new DispatchRunnable2(11, this, mediaHelpers, threadPoolExecutor));
    }

    @Override
    public Object zza() {
        Context context = this.context;
        return HsdpDeepLinkServiceFactory._lambda$createInternal$1(context);
    }


    public final ServiceComponent createComponent() {
        if (context != null) {
            ServiceComponent component = new ServiceComponent();
            // The base provider is set first because the bundle, group and snackbar queue below
            // all read it from the component.
            component.baseProvider = ScopedProvider.of(DefaultFactory.INSTANCE);
            ContextInstance contextInstance = new ContextInstance(context);
            component.contextInstance = contextInstance;
            ConsentContext consentContext = new ConsentContext(contextInstance, 27);
            component.holderProvider = ScopedProvider.of(new MultiTypeHolder(24, contextInstance, consentContext, false));
            // Reads back the field just assigned, so contextInstance must be set before this line.
            ContextInstance hostContext = component.contextInstance;
            component.animatedHost = new AnimatedHost(hostContext, 7);
            Provider2 provider = ScopedProvider.of(new ViewAdapterHolder(hostContext));
            AnimatedHost animatedHost = component.animatedHost;
            // This one scoped provider, d2, becomes hostProvider and also fills several argument
            // slots below, so those consumers share one instance.
            Provider2 d2 = ScopedProvider.of(new SwitchingFactory(3, animatedHost, provider));
            component.hostProvider = d2;
            IndexedFactory indexedFactory = new IndexedFactory(19);
            ContextInstance sharedContext = component.contextInstance;
            SwitchingProvider switchingProvider = new SwitchingProvider(6, sharedContext, d2, indexedFactory);
            Provider2 baseProvider = component.baseProvider;
            Provider2 holderProvider = component.holderProvider;
            ProviderBundle bundle = new ProviderBundle(baseProvider, holderProvider, switchingProvider, d2, d2, 1);
            ProviderGroup group = new ProviderGroup(sharedContext, holderProvider, d2, switchingProvider, baseProvider, d2, d2);
            SnackbarQueue snackbarQueue = new SnackbarQueue(baseProvider, d2, switchingProvider, d2, 20);
            component.rootProvider = ScopedProvider.of(new CompositeFactory(12, bundle, group, snackbarQueue));
            return component;
        }
        // This is reached when the no-arg constructor was used and context was never assigned.
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }

    public DeletedFilesRecovery() {}
}
