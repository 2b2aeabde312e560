/*
 * Tests the requests the app sends for tracking and ads. Opening the article list records
 * APP_LAUNCHED with the user code and aid 0, and destroying it records APP_CLOSED and logs it
 * under the OncApplication tag. The login's bottom banner is fetched from the server, drawn by a
 * background load, written to the cache directory and remembered in the preferences, so the next
 * screen shows it at once; its click opens a web page and is tracked. ImageCache is also checked
 * on its own with and without a cached file.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.activities.WebViewActivity;
import com.sydera.endocrinology.utils.ImageCache;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class TrackingAndAdsTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launchAndCloseAreTrackedAndTheResultReachesTheApplication() {
        AppHost.signIn();
        String uic = PreferencesHelper.getUserToken(app);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The list is started through its static start method from a login activity, with the
        // stored user code.
        ArticlesListActivity.start(login, uic);
        ActivityController<ArticlesListActivity> list = AppHost.next(ArticlesListActivity.class);
        AppHost.runServices();
        assertEquals(String.valueOf(TrackingHelper.APP_LAUNCHED), AppHost.lastRequest("addTracking").get("trackingtype_id"));
        assertEquals(uic, AppHost.lastRequest("addTracking").get("uic"));
        // Launch tracking belongs to no article, so aid is sent as 0.
        assertEquals("0", AppHost.lastRequest("addTracking").get("aid"));

        // Destroying the list sends APP_CLOSED; runServices lets the request go out.
        list.pause().stop().destroy();
        AppHost.runServices();
        assertEquals(String.valueOf(TrackingHelper.APP_CLOSED), AppHost.lastRequest("addTracking").get("trackingtype_id"));
        // At least one line under that tag must mention both TRACKER and APP_CLOSED; the loop ORs
        // over every line.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OncApplication")) {
            logged |= item.msg.contains("TRACKER") && item.msg.contains("APP_CLOSED");
        }
        assertTrue(logged);
    }

    /**
     * Waits until the background load has given the banner a drawable, then returns the view.
     */
    private static ImageView bannerOf(LoginActivity login) throws InterruptedException {
        ImageView banner = (ImageView) login.findViewById(R.id.banner);
        AppHost.awaitBackground(() -> banner.getDrawable() != null);
        return banner;
    }

    @Test
    public void bannerIsShownCachedAndItsClickIsTracked() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.runServices();
        assertEquals("bottom", AppHost.server.requests("getAds").get(0).get("position"));
        assertNotNull(bannerOf(login).getDrawable());
        // The image is written to the cache directory under a file named after the banner image
        // type.
        assertTrue(new File(app.getCacheDir(), String.valueOf(ImageCache.IMAGE_TYPE_BANNER)).exists());
        assertNotNull(PreferencesHelper.getLastAds(app));

        // a new screen shows the last banner at once, before its own request is answered
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(((ImageView) next.findViewById(R.id.banner)).getDrawable());

        next.findViewById(R.id.banner).performClick();
        Intent page = shadowOf(next).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The click opens WebViewActivity with a URL ending in the ad path for the bottom
        // position.
        assertTrue(page.getStringExtra("url").endsWith("/ad?position=bottom"));
        AppHost.runServices();
        // The ad click is tracked once the services run.
        assertEquals(String.valueOf(TrackingHelper.CLICK_ON_AD), AppHost.lastRequest("addTracking").get("trackingtype_id"));
    }

    @Test
    public void imageCacheFallsBackToItsFileAndShowsNothingWithout() throws Exception {
        ImageView empty = new ImageView(app);
        // With a null source and no file written for the splash type, the view is left without a
        // drawable.
        new ImageCache(app).bindImage(null, empty, ImageCache.IMAGE_TYPE_SPLASH);
        assertNull(empty.getDrawable());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.runServices();
        bannerOf(login);
        ImageView cached = new ImageView(app);
        // Once the login's banner is cached, a null source falls back to that file.
        new ImageCache(app).bindImage(null, cached, ImageCache.IMAGE_TYPE_BANNER);
        assertNotNull(cached.getDrawable());
    }

    @Test
    public void trackingCodesNameTheirActions() {
        // Each code maps back to its constant's own name.
        assertEquals("REGISTER_USER", TrackingHelper.getTrackingActionName(TrackingHelper.REGISTER_USER));
        assertEquals("CLICK_ON_PUBMED", TrackingHelper.getTrackingActionName(TrackingHelper.CLICK_ON_PUBMED));
        assertEquals("CLICK_ON_AD", TrackingHelper.getTrackingActionName(TrackingHelper.CLICK_ON_AD));
        assertEquals("SEND_FEEDBACK", TrackingHelper.getTrackingActionName(TrackingHelper.SEND_FEEDBACK));
    }
}
