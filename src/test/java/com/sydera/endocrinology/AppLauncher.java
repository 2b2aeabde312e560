/*
 * Drives the app through its first screens under Robolectric. A single test method advances in 100
 * ms steps: each step runs any pending services through AppHost, advances the main looper and
 * switches to a newly started activity if there is one. Each change of screen is drawn into a
 * numbered PNG. The replacement server is stopped in a finally block, so it is shut down even when
 * a step throws.
 */
package com.sydera.endocrinology;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start under Robolectric, which is its host; not a test, it asserts nothing. Run by
 * the README's start command only. It starts the replacement server, launches the manifest's
 * launcher activity and for a few seconds of the app's time runs each service the app starts and
 * builds each activity it starts, saving a picture of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * SECONDS times 10 steps of 100 ms each: 6 gives 60 steps, or six seconds of main-looper time
     * rather than wall-clock time.
     */
    private static final int SECONDS = 6;

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        try {
            // Finds the start screen as a home screen would: an ACTION_MAIN, CATEGORY_LAUNCHER
            // intent limited to this package, taking the first activity that matches.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            ActivityController<? extends Activity> current = build(launch);
            int screen = 0;
            screen = save(current.get(), screen);
            View shown = content(current.get());
            for (int step = 0; step < SECONDS * 10; step++) {
                AppHost.runServices();
                AppHost.advance(100);
                // Compares by reference: a new root view under android.R.id.content counts as a
                // new screen even when the activity is the same.
                if (content(current.get()) != shown) {
                    // the same activity shows another screen, like the splash's sponsor
                    shown = content(current.get());
                    screen = save(current.get(), screen);
                }
                // Takes at most one started activity per step; any others wait for later steps.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    // Follows the platform's order: the old activity pauses, the new one is set
                    // up, then the old one stops, and it is destroyed only if it is finishing.
                    current.pause();
                    ActivityController<? extends Activity> started = build(next);
                    current.stop();
                    if (current.get().isFinishing()) {
                        current.destroy();
                    }
                    current = started;
                    AppHost.runServices();
                    screen = save(current.get(), screen);
                    shown = content(current.get());
                }
            }
            save(current.get(), screen);
        } finally {
            AppHost.stopServer();
        }
    }

    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int save(Activity activity, int screen) throws Exception {
        // The supplier never returns true, so this always waits the full 100 rounds of 50 ms,
        // about five seconds of real time, before drawing.
        AppHost.awaitBackground(() -> false);
        File file = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        saveScreen(activity.getWindow().getDecorView(), file);
        System.out.println("Screen: " + file);
        return screen + 1;
    }

    private static void saveScreen(View view, File file) throws IOException {
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
