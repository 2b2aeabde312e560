/*
 * Drives the registration screen against the test server. The screen is reached from the login's
 * sign-up button, filled field by field and submitted. The test then reads the message label, the
 * stored user token and the recorded registerUser requests. An empty field and an unknown country
 * are refused before any request is sent, and every failing case ends with no user token stored.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sydera.endocrinology.activities.ArticlesListActivity;
import com.sydera.endocrinology.activities.LegalContentActivity;
import com.sydera.endocrinology.activities.LoginActivity;
import com.sydera.endocrinology.activities.RegistrationActivity;
import com.sydera.endocrinology.service.models.Country;
import com.sydera.endocrinology.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegistrationTest extends HostedAppCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the login, clicks its sign-up button and takes the RegistrationActivity that click
     * started, running the pending services before handing it over.
     */
    private RegistrationActivity openRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_up).performClick();
        RegistrationActivity registration = AppHost.next(RegistrationActivity.class).get();
        AppHost.runServices();
        return registration;
    }

    /**
     * Overwrites all six fields on each call, so one activity can be refilled for several
     * attempts; first name, last name and postal code stay fixed.
     */
    private static void fill(RegistrationActivity registration, String email, String password, String country) {
        ((EditText) registration.findViewById(R.id.email)).setText(email);
        ((EditText) registration.findViewById(R.id.password)).setText(password);
        ((EditText) registration.findViewById(R.id.fname)).setText("Bea");
        ((EditText) registration.findViewById(R.id.lname)).setText("Newton");
        ((EditText) registration.findViewById(R.id.country)).setText(country);
        ((EditText) registration.findViewById(R.id.zip)).setText("H2X 1Y4");
    }

    /**
     * Clicks sign-up, runs the services, and returns the label text only while the label is
     * visible; null means no message was shown.
     */
    private static String signUp(RegistrationActivity registration) {
        registration.findViewById(R.id.sign_up).performClick();
        AppHost.runServices();
        TextView label = (TextView) registration.findViewById(R.id.message_label);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
    }

    @Test
    public void signUpCreatesTheUserAndOpensTheArticles() throws Exception {
        RegistrationActivity registration = openRegistration();
        AutoCompleteTextView country = (AutoCompleteTextView) registration.findViewById(R.id.country);
        ListAdapter countries = country.getAdapter();
        // The country suggestions are filled off the main thread, so the test waits until the
        // prefix can leaves exactly one match, which must be Canada.
        country.setText("can");
        AppHost.awaitBackground(() -> countries.getCount() == 1);
        assertEquals("Canada", ((Country) countries.getItem(0)).getCountryName());

        fill(registration, "bea@example.com", "secret", "Canada");
        assertNull(signUp(registration));
        assertNotNull(PreferencesHelper.getUserToken(app));
        // The typed country name reaches the server as its code: Canada is sent as CA.
        assertEquals("CA", AppHost.server.requests("registerUser").get(0).get("country"));
        // A successful sign-up opens the article list next.
        AppHost.next(ArticlesListActivity.class);
    }

    @Test
    public void signUpErrorsShowTheirMessage() {
        RegistrationActivity registration = openRegistration();
        fill(registration, "", "secret", "Canada");
        assertEquals(app.getString(R.string.registration_empty_fields_error), signUp(registration));
        fill(registration, "bea@example.com", "secret", "Atlantis");
        assertEquals(app.getString(R.string.enter_valid_country_error), signUp(registration));
        // Neither the empty e-mail nor the unknown country produced a registerUser request, so
        // both are refused locally.
        assertEquals(0, AppHost.server.requests("registerUser").size());

        // AppHost.USER_EMAIL is the account that signIn uses, so registering it again gives the
        // e-mail-exists message.
        fill(registration, AppHost.USER_EMAIL, "secret", "Canada");
        assertEquals(app.getString(R.string.email_exists_error), signUp(registration));
        fill(registration, "bea@example.com", "abc", "Canada");
        assertEquals(app.getString(R.string.short_password_error), signUp(registration));
        // After all four failed attempts no user token is stored.
        assertNull(PreferencesHelper.getUserToken(app));
    }

    @Test
    public void linksOpenThePrivacyPolicyAndTheLogin() {
        RegistrationActivity registration = openRegistration();
        registration.findViewById(R.id.privacy_policy).performClick();
        Intent privacy = shadowOf(registration).getNextStartedActivity();
        assertEquals(LegalContentActivity.class.getName(), privacy.getComponent().getClassName());
        // The legal screen learns which page to show from the data_type extra.
        assertEquals(LegalContentActivity.DATA_TYPE_PRIVACY_POLICY, privacy.getStringExtra("data_type"));
        registration.findViewById(R.id.sign_in).performClick();
        // The sign-in link leads back to the login screen.
        AppHost.next(LoginActivity.class);
    }
}
