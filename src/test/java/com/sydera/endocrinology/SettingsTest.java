/*
 * Exercises the settings screen of a signed-in user: the font size dialog, feedback, the share,
 * about, privacy and terms entries, and log-out. Each test opens settings through openSettings and
 * clicks a button. It then reads the dialog, toast, started intent, web view content or requests
 * recorded by the test server. The log-out test follows with a fresh splash launch to show that
 * the app then lands on the login screen.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sydera.endocrinology.activities.AboutActivity;
import com.sydera.endocrinology.activities.LegalContentActivity;
import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.activities.OncShareActivity;
import com.sydera.endocrinology.activities.SettingsActivity;
import com.sydera.endocrinology.activities.SplashScreenActivity;
import com.sydera.endocrinology.utils.ArticleFontManager;
import com.sydera.endocrinology.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


public class SettingsTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Signs in and stores a share URL first, because the share button passes that stored URL on to
     * the share screen.
     */
    private SettingsActivity openSettings() {
        AppHost.signIn();
        PreferencesHelper.setShareAppUrl(app, "https://apps.example/endocrinology");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Clicks the feedback button, types into the latest dialog's view and confirms; runServices
     * must run before the caller can see any request or toast.
     */
    private static void sendFeedback(SettingsActivity settings, String text) {
        settings.findViewById(R.id.feedback_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runServices();
    }

    @Test
    public void settingsChangeTheFontSizeSendFeedbackAndOpenTheirScreens() {
        SettingsActivity settings = openSettings();
        TextView fontTitle = (TextView) settings.findViewById(R.id.font_title);
        assertEquals(app.getString(R.string.font_size_medium), fontTitle.getText().toString());
        settings.findViewById(R.id.font_size_button).performClick();
        // The first item of the size list is the small size, and picking it updates the title
        // label at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(app.getString(R.string.font_size_small), fontTitle.getText().toString());
        // a stored size that the sizes no longer hold counts as the medium default
        PreferencesHelper.saveValue(app, ArticleFontManager.KEY_ARTICLE_FONT_SIZE, "19");
        // A fresh ArticleFontManager reads the stored value, so the title follows the saved
        // preference rather than the screen's state.
        assertEquals(app.getString(R.string.font_size_medium), new ArticleFontManager(app).getFontSizeTitle());

        // The feedback text is sent unchanged as the content field and a success toast follows.
        sendFeedback(settings, "More thyroid articles, please");
        assertEquals("More thyroid articles, please", AppHost.server.requests("sendFeedback").get(0).get("content"));
        assertEquals(app.getString(R.string.feedback_success_message), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.share_app_button).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(OncShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen is told to share the app and receives the URL stored by openSettings.
        assertEquals(OncShareActivity.SHARE_TYPE_APP, share.getStringExtra("share_type"));
        assertEquals("https://apps.example/endocrinology", share.getStringExtra("share_url"));

        settings.findViewById(R.id.about_button).performClick();
        // About opens AboutActivity, whose title text is the about string.
        AboutActivity about = AppHost.next(AboutActivity.class).get();
        assertEquals(app.getString(R.string.about), ((TextView) about.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Text made only of spaces counts as empty: an error toast and no sendFeedback request.
        sendFeedback(openSettings(), "   ");
        assertEquals(app.getString(R.string.empty_comment_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppHost.server.requests("sendFeedback").size());
    }

    @Test
    public void privacyAndTermsShowTheirDecodedPages() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.privacy_button).performClick();
        LegalContentActivity privacy = AppHost.next(LegalContentActivity.class).get();
        // The page content comes through the services, so they must run before the web view holds
        // it.
        AppHost.runServices();
        // The page is taken from the last data loaded with a base URL and must contain the heading
        // as plain HTML markup.
        String page = shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h3>Privacy policy</h3><p>We keep your e-mail address, name,"));
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) privacy.findViewById(R.id.title_text)).getText().toString());

        settings.findViewById(R.id.terms_button).performClick();
        LegalContentActivity terms = AppHost.next(LegalContentActivity.class).get();
        AppHost.runServices();
        page = shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h3>Terms of service</h3>"));
    }

    @Test
    public void logOutClearsTheUserAndTheNextLaunchLandsOnLogin() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.logout).performClick();
        // Log-out clears the user token at once and opens the login.
        assertNull(PreferencesHelper.getUserToken(app));
        AppHost.next(LoginActivity.class);
        AppHost.runServices();
        // The last push registration carries uic ZZ instead of the cleared user code.
        assertEquals("ZZ", AppHost.lastRequest("sendPushRegistration").get("uic"));

        // A new splash, after its normal delay, goes to the login because no user is stored.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AppHost.advance(app.getResources().getInteger(R.integer.splash_delay));
        AppHost.next(LoginActivity.class);
    }
}
