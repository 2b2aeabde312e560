/*
 * Tests the share screen for an article and for the app. A fake contacts provider and fake share
 * targets registered with the package manager stand in for the device, and openArticleShare signs
 * in, sets the e-mail subject and opens OncShareActivity with the article's extras. The list is
 * checked for the order of its apps with e-mail last, for the text each app receives and for the
 * tracking recorded per share. The e-mail entry opens a dialog whose addresses, subject and
 * comments go to the test server as shareArticle or shareApp.
 */
package com.sydera.endocrinology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.endocrinology.activities.OncShareActivity;
import com.sydera.endocrinology.utils.PreferencesHelper;
import com.sydera.endocrinology.utils.TrackingHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class ShareTest extends HostedAppCase {

    /**
     * The title plus a space and the URL runs past 160 characters, so the Twitter text has to be
     * cut while the Facebook text keeps it whole.
     */
    private static final String LONG_TITLE = "A very long article title about thyroid hormone replacement in older adults, "
            + "with results from a multicentre randomised trial and its long-term follow-up";

    private final Context app = RuntimeEnvironment.getApplication();

    /** The device's contacts: e-mail addresses matched as the contacts provider does. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds a cursor with the requested columns, one row per matching address with ids
         * counted from 1. The first selection argument, with its % signs removed, is matched as a
         * substring: r matches rita and reza but not tom. The projection must have exactly two
         * columns or addRow throws, and a query without selection arguments fails.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String part = selectionArgs[0].replace("%", "");
            long id = 1;
            for (String email : new String[]{"rita@example.com", "reza@example.com", "tom@example.com"}) {
                if (email.contains(part)) {
                    cursor.addRow(new Object[]{id++, email});
                }
            }
            return cursor;
        }

        /**
         * The provider is read-only: these methods report no type, no inserted URI and no changed
         * rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Registers a fake app that answers a plain-text ACTION_SEND intent under the given label; its
     * activity name is built from the package name, so a share can be checked by package.
     */
    private static void install(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    private OncShareActivity openArticleShare() {
        AppHost.signIn();
        PreferencesHelper.setShareArticleSubject(app, "An article for you");
        // Registered under the contacts authority, the fake provider feeds the e-mail field's
        // suggestions.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The article id 104 is passed as an int extra and shows up in requests as the string 104.
        Intent intent = new Intent(app, OncShareActivity.class).putExtra("share_url", "http://localhost:18089/article?aid=104")
                .putExtra("content_title", LONG_TITLE).putExtra("title", "Share article")
                .putExtra("share_type", OncShareActivity.SHARE_TYPE_ARTICLE).putExtra("aid", 104);
        OncShareActivity share = Robolectric.buildActivity(OncShareActivity.class, intent).setup().get();
        AppHost.runServices();
        return share;
    }

    private static String label(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void shareAppsAreListedInOrderAndGetTheShareText() {
        install("com.other.notes", "Notes");
        install("com.twitter.android", "Twitter");
        install("com.linkedin.android", "LinkedIn");
        install("com.facebook.katana", "Facebook");
        OncShareActivity share = openArticleShare();
        ListView list = (ListView) share.findViewById(android.R.id.list);

        // Four rows: three of the installed apps plus e-mail, so the Notes app is not listed.
        assertEquals(4, list.getAdapter().getCount());
        // Facebook, Twitter and LinkedIn come in this order regardless of install order, with
        // e-mail last.
        assertEquals("Facebook", label(list, 0));
        assertEquals("Twitter", label(list, 1));
        assertEquals("LinkedIn", label(list, 2));
        assertEquals(app.getString(R.string.email), label(list, 3));

        // Row 1 shares to Twitter: its text is cut to at most 160 characters and still ends with
        // the URL after a space.
        list.performItemClick(null, 1, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("com.twitter.android", sent.getComponent().getPackageName());
        assertTrue(text.length() <= 160);
        assertTrue(text.endsWith(" http://localhost:18089/article?aid=104"));
        // Row 0, Facebook, gets the whole title, a space and the URL.
        list.performItemClick(null, 0, 0);
        assertEquals(LONG_TITLE + " http://localhost:18089/article?aid=104", shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // The shares are tracked in click order, so Twitter is the second-to-last tracking request
        // and Facebook, carrying the article id, the last.
        AppHost.runServices();
        List<Map<String, String>> tracking = AppHost.server.requests("addTracking");
        assertEquals(String.valueOf(TrackingHelper.SHARE_ON_TWITTER), tracking.get(tracking.size() - 2).get("trackingtype_id"));
        assertEquals(String.valueOf(TrackingHelper.SHARE_ON_FACEBOOK), tracking.get(tracking.size() - 1).get("trackingtype_id"));
        assertEquals("104", tracking.get(tracking.size() - 1).get("aid"));
    }

    /**
     * Clicks the last row, the e-mail entry, and returns the dialog that click opened.
     */
    private static AlertDialog openEmail(OncShareActivity share) {
        ListView list = (ListView) share.findViewById(android.R.id.list);
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fills the address field and a fixed comment, confirms, and runs the services so any request
     * is recorded before the caller checks.
     */
    private static void send(AlertDialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.comments)).setText("Worth a read");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runServices();
    }

    @Test
    public void emailShareGoesThroughTheServer() throws Exception {
        OncShareActivity share = openArticleShare();
        AlertDialog dialog = openEmail(share);
        assertEquals("An article for you", ((EditText) dialog.findViewById(R.id.subject)).getText().toString());

        AutoCompleteTextView email = (AutoCompleteTextView) dialog.findViewById(R.id.email);
        // Suggestions follow the text after the last comma: r matches two of the provider's three
        // addresses, while the whole text would match none.
        email.setText("tom@example.com, r");
        AppHost.awaitBackground(() -> email.getAdapter().getCount() == 2);
        assertEquals(2, email.getAdapter().getCount());

        // The trailing comma is dropped before the addresses are sent.
        send(dialog, "tom@example.com, rita@example.com,");
        Map<String, String> sent = AppHost.server.requests("shareArticle").get(0);
        assertEquals("tom@example.com, rita@example.com", sent.get("to_email"));
        assertEquals("104", sent.get("aid"));
        assertEquals("An article for you", sent.get("subject"));
        assertEquals("Worth a read", sent.get("comments"));
        // The toast names the addresses exactly as sent.
        assertEquals(app.getString(R.string.share_result_message, "tom@example.com, rita@example.com"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankAndInvalidAddressesAreRefused() {
        OncShareActivity share = openArticleShare();
        // Blank input is refused before any request.
        send(openEmail(share), "  ");
        assertEquals(app.getString(R.string.invalid_email_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppHost.server.requests("shareArticle").size());

        // Toasts are cleared so the next check cannot match the earlier error toast.
        ShadowToast.reset();
        // A malformed address still reaches the server as one shareArticle request, and the
        // invalid-address toast appears after it.
        send(openEmail(share), "not-an-address");
        assertEquals(1, AppHost.server.requests("shareArticle").size());
        assertEquals(app.getString(R.string.invalid_email_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appShareShowsTheDisclaimerAndSendsShareApp() {
        AppHost.signIn();
        Intent intent = new Intent(app, OncShareActivity.class).putExtra("share_url", "https://apps.example/endocrinology")
                .putExtra("content_title", "Read this").putExtra("title", "Share this app")
                .putExtra("share_type", OncShareActivity.SHARE_TYPE_APP);
        OncShareActivity share = Robolectric.buildActivity(OncShareActivity.class, intent).setup().get();
        AppHost.runServices();
        // An app share shows the disclaimer text.
        assertTrue(((TextView) share.findViewById(R.id.disclaimer)).getText().toString().startsWith("The app is shared by e-mail"));

        // The same e-mail dialog sends shareApp for an app share instead of shareArticle.
        send(openEmail(share), "tom@example.com");
        assertEquals("tom@example.com", AppHost.server.requests("shareApp").get(0).get("to_email"));
        assertEquals(app.getString(R.string.share_result_message, "tom@example.com"), ShadowToast.getTextOfLatestToast());
    }
}
