package com.zensalio.voicerecorder2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import androidx.test.core.app.ApplicationProvider;

import com.zensalio.voicerecorder2.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStarts() {
        // Robolectric connects a bound service with a null binder; Firebase sessions' lifecycle
        // client then fails on a background thread: its service is not bindable here.
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"));
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
