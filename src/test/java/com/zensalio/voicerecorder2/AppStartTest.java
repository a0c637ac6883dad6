package com.zensalio.voicerecorder2;

import static org.junit.Assert.assertNotNull;

import com.zensalio.voicerecorder2.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStarts() {
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}
