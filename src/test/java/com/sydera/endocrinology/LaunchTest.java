/*
 * Launches the splash screen in three cases and checks where it leads. With no user it opens the
 * login after one splash delay; with the server down it still opens the login, and only once; with
 * a stored user it requests a sponsor ad, shows its image after one delay and opens the article
 * list after a second.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class LaunchTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launchWithoutUserShowsTheSplashThenTheLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        // Without a user the splash finishes once one splash delay has passed.
        AppHost.advance(app.getResources().getInteger(R.integer.splash_delay));
        assertTrue(splash.isFinishing());
        AppHost.next(LoginActivity.class);
    }

    @Test
    public void launchWithoutConnectionOpensTheLoginOnce() throws Exception {
        // With the server down the login must still open, and letting two more delays pass must
        // start nothing else.
        AppHost.server.stop();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AppHost.runServices();
        AppHost.next(LoginActivity.class);
        AppHost.advance(2 * app.getResources().getInteger(R.integer.splash_delay));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppHost.server.start();
    }

    @Test
    public void launchWithStoredUserShowsTheSponsorThenTheArticles() throws Exception {
        AppHost.signIn();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppHost.runServices();
        // The ad is requested for position middle1.
        assertEquals("middle1", AppHost.lastRequest("getAds").get("position"));
        // the sponsor image arrives in time (ImageCache keeps it as a file of its type, 2), so the
        // sponsor view is shown after the first delay
        AppHost.awaitBackground(() -> new File(app.getCacheDir(), "2").exists());
        // After the first delay the sponsor image is shown and the splash stays open; the second
        // delay closes it and starts the article list.
        AppHost.advance(app.getResources().getInteger(R.integer.splash_delay));
        ImageView sponsor = (ImageView) splash.findViewById(R.id.image);
        assertNotNull(sponsor);
        assertNotNull(sponsor.getDrawable());
        assertFalse(splash.isFinishing());
        AppHost.advance(app.getResources().getInteger(R.integer.splash_delay));
        assertTrue(splash.isFinishing());
        AppHost.next(ArticlesListActivity.class);
    }
}
