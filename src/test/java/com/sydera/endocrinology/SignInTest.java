/*
 * Tests the login screen against the test server: signing in with AppHost's account, the messages
 * for a wrong password and for a stopped server, and the forgotten-password dialog. The helpers
 * build a fresh LoginActivity, enter values, click and run the pending services, so responses are
 * handled before the checks. message fails the test unless the label is visible, then returns its
 * text.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


public class SignInTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new login screen per call, so a second attempt starts from a fresh activity.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        AppHost.runServices();
        return login;
    }

    private static String message(LoginActivity login) {
        TextView label = (TextView) login.findViewById(R.id.message_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        return label.getText().toString();
    }

    @Test
    public void signInStoresTheUserRegistersForPushAndOpensTheArticles() {
        LoginActivity login = signIn(AppHost.USER_EMAIL, AppHost.USER_PASSWORD);

        String uic = PreferencesHelper.getUserToken(app);
        assertNotNull(uic);
        assertNotNull(PreferencesHelper.getSessionToken(app));
        // The push registration is sent with the user code that was just stored.
        assertEquals(uic, AppHost.lastRequest("sendPushRegistration").get("uic"));
        // A sign-in also records an APP_LAUNCHED tracking request.
        assertEquals(String.valueOf(TrackingHelper.APP_LAUNCHED), AppHost.lastRequest("addTracking").get("trackingtype_id"));
        // The login finishes itself and the article list comes next.
        assertTrue(login.isFinishing());
        AppHost.next(ArticlesListActivity.class);
    }

    @Test
    public void signInErrorsShowTheirMessage() {
        LoginActivity login = signIn(AppHost.USER_EMAIL, "wrong");
        assertEquals(app.getString(R.string.invalid_login_data_error), message(login));
        // A wrong password stores no user code.
        assertEquals(null, PreferencesHelper.getUserToken(app));

        // With the server stopped, the same valid credentials give the no-connection message.
        AppHost.server.stop();
        login = signIn(AppHost.USER_EMAIL, AppHost.USER_PASSWORD);
        assertEquals(app.getString(R.string.error_no_connection), message(login));
    }

    /**
     * Opens the forgot-password dialog on a fresh login, enters the address into the dialog's view
     * and confirms.
     */
    private LoginActivity forgotPassword(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runServices();
        return login;
    }

    @Test
    public void forgotPasswordSendsThePassword() {
        // The shown message equals the template string exactly as stored, with no address filled
        // in.
        assertEquals(app.getString(R.string.password_sent_template), message(forgotPassword(AppHost.USER_EMAIL)));
    }

    @Test
    public void forgotPasswordForAnUnknownUserSaysSo() {
        // An address the server does not know gives the user-not-found message.
        assertEquals(app.getString(R.string.user_not_found), message(forgotPassword("nobody@example.com")));
    }
}
