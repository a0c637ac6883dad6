/*
 * Starts the app from the launcher intent the package manager reports, without naming an activity,
 * so a change to the manifest's launcher changes what is tested. After the main looper idles, the
 * window's root view must be shown. Its visible texts are then printed, and it is drawn to a PNG
 * on a 360x640 dp xhdpi screen. The native graphics mode is what gives the drawing real pixels.
 */
package com.zensalio.voicerecorder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a user makes it: the Application, then the manifest's launcher activity.
 * Run alone (README), it prints the texts on the screen and writes target/screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void appStartsAtItsLauncher() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The runner must have created the manifest's Application class, not a plain Application.
        assertTrue(context instanceof VoiceRecorder);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).setup().visible()) {
            Activity activity = controller.get();
            // Idling runs the work posted during start-up before the screen is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getWindow().getDecorView().isShown());

            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen of " + activity.getClass().getName() + ":\n" + texts);
            // The bitmap takes the root's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and the target folder must
            // already exist or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view is skipped with its whole subtree, and isShown is false under any hidden
        // ancestor too.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth first in index order, so the texts print in the order of
            // the view tree.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
