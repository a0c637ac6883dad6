package com.zensalio.voicerecorder2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, with each test in the state of a new app process: the app's singletons start empty,
 * and the manifest's content providers are created before the Application's onCreate, as Android
 * does (Firebase and androidx.startup initialise there).
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * The app's process-wide singletons (a static field holding an instance of its own class), and
     * lifecycle's shared view-model factory and WorkManager, which keep the first test's Application
     * and would hand it to the view models and work of every later test.
     */
    private static final String[] SINGLETONS = {
        "app.prefs.AppPreferences", "app.prefs.RecordRepository", "app.prefs.RecordingDatabase",
        "app.prefs.TranscriptionDatabase", "analytics.AnalyticsManager",
        "com.zensalio.voicerecorder2.ui.iap.PurchaseManager", "com.zensalio.voicerecorder2.ui.player.RecordingHolder",
        "app.recording.RecorderServiceManager",
        "com.zensalio.voicerecorder2.ui.iap.SubscriptionBillingManager",
        "androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "androidx.work.impl.WorkManagerImpl",
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    static {
        // Crashlytics (set up at each app start) hands an uncaught exception on to the default
        // handler, and ends the JVM when there is none: with this one it is printed, as the JVM
        // would print it.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("Exception in thread \"" + thread.getName() + "\"");
                e.printStackTrace();
            });
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The app of the test before finishes its start first (VoiceRecorder.onCreate's background
        // work ends by asking Play billing), so that none of it runs on into this test and makes
        // its singletons over that app's files.
        Field database = instanceFields(sandbox.getRobolectricClassLoader().loadClass("app.prefs.RecordingDatabase")).get(0);
        Field billing = instanceFields(sandbox.getRobolectricClassLoader().loadClass("com.zensalio.voicerecorder2.ui.iap.PurchaseManager")).get(0);
        long end = System.currentTimeMillis() + 10000;
        while (database.get(null) != null && billing.get(null) == null && System.currentTimeMillis() < end) Thread.sleep(5);
        // Work the app of the test before still runs on the coroutine workers (a stopped
        // recording's count, written on IO) ends first too: once the singletons are cleared, it
        // would make them again over that app's files.
        while (appWorkRunning() && System.currentTimeMillis() < end) Thread.sleep(5);
        for (String name : SINGLETONS) {
            for (Field field : instanceFields(sandbox.getRobolectricClassLoader().loadClass(name))) field.set(null, null);
        }
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Whether a coroutine worker is running now. On a busy machine a worker just handed the app's
     * work is still in the scheduler's frames, so any running worker counts, not only one in the
     * app's code.
     */
    private static boolean appWorkRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("DefaultDispatcher-worker") && thread.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /** The class's static fields that hold an instance of it. */
    private static java.util.List<Field> instanceFields(Class<?> singleton) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Field field : singleton.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
