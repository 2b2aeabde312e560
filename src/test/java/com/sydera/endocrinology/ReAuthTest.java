/*
 * Tests that an expired user code is renewed through a single reAuthSession request while the
 * article list still loads, and that a session the server refuses ends on the login screen. Each
 * test signs in through AppHost, makes the test server expire user codes, opens
 * ArticlesListActivity and runs the pending services. It then checks the stored tokens, the
 * recorded requests and the next started activity.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.processor.ReAuthProxy;
import com.sydera.endocrinology.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ReAuthTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The renewal's cooldown runs on the wall clock and outlives a test; each test starts without it. */
    @Before
    public void endCooldown() {
        // The field is set by name through reflection, so renaming cooldown in ReAuthProxy breaks
        // this at run time, not at compile time.
        ReflectionHelpers.setField(ReAuthProxy.get(), "cooldown", false);
    }

    @Test
    public void expiredUserCodeIsRenewedAndTheArticlesStillCome() {
        AppHost.signIn();
        String oldUic = PreferencesHelper.getUserToken(app);
        // Only the user codes are expired; the session token stays as signIn stored it, so the
        // renewal is expected to succeed.
        AppHost.server.expireUics();

        ArticlesListActivity activity = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        AppHost.runServices();

        // Exactly one renewal, and the list still ends with ten rows, so the articles arrive after
        // that one renewal.
        assertEquals(1, AppHost.server.requests("reAuthSession").size());
        String newUic = PreferencesHelper.getUserToken(app);
        assertNotEquals(oldUic, newUic);
        assertEquals(10, ArticlesListTest.list(activity).getAdapter().getCount());
        // No activity was started, so a successful renewal keeps the user on the list.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedSessionOpensTheLogin() {
        AppHost.signIn();
        AppHost.server.expireUics();
        // The stored session is replaced so that the renewal request carries a value the test can
        // look for.
        PreferencesHelper.setSessionToken(app, "expired-session");

        ArticlesListActivity activity = Robolectric.buildActivity(ArticlesListActivity.class).setup().get();
        AppHost.runServices();

        assertEquals("expired-session", AppHost.server.requests("reAuthSession").get(0).get("session_token"));
        // A refused renewal leaves no user code stored.
        assertNull(PreferencesHelper.getUserToken(app));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
