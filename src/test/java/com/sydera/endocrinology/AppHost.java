package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.utils.PreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.ReplacementServer;

/**
 * Does the host's part that Robolectric leaves to the caller: runs each service the app starts
 * on the main thread, as its worker would, and builds each activity the app starts. Also runs
 * the replacement server of stubs/server on the address the app is set to.
 */
public final class AppHost {

    public static final String USER_EMAIL = "reader@example.com";
    public static final String USER_PASSWORD = "reader123";

    public static ReplacementServer server;

    private AppHost() {
    }

    public static void startServer() throws IOException {
        ReplacementServer started = new ReplacementServer(ReplacementServer.DEFAULT_PORT);
        started.start();
        server = started;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs every service started so far, and those they start in turn, and delivers their results.
     */
    public static void runServices() {
        idle();
        Intent intent;
        while ((intent = app().getNextStartedService()) != null) {
            runService(intent);
            idle();
        }
    }

    public static void runService(Intent intent) {
        try {
            Class<? extends IntentService> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            IntentServiceController<? extends IntentService> controller =
                    Robolectric.buildIntentService(type, intent).create();
            Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            onHandleIntent.setAccessible(true);
            onHandleIntent.invoke(controller.get(), intent);
            controller.destroy();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the activity the app started next, which must be of the given type.
     */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = app().getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The parameters of the last request of an action that the replacement server received.
     */
    public static Map<String, String> lastRequest(String action) {
        List<Map<String, String>> requests = server.requests(action);
        return requests.get(requests.size() - 1);
    }

    /**
     * Lets the given time of the app pass on the main looper.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits, a few seconds at most, until the app's background work (image downloads) has posted
     * its result, and delivers it.
     */
    public static void awaitBackground(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Signs the seeded user of the replacement server in through the login screen, and forgets
     * the activities that started.
     */
    public static void signIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.email)).setText(USER_EMAIL);
        ((EditText) login.get().findViewById(R.id.password)).setText(USER_PASSWORD);
        login.get().findViewById(R.id.sign_in_button).performClick();
        runServices();
        assertNotNull(PreferencesHelper.getUserToken(RuntimeEnvironment.getApplication()));
        app().clearNextStartedActivities();
        login.pause().stop().destroy();
    }

}
