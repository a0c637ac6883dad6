/*
 * Runs one of four startup jobs picked by kind. Kind 0 works on API 33 and newer, and only while
 * the locale holder service component is not enabled. There it hands stored locale tags to the
 * system if the system holds no app locales, then enables that component; every kind 0 run sets
 * ContextHost.localesSynced. Kind 1 queues a kind 2 task on a new executor, so StartupWork.start
 * runs on that executor's worker thread rather than the caller's. Any other kind passes the
 * context to TTIdentifierFactory.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import com.tiktok.appevents.TTIdentifierFactory;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleInitTask implements Runnable {
    public final int kind;
    public final Context context;

    public LocaleInitTask(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // When the system holds no app locales yet, hands it the stored ones, then enables the holder service
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    final ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED, which the enable call at the end of
                    // this block sets, so later runs skip straight to marking localesSynced.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        AppLocales appLocales;
                        resolve: {
                            if (sdk >= 33) {
                                CompactSet hosts = ContextHost.activeHosts;
                                hosts.getClass();
                                CompactSetIterator iterator = new CompactSetIterator(hosts);
                                // Cleared weak references and hosts without a context are skipped.
                                // The first host with a context decides: its locale service
                                // supplies the current app locales, or the result is EMPTY when
                                // that service is null; running out of hosts also gives EMPTY.
                                while (true) {
                                    Object systemService;
                                    if (iterator.hasNext()) {
                                        ContextHost host = (ContextHost) ((WeakReference) iterator.next()).get();
                                        if (host == null) {
                                            continue;
                                        }
                                        Context hostContext = ((ContextHostImpl) host).context;
                                        if (hostContext == null) {
                                            continue;
                                        }
                                        systemService = hostContext.getSystemService("locale");
                                    } else {
                                        systemService = null;
                                    }
                                    if (systemService != null) {
                                        LocaleList localeList = LocaleManagerCalls.getApplicationLocales(systemService);
                                        appLocales = new AppLocales(new PlatformLocales(localeList));
                                        break resolve;
                                    }
                                    break;
                                }
                                appLocales = AppLocales.EMPTY;
                            } else {
                                appLocales = ContextHost.requestedLocales;
                                if (appLocales == null) {
                                    appLocales = AppLocales.EMPTY;
                                }
                            }
                        }
                        // Stored tags go to the system only when it reports no app locales, so a
                        // list already held there is never overwritten.
                        if (appLocales.impl.localeList.isEmpty()) {
                            String tags = ResultUtils.readLocaleTags(context);
                            final Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                LocaleManagerCalls.setApplicationLocales(systemService, LocaleList.forLanguageTags(tags));
                            }
                        }
                        // Flag 1 is DONT_KILL_APP, so enabling the component does not stop the
                        // running process.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every kind 0 run, including below API 33 where nothing else happens.
                ContextHost.localesSynced = true;
                return;
            }
            case 1: {
                final Context value = this.context;
                final LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>();
                // No core threads, at most one worker and zero keep-alive: the worker thread ends
                // once the queue is empty, and the executor is not kept anywhere.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, linkedBlockingQueue).execute(new LocaleInitTask(value, 2));
                break;
            }
            case 2: {
                StartupWork.start(this.context, new TaskRunner(1), StartupWork.DEFAULT_LISTENER, false);
                break;
            }
            default: {
                TTIdentifierFactory.a(this.context);
            }
        }
    }
}
