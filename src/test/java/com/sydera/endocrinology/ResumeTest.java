/*
 * Checks when the app puts a splash screen in front after it returns to the foreground. The tests
 * fake the running task list through the activity manager's shadow, move activities through their
 * lifecycle by hand and advance the clock, so each case controls which activity the system reports
 * on top. A resume splash must finish by itself after its delay and start nothing further, both
 * after a trip to the launcher and after the screen was turned off. ResumeActivity opens the
 * splash only when it is the task's base.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.MockSplashActivity;
import com.sydera.endocrinology.activities.ResumeActivity;
import com.sydera.endocrinology.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class ResumeTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Replaces the reported task list with a single task having the given base and top activities;
     * tests set it before each lifecycle step whose outcome depends on the front task.
     */
    private void taskInFront(ComponentName base, ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = base;
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static void resumeSplashShowsAndLeavesTheScreenInFront() {
        ActivityController<SplashScreenActivity> splash = AppHost.next(SplashScreenActivity.class);
        AppHost.runServices();
        // Advances twice the configured resume delay, so the splash is well past its delay when
        // the checks run.
        AppHost.advance(2 * RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.resume_splash_delay));
        assertTrue(splash.get().isFinishing());
        // Nothing else is started: the splash finishes and the screen already behind it comes
        // back.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void comingBackFromTheBackgroundOrScreenOffShowsTheSplash() {
        AppHost.signIn();
        ActivityController<ArticlesListActivity> list = Robolectric.buildActivity(ArticlesListActivity.class).setup();
        AppHost.runServices();
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        ComponentName articles = new ComponentName(app, ArticlesListActivity.class);

        // The launcher is reported on top while the list stops, as after pressing home.
        taskInFront(home, home);
        list.pause().stop();
        // One second passes in the background before the list is reported on top again and
        // resumed.
        AppHost.advance(1000);
        taskInFront(articles, articles);
        list.restart().start().resume();
        resumeSplashShowsAndLeavesTheScreenInFront();

        // Screen-off arrives as a broadcast; idle lets it be handled, after which a
        // MockSplashActivity must have been started.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle();
        ActivityController<MockSplashActivity> mock = AppHost.next(MockSplashActivity.class);
        list.pause().stop();
        // The mock splash is stopped and restarted, as when the screen comes back on, and must
        // finish within one second.
        mock.pause().stop().restart().start().resume();
        AppHost.advance(1000);
        assertTrue(mock.get().isFinishing());
        resumeSplashShowsAndLeavesTheScreenInFront();
    }

    @Test
    public void resumeActivityOpensTheSplashOnlyAsTheTasksBase() {
        ComponentName resume = new ComponentName(app, ResumeActivity.class);
        taskInFront(resume, resume);
        Robolectric.buildActivity(ResumeActivity.class).setup();
        AppHost.next(SplashScreenActivity.class);

        // With another activity as the task's base, ResumeActivity only finishes and starts no
        // splash.
        taskInFront(new ComponentName(app, ArticlesListActivity.class), resume);
        assertTrue(Robolectric.buildActivity(ResumeActivity.class).setup().get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
